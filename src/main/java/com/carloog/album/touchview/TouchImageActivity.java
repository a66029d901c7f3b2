/*
 * Fetches one album's picture paths from the user service and pages through them full screen. INIT
 * starts the request, and the result arrives in onEventMainThread, which refills paths and
 * installs a new adapter. The adapter and the counter both read that one list, so it must be
 * refilled before the adapter is set.
 */
package com.carloog.album.touchview;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.PicAlbumEntity;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 相册大图：按 "abmParentGuid"(车会或用户的 GUID)和 "abmType"("1" 车会，"3" 个人)读取相册，
 * 全屏左右滑动浏览，点图片关闭。
 */
@ContentView(R.layout.touch_image)
public class TouchImageActivity extends BaseActivity {

	@InjectView(R.id.touch_image_vp) ViewPager image_vp;
	@InjectView(R.id.touch_image_index_tv) TextView index_tv;

	@Inject UserInfoService userInfoService;

	private List<String> paths = new ArrayList<String>();

	@Override
	protected void INIT() {
		image_vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		ShowLoading("加载中...");
		userInfoService.LoadPrivatePic(GetIntentStringValue("abmParentGuid"), GetIntentStringValue("abmType"));
	}

	private void showIndex(int position) {
		// With five paths and position 2 this shows 3/5; an empty album shows the no-pictures text
		// instead.
		index_tv.setText(paths.isEmpty() ? "暂无图片" : (position + 1) + "/" + paths.size());
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(userInfoService.This(), "LoadPrivatePic")) {
			RemoveLoading();
			// Cleared on every response, so a failed or empty result leaves an empty pager rather
			// than stale pictures.
			paths.clear();
			if (http.Success() && http.SuccessData() != null) {
				for (PicAlbumEntity pic : (List<PicAlbumEntity>) http.SuccessData()) {
					paths.add(pic.getPicPath());
				}
			}
			image_vp.setAdapter(new ImagePagerAdapter());
			// The page listener fires only on page changes, so the counter for the first page is
			// set here.
			showIndex(0);
		}
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(TouchImageActivity.this);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			String path = paths.get(position);
			if (path != null) {
				// Stored paths may use backslashes; they become forward slashes and are appended
				// to BASE_URL. A null path leaves the page blank.
				Instance.imageLoader.displayImage(Configs.BASE_URL + path.replace('\\', '/'), iv, Instance.option_max_img);
			}
			container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// The view itself is the page key, which is why isViewFromObject compares by identity
			// and destroyItem casts it back.
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
