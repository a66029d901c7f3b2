/*
 * Fetches the push-message list for a device and user. Four form fields are posted to the
 * getMyPushList path. On success, the resultInfo.pushList array is converted into DPush entities
 * and passed to postSuccessData as a List rather than as JSON text.
 */
package com.obvizo.rda.http;

import com.obvizo.base.BaseRdaHttp;
import com.obvizo.base.SxAsycnHttpHandler;
import com.obvizo.base.SxHttpClient;
import com.obvizo.rda.entity.DPush;
import com.obvizo.rda.service.MyPushMsgService;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class MyPushMsgHttp extends BaseRdaHttp implements MyPushMsgService {

	public static String METHOD_GetMyPushList = "dPushController/getMyPushList.do";

	@Override
	public BaseRdaHttp This() {
		return this;
	}

	@Override
	public void GetMyPushList(String userClid, String userGuid, String name,
			String puType) {
		RequestParams param = new RequestParams();
		// 设备移动通信标识
		param.put("userClid", userClid);
		// 用户标识
		param.put("userGuid", userGuid);
		// 名称
		param.put("name", name);
		// 推送类型
		param.put("puType", puType);

		SxHttpClient.post(METHOD_GetMyPushList, param,
				new SxAsycnHttpHandler(This(), Method("GetMyPushList")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {

							// A successful response with no pushList array under resultInfo is
							// reported as a server error, so postSuccessData never receives a null
							// list.
							JsonArray jArry = JsonUtil.GetJsonArrayByLevel(json,
									"resultInfo", "pushList");
							if (jArry != null) {
								List<DPush> pushList = JsonUtil.GetEntityS(jArry, DPush.class);
								postSuccessData(pushList);
							} else {
								postServerError(JsonUtil.getErrorCode(json));
							}
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});

	}

}
