/*
 * Activity shown as a dialog for entering a code. INIT reads the "requestType" extra; the submit
 * button then returns the typed code together with that type under RESULT_OK. The cancel button
 * also returns RESULT_OK, but with an empty "inventCode" and no "requestType".
 */
package com.obvizo.customview;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.ClubService;
import com.obvizo.utils.Constants;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.invent_code_dialog)
public class InventCodeAlertDialog extends BaseActivity{
    private String inventCode;
    private String requestType;
    
    UserInfo userInfo;
    @Inject
	ClubService clubService;
    @InjectView(R.id.invent_code_et)
    EditText invent_code_et;
    @InjectView(R.id.invent_code_submit_Button)
    Button invent_code_submit_Button;
    @InjectView(R.id.negative_invent_Button)
    Button negative_invent_Button;
	@Override
	protected void onEventMainThread(RdaResultPack result) {
		
	}

	@Override
	protected void INIT() {
		userInfo=Constants.getUserInfo(InventCodeAlertDialog.this);
		requestType=GetIntentStringValue("requestType");
		invent_code_submit_Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent  intent=new Intent();
				// String.valueOf turns the Editable into its text, so an empty field yields an
				// empty string, the same value the cancel path sends.
				inventCode=String.valueOf(invent_code_et.getText());
				intent.putExtra("requestType",requestType);
				intent.putExtra("inventCode", inventCode);
				setResult(RESULT_OK,intent);
				finish();
			}
		});
		negative_invent_Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent  intent=new Intent();
				// The result code matches the submit path, so callers can tell a cancel from a
				// submit only by the empty code.
				intent.putExtra("inventCode",  "");
				setResult(RESULT_OK,intent);
				finish();
			}
		});
	}


}
