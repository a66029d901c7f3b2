/*
 * Reads, updates and deletes the insurance record tied to a userClid through three server
 * endpoints. Lookups and deletes send userClid as a form field, the update sends the whole
 * InsuranceInfo as JSON in a params field, and every reply is split into postSuccessData or
 * postServerError by JsonUtil.isSuccess.
 */
package com.obvizo.rda.http;

import android.util.Log;

import com.obvizo.base.BaseRdaHttp;
import com.obvizo.base.SxAsycnHttpHandler;
import com.obvizo.base.SxHttpClient;
import com.obvizo.entity.InsuranceInfo;
import com.obvizo.rda.service.InsuranceService;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

public class InsuranceHttp extends BaseRdaHttp implements InsuranceService {

	@Override
	public BaseRdaHttp This() {
		return this;
	}

	private final String METHOD_getInsuranceInfoByUserClid = "insuranceInfoController/getInsuranceInfoByUserClid.do";
	private final String METHOD_updateInsuranceInfo = "insuranceInfoController/updateInsuanceInfo.do";
	private final String METHOD_deleteInsuranceInfo = "insuranceInfoController/deleteInsuanceInfo.do";
	
	@Override
	public void getInsuranceInfoByUserClid(String userClid) {
		RequestParams params = new RequestParams();
		params.put("userClid", userClid);
		
		SxHttpClient.post(METHOD_getInsuranceInfoByUserClid,
				params, new SxAsycnHttpHandler(this, Method("getInsuranceInfoByUserClid")) {

					@Override
					public void onSuccess(String json) {
						Log.e("getInsuranceInfoByUserClid",json);
						if(JsonUtil.isSuccess(json)){
							// The insuranceInfo object under resultInfo goes to GetEntity with no
							// null branch, so a successful reply reaches postSuccessData rather
							// than postServerError unless one of these calls throws.
							JsonObject jobj = JsonUtil.GetJsonObjByLevel(json, "resultInfo", "insuranceInfo");
							InsuranceInfo insuranceInfo = JsonUtil.GetEntity(jobj, InsuranceInfo.class);
							postSuccessData(insuranceInfo);
						}else{
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
		});
	}

	@Override
	public void updateInsuranceInfo(InsuranceInfo insuranceInfo) {
		RequestParams params = new RequestParams();
		//参数转json
		String json = Instance.gson.toJson(insuranceInfo);
		// The serialized record travels as a single form field named params rather than as
		// separate fields.
		params.put("params", json);
		
		SxHttpClient.post(METHOD_updateInsuranceInfo,
				params, new SxAsycnHttpHandler(this, Method("updateInsuranceInfo")) {

					@Override
					public void onSuccess(String json) {
						if(JsonUtil.isSuccess(json)){
							// Here and in deleteInsuranceInfo the whole raw reply string is the
							// success payload, not a parsed entity.
							postSuccessData(json);
						}else{
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
		});
	}

	@Override
	public void deleteInsuranceInfo(String userClid) {
		RequestParams params = new RequestParams();
		params.put("userClid", userClid);
		SxHttpClient.post(METHOD_deleteInsuranceInfo,
				params, new SxAsycnHttpHandler(this, Method("deleteInsuranceInfo")) {

					@Override
					public void onSuccess(String json) {
						if(JsonUtil.isSuccess(json)){
							postSuccessData(json);
						}else{
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
		});
	}

}
