/*
 * Lets the user search either repair-plant and merchant records or red-packet records, and shows
 * each kind in its own list. INIT connects two adapters to two ListViews and sends a first query.
 * After that, every edit in the search box and every mode picked in the popup sends
 * getShopServiceInfo again, with the current text, the mode flag, LNprovince and a count of 10.
 * Replies arrive in onEventMainThread, which refills the list for the current flag and hides the
 * other list. Tapping a row opens a detail screen for that record.
 */
package com.obvizo.activity.search;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvizo.activity.beautyplant.MerchantInfoAcitivity;
import com.obvizo.activity.redpack.MyGiftDetailActivity;
import com.obvizo.activity.redpack.adapter.MyGiftAdapter;
import com.obvizo.activity.repairplant.RepairPlantsInfoActivity;
import com.obvizo.activity.repairplant.adapter.RepairMainSearchAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.DredmanageInfo;
import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.rda.service.MyGiftService;
import com.obvizo.rda.service.RepairService;
import com.obvizo.utils.Instance;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.acti_search)
public class SearchActivity extends BaseActivity implements
View.OnClickListener {

	@InjectView(R.id.search_car_team_org_editText)
	EditText search_car_team_org_editText;
	
	private String[] province = { "商铺", "红包" };
	private int[] service_ic = {R.drawable.plant_iv, R.drawable.redpackage_im };
	
	@InjectView(R.id.search_flag_tv)
	TextView search_flag_tv;
	private LayoutInflater inflater;
	
	private PopupWindow pop;
	private String LNprovince = "7";
	/**
	 * Rows for mode 0. adapter and mOnItemClickListener hold this same list object, so it is only
	 * cleared and refilled, never replaced.
	 */
	private List<DuserinfoInfo> datalist;
	/**
	 * Rows for mode 1. redadapter and itemClickListener read this same list object.
	 */
	private List<DredmanageInfo> list;
	private RepairMainSearchAdapter adapter;
	private MyGiftAdapter redadapter;
	
	@InjectView(R.id.repair_page_list_lv)
	ListView repair_page_list_lv;
	@InjectView(R.id.red_page_list_lv)
	ListView red_page_list_lv;
	/**
	 * Last text typed in the search box. It is null until the first edit, and the popup buttons
	 * send it unchanged.
	 */
	private String type;
	
	/**
	 * Search mode: 0 fills datalist and shows repair_page_list_lv, 1 fills list and shows
	 * red_page_list_lv. It is sent with each query and checked again when the reply arrives.
	 */
	private int flag  = 0;
	@Inject
	RepairService service;
	@Inject
	MyGiftService myGiftService;
	
	
	@Override
	protected void INIT() {
		inflater = LayoutInflater.from(this);
		datalist = new ArrayList<DuserinfoInfo>();
		list = new ArrayList<DredmanageInfo>();
		redadapter = new MyGiftAdapter(this, getResources(), list);
		redadapter.setMyGiftService(myGiftService);
		adapter = new RepairMainSearchAdapter(datalist,this);
		repair_page_list_lv.setAdapter(adapter);
		red_page_list_lv.setAdapter(redadapter);
		// The first query runs before anything is typed, with fixed search text and mode 0, the
		// starting value of flag.
		service.getShopServiceInfo(this, "沈阳", flag, LNprovince, 10);
		
		search_car_team_org_editText.addTextChangedListener(new  TextWatcher() {
			
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// This runs on every edit, so each keystroke sends a request and several
						// can be pending at once. That is why replies are checked against flag.
						type = search_car_team_org_editText.getText().toString();
						service.getShopServiceInfo(SearchActivity.this, type, flag, LNprovince, 10);
		}
		});
		// initPopWindow creates pop, which onClick and the popup buttons use, so it has to run
		// here before any click can arrive.
		initPopWindow();
		search_flag_tv.setOnClickListener(this);
		
		repair_page_list_lv.setOnItemClickListener(new mOnItemClickListener());
		red_page_list_lv.setOnItemClickListener(itemClickListener);
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// position indexes list directly, which works because redadapter was built on this
			// same list.
			DredmanageInfo dredmanageInfo = list.get(position);
			// The selected record goes to the detail screen as JSON under the key dredmanageInfo.
			GoTo(MyGiftDetailActivity.class, false, "dredmanageInfo", Instance.gson.toJson(dredmanageInfo));
		}
	};
	
	/**
	 * Builds the mode picker from nsearch_pop_menu. Each of its two buttons sets the label and
	 * flag, then sends the query again with the current text.
	 */
	public void initPopWindow() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.nsearch_pop_menu, null);
		Button btn1 = (Button) view.findViewById(R.id.pop_btn1);
		Button btn2 = (Button) view.findViewById(R.id.pop_btn2);
		btn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles the popup: it is dismissed if showing, otherwise dropped below the
				// clicked view.
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					pop.showAsDropDown(v);
				}
				search_flag_tv.setText("商户");
				flag = 0;
				// Sending the query again after the mode changes makes the list on screen follow
				// the new mode.
				service.getShopServiceInfo(SearchActivity.this, type, flag, LNprovince, 10);
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					pop.showAsDropDown(v);
				}
				search_flag_tv.setText("红包");
				flag = 1;
				service.getShopServiceInfo(SearchActivity.this, type, flag, LNprovince, 10);
				
			}
		});
		// On Android, a PopupWindow is dismissed by touches outside it only when it has a
		// background, hence the empty BitmapDrawable together with setOutsideTouchable.
		pop = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, false);
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		
	}
	
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Only getShopServiceInfo replies from this service touch the lists.
		if (http.Match(service.This(), "getShopServiceInfo")) {
			if (http.Success()) {
				List<?> data = (List<?>) http.SuccessData();
				// Drops a reply whose first record type disagrees with flag. Example: flag is 1
				// and a late reply holds DuserinfoInfo rows, so true != false and the reply is
				// skipped. An empty reply passes this check and clears the current mode's list.
				if (!data.isEmpty() && (data.get(0) instanceof DuserinfoInfo) != (flag == 0)) {
					// A response requested before the mode changed holds the other mode's
					// records, so both lists stay as they are.
				} else if (flag == 0) {
					// clear plus addAll keeps the list object that adapter and
					// mOnItemClickListener hold.
					datalist.clear();
					datalist.addAll((List<DuserinfoInfo>) http.SuccessData());
					adapter.notifyDataSetChanged();
					
					repair_page_list_lv.setVisibility(View.VISIBLE);
					red_page_list_lv.setVisibility(View.GONE);
					
				} else {
					list.clear();
					list.addAll((List<DredmanageInfo>) http.SuccessData());
					redadapter.notifyDataSetChanged();
					
					repair_page_list_lv.setVisibility(View.GONE);
					red_page_list_lv.setVisibility(View.VISIBLE);
					
				}
				
			}
		} else if (!http.HttpFail() && http.ServerError()) {
			// A reply that is not a getShopServiceInfo reply closes the screen when it reports a
			// server error without an HTTP failure.
			finish();
		}
		// Runs for every event, matched or not.
		RemoveLoading();
		
		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_flag_tv:
			if (pop.isShowing()) {
				pop.dismiss();
			} else {
				pop.showAsDropDown(view);
			}
			break;
		default:
			break;
		}
	}
	
	public class mOnItemClickListener implements AdapterView.OnItemClickListener {
		
		/**
		 * Holds the same list object as datalist, so refills made in onEventMainThread are seen
		 * here.
		 */
		List<DuserinfoInfo> dUserList = datalist;
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			DuserinfoInfo bean = dUserList.get(position);
			// An id containing MRD opens MerchantInfoAcitivity with the key userId. Any other id
			// opens RepairPlantsInfoActivity with userinfoId and three brand images.
			if (bean.getUserinfoId().contains("MRD")) {
				Intent intent = new Intent(SearchActivity.this,
						MerchantInfoAcitivity.class);
				intent.putExtra("userId", bean.getUserinfoId());
				startActivity(intent);
			} else {
				Intent intent = new Intent(SearchActivity.this,
						RepairPlantsInfoActivity.class);
				intent.putExtra("userinfoId", bean.getUserinfoId());
				intent.putExtra("tag_iv1", bean.getBrandImg1());
				intent.putExtra("tag_iv2", bean.getBrandImg2());
				intent.putExtra("tag_iv3", bean.getBrandImg3());
				
				startActivity(intent);
			}
		}
	}
}
