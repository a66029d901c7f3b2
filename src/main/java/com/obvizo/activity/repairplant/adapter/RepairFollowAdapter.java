/*
 * Shows shops in a SwipeListView and lets each row's swipe button follow or unfollow the shop.
 * getView fills a reused row from a DuserinfoInfo and wires that button. A click records the row
 * in positionL and calls collectionRepair; the reply comes back later on EB_HTTP in
 * onEventMainThread. That handler reads positionL to remove the row and to adjust the stored
 * collection count. positionL is a single field, so a second click before the first reply arrives
 * changes which row that reply removes. The handler casts context to BaseActivity to show
 * messages, so context must be one.
 */
package com.obvizo.activity.repairplant.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.http.RepairHttp;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.torbelor.obvizo.R;

import java.util.List;

public class RepairFollowAdapter extends BaseAdapter {
	/**
	 * Position of the row whose button was clicked last. onClick writes it and the
	 * collectionRepair reply handler reads it, possibly long after the click.
	 */
	private int positionL;
	private Context context;
	private List<DuserinfoInfo> listDInfo;
	private LayoutInflater mInflater;
	private SwipeListView mSwipeListView;
	/**
	 * Picks the row action. 0 shows the unfollow label and sends mode 1; any other value shows the
	 * follow label and sends mode 2.
	 */
	private int state = 0;

	public RepairFollowAdapter(Context context, List<DuserinfoInfo> listDInfo, SwipeListView mSwipeListView, int state) {
		this.context = context;
		this.listDInfo = listDInfo;
		this.mSwipeListView = mSwipeListView;
		this.state = state;
		mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		repairService = new RepairHttp();
		// Each instance registers itself on EB_HTTP so that onEventMainThread receives the
		// collectionRepair replies, until its list lets it go (see unregisterDataSetObserver).
		EBCache.EB_HTTP.register(this);
	}

	/**
	 * The list lets go of its adapter when it takes a new one or leaves the window as the screen
	 * is destroyed; the adapter then leaves EB_HTTP too.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
		EBCache.EB_HTTP.unregister(this);
	}

	/**
	 * Rows are reused through the holder kept in the view tag, so every widget below is set on
	 * each call. The else branches clear values left over from the row's earlier item.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.acti_repairfollow_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.mBackDelete = (TextView) convertView.findViewById(R.id.example_row_b_action_2);
			viewHolder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_range = (TextView) convertView.findViewById(R.id.tv_range);
			viewHolder.tv_person = (TextView) convertView.findViewById(R.id.tv_person);
			viewHolder.ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
			viewHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
			viewHolder.iv_red = (ImageView) convertView.findViewById(R.id.iv_red);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final DuserinfoInfo userInfo = listDInfo.get(position);
		// Backslashes in the photo path become forward slashes before BASE_URL is prefixed, so
		// "a\\b.jpg" loads BASE_URL + "a/b.jpg". getPhoto must not return null.
		Instance.imageLoader.displayImage(Configs.BASE_URL + userInfo.getPhoto().replace('\\', '/'),
				viewHolder.img_icon, Instance.option_square_user_img_s);
		// Adding "" turns the int into text. Passing the int itself to setText would treat it as a
		// string resource id.
		viewHolder.tv_person.setText(userInfo.getUseNumber() + "");

		// The red marker follows the red number: any non-zero value shows it, and 0 hides it.
		if (userInfo.getRedNumber() != 0) {
			viewHolder.iv_red.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_red.setVisibility(View.GONE);
		}
		viewHolder.tv_name.setText(userInfo.getName());
		// A non-empty distance gets the kilometre suffix, so "2.5" shows as 2.5 km. A null or
		// empty distance clears the field.
		if (userInfo.getDistance() != null && !"".equals(userInfo.getDistance()))
			viewHolder.tv_range.setText(userInfo.getDistance() + "公里");
		else
			viewHolder.tv_range.setText("");
		// An empty score gives zero stars. getScore must not be null, and any other value must
		// parse as a float, or parseFloat throws NumberFormatException.
		if (userInfo.getScore().equals(""))
			viewHolder.ratingbar.setRating(0);
		else
			viewHolder.ratingbar.setRating(Float.parseFloat(userInfo.getScore()));
		viewHolder.ratingbar.setEnabled(false); // 不可编辑
		if (state == 0) {
			viewHolder.mBackDelete.setText("取消关注");
			viewHolder.mBackDelete.setBackgroundColor(context.getResources().getColor(R.color.repair_add));
		} else {
			viewHolder.mBackDelete.setText("关注");
			viewHolder.mBackDelete.setBackgroundColor(context.getResources().getColor(R.color.repair_cancel));
		}

		// A new listener is set on each bind, so it captures this call's position and userInfo
		// rather than those of the row's earlier item.
		viewHolder.mBackDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				positionL = position;
				if (state == 0) {
					repairService.collectionRepair(context, 1l, userInfo.getUserinfoId());
				} else {
					repairService.collectionRepair(context, 2l, userInfo.getUserinfoId());
				}
			}
		});
		// The type icon is chosen by an id substring. If the id has neither XPC nor MRD, the
		// background is cleared.
		if (userInfo.getUserinfoId().indexOf("XPC") >= 0) {
			viewHolder.iv_type.setBackgroundResource(R.drawable.xiu);
		} else if (userInfo.getUserinfoId().indexOf("MRD") >= 0) {
			viewHolder.iv_type.setBackgroundResource(R.drawable.mei);
		} else {
			viewHolder.iv_type.setBackgroundResource(0);
		}

		return convertView;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return (listDInfo != null) ? listDInfo.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listDInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		public ImageView img_icon;
		public TextView tv_name;
		public TextView tv_person;
		public TextView tv_range;
		public RatingBar ratingbar;
		public TextView mBackDelete;
		public ImageView iv_red;
		public ImageView iv_type;
	}

	RepairHttp repairService;

	/**
	 * Acts only on packs that match this adapter's RepairHttp and the "collectionRepair" call.
	 * HttpFail and ServerError show a message and remove the loading indicator; any other outcome
	 * is ignored.
	 */
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(repairService.This(), "collectionRepair")) {
			if (http.Success()) {
				// The outcome is read from the collectionResult field nested under resultInfo in
				// the reply JSON.
				String flag = JsonUtil.GetStringByLevel(String.valueOf(http.SuccessData()), "resultInfo",
						"collectionResult");
				UserInfo info = Constants.getUserInfo(context);
				// "success" counts as a new follow; any other returned value is handled as a
				// cancelled one.
				if (flag.equals("success")) {
					((BaseActivity) context).Alert("收藏成功");
					// The button row at positionL is closed before that row is dismissed. Any
					// other open rows are then closed, so no swipe stays open after the list
					// changes.
					mSwipeListView.closeAnimate(positionL);
					mSwipeListView.dismiss(positionL);
					mSwipeListView.closeOpenedItems();
					// The count is read again from the stored user info, increased by one and
					// saved back, so a count of 3 becomes 4.
					info.setCollectionXPCNum(Constants.getUserInfo(context).getCollectionXPCNum() + 1);
					Constants.updateUserInfoOrInsert(context, info);
					// Only the success branch posts "RefreshList" on EB_HTTP, for other
					// subscribers that reload their lists.
					EBCache.EB_HTTP.post("RefreshList");
				} else {
					((BaseActivity) context).Alert("已经取消收藏");
					mSwipeListView.closeAnimate(positionL);
					mSwipeListView.dismiss(positionL);
					mSwipeListView.closeOpenedItems();
					// The cancel branch does the reverse: it lowers the stored count by one, so 4
					// becomes 3, and it posts no refresh.
					info.setCollectionXPCNum(Constants.getUserInfo(context).getCollectionXPCNum() - 1);
					Constants.updateUserInfoOrInsert(context, info);
				}
			} else if (http.HttpFail()) {
				((BaseActivity) context).Alert("服务器连接失败，请稍后再试！");
				((BaseActivity) context).RemoveLoading();
			} else if (http.ServerError()) {
				((BaseActivity) context).Alert("暂无数据");
				((BaseActivity) context).RemoveLoading();
			}
		}
	}
}
