/*
 * Lets the user submit two numbers, from qq_term and qq_team_term, to
 * ClueMatchService.PresidntMatch and then shows the outcome in a popup built from the geren_dialog
 * layout. onClick checks that both fields are filled, starts the request and shows a loading
 * indicator. The reply arrives later as an RdaResultPack in onEventMainThread, which handles it
 * only when it matches this service and method name. A successful match offers to open
 * CreateClubFromMatchActivity with the returned QQGroupInfo. An HTTP failure or a server error
 * instead offers SubmitPresidentApplicationActivity.
 */
package com.obvizo.v2.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.activity.CreateClubFromMatchActivity;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.QQGroupInfo;
import com.obvizo.rda.service.ClueMatchService;
import com.obvizo.utils.AppUtils;
import com.obvizo.customview.sortview.ClearEditText;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.president_match_activity)
public class PresidentMatchActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Holds the live instance. INIT sets it and onDestroy clears it.
	 */
	public static Activity PresidentMatchActivity;
	@Inject
	ClueMatchService Service;
	@InjectView(R.id.reg_page_1_back_btn) ImageView reg_page_1_back_btn;
	@InjectView(R.id.request_match_btn) Button request_match_btn;
	@InjectView(R.id.title_tv) TextView title_tv;
	@InjectView(R.id.qq_term) ClearEditText qq_term;
	@InjectView(R.id.qq_team_term) ClearEditText qq_team_term;
	@Override
	protected void INIT() {
		// Publishes this instance through the static field, which onDestroy clears again.
		PresidentMatchActivity=this;
		AppUtils.setFontStyle(this, title_tv, 3);
		reg_page_1_back_btn.setOnClickListener(this);
		request_match_btn.setOnClickListener(this);
		
	}

	@Override
	protected void onDestroy() {
		// The identity check means that destroying an older instance does not wipe the reference
		// to a newer one created after it.
		if (PresidentMatchActivity == this) {
			PresidentMatchActivity = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {

		// Events for other services or methods are ignored here. Only the PresidntMatch reply from
		// this activity's injected service is handled.
		if (http.Match(Service.This(),"PresidntMatch")) {
			
		        RemoveLoading();
				if (http.Success()) {
					// The object is final so the Submit listener can capture it and pass it on as
					// a Serializable extra.
					final QQGroupInfo jsoObj=(QQGroupInfo) http.SuccessData();
					// The dialog is shown first and its window content is replaced afterwards,
					// because an AlertDialog installs its own layout when shown and would
					// otherwise cover geren_view.
					final Dialog geren_dialog=new AlertDialog.Builder(this).create();
		        	geren_dialog.show();
		        	geren_dialog.setCancelable(true);
		        	// It is inflated without a parent because setContentView on the dialog window
		        	// supplies the root.
		        	View geren_view=LayoutInflater.from(this).inflate(R.layout.geren_dialog, null);
		        	Window window = geren_dialog.getWindow();//得到dialog的窗口
		        	window.setContentView(geren_view);
		        	
		           Button return_btn=(Button) geren_view.findViewById(R.id.return_btn);
		           return_btn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							geren_dialog.dismiss();
						}
					});
		           TextView result_tv=(TextView) geren_view.findViewById(R.id.result_tv);
		           // The same layout serves all three outcomes. Only this branch sets both the
		           // result text and the Submit label, so the other branches show the layout's own
		           // Submit text.
		           result_tv.setText("匹配成功");
		           Button Submit_btn=(Button) geren_view.findViewById(R.id.Submit_btn);
		           Submit_btn.setText("建立车会");
		           Submit_btn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent=new Intent();
							Bundle bundle=new Bundle();
							// CreateClubFromMatchActivity has to read the group info back under
							// this same "QQGroupInfo" key.
							bundle.putSerializable("QQGroupInfo", jsoObj);
							intent.putExtras(bundle);
							intent.setClass(PresidentMatchActivity.this, CreateClubFromMatchActivity.class);
							startActivity(intent);
							geren_dialog.dismiss();
						}
					});
				}else if(http.HttpFail()){
					// No result text is set on an HTTP failure, so result_tv keeps whatever the
					// layout defines, and Submit leads to the application form instead.
					Dialog geren_dialog=new AlertDialog.Builder(this).create();
		        	geren_dialog.show();
		        	geren_dialog.setCancelable(true);
		        	View geren_view=LayoutInflater.from(this).inflate(R.layout.geren_dialog, null);
		        	Window window = geren_dialog.getWindow();//得到dialog的窗口
		        	window.setContentView(geren_view);
		        	
		           Button return_btn=(Button) geren_view.findViewById(R.id.return_btn);
		           return_btn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							geren_dialog.dismiss();
						}
					});
		           Button Submit_btn=(Button) geren_view.findViewById(R.id.Submit_btn);
		           Submit_btn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent=new Intent();
							intent.setClass(PresidentMatchActivity.this, SubmitPresidentApplicationActivity.class);
							startActivity(intent);
							geren_dialog.dismiss();
						}
					});
				}else if(http.ServerError()){
					
					// The server's error code is printed and then compared with three codes. Any
					// other code leaves result_tv at its layout text. For example, "E005" sets the
					// text 群已被创建.
					String errorMessage=http.Message();
					System.out.println(errorMessage);
					Dialog geren_dialog=new AlertDialog.Builder(this).create();
		        	geren_dialog.show();
		        	geren_dialog.setCancelable(true);
		        	View geren_view=LayoutInflater.from(this).inflate(R.layout.geren_dialog, null);
		        	Window window = geren_dialog.getWindow();//得到dialog的窗口
		        	window.setContentView(geren_view);
		        	
		           Button return_btn=(Button) geren_view.findViewById(R.id.return_btn);
		           TextView result_tv=(TextView) geren_view.findViewById(R.id.result_tv);
		           if (errorMessage.equals("E003")) {
		        	   result_tv.setText("数据错误");
		           }
		           if (errorMessage.equals("E004")) {
	        	   result_tv.setText("信息不存在");
		           }
		           if (errorMessage.equals("E005")) {
	        	   result_tv.setText("群已被创建");
		           }
		           
		           return_btn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							geren_dialog.dismiss();
						}
					});
		           Button Submit_btn=(Button) geren_view.findViewById(R.id.Submit_btn);
		           Submit_btn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent=new Intent();
							intent.setClass(PresidentMatchActivity.this, SubmitPresidentApplicationActivity.class);
							startActivity(intent);
							geren_dialog.dismiss();
						}
					});
				}
				RemoveLoading();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_page_1_back_btn:
			this.finish();
			break;
		case R.id.request_match_btn:
			
			// Both fields must be non-empty, and a field holding only spaces counts as filled. For
			// example, "12345" with an empty group field shows the toast and sends nothing.
			if (qq_term.getText().toString().equals("")||qq_team_term.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "请输入会长QQ号或QQ群号",
				Toast.LENGTH_SHORT).show();
				
			}else {
				// The request is asynchronous and its result comes back through onEventMainThread,
				// where the loading indicator shown here is removed.
				Service.PresidntMatch(qq_term.getText().toString(), qq_team_term.getText().toString());
				ShowLoading("匹配中");
			}
			
			break;
		}
	}

}
