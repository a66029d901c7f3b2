/*
 * Extends an activity by setting a new end time. INIT reads actGuid from the Intent. Without one
 * it alerts and closes, and no button is wired. Tapping the end-time text opens TDialogDatePicker
 * with request code 1, and onActivityResult stores the picked date in endDate and shows it. Submit
 * sends an Activity holding only the guid and the new stop time to DelayActivity, and the reply
 * arrives in onEventMainThread.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.TDialogDatePicker;
import com.obvizo.rda.entity.Activity;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 延期页面
 */
@ContentView(R.layout.acti_page_delay)
public class ActiDelayActivity extends BaseActivity
{
	@Inject
	ActivityService service;

	@InjectView(R.id.acti_page_delay_back_iv)
	ImageView acti_page_delay_back_iv;
	@InjectView(R.id.acti_page_delay_endtime_tv)
	TextView acti_page_delay_endtime_tv;
	@InjectView(R.id.acti_page_delay_submit_btn)
	Button acti_page_delay_submit_btn;
	String actGuid;
	Date endDate;

	@Override
	protected void INIT()
	{
		actGuid = getIntent().getStringExtra("actGuid");
		// Listeners are attached only when a guid is present.
		if (Common.NullOrEmpty(actGuid))
		{
			Alert("信息读取错误!");
			finish();
		} else
		{
			acti_page_delay_submit_btn.setOnClickListener(onClickListener);
			acti_page_delay_back_iv.setOnClickListener(onClickListener);
			acti_page_delay_endtime_tv.setOnClickListener(onClickListener);
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.acti_page_delay_back_iv:
					finish();
					break;
				case R.id.acti_page_delay_endtime_tv:
					// 选择结束时间
					Intent intent = new Intent(getApplicationContext(), TDialogDatePicker.class);
					startActivityForResult(intent, 1);
					break;
				case R.id.acti_page_delay_submit_btn:
					// 提交
					if (Common.NullOrEmpty(endDate))
					{
						Alert("请填写结束时间！");
					} else
					{
						ShowLoadingDisable("提交中......");
						// A fresh Activity carries just the guid and the new stop time to the
						// server.
						Activity activity = new Activity();
						activity.setActGuid(actGuid);
						activity.setActStopTime(endDate);
						// 服务器请求
						service.DelayActivity(activity);
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onEventMainThread(RdaResultPack http)
	{
		if (http.Match(service.This(), "DelayActivity"))
		{
			if (http.Success())
			{
				// The screen stays open after a successful delay.
				Alert("延期成功！");
			} else if (!http.HttpFail())
			{
				// Every server error for which ServerError() returns true is shown as the
				// one-delay-only message, whatever its cause.
				if (http.ServerError())
				{
					Alert("延期失败，活动只允许延期一次！");
				}
			}
			// The loading indicator is removed on success and on both kinds of failure.
			RemoveLoading();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (data != null)
		{
			switch (requestCode)
			{
				case 1:
					// The picker returns the date in the "result" extra; it is shown as
					// "yyyy-MM-dd HH:mm".
					endDate = (Date) data.getExtras().get("result");
					acti_page_delay_endtime_tv.setText(AppUtils.getFormatDate(endDate, "yyyy-MM-dd HH:mm"));
					break;
			}
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
