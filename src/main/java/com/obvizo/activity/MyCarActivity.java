/*
 * Shows and edits the signed-in user's car record. INIT puts up a loading layer and asks
 * MyCarInfoService for the user's car. The reply arrives in onEventMainThread, which either fills
 * the form through InitRuserCar or, on the E003 reply, turns the screen into an entry form. Brand
 * and model come back from picker screens through onActivityResult into carBrand and carModel.
 * Submit and update both validate with checkInfo, copy the form into the shared rUserCar with
 * FillRUserCarFromForm, and send it; on success that object is stored locally as JSON under the
 * user's guid.
 */
package com.obvizo.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.dbt.DBHelper;
import com.obvizo.entity.CarBM;
import com.obvizo.params.GParams;
import com.obvizo.rda.entity.CarBrand;
import com.obvizo.rda.entity.RUserCar;
import com.obvizo.rda.service.MyCarInfoService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 我的车辆
 */
@ContentView(R.layout.n_obvizo_mci_update_layout)
public class MyCarActivity extends BaseActivity {

	@InjectView(R.id.my_car_page_cb_iv)
	ImageView my_car_page_cb_iv;
	@InjectView(R.id.my_car_page_cb_txt)
	TextView my_car_page_cb_txt;
	@InjectView(R.id.my_car_page_model_iv)
	ImageView my_car_page_model_iv;
	@InjectView(R.id.my_car_page_model_txt)
	TextView my_car_page_model_txt;
	@InjectView(R.id.my_car_page_nick_txt)
	EditText my_car_page_nick_txt;
	@InjectView(R.id.my_car_page_submit_btn)
	Button my_car_page_submit_btn;
	@InjectView(R.id.my_car_page_update_btn)
	Button my_car_page_update_btn;
	@InjectView(R.id.my_car_page_back_btn)
	ImageView my_car_page_back_btn;
	@InjectView(R.id.my_car_page_vl_txt)
	EditText my_car_page_vl_txt;
	@InjectView(R.id.my_car_page_lname_sp)
	Spinner my_car_page_lname_sp;
	/**
	 * Holds the plate without its first character; FillRUserCarFromForm prepends the spinner's
	 * entry and InitRuserCar splits it back off.
	 */
	@InjectView(R.id.my_car_page_lp_txt)
	EditText my_car_page_lp_txt;

	@InjectView(R.id.my_car_page_color_txt)
	EditText my_car_page_color_txt;
	@InjectView(R.id.my_car_page_enging_txt)
	EditText my_car_page_enging_txt;
	/**
	 * Replies from this service come back as RdaResultPack events and are matched by method name
	 * in onEventMainThread.
	 */
	@Inject
	MyCarInfoService myCarInfoService;
	
	/**
	 * Set from the load reply, or created empty by FillRUserCarFromForm when none was loaded; it
	 * is both what is sent to the server and what is stored locally.
	 */
	RUserCar rUserCar;
	@InjectView(R.id.title_tv)
	TextView title_tv;
	
	private CarBM cbm;
	/**
	 * Only onActivityResult sets these; while carBrand is null, FillRUserCarFromForm writes
	 * neither brand nor model fields and keeps whatever rUserCar already had.
	 */
	private CarBrand carBrand;		//汽车品牌
	private CarBrand carModel;		//汽车型号
	/**
	 * 选取车辆品牌
	 */
	private final int REQUEST_CAR_BRAND = 11;
	/**
	 * Together with REQUEST_CAR_BRAND, tells onActivityResult which picker returned.
	 */
	private final int REQUEST_CAR_MODEL = 12;
	private String hiddenListViewHeader = "10";
	
	/**
	 * Gates brand and model selection. It is false until a loaded car with a modify count of 0,
	 * or the "no car yet" reply (E003), sets it true, and it goes false again after a successful
	 * update.
	 */
	private boolean  flag;
	@Override
	protected void INIT() {

		ShowLoadingDisable("加载中......");
		AppUtils.setFontStyle(this, title_tv, 3);

		// Asynchronous load; the loading layer stays up until the GetMyCarBrand reply is handled.
		myCarInfoService.GetMyCarBrand(Constants.getUserInfo(this).getUserGuid(),this);

		my_car_page_cb_txt.setOnClickListener(myOnClickListener);
		my_car_page_model_txt.setOnClickListener(myOnClickListener);
		my_car_page_submit_btn.setOnClickListener(myOnClickListener);
		my_car_page_update_btn.setOnClickListener(myOnClickListener);
		my_car_page_back_btn.setOnClickListener(myOnClickListener);
		my_car_page_cb_iv.setOnClickListener(myOnClickListener);
		my_car_page_model_iv.setOnClickListener(myOnClickListener);
		
		// Spinner positions index GParams.CNO_LOC_NAME directly, both in FillRUserCarFromForm and
		// setSpinnerItemSelectedByValue, so the adapter must be built on this same array.
		ArrayAdapter adapter = new ArrayAdapter(this, R.drawable.spinner_them4,
				GParams.CNO_LOC_NAME);
		my_car_page_lname_sp.setAdapter(adapter);


	}

	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Text and icon of the same row share a case, so either one opens the same picker.
			switch (v.getId()) {
			case R.id.my_car_page_back_btn:
				finish();
				break;
			case R.id.my_car_page_cb_txt:
			case R.id.my_car_page_cb_iv:
				if(flag){
					Intent intent = new Intent();
					intent.setClass(MyCarActivity.this, SelectCarBrandActivity.class);
					startActivityForResult(intent, REQUEST_CAR_BRAND);
				}else{
					Alert("您已经修改过了");
				}
				break;
			case R.id.my_car_page_model_txt:
			case R.id.my_car_page_model_iv:
				if(flag){
					Intent intent = new Intent();
					// A model list needs its parent brand id, so without a chosen brand the brand
					// picker opens instead, and its result sets both brand and model.
					if (carBrand != null) {
						intent.putExtra("cbParentId", carBrand.getCbId()
								.toString());
						intent.setClass(MyCarActivity.this,
								SelectCarModelActivity.class);
						startActivityForResult(intent, REQUEST_CAR_MODEL);
					} else {
						intent.setClass(MyCarActivity.this,
								SelectCarBrandActivity.class);
						startActivityForResult(intent, REQUEST_CAR_BRAND);
					}
				}else{
					Alert("您已经修改过了");
				}
				break;
			case R.id.my_car_page_submit_btn:
				if (checkInfo()) {
					ShowLoadingDisable("提交中......");
					// Fills rUserCar from the form. The same object is what gets written to the
					// local DB when the request succeeds.
					FillRUserCarFromForm();
					myCarInfoService.AddCarInfo(rUserCar);
				}
				break;
			// Same fill as submit, but sent as an update of the existing record.
			case R.id.my_car_page_update_btn:
				if (checkInfo()) {
					ShowLoadingDisable("提交中......");
					FillRUserCarFromForm();
					myCarInfoService.UpdateCarInfo(rUserCar);
				}
				break;
			}
		}
	};

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Each reply is routed by service instance and method name, so one event enters at most
		// one of the three blocks below.
		if(http.Match(myCarInfoService.This(), "GetMyCarBrand")){
			if(http.Success()){
				 rUserCar= (RUserCar) http.SuccessData();
				 InitRuserCar();
				 RemoveLoading();
			}else{
				if(http.ServerError() || http.HttpFail()){
					String message = http.Message().toString().trim();
					// The code is compared after trimming; any other failure text only alerts.
					if(message.equals("E003")){
						my_car_page_submit_btn.setVisibility(View.VISIBLE);
						my_car_page_submit_btn.setOnClickListener(myOnClickListener);
						// 还没有车：可以选品牌和型号
						flag = true;
						
						 RemoveLoading();  //隐藏等待层
						 
					}else{
						Alert("加载失败");
					}
					 RemoveLoading();  //隐藏等待层
				}
			}
		}
		
		if(http.Match(myCarInfoService.This(), "AddCarInfo")){
			if(http.Success()){
				RemoveLoading();
				Alert("提交成功！");
				// 存入本地
				DBHelper db = new DBHelper(this);
				db.insert_CarInfo(Constants.getUserInfo(this).getUserGuid(),
						Instance.gson.toJson(rUserCar));
			}else{
				if(http.ServerError() || http.HttpFail()){
					Alert("提交失败");
					 RemoveLoading();  //隐藏等待层 
				}
			}
		}
		if(http.Match(myCarInfoService.This(), "UpdateCarInfo")){
			if(http.Success()){
				// Locks brand and model again, so the pickers alert instead of opening until the
				// car is reloaded.
				flag = false;
				Alert("提交成功！");
				// 存入本地
				DBHelper db = new DBHelper(this);
				db.insert_CarInfo(Constants.getUserInfo(this).getUserGuid(),
						Instance.gson.toJson(rUserCar));
			}else{
				if(http.ServerError() || http.HttpFail()){
					String message = http.Message().toString().trim();
					if(message.equals("E009")){
						Alert("已注册过该信息，无法修改");
					}else{
						Alert("加载失败");
					}
				}
			}
			// Runs for every UpdateCarInfo reply, including failures that are neither server nor
			// HTTP errors.
			RemoveLoading();
		}
		
		
	}

	/**
	 * Copies the form into rUserCar. Example: spinner at position 0 and plate text "ab1234" give
	 * GParams.CNO_LOC_NAME[0] followed by "AB1234".
	 */
	public void FillRUserCarFromForm() {

		if (rUserCar == null) {
			rUserCar = new RUserCar();
		}
		rUserCar.setRucUserGuid(Constants.getUserInfo(this).getUserGuid());
		if (carBrand != null) {
			rUserCar.setRucCbId(carBrand.getCbId());
			rUserCar.setCbNm(carBrand.getCbNm());
			rUserCar.setRucCbPic(carBrand.getCbPic());
			if (carModel != null) {
				rUserCar.setRucModelId(carModel.getCbId());
				rUserCar.setRucModelNm(carModel.getCbNm());
			}
		}
		// The type is written as 0 on every fill, whatever value was loaded.
		rUserCar.setRucType(0L);
		rUserCar.setRucNickNm((my_car_page_nick_txt.getText()).toString()
				.trim());
		rUserCar.setRucCarVl((my_car_page_vl_txt.getText()).toString().trim()
				.toUpperCase());
		rUserCar.setRucCarLpNum(GParams.CNO_LOC_NAME[my_car_page_lname_sp
				.getSelectedItemPosition()]
				+ (my_car_page_lp_txt.getText()).toString().trim()
						.toUpperCase());
		rUserCar.setRucCarEngineNum((my_car_page_enging_txt.getText())
				.toString().trim());
		// Colour is stored as typed, without trimming or case change.
		rUserCar.setRucCarColor(my_car_page_color_txt.getText().toString());

	}

	/**
	 * Fills the form from rUserCar, which must be non-null and have a non-null modify count, then
	 * sets flag from that count.
	 */
	public void InitRuserCar() {

		my_car_page_cb_txt.setText(rUserCar.getCbNm());
		my_car_page_model_txt.setText(rUserCar.getRucModelNm());
		my_car_page_nick_txt.setText(rUserCar.getRucNickNm());
		my_car_page_vl_txt.setText(rUserCar.getRucCarVl());
		// Only plates of two or more characters are split. A stored 7-character plate leaves 6
		// characters in the box, the length checkInfo requires.
		if(!Common.NullOrEmpty(rUserCar.getRucCarLpNum())&&rUserCar.getRucCarLpNum().length()>1){
			my_car_page_lp_txt.setText(rUserCar.getRucCarLpNum().substring(1));
			setSpinnerItemSelectedByValue(my_car_page_lname_sp,rUserCar.getRucCarLpNum().substring(0, 1));			
		}
		my_car_page_enging_txt.setText(rUserCar.getRucCarEngineNum());
		my_car_page_color_txt.setText(rUserCar.getRucCarColor());
		// Any modify count other than 0 locks brand and model choice.
		if(!rUserCar.getRucModifyNum().equals(0L)){
			flag = false;
		}else{
			flag = true;
		}
	
	}

	/**
	 * 使Sinner 等于传入的值
	 * 
	 * @param spinner
	 * @param value
	 */
	public static void setSpinnerItemSelectedByValue(Spinner spinner,
			String value) {
		// Linear scan; the first entry equal to value is selected, and if none matches the spinner
		// keeps its current selection.
		int k = GParams.CNO_LOC_NAME.length;
		for (int i = 0; i < k; i++) {
			if ((value.equals(GParams.CNO_LOC_NAME[i].toString()))) {
				spinner.setSelection(i, true);// 默认选中项
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The brand picker returns both a brand and a model as JSON extras, so both fields and
		// both labels are replaced.
		if (requestCode == REQUEST_CAR_BRAND && resultCode == Activity.RESULT_OK) {
			carBrand = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(data
					.getStringExtra("carBrand")), CarBrand.class);
			carModel = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(data
					.getStringExtra("carModel")), CarBrand.class);
			my_car_page_cb_txt.setText(carBrand.getCbNm());
			my_car_page_model_txt.setText(carModel.getCbNm());
		}
		// The model picker replaces only the model and leaves the chosen brand as it was.
		if(requestCode == REQUEST_CAR_MODEL && resultCode == Activity.RESULT_OK){
			carModel = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(data
					.getStringExtra("carModel")), CarBrand.class);
			my_car_page_model_txt.setText(carModel.getCbNm());
		}
		
	}
	
	/**
	 * Checks run in order and only the first failure is alerted. The plate text must be exactly 6
	 * characters. Brand and model are checked by displayed text, so names filled from the server
	 * pass even while carBrand and carModel are null, and FillRUserCarFromForm then keeps the loaded car's
	 * brand and model.
	 */
	private boolean checkInfo() {
		boolean result = false;
		if (Common.NullOrEmpty(my_car_page_lp_txt.getText())) {
			Alert("请输入车牌号码！");
		} else if (my_car_page_lp_txt.getText().length() != 6) {
			Alert("请输入长度为6位车牌号码，由数字及字母组成！");
		} else if (Common.NullOrEmpty(my_car_page_cb_txt.getText())) {
			Alert("请选择车辆品牌！");
		} else if (Common.NullOrEmpty(my_car_page_model_txt.getText())) {
			Alert("请选择车辆型号！");
		} else
			result = true;
		return result;
	}
	
	private void setEnableCtrl(){
		my_car_page_cb_iv.setEnabled(false);
		my_car_page_model_iv.setEnabled(false);
		my_car_page_cb_txt.setEnabled(false);
		my_car_page_model_txt.setEnabled(false);
		my_car_page_update_btn.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPause() {
	   super.onPause();
	   // The analytics pause and resume calls are paired with the activity's own lifecycle.
	   MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
	   super.onResume();
	   MobclickAgent.onResume(this);
	}
	
	

}
