/*
 * Lists the signed-in user's appraisals, filtered by two drop-down menus (category and appraised
 * state), and opens a type-specific detail screen when a row is tapped. onCreate builds the menu
 * entries, wires them into the ExpandTabView and requests the unfiltered list. Each result arrives
 * in onEventMainThread, which refills the shared `list` behind the adapter. Menu choices set
 * appCondition and appStatus, which are reused by retries and by the reload after a detail screen
 * returns. The event-bus registration made in onCreate is undone in onDestroy.
 */
package com.obvizo.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import com.obvizo.activity.discussInfoActivity;
import com.obvizo.activity.redpack.MyRedPackageDetailActi;
import com.obvizo.activity.setting.adapter.MyTotalNotAppraiseAdapter;
import com.obvizo.activity.specialoffer.MySpecailOfferDetailActivity;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.ExpandTabView;
import com.obvizo.customview.ViewLeft;
import com.obvizo.entity.GetRegionEntity;
import com.obvizo.entity.repair.ServiceUseInfo;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.Appraise;
import com.obvizo.rda.entity.RSoInfo;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.UserRecommendService;
import com.obvizo.utils.Common;
import com.obvizo.utils.Constants;
import com.obvizo.utils.FreshAppraise;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.ContentView;

@ContentView(R.layout.my_total_appraise)
public class MyTotalAppraiseActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Entries of the first (category) menu; onRefresh builds the request filter from each entry's
	 * display name, not from its regId.
	 */
	private List<GetRegionEntity> data1;
	private List<GetRegionEntity> data2;

	
	@Inject
	UserRecommendService userRecommendService;
	ListView gift_list_listview;
	ImageView cursor;
	String userGuid;
	ImageView my_total_appraise_page_back;
	UserInfo myUserInfo;
	ExpandTabView expandtab_view;
	/**
	 * Every successful non-empty response is appended here; the shown code never clears it.
	 */
	private List<Appraise> datalistChanged;
	private MyTotalNotAppraiseAdapter adapter;
	/**
	 * Index in this list is the tab position in the ExpandTabView; getPositon and the title
	 * updates rely on that order.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private ViewLeft viewLeft01;
	private ViewLeft viewLeft02;
	Context context = null;
	TabHost tabHost = null;

	/**
	 * Hold the last `distance` value reported by each menu's select listener.
	 */
	private String term1 = "";
	private String term2 = "";

	private String sendFlag = "1";
	 /**
	  * The same instance is given to the adapter and to every adapter.refresh call, and the click
	  * listener indexes into it by row position, so it must stay in step with what is displayed.
	  */
	 private List<Appraise> list = new ArrayList<Appraise>();
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  
	  // Lets onEvent receive FreshAppraise events while this screen exists.
	  EBCache.EB_FRESH_APPRAISE.register(this);
	  
	  // Must run before initSearchView, which builds the menus from data1 and data2.
	  initData();
	  my_total_appraise_page_back=(ImageView) findViewById(R.id.my_total_appraise_page_back);
	  expandtab_view = (ExpandTabView) findViewById(R.id.my_total_appraise_expandtab_view);
	  gift_list_listview=(ListView) findViewById(R.id.my_total_appraise_listview);
	  adapter=new MyTotalNotAppraiseAdapter(this, list);
	  gift_list_listview.setAdapter(adapter);
	  cursor=(ImageView) findViewById(R.id.cursor);
	  initSearchView();
	  my_total_appraise_page_back.setOnClickListener(this);
	  // userGuid must be set before any request. The first request passes empty condition and
	  // status, the unfiltered state that matches both initial "全部" titles.
	  userGuid = Constants.getUserInfo(getApplicationContext()).getUserGuid();
	  // The loading animation stays up until onEventMainThread calls RemoveAnime or ErrorAnime.
	  ShowAnimeLoading();
	  userRecommendService.GetAllAppraiseList(userGuid,"","");
	  
	 }
	 
	 /**
	  * Current request filters, where "" means no filter. They are kept between requests so
	  * retries and reloads repeat the last selection.
	  */
	 private String appStatus ="";
	 private String appCondition ="";
	 
	 
	 
	 
	public void initData() {

		datalistChanged = new ArrayList<Appraise>();
		data1 = new ArrayList<GetRegionEntity>();
		GetRegionEntity beanD08 = new GetRegionEntity();
		beanD08.setRegId("");
		beanD08.setReginName("全部");
		data1.add(beanD08);
		GetRegionEntity beanD09 = new GetRegionEntity();
		beanD09.setRegId("");
		beanD09.setReginName("婚车");
		data1.add(beanD09);
		GetRegionEntity beanD10 = new GetRegionEntity();
		beanD10.setRegId("0");
		beanD10.setReginName("订单");
		data1.add(beanD10);
		GetRegionEntity beanD11 = new GetRegionEntity();
		beanD11.setRegId("1");
		beanD11.setReginName("红包");
		data1.add(beanD11);
		GetRegionEntity beanD12 = new GetRegionEntity();
		beanD12.setRegId("");
		beanD12.setReginName("特价活动");
		data1.add(beanD12);

		
		
		data2 = new ArrayList<GetRegionEntity>();
		GetRegionEntity beanD28 = new GetRegionEntity();
		beanD28.setRegId("");
		beanD28.setReginName("全部");
		data2.add(beanD28);
		GetRegionEntity beanD29 = new GetRegionEntity();
		beanD29.setRegId("");
		beanD29.setReginName("已评价");
		data2.add(beanD29);
		GetRegionEntity beanD30 = new GetRegionEntity();
		beanD30.setRegId("0");
		beanD30.setReginName("未评价");
		data2.add(beanD30);
	}
	
	public void initSearchView() {// 初始化下拉条件
		viewLeft01 = new ViewLeft(this);
		viewLeft01.setDataList(data1);

		viewLeft02 = new ViewLeft(this);
		viewLeft02.setDataList(data2);

		mViewArray.add(viewLeft01);
		mViewArray.add(viewLeft02);

		ArrayList<String> mTextArray = new ArrayList<String>();

		// One initial title per tab, in the same order as mViewArray.
		mTextArray.add("全部");
		mTextArray.add("全部");
		
		expandtab_view.setValue(mTextArray, mViewArray);
		viewLeft01.setOnSelectListener(new ViewLeft.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				
				term1 = distance;
				onRefresh(viewLeft01, showText,data1);
			}

		});

		viewLeft02.setOnSelectListener(new ViewLeft.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				
				term2 = distance;
				onRefresh(viewLeft02, showText,data2);
			}

		});
	}
	
	 /**
	  * Closes the open menu, updates the tab title, then maps the chosen name to filter codes. For
	  * example, picking 红包 in the first menu gives position 0, sets its title and appCondition to
	  * "2", keeps appStatus, and requests (userGuid, "2", appStatus).
	  */
	 private void onRefresh(View view, String showText,List<GetRegionEntity> data) {
		 
		  expandtab_view.onPressBack();

		  int position = getPositon(view);

		  // A view not in mViewArray gives -1, so no title changes, but the request below is still
		  // sent.
		  if (position >= 0 && !expandtab_view.getTitle(position).equals(showText)) {
		 

			  expandtab_view.setTitle(showText, position);

		  }

		  ShowAnimeLoading();
		   // "全部" appears in both menus, so the position decides which filter it clears. The other
		   // names are unique and are matched without checking the position.
		   if(position == 0 && "全部".equals(showText)){
				 appCondition = "";
		   }
		   if(position == 1 && "全部".equals(showText)){
				 appStatus = "";
		  }
		   
		   if("未评价".equals(showText))
			   appStatus = "0";
		   	
		   if("已评价".equals(showText))
		   		appStatus = "1";
		   
		   if("婚车".equals(showText))
			   appCondition = "0";
		   if("红包".equals(showText))
			   appCondition = "2";
		   if("订单".equals(showText))
			   appCondition = "5";
		   if("特价活动".equals(showText))
			   appCondition = "6";
		   
		  userRecommendService.GetAllAppraiseList(userGuid,appCondition,appStatus);
		 }
	 
	 
	 @Override
	 protected void ReloadAnime() {
	  userRecommendService.GetAllAppraiseList(userGuid,appCondition,appStatus);
	 }
		 
		 /**
		  * Matches by object identity and returns the view's index, or -1 when it is absent.
		  */
		 private int getPositon(View tView) {
		  for (int i = 0; i < mViewArray.size(); i++) {
		   if (mViewArray.get(i) == tView) {
		    return i;
		   }
		  }
		  return -1;
		 }
	 @Override
	 protected void INIT() {

	 }
	 @SuppressWarnings({ "unchecked", "static-access" })
	@Override
	 protected void onEventMainThread(RdaResultPack http) {
	  // Only responses to this service's GetAllAppraiseList call are handled; other result packs
	  // fall through untouched.
	  if(http.Match(userRecommendService.This(), "GetAllAppraiseList"))
	  {
		  if(true == http.Success())
		  {
			  RemoveAnime();
			  JSONObject job;
		try {
			// Clearing first makes each response replace the displayed rows instead of adding to
			// them.
			list.clear();
			
			if(Common.NullOrEmpty(http.SuccessData())){
				adapter.refresh(list);
			}else{
				job = new JSONObject(String.valueOf(http.SuccessData()));
				job=job.getJSONObject("resultInfo");
				// An empty-string appraiseInfoList means no rows. A missing key makes getString
				// throw JSONException, which the catch below handles.
				if(!job.getString("appraiseInfoList").equals(""))
				{
			  		JsonArray carTypejArry = JsonUtil.GetJsonArrayByLevel(String.valueOf(http.SuccessData()), "resultInfo", "appraiseInfoList");
			  		list.addAll(JsonUtil.GetEntityS(carTypejArry,Appraise.class));
			  		datalistChanged.addAll(list);
			  		adapter.refresh(list);
			  		// The row listener is attached only once rows exist; assigning it again on
			  		// later responses simply replaces it.
			  		gift_list_listview.setOnItemClickListener(redPackgeWeddingCarListener);
				}
				
				else{
					list.clear();
					adapter.refresh(list);
				}
				
			}
		  		
		  		
			 
		} catch (JSONException e) {
			e.printStackTrace();
			adapter.refresh(list);
			// RemoveAnime has hidden the views; show them again for the error.
			ShowAnimeLoading();
			ErrorAnime();
		}
		  }
		  else if(http.HttpFail())
	   
	   {
	    ErrorAnime();
	   }
	   else if(http.ServerError())
	   {
	    ErrorAnime();
	   }
	  } 
	  
	  
	 }
	 /**
	  * Chooses a detail screen from the tapped row's appraise type.
	  */
	 private AdapterView.OnItemClickListener redPackgeWeddingCarListener = new AdapterView.OnItemClickListener()

	 {

	  public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)

	  {
		  
		  // arg2 is the row position, which indexes into the same list the adapter shows.
		  Appraise appraise = list.get(arg2);
		  
		  String appraiseType = String.valueOf(appraise.getAppraiseType());
		  String appActiId = String.valueOf(appraise.getId());
		  
		  Intent idate = new Intent();
		  
		  // Types 0 (wedding car), 1, 2, 5 and 6 open a detail screen. Type 3 and any other type do
		  // nothing.
		  switch (appraise.getAppraiseType().intValue()) {
			case 0:
			case 1:
				// Sends the relation guid as msgId, and "true" as appraiseType when status is "0",
				// the value the 未评价 filter requests.
				GoTo(MyAppraiseDetailActivity.class, false,
						   new String[]{"msgId", appraise.getRelationGuid() + ""}, 
						   new String[]{"appraiseType", "0".equals(appraise.getAppraiseStatus()) + ""}
	                    );
				break;
			case 2:
				// Same status test as above, but this case sends the appraise id and comments
				// under appraise_* keys.
				boolean appraiseStatus = false;
				if("0".equals(appraise.getAppraiseStatus())){
					appraiseStatus = true;
				}
				
				System.out.println("----------------------------------------" + appraise.getAppraiseStatus() + " #" +appraiseStatus);
				
				GoTo(MyRedPackageDetailActi.class, false,
						   new String[]{"appraise_msgId", appActiId},
						   new String[]{"appraise_comments", appraise.getComments()}, 
						   new String[]{"appraiseType", appraiseStatus + ""}
	                    );
				
				break;
			case 3:
				break;
			case 5:
				// Rebuilds a ServiceUseInfo from the appraise fields. A status-"0" row takes its
				// time from the end date; other rows carry their comments and the appraise update
				// time.
				ServiceUseInfo usInfo = new ServiceUseInfo();
				usInfo.setRemark3(appraise.getAppraiseGuid());
				usInfo.setDuserinfoName(appraise.getAppraiseRemark2());
				usInfo.setDuserinfoId(appraise.getAppraisedGuid());
				usInfo.setServiceName(appraise.getAppraiseRemark1());
				usInfo.setPayGuid(appraise.getPayGuid());
				usInfo.setServiceContents(appraise.getAppraiseRemark3());
				usInfo.setRusGuid(appraise.getRelationGuid());
				if("0".equals(appraise.getAppraiseStatus())){
					usInfo.setUtime(appraise.getEndDate());
				}else{
					usInfo.setComments(appraise.getComments());
					usInfo.setUtime(appraise.getAppraiseUTime());
				}
				idate.putExtra("appraise", Instance.gson.toJson(appraise));
				idate.putExtra("serinfo", Instance.gson.toJson(usInfo));
				idate.setClass(MyTotalAppraiseActivity.this, discussInfoActivity.class);
				// Request code 3 is what onActivityResult checks before reloading.
				startActivityForResult(idate, 3);
				break;
			case 6:
				System.out.println("---------------" +Instance.gson.toJson(appraise));
				RSoInfo rSoInfo = new RSoInfo();
				rSoInfo.setRemark1(appraise.getAppraiseRemark1());
				// Splits remark3 at its first "|": "a|b|c" gives remark2 "a" and remark3 "b|c".
				rSoInfo.setRemark2(appraise.getAppraiseRemark3().substring(0, appraise.getAppraiseRemark3().indexOf("|")));
				rSoInfo.setRemark3(appraise.getAppraiseRemark3().substring(appraise.getAppraiseRemark3().indexOf("|") + 1));
				rSoInfo.setRsoGuid(appraise.getRelationGuid());
				rSoInfo.setCarLpNum(appraise.getAppraiseRemark2());
				rSoInfo.setAppraiseStatus(appraise.getAppraiseStatus());
				rSoInfo.setCtime(appraise.getAppraiseCTime().toString());
				rSoInfo.setSpecialGuid(appraise.getPayGuid());
				rSoInfo.setUserinfoId(appraise.getAppraisedGuid());
				
				
				GoTo(MySpecailOfferDetailActivity.class, false,
						   new String[]{"RSoInfo", Instance.gson.toJson(rSoInfo)},
						   new String[]{"Comment", appraise.getComments()}, 
						   new String[]{"Score", appraise.getScore()}
	                    );
				
				break;

			default:
				break;
		}
		  
		  
	  }};
	/**
	 * Builds a new adapter over the same `list` instance and attaches it to the list view.
	 */
	private void settingAdapter() {
		adapter=new MyTotalNotAppraiseAdapter(this, list);
		gift_list_listview.setAdapter(adapter);
	  
	 }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Reloads with the current filters only when the discussion screen returns extras
		// containing a "fresh" entry.
		if (requestCode == 3 && (null != data) && 
				(null != data.getExtras().get("fresh") ) ) {
				ShowAnimeLoading();
				 userRecommendService.GetAllAppraiseList(userGuid,appCondition,appStatus);
		}
		

	}

	 @Override
 	public void onClick(View v) {
 		switch(v.getId()) {
 		case R.id.my_total_appraise_page_back:
 			finish();
		 	break;
 		default:
 			break;
 		}
 		
 	}
	 
	 @Override
	 public void onBackPressed() {
	  super.onBackPressed();
	  this.finish();
	  
	 } 
	 
	 @Override
	 protected void onDestroy() {
	 	// Unregisters before super.onDestroy so no FreshAppraise event reaches a destroyed
	 	// activity.
	 	EBCache.EB_FRESH_APPRAISE.unregister(this);
	 	super.onDestroy();
	 }
	 
	 public void onEvent(FreshAppraise fresh)
	 {
	 	// Requests the unfiltered list. appCondition, appStatus and the tab titles are left as
	 	// they were, so a later retry uses the old filters again.
	 	if (null != fresh && fresh.isFresh() && "fresh".equals(fresh.getTag())) {
	 		
	 		userRecommendService.GetAllAppraiseList(userGuid,"","");
	 	}
	 	
	 }
	
	
}
