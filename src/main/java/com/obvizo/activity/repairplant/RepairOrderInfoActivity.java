/*
 * Shows one service order in detail. The order's ServiceUseInfo arrives in the launching intent.
 * INIT binds the views by hand, fills the header fields from that object and then requests the
 * order's detail rows from myGiftHttp using its RusGuid. The reply is parsed into RUserServiceInfo
 * items and shown in a CustomListView through RepairOrderInfo_ListViewAdapter.
 */
package com.obvizo.activity.repairplant;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.activity.repairplant.adapter.RepairOrderInfo_ListViewAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.MyGiftDialog;
import com.obvizo.customview.common.CustomListView;
import com.obvizo.entity.repair.RUserServiceInfo;
import com.obvizo.entity.repair.ServiceUseInfo;
import com.obvizo.rda.http.MyGiftHttp;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.text.SimpleDateFormat;
import java.util.List;

import roboguice.inject.ContentView;

@ContentView(R.layout.acti_repairorderinfo)
public class RepairOrderInfoActivity extends BaseActivity implements View.OnClickListener{
	
	TextView tv_order_name;
	TextView tv_order_num;
	TextView tv_time;
	TextView tv_content;
	Button bt_state;
	ImageView img_icon;
	TextView tv_title;
	CustomListView listView;
	ImageView img_back;

	private ServiceUseInfo serviceInfo;
	private List<RUserServiceInfo> listInfo;
	private RepairOrderInfo_ListViewAdapter adapter;
	private Intent intent;
	
	@Inject MyGiftHttp myGiftHttp;

	@Override
	protected void INIT() {
		
		// The "serviceInfo" extra must be present, because setServiceInfo and the request below
		// read it without a null check.
		serviceInfo = (ServiceUseInfo)getIntent().getSerializableExtra("serviceInfo");
		
		// The view fields stay null until initView runs, so it must come before setServiceInfo and
		// before the listener is set.
		initView();
		
		setServiceInfo();
		
		myGiftHttp.selectOrderInfo(serviceInfo.getRusGuid());
		
		img_back.setOnClickListener(this);;
		
	}

	private void initView() {
		
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_order_name = (TextView)findViewById(R.id.tv_order_name);
		tv_order_num=(TextView)findViewById(R.id.tv_order_num);
		tv_time = (TextView)findViewById(R.id.tv_time);
		tv_content = (TextView)findViewById(R.id.tv_content);
		bt_state = (Button)findViewById(R.id.bt_state);
		img_icon = (ImageView)findViewById(R.id.img_icon);
		img_back = (ImageView)findViewById(R.id.img_back);
		listView=(CustomListView)findViewById(R.id.listView_info);
		
	}

	private void setServiceInfo() {
		
		// 门店名称
		tv_title.setText(serviceInfo.getDuserinfoName());
		
		//  服务名称
		tv_order_name.setText("(" +serviceInfo.getServiceName()+")");
		
		// 使用状态
		if(serviceInfo.getUseState() == 0L){
			// States 0, 1 and 2 map to pending, completed and expired. Any other value leaves the
			// button's text and background as the layout defines them.
			bt_state.setText("待使用");
			bt_state.setBackgroundResource(R.drawable.order_bar01);
		}else if(serviceInfo.getUseState() == 1L){
			bt_state.setText("已完成");
			bt_state.setBackgroundResource(R.drawable.order_bar03);
		}else if(serviceInfo.getUseState() == 2L){
			bt_state.setText("已失效");
			bt_state.setBackgroundResource(R.drawable.order_bar02);
		}
		
		// 优惠券编号
		tv_order_num.setText(serviceInfo.getPayGuid());
		
		// 有效期
		SimpleDateFormat  sdf = new SimpleDateFormat ("yyyy/MM/dd");
		// Both dates use the yyyy/MM/dd pattern and are joined between the Chinese labels for
		// valid period and "to".
		tv_time.setText("有效期" + sdf.format(serviceInfo.getStartDate())+"至" + sdf.format(serviceInfo.getEndDate()));
		
		// 使用内容
		tv_content.setText(serviceInfo.getServiceContents());
		
		// 优惠券图片
		MyGiftDialog myGift = new MyGiftDialog();
		// The icon is built from the SuGuid and written straight into img_icon.
		myGift.createImage(getResources(),serviceInfo.getSuGuid(),img_icon);
		
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		
		// No loading view is used here, so other replies are simply ignored.
		if (http.Match(myGiftHttp.This(), "selectOrderInfo")){
			if(http.Success()){
				JsonArray dRedManageInfo = JsonUtil.GetJsonArrayByLevel(http.SuccessData().toString(), "resultInfo", "rUserServiceInfoList");
				listInfo = JsonUtil.GetEntityS(dRedManageInfo, RUserServiceInfo.class);
				
				// This only guards a null result from parsing. An empty list still installs an
				// adapter with no rows.
				if( listInfo != null){
					adapter = new RepairOrderInfo_ListViewAdapter(RepairOrderInfoActivity.this, listInfo);
					listView.setAdapter(adapter);
				}
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}

}
