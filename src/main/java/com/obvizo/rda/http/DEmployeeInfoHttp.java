/*
 * Fetches a user's employee list and deletes customer records. SelectDEmployeeInfoList parses
 * resultInfo.MyDEmployeeInfoList together with resultInfo.aprCount and stores the count on the
 * first entry. It then replaces the rows for the same user and flag in the local database before
 * passing the list on. DeleteDcustomerInfo only reports success or the error code.
 */
package com.obvizo.rda.http;

import android.content.Context;

import com.obvizo.base.BaseRdaHttp;
import com.obvizo.base.SxAsycnHttpHandler;
import com.obvizo.base.SxHttpClient;
import com.obvizo.dbt.DBHelper;
import com.obvizo.entity.DcustomerInfo;
import com.obvizo.rda.entity.MyDEmployeeInfo;
import com.obvizo.rda.service.DEmployeeInfoService;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class DEmployeeInfoHttp extends BaseRdaHttp implements
		DEmployeeInfoService {

	public static String METHOD_SelectDEmployeeInfoList = "dEmployeeInfoController/getMyEmployeeInfo.do";

	public static String METHOD_DeleteDcustomerInfo = "rUserFsController/deleteDcustomerInfo.do";
	
	@Override
	public BaseRdaHttp This() {
		return this;
	}

	@Override
	public void SelectDEmployeeInfoList(final Context context, final String userGuid, final String flag) {
		// userGuid and flag are sent to the server and are also the keys for the local database
		// update below.
		RequestParams para = new RequestParams();
		para.put("userGuid", userGuid);
		para.put("flag", flag);
		SxHttpClient.post(METHOD_SelectDEmployeeInfoList, para,
				new SxAsycnHttpHandler(This(), Method("SelectDEmployeeInfoList")) {

					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonArray jsonArray = JsonUtil.GetJsonArrayByLevel(
									json, "resultInfo", "MyDEmployeeInfoList");
							String count = JsonUtil.GetStringByLevel(json,
									"resultInfo", "aprCount");

							// Either a list or a non-empty count is enough to go on. The count is
							// parsed as an integer below, so "3" gives an aprCount of 3.
							if (jsonArray != null || !"".equals(count)) {

								List<MyDEmployeeInfo> rMyDEmpList = JsonUtil
										.GetEntityS(jsonArray,
												MyDEmployeeInfo.class);
								if(rMyDEmpList!=null && !rMyDEmpList.isEmpty()){
									// Only the first entry carries the count; the rest keep
									// whatever the parsing gave them.
									rMyDEmpList.get(0).setAprCount(
											Integer.parseInt(count));
									
									// Rows for this userGuid and flag are deleted before the new
									// list is inserted with the same pair.
									DBHelper dbh = new DBHelper(context);
									dbh.delete_Employee(userGuid, flag);
									dbh.insert_EmployeeList(rMyDEmpList, flag, userGuid);
								}else{
									// With no list or an empty one, one placeholder entry holding
									// only the count is delivered, and the database is left
									// untouched.
									rMyDEmpList=new ArrayList<MyDEmployeeInfo>();
									MyDEmployeeInfo infoTemp=new MyDEmployeeInfo();
									infoTemp.setAprCount(Integer.parseInt(count));
									rMyDEmpList.add(infoTemp);
								}

								postSuccessData(rMyDEmpList);// 传参数看具体需要

							} else {

								postServerError(JsonUtil.getErrorCode(json));
							}
						} else {

							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});

	}

	@Override
	public void DeleteDcustomerInfo(DcustomerInfo dcustomerInfo) {

		RequestParams para = new RequestParams();
		// The customer entity is sent as JSON in params; on success an empty string is passed on.
		para.put("params", Instance.gson.toJson(dcustomerInfo));

		SxHttpClient.post(METHOD_DeleteDcustomerInfo, para,
				new SxAsycnHttpHandler(This(), Method("DeleteDcustomerInfo")) {

					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData("");
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}

					}
				});

	}

}
