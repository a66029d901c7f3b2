/*
 * Lets a car club, identified by the clubGuid intent extra, manage the stores it recommends. INIT
 * sends two requests, one for candidate merchants and one for the club's already-recommended
 * stores. Their answers, and those of later add and delete requests, come back through
 * onEventMainThread, which tells them apart by method name. Candidates go into addMessageItems,
 * shown by NorMalAdapter, whose add button sends clubRecommendController and remembers the item in
 * SuccessAddMessage. Recommended stores go into mMessageItems, shown as swipeable rows by
 * SlideAdapter, whose delete button sends deleteRecommend and remembers title and address for the
 * delete handler.
 */
package com.obvizo.activity.repairplant;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.ListViewCompat;
import com.obvizo.customview.SlideView;
import com.obvizo.entity.DClubRecommendInfo;
import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.rda.entity.CarServiceInfo;
import com.obvizo.rda.service.MyCarInfoService;
import com.obvizo.utils.Configs;
import com.google.inject.Inject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.manager_recommended_storey)
public class ManagerRecommendeStoreActivity extends BaseActivity implements SlideView.OnSlideListener,View.OnClickListener{

	@Inject
	MyCarInfoService Service;
	
	@InjectView(R.id.my_club_info_update_back_btn)
	ImageView my_club_info_update_back_btn;
	
	@InjectView(R.id.my_store_list)
	ListViewCompat my_store_list;
	
	@InjectView(R.id.store_list)
	ListView store_list;
	
	private static final String TAG = "ManagerRecommendeStoreActivity";
	/**
	 * The row that is currently slid open; onSlide shrinks it when a different row opens, so at
	 * most one stays open.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	/**
	 * Recommended stores; SlideAdapter holds this same list, so adding or removing here plus
	 * notifyDataSetChanged refreshes the swipe list.
	 */
	private List<MessageItem> mMessageItems = new ArrayList<ManagerRecommendeStoreActivity.MessageItem>();
	/**
	 * Candidate merchants shown in store_list; each successful candidate result is appended here.
	 */
	private List<MessageItem> addMessageItems = new ArrayList<ManagerRecommendeStoreActivity.MessageItem>();
	private DisplayImageOptions options;
	private List<DClubRecommendInfo> dataList;
	private List<DClubRecommendInfo> dClubDataList;
	private String clubGuid ;
	private SlideAdapter slidAdapter;
	/**
	 * Title and address of the last delete clicked; the delete result finds the row by matching
	 * both, and a second delete click before the answer overwrites them.
	 */
	private String DelateNameFlag;
	private String DelateAddressFlag;
	/**
	 * Candidate from the last add click; the add result sets its server id and appends it to
	 * mMessageItems.
	 */
	private MessageItem SuccessAddMessage;
	
	private List<DuserinfoInfo> DuserinfoInfoList4SandroidRepairPlant;
	
	
	/**
	 * One row in either list: id is the server record id of a recommendation, recommendedId the
	 * merchant id used when adding, and slideView is set by SlideAdapter.
	 */
	public class MessageItem {
		public String  iconURL;
		public String  title;
		public String  msg;
		public String  phone;
		public Long    id;
		public String  clubGuid;
		public String  recommendedId;
		public String  recommendType;
		public SlideView slideView;
		
	}

	@Override
	protected void INIT() {
		// Sent unchanged with every request below; a missing extra yields null.
		clubGuid = this.getIntent().getStringExtra("clubGuid");
		
		// Caches images in memory and on disk and decodes them as RGB_565, which takes 2 bytes per
		// pixel instead of 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		dataList = new ArrayList<DClubRecommendInfo>();
		dClubDataList = new ArrayList<DClubRecommendInfo>();
		
		// Candidate query with fixed type and province values for this club.
		CarServiceInfo mInfo  = new CarServiceInfo();
		mInfo.setCsiType(4L);
		mInfo.setCsiProvince(Long.decode("7"));
		mInfo.setClubGuid(clubGuid);
		// The two queries are sent back to back and answered separately; each fills its own list,
		// so either may arrive first.
		Service.getCarServiceInfo(mInfo);
		
		//掉用车友俱乐部的已推荐接口
		DClubRecommendInfo  dinfo = new DClubRecommendInfo();
		dinfo.setClubGuid(clubGuid);
		Service.seleteRecommendDUserinfo(dinfo);
		
		my_club_info_update_back_btn.setOnClickListener(this);
	}
	
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		 // The blocks below are independent ifs, so each event runs only the block whose method
		 // name it matches.
		 if (http.Match(Service.This(), "getCarServiceInfo")){
			 if (http.Success()){
				 //取接口返回的数据列表
				 DuserinfoInfoList4SandroidRepairPlant = (List<DuserinfoInfo>) http.SuccessData();
				 // The adapter is set only when candidates exist, so an empty result leaves
				 // store_list with no adapter.
				 if(DuserinfoInfoList4SandroidRepairPlant.size()>0){
					 for (int i = 0; i < DuserinfoInfoList4SandroidRepairPlant.size(); i++) {
							 DuserinfoInfo bean=  DuserinfoInfoList4SandroidRepairPlant.get(i);
							 MessageItem item = new MessageItem();
							 item.iconURL = bean.getPhoto();
							 item.title = bean.getName();
							 item.msg = bean.getAddress();
							 item.phone = bean.getFrontPhone();
							 item.clubGuid = clubGuid;
							 item.recommendedId = bean.getUserinfoId();
							 item.recommendType = "0";
							 addMessageItems.add(item);
				 }
				 store_list.setAdapter(new NorMalAdapter(addMessageItems));
				 }
			 }else{
				 if(http.HttpFail()){
	
				 }else{
					 if(http.ServerError()){
						 // Only the E003 server message shows an alert; HTTP failures and other
						 // server errors show nothing.
						 if(http.Message().toString().trim().equals("E003")){
							 Alert("暂无商户信息，请稍候再试！");
						 }
					 }
				 }
			 }
		 }
		 
		   //添加推荐到车友俱乐部的结果
		  if (http.Match(Service.This(), "clubRecommendController")){
			  RemoveLoading();
			  if (http.Success()){
				  try {
					    // Success data is parsed as JSON text: resultType "0" means added, and
					    // resultInfo.id is the new record id.
					    JSONObject json=new JSONObject(String.valueOf(http.SuccessData()));
	
					  	if(json.getString("resultType").equals("0")){
							JSONObject jResult = json.getJSONObject("resultInfo");
							// This id is what a later delete sends, so a row added here can be
							// deleted without reloading.
							SuccessAddMessage.id = Long.parseLong(jResult.getString("id"));
							mMessageItems.add(SuccessAddMessage);
							// The adapter may not exist yet if the recommended-list answer has not
							// arrived; otherwise the shared list is refreshed.
							if (slidAdapter == null) {
								slidAdapter = new SlideAdapter(mMessageItems);
								my_store_list.setAdapter(slidAdapter);
							} else {
								slidAdapter.notifyDataSetChanged();
							}
							// Scrolls to the row just appended at the end.
							my_store_list.setSelection(mMessageItems.size()-1);
							Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();						}
					  	else{
							Toast.makeText(getApplicationContext(), "添加失败", Toast.LENGTH_SHORT).show();
						}
					  } catch (JSONException e) {
						  e.printStackTrace();
					  }
	
			  }else{
				  if(http.HttpFail()){
					  
				  }else{
					  
					  if(http.ServerError()){
						  // Every server error on add is reported as a duplicate.
						  Toast.makeText(getApplicationContext(), "不可重复添加", Toast.LENGTH_SHORT).show();
					  }
				  }
			  }
		  }
		  
		  
		  //查询车友俱乐部已添加的商家
		  if (http.Match(Service.This(), "seleteRecommendDUserinfo")){
			  RemoveLoading();
			  if (http.Success()){
				  //取接口返回的数据列表
				  dClubDataList = (List<DClubRecommendInfo>) http.SuccessData();
				  // The adapter is set even for an empty result, so later adds have one to refresh.
				  if(dClubDataList.size()>0){
					  // Each row keeps the server id so its delete button can target it;
					  // recommendedId is not filled for these rows.
					  for (int i = 0; i < dClubDataList.size(); i++) {
						  DClubRecommendInfo bean=  dClubDataList.get(i);
						  MessageItem item = new MessageItem();
						  item.iconURL = bean.getRecommendedPic();
						  item.title = bean.getRecommendedName();
						  item.msg = bean.getRecommendedAddress();
						  item.phone = bean.getRemark2();
						  item.clubGuid = clubGuid;
						  item.recommendType = "0";
						  item.id = bean.getId();
						  mMessageItems.add(item);
					  }
				  }
				  slidAdapter = new SlideAdapter(mMessageItems);
				  my_store_list.setAdapter(slidAdapter);
			  }else{
				  if(http.HttpFail()){

				  }else{
					  if(http.ServerError()){
						  // On a server error the swipe list still gets an adapter over whatever
						  // mMessageItems holds, so later adds have one to refresh.
						  slidAdapter = new SlideAdapter(mMessageItems);
						  my_store_list.setAdapter(slidAdapter);
					  }
				  }
			  }
		  }
		  
		  
		  //删除车友俱乐部已添加的商家
		  if (http.Match(Service.This(), "deleteRecommend")){
			  RemoveLoading();
			  if (http.Success()){
				  MessageItem deleteItem = null;
				  // Finds the first row whose title and address both equal the remembered ones; if
				  // two rows share both, the first is taken.
				  for (int i = 0; i < mMessageItems.size(); i++) {
					  MessageItem dataMessage = mMessageItems.get(i);
					  if(dataMessage.title.equals(DelateNameFlag)&&dataMessage.msg.equals(DelateAddressFlag)){
						  deleteItem = dataMessage;
						  break;
					  }
				  }
				  if (deleteItem != null) {
					  List<MessageItem> delatelist=new ArrayList<ManagerRecommendeStoreActivity.MessageItem>();	
					  delatelist.add(deleteItem);
					  // MessageItem keeps Object.equals, so this removes exactly that instance.
					  mMessageItems.removeAll(delatelist);
					  // slidAdapter exists here because delete buttons only live in its rows.
					  slidAdapter.notifyDataSetChanged();
					  Alert("删除成功");
			 
				  }
				  else{
					  Alert("删除失败");
				  }
			  }else{
				  if(http.HttpFail()){

				  }else{
					  if(http.ServerError()){

					  }
				  }
			  }
		  }
		  
		  
	}
	
	@Override
	public void onSlide(View view, int status) {
		 if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
	            mLastSlideViewWithStatusOn.shrink();
	        }

	        if (status == SlideView.SLIDE_STATUS_ON) {
	            mLastSlideViewWithStatusOn = (SlideView) view;
	        }
	}
	
	private class NorMalAdapter extends BaseAdapter{

		private List<MessageItem> addMessageItems;
		private LayoutInflater mInflater;

		/**
		 * Shares the caller's list by reference rather than copying it.
		 */
		NorMalAdapter(List<MessageItem> addMessageItems) {
			this.addMessageItems = addMessageItems;
			mInflater = getLayoutInflater();
		}
		
		@Override
		public int getCount() {
			return addMessageItems.size();
		}

		@Override
		public Object getItem(int position) {
			return addMessageItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 // A new view and holder are built on every call; convertView is not reused.
			 ViewHolder holder = new ViewHolder();
	            View view = mInflater.inflate(R.layout.club_manager_list_item, null);
	            holder.icon_normal=(ImageView) view.findViewById(R.id.icon_normal);
	            holder.title_normal=(TextView) view.findViewById(R.id.title_normal);
	            holder.msg_normal=(TextView) view.findViewById(R.id.msg_normal);
	            holder.time_normal=(TextView) view.findViewById(R.id.time_normal);
	            holder.add_TV_normal=(TextView) view.findViewById(R.id.add_TV_normal);
	         	view.setTag(holder);
	            // Final so the add listener below captures this row's item.
	            final MessageItem item = addMessageItems.get(position);
	            ImageLoader.getInstance().displayImage(
						new StringBuilder(Configs.BASE_URL).append(item.iconURL).toString(),
						holder.icon_normal, options);
	            holder.title_normal.setText(item.title);
	            holder.msg_normal.setText("地址:" + item.msg);
	            holder.time_normal.setText("电话:" + item.phone);
	            holder.add_TV_normal.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The add request carries the club, the candidate's merchant id and
						// recommend type "0".
						DClubRecommendInfo clubInfo = new DClubRecommendInfo();
						clubInfo.setClubGuid(clubGuid);
						clubInfo.setRecommendedId(item.recommendedId);
						clubInfo.setRecommendType("0");
						Service.clubRecommendController(clubInfo);
						// Recorded for the add-result handler, which sets its id and appends this
						// same instance to the recommended list.
						SuccessAddMessage = item;
						ShowLoading("推荐店铺添加中..");
					}
				});
	            
			return view;
		}
		
	}
	
	private class  SlideAdapter extends BaseAdapter{
		
		private List<MessageItem> messageList;
		private LayoutInflater mInflater;
       
		    SlideAdapter(List<MessageItem> messageList) {
			this.messageList = messageList;
			mInflater = getLayoutInflater();
			}
		    
		@Override
		public int getCount() {
			return messageList.size();
		}

		@Override
		public Object getItem(int position) {
			return messageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SlideView view;
			
			
			view = (SlideView)convertView;
			// A new SlideView wraps freshly inflated content on every call; convertView is not
			// reused.
			final View itemView = mInflater.inflate(R.layout.club_manager_slid_list_item, null);
			
			SlideView slideView = new SlideView(ManagerRecommendeStoreActivity.this);
			slideView.setContentView(itemView);
			SlideViewHolder holder = new SlideViewHolder(slideView);
			slideView.setOnSlideListener(ManagerRecommendeStoreActivity.this);
			slideView.setTag(holder);
			final MessageItem item = messageList.get(position);
			// The item's slideView is replaced on each bind, and shrink() makes a rebuilt row
			// start closed.
			item.slideView = slideView;
			item.slideView.shrink();

			ImageLoader.getInstance().displayImage(
					new StringBuilder(Configs.BASE_URL).append(item.iconURL).toString(),
					holder.icon, options);
			holder.title.setText(item.title);
			holder.msg.setText("地址:" + item.msg);
			holder.time.setText("电话:+" + item.phone);
			// Clicks go to the activity's onClick, whose switch acts only on the back button id.
			holder.deleteHolder.setOnClickListener(ManagerRecommendeStoreActivity.this);
			TextView deleteTV =(TextView)slideView.findViewById(R.id.delete);
			deleteTV.setOnClickListener(new  View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					//调用删除已推荐接口
					DClubRecommendInfo dinfo = new DClubRecommendInfo();
					// Deletes by server record id, which recommended-list rows get from the query
					// and added rows from the add result.
					dinfo.setId(item.id);
					Service.deleteRecommend(dinfo);
					// Remembered so the delete handler can find and remove this row once the
					// server confirms.
					DelateAddressFlag = item.msg;
					DelateNameFlag = item.title;
				}
				
			});
			return slideView;
		}
		
	}
	
	private static class SlideViewHolder {
		
		public ImageView icon;
        public TextView title;
        public TextView msg;
        public TextView time;
        public ViewGroup deleteHolder;
		
		/**
		 * Views are found through the SlideView wrapper, which contains the inflated item layout.
		 */
		SlideViewHolder(View view){
			icon = (ImageView) view.findViewById(R.id.icon);
			title = (TextView)view.findViewById(R.id.title);
			msg = (TextView)view.findViewById(R.id.msg);
			time = (TextView)view.findViewById(R.id.time);
			deleteHolder = (ViewGroup)view.findViewById(R.id.holder);
		}
	}

	/**
	 * Holds the views of one NorMalAdapter candidate row.
	 */
	public class ViewHolder {
		public ImageView icon_normal;
        public TextView title_normal;
        public TextView msg_normal;
        public TextView time_normal;
        public TextView add_TV_normal;
		
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled, and it closes the screen.
		switch (v.getId()) {
		case R.id.my_club_info_update_back_btn:
			this.finish();
			break;
		default:
			break;
		}
		
	}
	
}
