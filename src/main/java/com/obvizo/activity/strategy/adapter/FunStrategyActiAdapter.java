/*
 * Shows a list of TravelEntry rows, each with its trip introduction and, when it has pictures, a
 * grid backed by a new FunAddActiAdapter. getView binds the text, sizes the grid's container from
 * the picture count and attaches tap and long-press listeners to the grid. Tapping the grid's last
 * cell stores how many pictures may still be added in the shared uploadEntry and starts
 * SelectImgFileListActivity for a result; other cells open AlbumActivity. A long press shows a
 * popup whose button asks albumService to delete that picture. The context passed in must be an
 * Activity, because the picker is started through a cast to Activity.
 */
package com.obvizo.activity.strategy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvizo.customview.SXProgressDialog;
import com.obvizo.activity.AlbumActivity;
import com.obvizo.activity.strategy.FunStrategyItemAddActivity;
import com.obvizo.album.select.SelectImgFileListActivity;
import com.obvizo.entity.PicAlbumEntity;
import com.obvizo.entity.TravelEntry;
import com.obvizo.entity.UploadEntry;
import com.obvizo.rda.entity.UserTrip;
import com.obvizo.rda.service.AlbumService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

public class FunStrategyActiAdapter extends BaseAdapter {
	List<UserTrip> tripList;
	/**
	 * Each initGridAdapter call overwrites this, so it refers to the grid of the most recently
	 * inflated row. getPicAdapter returns it.
	 */
	FunAddActiAdapter picAdapter;
	List<PicAlbumEntity> uploadList;
	LayoutInflater inflater = null;
	/**
	 * Row index of the grid tapped last, written by the item-click listener.
	 */
	private int clickListP = 0;
	private Context mContext;
	private UploadEntry uploadEntry;
	/**
	 * Grid cell index of the picture last offered for deletion, set on long press.
	 */
	private int deletPic;
	/**
	 * Request code for the picture picker result.
	 */
	private static final int ALBUM_FLAG = 10;
	private int inputItem;
	private AlbumService albumService;
	private UserTrip ut;

	private List<TravelEntry> data;

	public FunStrategyActiAdapter(Context mContext, List<TravelEntry> data,
			UploadEntry uploadEntry, AlbumService albumService) {
		this.mContext = mContext;
		this.data = data;
		this.uploadEntry = uploadEntry;
		this.albumService = albumService;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public FunAddActiAdapter getPicAdapter() {
		return picAdapter;
	}

	static class ViewHolder {
		public TextView introduce;
		public GridView picGrid;
		public LinearLayout gridLayout;
		public int position;
	}

	public List<TravelEntry> getUserTipEntry() {
		return data;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A row view is inflated only when none is recycled. Content is bound for every row.
		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fun_strategy_addtrip_item,
					null);

			holder.introduce = (TextView) convertView
					.findViewById(R.id.fun_strategy_add_content_et);
			holder.picGrid = (GridView) convertView
					.findViewById(R.id.fun_strategy_add_gridview);
			holder.gridLayout = (LinearLayout) convertView
					.findViewById(R.id.gridview_linear_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Records which row this recycled view now shows.
		holder.position = position;

		TravelEntry travelEntry = data.get(position);

		// The text is cleared first so a recycled row does not keep the previous row's text when
		// this entry has no introduction.
		holder.introduce.setText("");
		if (travelEntry != null) {
			UserTrip userTrip = travelEntry.getUserTrip();
			if (userTrip != null) {
				if (!Common.NullOrEmpty(userTrip.getIntroduce())) {
					holder.introduce.setText(userTrip.getIntroduce());
				}
			}

			// Without pictures the whole grid container is hidden. With pictures it is set
			// visible, because a recycled row may have been hidden.
			if (Common.NullOrEmpty(travelEntry.getPicList())) {
				System.out.println("===========隐藏==========");
				holder.gridLayout.setVisibility(View.GONE);
			} else {
				holder.gridLayout.setVisibility(View.VISIBLE);
				// The adapter, height and listeners are all rebuilt on each bind, so the grid
				// reflects this row's list and position.
				initGridAdapter(holder.picGrid, travelEntry.getPicList());
				initGridViewHight(holder.gridLayout,
						travelEntry.getPicList());
				initGridListener(holder.picGrid, position);
			}
		}
		return convertView;
	}

	private void initGridViewHight(LinearLayout gridLayout,
			List<PicAlbumEntity> listPic) {
		// The height is 80 plus one P per row of three, where P is dip2px(mContext, 100.0F). Seven
		// pictures give 80 + 2P for the full rows plus P for the remainder, so 80 + 3P. Six give
		// 80 + 2P, and one to three give 80 + P. The 80 is added without conversion.
		if (listPic != null && listPic.size() > 0) {
			int count = listPic.size();
			int imageLayoutHight = 80;
			if (count > 3) {
				imageLayoutHight += count
						/ 3
						* FunStrategyItemAddActivity.dip2px(mContext, 100.0F);
				int s = count % 3;
				if (s > 0)
					imageLayoutHight += FunStrategyItemAddActivity.dip2px(
							mContext, 100.0F);
			} else {
				imageLayoutHight += FunStrategyItemAddActivity.dip2px(
						mContext, 100.0F);
			}
			gridLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, imageLayoutHight));
			gridLayout.setGravity(Gravity.CENTER_VERTICAL);
		}

	}

	// 初始化Gridview adapter
	private void initGridAdapter(GridView gridView,
			List<PicAlbumEntity> myPicList) {
		// A new FunAddActiAdapter is made on every bind, wrapping the list that getPicList
		// returned.
		if (myPicList != null && myPicList.size() > 0) {
			picAdapter = new FunAddActiAdapter(mContext, myPicList);
			gridView.setAdapter(picAdapter);

		}
	}

	private void initGridListener(GridView picGridView, final int listPosition) {

		picGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						clickListP = listPosition;
						// The last cell counts as the add cell while the grid has at most nine
						// cells. With more cells, the last cell opens the album like any other.
						if (position == parent.getCount() - 1
								&& parent.getCount() <= 9) {
							Intent intent = new Intent();
							int count;
							// gridCount is the tapped grid's cell count. One cell gives 9, and
							// four cells give 9 - 4 + 1 = 6.
							int gridCount = parent.getCount();
							if (gridCount == 1) {
								count = 9;
							} else {
								count = 9 - gridCount + 1;
							}

							// The remaining count is written into the shared uploadEntry, which
							// then travels as JSON in the uploadParams extra, so every row's
							// picker shares and overwrites the same object.
							FunStrategyActiAdapter.this.uploadEntry
									.setUploadCount(count);
							String enJson = Instance.gson
									.toJson(FunStrategyActiAdapter.this.uploadEntry);

							intent.putExtra("uploadParams", enJson);

							intent.setClass(FunStrategyActiAdapter.this.mContext,
									SelectImgFileListActivity.class);

							((Activity) mContext).startActivityForResult(intent,
									ALBUM_FLAG);

						} else {
							// Opens AlbumActivity with the tapped cell index and a picList extra
							// that is a new empty list built here.
							Intent intent = new Intent();
							intent.setClass(mContext, AlbumActivity.class);
							ArrayList<String> picList = new ArrayList<String>();

							intent.putStringArrayListExtra("picList", picList);
							intent.putExtra("position", position);
							mContext.startActivity(intent);

						}
					}
				});

		picGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Long press offers deletion on every cell except the "add" cell. parent.getCount()
				// is the pressed grid's cell count.
				if (position != parent.getCount() - 1 || parent.getCount() > 9) {
					// The popup shows the cell's picture path, which is also the name the delete
					// button sends.
					InitPopupWindow(((FunAddActiAdapter) parent.getAdapter()).getPicUrl(position), view);
					deletPic = position;
					return true;
				}
				// Otherwise returning false leaves the press unconsumed, so the item click still
				// runs on release.
				return false;
			}
		});
	}

	private void InitPopupWindow(final String picName, View viewParent) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.chat_main_friend_delete, null);
		final PopupWindow pop = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
		// A background drawable is set so that outside touches can dismiss the popup on platform
		// versions that need one for that.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.showAtLocation(viewParent, Gravity.CENTER, 0, 0);
		pop.showAsDropDown(view);
		TextView mName = (TextView) view
				.findViewById(R.id.chat_delete_friend_name);
		mName.setText(picName);
		AppUtils.setFontStyle(mContext, mName, 3);
		Button mBtn = (Button) view.findViewById(R.id.chat_delete_friend_btn);
		mBtn.setText("删除此照片");
		AppUtils.setFontStyleB(mContext, mBtn, 3);
		mBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A progress dialog opens before the delete request. This method does not close
				// it, and the popup is dismissed right after the request is issued.
				Common.showProgressDialog(mContext, "正在删除...", true, SXProgressDialog.STYLE_DEFAULT);
				albumService.DeleteActiImage(picName);
				pop.dismiss();
			}
		});
	}

	public List<UserTrip> getTripList() {
		return tripList;
	}

	public void setTripList(List<UserTrip> tripList) {
		this.tripList = tripList;
	}

	public int getInputItem() {
		return inputItem;
	}

	public void setInputItem(int inputItem) {
		this.inputItem = inputItem;
	}
}
