/*
 * Shows one push message passed in as JSON under the flag extra: its content, address, name and,
 * when present, a photo loaded from BASE_URL. Tapping the photo opens RepairPlantsInfoActivity for
 * the message's userinfoId; the back icon finishes.
 */
package com.obvizo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.activity.repairplant.RepairPlantsInfoActivity;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.DPush;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.repair_plants_push_msg_con)
public class MyPushMsgConActivity extends BaseActivity
{
	@InjectView(R.id.repair_plan_page_back_iv)
	ImageView repair_plan_page_back_iv;
	@InjectView(R.id.repair_msg_con)
	TextView repair_msg_con;
	@InjectView(R.id.repair_msg_image_iv)
	ImageView repair_msg_image_iv;
	@InjectView(R.id.repair_msg_addr_tv)
	TextView repair_msg_addr_tv;
	@InjectView(R.id.repair_msg_name_tv)
	TextView repair_msg_name_tv;

	private DPush push;

	@Override
	protected void INIT()
	{
		String pushCon  = GetIntentStringValue("flag");
		// When parsing yields null, the fields stay blank and only the back icon gets a listener,
		// so the photo click handler never runs with a null push.
		push  = Instance.gson.fromJson(pushCon, DPush.class);
		if(push != null){
			repair_msg_con.setText(push.getPuContent());
			// Concatenating with an empty string turns a null address or name into the text null.
			repair_msg_addr_tv.setText(""+push.getAddress());
			repair_msg_name_tv.setText(""+push.getName());
			if(push.getPhoto()!=null){
				// Backslashes in the stored photo path become slashes before the path is joined to
				// BASE_URL.
				Instance.imageLoader.displayImage(Configs.BASE_URL
						+ push.getPhoto().replace('\\', '/'),
						repair_msg_image_iv, Instance.options_acti);
			}
			repair_msg_image_iv.setOnClickListener(mOnClickListener);
		}
		repair_plan_page_back_iv.setOnClickListener(mOnClickListener);
	}
	
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.repair_plan_page_back_iv:
				finish();
				break;
			case R.id.repair_msg_image_iv:
				GoTo(RepairPlantsInfoActivity.class,false, new String[][] { {"userinfoId",push.getUserinfoId()} });
				break;
			}
		}
	};

	/**
	 * No requests are issued from this screen, so server results are ignored.
	 */
	@Override
	protected void onEventMainThread(RdaResultPack http)
	{

	}

}
