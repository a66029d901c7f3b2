/*
 * Client calls for posting and browsing MarryCar requests, chat-broker submissions, broker lists
 * and appraisals, each sent with SxHttpClient and answered through postSuccessData or
 * postServerError. Requests carry either plain form fields or a Gson-serialized entity in one
 * params field. Success payloads come in three shapes that callers must expect per method: the raw
 * reply string, the resultInfo JsonObject itself, or that object converted to its JSON text. Only
 * the text-shaped methods also treat a missing resultInfo on a successful reply as a server error.
 */
package com.obvizo.rda.http;

import com.obvizo.base.BaseRdaHttp;
import com.obvizo.base.SxAsycnHttpHandler;
import com.obvizo.base.SxHttpClient;
import com.obvizo.entity.MarryCar;
import com.obvizo.rda.entity.Appraise;
import com.obvizo.rda.entity.CaptainRUser;
import com.obvizo.rda.service.MarryCarService;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.obvizo.utils.SxLog;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

public class MarryCarHttp extends BaseRdaHttp implements MarryCarService {

	@Override
	public BaseRdaHttp This() {
		return this;
	}

	public static String METHOD_SendSeekMarryCar = "marryCarController/addRequestMarryCar.do";

	@Override
	public void SendSeekMarryCar(MarryCar marryCar, String marryWayPoint) {
		RequestParams params = new RequestParams();
		// The MarryCar entity goes as JSON in the MarryCar field, while marryWayPoint is forwarded
		// as given in the MarryWayPoint field; this method does not change it.
		String json = Instance.gson.toJson(marryCar);
		params.put("MarryCar", json);
		System.out.println("SendSeekMarryCar:" + marryWayPoint);
		params.put("MarryWayPoint", marryWayPoint);
		// Each handler in this class is built with this instance and a Method(...) matching the
		// calling method's name; onSuccess then chooses between postSuccessData and
		// postServerError.
		SxHttpClient.post(METHOD_SendSeekMarryCar, params,
				new SxAsycnHttpHandler(this, Method("SendSeekMarryCar")) {
					@Override
					public void onSuccess(String json) {
						SxLog.E(json);
						if (JsonUtil.isSuccess(json)) {
							// Success carries the entire reply string, the same shape as
							// SubmitChatBroker.
							postSuccessData(json);
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	public static String METHOD_GetMessageInfo = "marryCarController/getMarryCarIndexList.do";

	@Override
	public void GetMessageInfo(String userGuid, String city) {
		RequestParams params = new RequestParams();
		// The city argument is sent under the field name province.
		params.put("userGuid", userGuid);
		params.put("province", city);
		SxHttpClient.post(METHOD_GetMessageInfo, params,
				new SxAsycnHttpHandler(this, Method("GetMessageInfo")) {
					@Override
					public void onSuccess(String json) {
						SxLog.E(json);
						if (JsonUtil.isSuccess(json)) {
							// The resultInfo object is posted as a JsonObject without a null
							// check, unlike the broker and appraise calls further down, which post
							// its text and report a missing object as an error.
							JsonObject jsonObject = JsonUtil
									.GetJsonObjByLevel(json, "resultInfo");
							postSuccessData(jsonObject);
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	public static String METHOD_GetMoreSeekInfo = "marryCarController/getMoreMarryCarList.do";

	@Override
	public void GetMoreSeekInfo() {
		// No RequestParams are built; the String overload of SxHttpClient.post receives an empty
		// argument, as in GetMoreBrokerInfo and SelectJoinMarryClub.
		SxHttpClient.post(METHOD_GetMoreSeekInfo, "",
				new SxAsycnHttpHandler(this, Method("GetMoreSeekInfo")) {
					@Override
					public void onSuccess(String json) {
						SxLog.E(json);
						if (JsonUtil.isSuccess(json)) {
							JsonObject jsonObject = JsonUtil
									.GetJsonObjByLevel(json, "resultInfo");
							// Both more-list calls post the resultInfo JsonObject unchanged;
							// callers receive whatever GetJsonObjByLevel returns, including when
							// the object is absent.
							postSuccessData(jsonObject);
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	public static String METHOD_GetMoreBrokerInfo = "marryCarController/getMoreCaptainList.do";

	@Override
	public void GetMoreBrokerInfo() {
		// Same flow as GetMoreSeekInfo against the captain list endpoint, posting resultInfo as a
		// JsonObject.
		SxHttpClient.post(METHOD_GetMoreBrokerInfo, "",
				new SxAsycnHttpHandler(this, Method("GetMoreBrokerInfo")) {
					@Override
					public void onSuccess(String json) {
						SxLog.E(json);
						if (JsonUtil.isSuccess(json)) {
							JsonObject jsonObject = JsonUtil
									.GetJsonObjByLevel(json, "resultInfo");
							postSuccessData(jsonObject);
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	public static String METHOD_GetSeekInfoDetail = "marryCarController/getRMCInfo.do";

	@Override
	public void GetSeekInfoDetail(String rmcGuid) {
		RequestParams params = new RequestParams();
		// The rmcGuid itself, not a JSON object, is sent in the params field; GetAppraiseDetail
		// sends arGuid the same way.
		params.put("params", rmcGuid);
		SxHttpClient.post(METHOD_GetSeekInfoDetail, params,
				new SxAsycnHttpHandler(this, Method("GetSeekInfoDetail")) {
					@Override
					public void onSuccess(String json) {
						SxLog.E(json);
						if (JsonUtil.isSuccess(json)) {
							JsonObject jsonObject = JsonUtil
									.GetJsonObjByLevel(json, "resultInfo");
							postSuccessData(jsonObject);
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	public static String METHOD_SubmitChatBroker = "captainRUserController/addCRUser.do";

	@Override
	public void SubmitChatBroker(CaptainRUser crUser) {
		RequestParams params = new RequestParams();
		// The CaptainRUser is serialized and sent in params; success carries the raw reply string
		// rather than a parsed object.
		String json = Instance.gson.toJson(crUser);
		params.put("params", json);
		SxHttpClient.post(METHOD_SubmitChatBroker, params,
				new SxAsycnHttpHandler(this, Method("SubmitChatBroker")) {
					@Override
					public void onSuccess(String json) {
						SxLog.E(json);
						if (JsonUtil.isSuccess(json)) {
							postSuccessData(json);
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});

	}

	public static String METHOD_GetBrokerList = "captainRUserController/getMyRUser.do";

	@Override
	public void GetBrokerList(String rmcGuid) {
		RequestParams params = new RequestParams();
		// Here the guid goes in a field named rmcGuid, while GetSeekInfoDetail sends its rmcGuid
		// under params.
		params.put("rmcGuid", rmcGuid);
		SxHttpClient.post(METHOD_GetBrokerList, params,
				new SxAsycnHttpHandler(this, Method("GetBrokerList")) {
					@Override
					public void onSuccess(String json) {
						SxLog.E(json);
						if (JsonUtil.isSuccess(json)) {
							JsonObject jsonObject = JsonUtil
									.GetJsonObjByLevel(json, "resultInfo");
							// From here on each handler posts String.valueOf(resultInfo), the
							// object's JSON text, so a resultInfo of {"list":[]} arrives as the
							// string {"list":[]}; a successful reply missing resultInfo goes to
							// postServerError with its code.
							if (jsonObject != null) {
								postSuccessData(String.valueOf(jsonObject));
							} else {
								postServerError(JsonUtil.getErrorCode(json));
							}
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	public static String METHOD_SetBroker = "captainRUserController/addBrokerInfo.do";

	@Override
	public void SetBroker(Appraise appraise) {
		RequestParams params = new RequestParams();
		// Sends an Appraise as JSON in params, like SetAppraiseBroker, but to the captainRUser
		// endpoint rather than the appraise endpoint.
		String json = Instance.gson.toJson(appraise);
		params.put("params", json);
		SxHttpClient.post(METHOD_SetBroker, params,
				new SxAsycnHttpHandler(this, Method("SetBroker")) {
					@Override
					public void onSuccess(String json) {
						SxLog.E(json);
						if (JsonUtil.isSuccess(json)) {
							JsonObject jsonObject = JsonUtil
									.GetJsonObjByLevel(json, "resultInfo");
							if (jsonObject != null) {
								postSuccessData(String.valueOf(jsonObject));
							} else {
								postServerError(JsonUtil.getErrorCode(json));
							}
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	public static String METHOD_SetSeekMessageStatus = "marryCarController/updateRMCStatus.do";

	@Override
	public void SetSeekMessageStatus(MarryCar marryCar) {
		RequestParams params = new RequestParams();
		// The MarryCar is serialized whole into params; the resultInfo text of the reply is the
		// success payload.
		String json = Instance.gson.toJson(marryCar);
		params.put("params", json);
		SxHttpClient.post(METHOD_SetSeekMessageStatus, params,
				new SxAsycnHttpHandler(this, Method("SetSeekMessageStatus")) {
					@Override
					public void onSuccess(String json) {
						SxLog.E(json);
						if (JsonUtil.isSuccess(json)) {
							JsonObject jsonObject = JsonUtil
									.GetJsonObjByLevel(json, "resultInfo");
							if (jsonObject != null) {
								postSuccessData(String.valueOf(jsonObject));
							} else {
								postServerError(JsonUtil.getErrorCode(json));
							}
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	public static String METHOD_SelectJoinMarryClub = "clubController/selectMarryCarClubList.do";

	@Override
	public void SelectJoinMarryClub() {
		SxHttpClient.post(METHOD_SelectJoinMarryClub, "",
				new SxAsycnHttpHandler(this, Method("SelectJoinMarryClub")) {
					@Override
					public void onSuccess(String json) {
						SxLog.E(json);
						if (JsonUtil.isSuccess(json)) {
							JsonObject jsonObject = JsonUtil
									.GetJsonObjByLevel(json, "resultInfo");
							// No request fields are built; the club list comes back as resultInfo
							// text.
							if (jsonObject != null) {
								postSuccessData(String.valueOf(jsonObject));
							} else {
								postServerError(JsonUtil.getErrorCode(json));
							}
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	public static String METHOD_GetAppraiseList = "appraiseController/getAppraiseList.do";

	@Override
	public void GetAppraiseList(String userGuid) {
		RequestParams params = new RequestParams();
		// GetAppraiseList and GetAppraisedList send the same userGuid field and differ only in
		// endpoint and handler Method name.
		params.put("userGuid", userGuid);
		SxHttpClient.post(METHOD_GetAppraiseList, params,
				new SxAsycnHttpHandler(this, Method("GetAppraiseList")) {
					@Override
					public void onSuccess(String json) {
						SxLog.E(json);
						if (JsonUtil.isSuccess(json)) {
							JsonObject jsonObject = JsonUtil
									.GetJsonObjByLevel(json, "resultInfo");
							if (jsonObject != null) {
								postSuccessData(String.valueOf(jsonObject));
							} else {
								postServerError(JsonUtil.getErrorCode(json));
							}
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	public static String METHOD_GetAppraisedList = "appraiseController/getAppraisedList.do";

	@Override
	public void GetAppraisedList(String userGuid) {
		RequestParams params = new RequestParams();
		params.put("userGuid", userGuid);
		SxHttpClient.post(METHOD_GetAppraisedList, params,
				new SxAsycnHttpHandler(this, Method("GetAppraisedList")) {
					@Override
					public void onSuccess(String json) {
						SxLog.E(json);
						if (JsonUtil.isSuccess(json)) {
							JsonObject jsonObject = JsonUtil
									.GetJsonObjByLevel(json, "resultInfo");
							if (jsonObject != null) {
								postSuccessData(String.valueOf(jsonObject));
							} else {
								postServerError(JsonUtil.getErrorCode(json));
							}
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	/**
	 * Unlike the public static endpoint fields above, this and METHOD_SetAppraiseBroker are
	 * private static final constants.
	 */
	private static final String METHOD_GetAppraiseDetail = "appraiseController/getMarryCarAppraise.do";

	@Override
	public void GetAppraiseDetail(String arGuid) {
		RequestParams param = new RequestParams();
		param.put("params", arGuid);
		SxHttpClient.post(METHOD_GetAppraiseDetail, param,
				new SxAsycnHttpHandler(this, Method("GetAppraiseDetail")) {
					@Override
					public void onSuccess(String json) {
						SxLog.E(json);
						// A reply that fails isSuccess never reaches the resultInfo lookup; its
						// error code is read and posted directly.
						if (JsonUtil.isSuccess(json)) {
							JsonObject jsonObject = JsonUtil.GetJsonObjByLevel(
									json, "resultInfo");
							if (jsonObject != null) {
								postSuccessData(String.valueOf(jsonObject));
							} else {
								postServerError(JsonUtil.getErrorCode(json));
							}
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	private static final String METHOD_SetAppraiseBroker = "appraiseController/appraiseBroker.do";

	@Override
	public void SetAppraiseBroker(Appraise appraise) {
		RequestParams params = new RequestParams();
		// The Appraise is sent as JSON in params; the reply is handled exactly as in SetBroker.
		String json = Instance.gson.toJson(appraise);
		params.put("params", json);
		SxHttpClient.post(METHOD_SetAppraiseBroker, params,
				new SxAsycnHttpHandler(this, Method("SetAppraiseBroker")) {
					@Override
					public void onSuccess(String json) {
						SxLog.E(json);
						if (JsonUtil.isSuccess(json)) {
							JsonObject jsonObject = JsonUtil
									.GetJsonObjByLevel(json, "resultInfo");
							if (jsonObject != null) {
								postSuccessData(String.valueOf(jsonObject));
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
