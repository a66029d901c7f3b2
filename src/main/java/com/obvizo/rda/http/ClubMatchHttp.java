/*
 * Sends club and group requests: checking a president number against a group number, submitting a
 * group application, and searching for a club. Each request is posted through SxHttpClient with a
 * handler tied to this instance. PresidntMatch parses resultInfo.qqGroupInfo into a QQGroupInfo.
 * The other two pass the raw reply text through postSuccessData.
 */
package com.obvizo.rda.http;

import com.obvizo.base.BaseRdaHttp;
import com.obvizo.base.SxAsycnHttpHandler;
import com.obvizo.base.SxHttpClient;
import com.obvizo.entity.QQGroupApply;
import com.obvizo.entity.QQGroupInfo;
import com.obvizo.rda.service.ClueMatchService;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

public class ClubMatchHttp extends BaseRdaHttp implements ClueMatchService {

	public static String METHOD_FindPresidnt = "qqGroupController/validatePresident.do";	
	public static String METHOD_addQQGroupApply = "qqGroupController/addQQGroupApply.do";	
	public static String METHOD_Find_President = "qqGroupController/searchClub.do";
	@Override
	public BaseRdaHttp This() {
		return this;
	}

	@Override
	public void PresidntMatch(String presidentNum,String qqGroupNum) {
		System.out.println("result"+presidentNum+qqGroupNum);
		RequestParams param = new RequestParams();	
		param.put("presidentNum", presidentNum);
		param.put("qqGroupNum", qqGroupNum);
		SxHttpClient.post(METHOD_FindPresidnt, param,
				new SxAsycnHttpHandler(This(), Method("PresidntMatch")) {
					@Override
					public void onSuccess(String json) {
						
						if (JsonUtil.isSuccess(json)) {
							// On failure the error comes from resultInfo.errorcode, not from
							// JsonUtil.getErrorCode as in the other classes.
							JsonObject groupJson = JsonUtil.GetJsonObjByLevel(json, "resultInfo", "qqGroupInfo");
							if (groupJson != null) {
								// The nested object is mapped onto QQGroupInfo by
								// JsonUtil.GetEntity before being handed on.
								QQGroupInfo groupInfo  = JsonUtil.GetEntity(groupJson, QQGroupInfo.class);
								postSuccessData(groupInfo);
							}else{
								postServerError(JsonUtil.GetStringByLevel(json,"resultInfo", "errorcode"));
							}
						}else{
							postServerError(JsonUtil.GetStringByLevel(json,"resultInfo", "errorcode"));
						}
					}
				});
		
	}

	@Override
	public void addQQGroupApply(QQGroupApply data) {
		// The application entity is serialized to JSON and sent as the params field.
		String json = Instance.gson.toJson(data);
		RequestParams param = new RequestParams();	
		param.put("params", json);
		SxHttpClient.post(METHOD_addQQGroupApply, param, new SxAsycnHttpHandler(
				This(), Method("addQQGroupApply")) {
			@Override
			public void onSuccess(String json) {
				System.out.println("result"+json);
				// Both branches pass the reply text to postSuccessData, so the caller must read
				// the reply itself to tell success from failure.
				if (JsonUtil.isSuccess(json)) {
					postSuccessData(json);
				} else {
					postSuccessData(json);
				}
			}
		});

	}

	@Override
	public void Find_President(String password, String type,String userguid) {
		// Sends password, type and userGuid as plain form fields; as with addQQGroupApply, every
		// reply reaches postSuccessData.
		RequestParams param = new RequestParams();	
		param.put("password", password);
		param.put("type", type);
		param.put("userGuid", userguid);
		SxHttpClient.post(METHOD_Find_President, param, new SxAsycnHttpHandler(
				This(), Method("Find_President")) {
			@Override
			public void onSuccess(String json) {
				System.out.println("result"+json);
				if (JsonUtil.isSuccess(json)) {
					postSuccessData(json);
				} else {
					postSuccessData(json);
				}
			}
		});

	}

}
