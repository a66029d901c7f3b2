/*
 * Represents one page of a banner ViewPager. It is built from either a BannerInfo or a
 * BannerInfoPush, shows that banner's picture stretched over the whole page, and on a tap opens
 * the screen chosen by the banner's type, passing its target. The no-argument constructor sets
 * neither field, so such a page loads no picture and ignores taps. onSaveInstanceState stores
 * nothing extra, so the banner lives only in the fields the constructor set.
 */
package com.obvizo.customview.viewpager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.obvizo.activity.ActiDetailActivity;
import com.obvizo.activity.WebViewActivity;
import com.obvizo.activity.repairplant.RepairPlantsInfoActivity;
import com.obvizo.activity.search.ClubDetailInfoActivity;
import com.obvizo.activity.specialoffer.SpecialOfferActivity;
import com.obvizo.entity.tab.BannerInfo;
import com.obvizo.entity.tab.BannerInfoPush;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;

/**
 * 
 * 描述：封装字模块
 */
@SuppressLint("ValidFragment") 
public final class ViewPagerFragment extends Fragment implements OnClickListener
{

	/**
	 * At most one of these is set, since each constructor fills only one of them.
	 */
	private BannerInfo bannerInfo;
	private BannerInfoPush bannerInfoPush;
	
	/**
	 * Created on the first tap and reused by types 0, 1 and 5; types 2 and 3 replace it with a
	 * fresh Intent.
	 */
	private Intent intent;
	
	public ViewPagerFragment() { }

	public ViewPagerFragment(BannerInfo info)
	{
		this.bannerInfo = info;
	}
	
	public ViewPagerFragment(BannerInfoPush info)
	{
		this.bannerInfoPush = info;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		ImageView img = new ImageView(getActivity());
		
		// Full-size params plus FIT_XY scale the picture to the page size without keeping its
		// aspect ratio; the URL is Configs.BASE_URL followed by the banner's picPath.
		img.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		
		// 设置缩放类型
		img.setScaleType(ScaleType.FIT_XY);
		
		// 加载具体图片
		if(bannerInfo!=null)
			Instance.imageLoader.displayImage(Configs.BASE_URL+bannerInfo.getPicPath(),img, Instance.banner_img);
		else if(bannerInfoPush!=null)
			Instance.imageLoader.displayImage(Configs.BASE_URL+bannerInfoPush.getPicPath(),img, Instance.banner_img);
		
		// 创建布局文件
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		// The wrapper centers the image on the page.
		layout.setGravity(Gravity.CENTER);
		layout.addView(img);

		// Only the image takes taps, and the fragment handles them in onClick.
		img.setOnClickListener(this);
		return layout;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v)
	{
		if(intent == null)
			intent = new Intent();
		if(bannerInfo != null){
			// Type 0 opens the target as a web page titled 活动详情, and skips the launch when
			// Common.NullOrEmpty reports the target as null or empty.
			if (bannerInfo.getType() == 0)
			{
				String url = bannerInfo.getTarget();
				if (!Common.NullOrEmpty(url)){
					intent.setClass(getActivity(), WebViewActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", "活动详情");
					startActivity(intent);
				}
			}
			else if(bannerInfo.getType() == 1){
				// Type 1 passes the whole target as userinfoId.
				intent.setClass(getActivity(), RepairPlantsInfoActivity.class);
				intent.putExtra("userinfoId", bannerInfo.getTarget());
				startActivity(intent);
			}
			else if(bannerInfo.getType() == 2){
				intent = new Intent(getActivity(), ActiDetailActivity.class);
				// The target must hold at least two parts separated by "|". The pipe is escaped
				// because split takes a regex. Example: "a|2" gives act_guid "a" and dm_flag 2 (an int,
				// as ActiDetailActivity reads it).
				intent.putExtra("act_guid", bannerInfo.getTarget().split("\\|")[0]);
				intent.putExtra("dm_flag", Integer.parseInt(bannerInfo.getTarget().split("\\|")[1]));
				startActivity(intent);
			}
			else if(bannerInfo.getType() == 3){
				// Type 3 passes the whole target as clubid.
				intent = new Intent(getActivity(), ClubDetailInfoActivity.class);
				intent.putExtra("clubid",bannerInfo.getTarget());
				startActivity(intent);
			}
			else if(bannerInfo.getType() == 5){
				// Type 5 also passes the picture path; only BannerInfo has this branch, so a push
				// banner of type 5, like any unlisted type, opens nothing.
				intent.setClass(getActivity(), SpecialOfferActivity.class);
				intent.putExtra("SpecialGuid", bannerInfo.getTarget());
				intent.putExtra("SpecialPic", bannerInfo.getPicPath());
				startActivity(intent);
			}
		} else if(bannerInfoPush != null) {
			// Push banners follow the same rules as BannerInfo for types 0 to 3.
			if (bannerInfoPush.getType() == 0)
			{
				String url = bannerInfoPush.getTarget();
				if (!Common.NullOrEmpty(url)){
					intent.setClass(getActivity(), WebViewActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", "活动详情");
					startActivity(intent);
				}
			}
			else if(bannerInfoPush.getType() == 1){
				intent.setClass(getActivity(), RepairPlantsInfoActivity.class);
				intent.putExtra("userinfoId", bannerInfoPush.getTarget());
				startActivity(intent);
			}
			else if(bannerInfoPush.getType() == 2){
				intent = new Intent(getActivity(), ActiDetailActivity.class);
				// Same two-part split as the BannerInfo branch; a target without "|" throws on
				// index 1, and a non-numeric second part throws in parseInt.
				intent.putExtra("act_guid", bannerInfoPush.getTarget().split("\\|")[0]);
				intent.putExtra("dm_flag", Integer.parseInt(bannerInfoPush.getTarget().split("\\|")[1]));
				startActivity(intent);
			}
			else if(bannerInfoPush.getType() == 3){
				intent = new Intent(getActivity(), ClubDetailInfoActivity.class);
				intent.putExtra("clubid",bannerInfoPush.getTarget());
				startActivity(intent);
			}
		}
	}

}
