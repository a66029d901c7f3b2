/*
 * Client-side HTTP calls for plans (Play entities) and user sign-ups, serving both PlayService and
 * PlayRefService. Most methods build RequestParams, either serializing an entity with
 * Instance.gson into one "params" field or passing guid strings as their own fields, then post to
 * a relative endpoint path through SxHttpClient.post. The reply is handled later in an anonymous
 * SxAsycnHttpHandler bound to this object and a Method(...) name. It checks JsonUtil.isSuccess,
 * reads values under "resultInfo", turns them into entities, and reports through postSuccessData
 * or postServerError. Callers get results only through those callbacks, because every public
 * method returns before the response arrives.
 */
package com.obvizo.rda.http;

import com.obvizo.base.BaseRdaHttp;
import com.obvizo.base.SxAsycnHttpHandler;
import com.obvizo.base.SxHttpClient;
import com.obvizo.rda.entity.Play;
import com.obvizo.rda.entity.PlayInfoList;
import com.obvizo.rda.entity.PlayList;
import com.obvizo.rda.entity.PlayMemberInfo;
import com.obvizo.rda.entity.RUserPlay;
import com.obvizo.rda.service.PlayRefService;
import com.obvizo.rda.service.PlayService;
import com.obvizo.utils.Common;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayHttp extends BaseRdaHttp implements PlayService, PlayRefService {

	/**
	 * Endpoint paths are relative and passed straight to SxHttpClient.post. They are public static
	 * and not final, so any code that reassigns one changes where every later call of the matching
	 * method posts.
	 */
	public static String METHOD_AddPlayInfo = "playController/add.do";

	public static String METHOD_AddPlayUser = "rUserPlayController/add.do";

	public static String METHOD_GetPlayInfoList = "playController/getInitPlayListInfo.do";

	public static String METHOD_GetPlayInfo = "playController/getPlayInfo.do";

	public static String METHOD_GetPreviewListInfo = "rUserPlayController/getPreviewListInfo.do";

	public static String METHOD_GetPlaySignedList = "rUserPlayController/getPlaySignedListInfo.do";

	public static String METHOD_GetSignedUserList = "rUserPlayController/getSignedMemberList.do";

	public static String METHOD_GetMySignedUserList = "rUserPlayController/getMySignedPlayList.do";

	public static String METHOD_GetMyPlayInfoList = "playController/getMyPlanList.do";

	public static String METHOD_ApprPlayUser = "rUserPlayController/apr.do";

	public static String METHOD_GetPlayPreviewSignedInfo = "rUserPlayController/getPlayPreviewSignedInfo.do";

	public static String METHOD_GetCreateSignedFinishInfo = "rUserPlayController/getCreateSignedFinishInfo.do";

	public static String METHOD_ClosePlay = "playController/closePlay.do";

	public static String METHOD_QuitPlay = "rUserPlayController/quitPlay.do";

	public static String METHOD_ShareClub = "playController/shareClub.do";

	@Override
	public BaseRdaHttp This() {
		return this;
	}

	/**
	 * 添加计划
	 * 
	 */
	@Override
	public void AddPlayInfo(Play play) {

		// The whole Play is serialized to JSON by Gson and sent as the single form field "params",
		// not as separate fields.
		String data = Instance.gson.toJson(play);

		RequestParams param = new RequestParams();
		param.put("params", data);

		// The handler gets this object and the name "AddPlayInfo". The post runs asynchronously,
		// so AddPlayInfo returns before onSuccess runs and has no return value of its own.
		SxHttpClient.post(METHOD_AddPlayInfo, param,
				new SxAsycnHttpHandler(this, Method("AddPlayInfo")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {

							String is_add = JsonUtil.GetStringByLevel(json,
									"resultInfo", "isAdd");
							String guid_play = JsonUtil.GetStringByLevel(json,
									"resultInfo", "playGuid");
							// This counts as an error only when both values are missing. If one is
							// present the map still goes out, with null for the other. For
							// example, resultInfo {"isAdd":"1"} gives IsAdd="1" and PlayGuid=null.
							if (is_add == null && guid_play == null) {
								postServerError(JsonUtil.getErrorCode(json));
							} else {
								// The keys are renamed from isAdd/playGuid to IsAdd/PlayGuid, so
								// receivers must look up the capitalized forms.
								Map<String, String> map = new HashMap<String, String>();
								map.put("IsAdd", is_add);
								map.put("PlayGuid", guid_play);
								postSuccessData(map);
							}
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	/**
	 * 用户报名
	 */
	@Override
	public void AddPlayUser(RUserPlay rUserPlay) {
		String data = Instance.gson.toJson(rUserPlay);
		RequestParams param = new RequestParams();
		param.put("params", data);
		SxHttpClient.post(METHOD_AddPlayUser, param,
				new SxAsycnHttpHandler(this, Method("AddPlayUser")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							// Success carries no data; an empty string is posted only to signal
							// completion.
							postSuccessData("");
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	/**
	 * 初始化 计划 列表
	 */
	@Override
	public void GetPlayInfoList(Play play) {
		String data = Instance.gson.toJson(play);
		RequestParams param = new RequestParams();
		param.put("params", data);
		SxHttpClient.post(METHOD_GetPlayInfoList, param,
				new SxAsycnHttpHandler(this, Method("GetPlayInfoList")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonArray array = JsonUtil.GetJsonArrayByLevel(
									json, "resultInfo", "PlayList");
							// A reply that passes isSuccess but has no PlayList array is still
							// reported as a server error. A present array, even an empty one, goes
							// through GetEntityS.
							if (array != null) {
								List<Play> list = JsonUtil.GetEntityS(array,
										Play.class);
								postSuccessData(list);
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
	 * 计划详细信息
	 */
	@Override
	public void GetPlayInfo(String playGuid, String userGuid) {
		RequestParams param = new RequestParams();
		param.put("playGuid", playGuid);
		param.put("userGuid", userGuid);

		SxHttpClient.post(METHOD_GetPlayInfo, param,
				new SxAsycnHttpHandler(this, Method("GetPlayInfo")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonObject object = JsonUtil.GetJsonObjByLevel(
									json, "resultInfo", "Play");
							String status = JsonUtil.GetStringByLevel(json,
									"resultInfo", "status");

							// Both the Play object and the sibling status field must be present.
							// If either is missing, the server's error code is posted instead of a
							// partial Play.
							if (object != null && status != null) {
								Play play = JsonUtil.GetEntity(object,
										Play.class);
								// The separate status string overwrites whatever status the Play
								// object carried. Integer.parseInt throws NumberFormatException if
								// that text is not a whole number, and the exception comes out of
								// the callback.
								play.setStatus(Integer.parseInt(status));
								postSuccessData(play);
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
	 * 报名列表
	 */
	@Override
	public void GetPlaySignedList(String playGuid) {
		RequestParams param = new RequestParams();
		param.put("playGuid", playGuid);

		SxHttpClient.post(METHOD_GetPlaySignedList, param,
				new SxAsycnHttpHandler(this, Method("GetPlaySignedList")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							// Reads the same RUserPlayList key as GetPreviewListInfo, though the
							// two post to different endpoints.
							JsonArray array = JsonUtil.GetJsonArrayByLevel(
									json, "resultInfo", "RUserPlayList");
							if (array != null) {
								List<RUserPlay> list = JsonUtil.GetEntityS(
										array, RUserPlay.class);
								postSuccessData(list);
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
	 * 预报名列表(审核结果查询)
	 */
	@Override
	public void GetPreviewListInfo(String playGuid) {
		RequestParams param = new RequestParams();
		param.put("playGuid", playGuid);

		SxHttpClient.post(METHOD_GetPreviewListInfo, param,
				new SxAsycnHttpHandler(this, Method("GetPreviewListInfo")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							// Same parsing as GetPlaySignedList. Only the endpoint differs, so the
							// two results share the RUserPlay list shape.
							JsonArray array = JsonUtil.GetJsonArrayByLevel(
									json, "resultInfo", "RUserPlayList");
							if (array != null) {
								List<RUserPlay> list = JsonUtil.GetEntityS(
										array, RUserPlay.class);
								postSuccessData(list);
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
	 * 我报名的计划列表
	 */
	@Override
	public void GetMySignedUserList(String userGuid) {
		RequestParams param = new RequestParams();
		param.put("userGuid", userGuid);

		SxHttpClient.post(METHOD_GetMySignedUserList, param,
				new SxAsycnHttpHandler(this, Method("GetMySignedUserList")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							// The sign-ups of one user come back as Play entries under PlayList,
							// not as RUserPlay records.
							JsonArray array = JsonUtil.GetJsonArrayByLevel(
									json, "resultInfo", "PlayList");
							if (array != null) {
								List<Play> list = JsonUtil.GetEntityS(array,
										Play.class);
								postSuccessData(list);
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
	 * 我创建的活动的列表
	 */
	@Override
	public void GetMyPlayInfoList(String userGuid) {
		RequestParams param = new RequestParams();
		param.put("userGuid", userGuid);

		SxHttpClient.post(METHOD_GetMyPlayInfoList, param,
				new SxAsycnHttpHandler(this, Method("GetMyPlayInfoList")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							// Here the "Play" key is read as an array. GetPlayInfo reads the same
							// key name as a single object, so each endpoint's reply shape decides
							// which accessor fits.
							JsonArray array = JsonUtil.GetJsonArrayByLevel(
									json, "resultInfo", "Play");
							if (array != null) {
								List<Play> list = JsonUtil.GetEntityS(array,
										Play.class);
								postSuccessData(list);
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
	 * 已报名的用户列表
	 */
	@Override
	public void GetSignedUserList(String playGuid) {
		RequestParams param = new RequestParams();
		param.put("playGuid", playGuid);

		SxHttpClient.post(METHOD_GetSignedUserList, param,
				new SxAsycnHttpHandler(this, Method("GetSignedUserList")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							// Members come back as PlayMemberInfo entities from
							// PlayMemberInfoList, a different type than the RUserPlay records of
							// the other sign-up lists.
							JsonArray array_user = JsonUtil.GetJsonArrayByLevel(
									json, "resultInfo", "PlayMemberInfoList");
							if (array_user != null) {
								List<PlayMemberInfo> listUser = JsonUtil
										.GetEntityS(array_user,
												PlayMemberInfo.class);
								postSuccessData(listUser);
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
	 * 审批
	 */
	@Override
	public void ApprPlayUser(RUserPlay rUserPlay) {
		// The approval decision travels inside the serialized RUserPlay, and nothing is checked
		// before sending.
		String data = Instance.gson.toJson(rUserPlay);

		RequestParams param = new RequestParams();
		param.put("params", data);

		SxHttpClient.post(METHOD_ApprPlayUser, param,
				new SxAsycnHttpHandler(this, Method("ApprPlayUser")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							String is_apr = JsonUtil.GetStringByLevel(json,
									"resultInfo", "isApr");
							// isApr is posted as-is, with no null or empty check. If the field is
							// absent the receiver gets null as the success data, unlike QuitPlay,
							// which turns a missing isQuit into an error.
							postSuccessData(is_apr);
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	/**
	 * 计划详细信息中报名、预报名、审核通过查询(PlayRefService，不带计划)
	 */
	@Override
	public void GetPlayPreviewSignedInfo(String playGuid, String userGuid) {
		// The two-argument form passes a null Play to the three-argument form.
		GetPlayPreviewSignedInfo(playGuid, userGuid, null);
	}

	/**
	 * 计划详细信息中报名、预报名、审核通过查询
	 */
	@Override
	public void GetPlayPreviewSignedInfo(String playGuid, String userGuid,
			Play play) {

		// Gson turns a null play into the text "null", so "params" is still sent when the overload
		// above is used.
		String data = Instance.gson.toJson(play);
		RequestParams param = new RequestParams();
		param.put("playGuid", playGuid);
		param.put("userGuid", userGuid);
		param.put("params", data);

		SxHttpClient.post(METHOD_GetPlayPreviewSignedInfo, param,
				new SxAsycnHttpHandler(this,
						Method("GetPlayPreviewSignedInfo")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {

							JsonObject play = JsonUtil.GetJsonObjByLevel(json,
									"resultInfo", "Play");
							String isPreaview = JsonUtil.GetStringByLevel(json,
									"resultInfo", "isViewPreview");
							String isSigned = JsonUtil.GetStringByLevel(json,
									"resultInfo", "isViewSign");
							String status = JsonUtil.GetStringByLevel(json,
									"resultInfo", "status");
							String isClose = JsonUtil.GetStringByLevel(json,
									"resultInfo", "isClose");

							// Stays null unless every required field is present; it is created
							// only in the valid branch below.
							PlayInfoList playInfo = null;

							// Play, isViewPreview, isViewSign and status are required and must be
							// non-empty. isClose is optional and may reach PlayInfoList as null.
							if (play == null || Common.NullOrEmpty(isPreaview)
									|| Common.NullOrEmpty(isSigned)
									|| Common.NullOrEmpty(status)) {
								postServerError(JsonUtil.getErrorCode(json));
							} else {
								playInfo = new PlayInfoList();
								Play playse = JsonUtil.GetEntity(play,
										Play.class);

								playInfo.setPlay(playse);
								playInfo.setStatus(status);
								playInfo.setIsPreaview(isPreaview);
								playInfo.setIsSigned(isSigned);
								playInfo.setIsClose(isClose);

								// The signed list is read only when isViewSign is exactly "5". If
								// the array is missing, the list is simply left unset rather than
								// raising an error.
								if (isSigned.equals("5")) {
									JsonArray arraySigned = JsonUtil
											.GetJsonArrayByLevel(json,
													"resultInfo",
													"RUserPlaySignList");
									if (arraySigned != null) {
										List<RUserPlay> rupSigned = JsonUtil
												.GetEntityS(arraySigned,
														RUserPlay.class);
										playInfo.setRupSignedList(rupSigned);
									}
								}

								// Likewise, the preview list is read only when isViewPreview is
								// exactly "2". For any other value, any RUserPlayPreviewList in
								// the reply is ignored.
								if (isPreaview.equals("2")) {
									JsonArray arrayPrevew = JsonUtil
											.GetJsonArrayByLevel(json,
													"resultInfo",
													"RUserPlayPreviewList");
									if (arrayPrevew != null) {
										List<RUserPlay> rupPrevew = JsonUtil
												.GetEntityS(arrayPrevew,
														RUserPlay.class);
										playInfo.setRupPreviewList(rupPrevew);
									}
								}

								// A result can carry none, one or both RUserPlay lists, depending
								// on the two flags and on whether the arrays were present.
								postSuccessData(playInfo);

							}
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});

	}

	/**
	 * 组队活动(审核通过新建计划完成查询)
	 */
	@Override
	public void GetCreateSignedFinishInfo(String userGuid, Play play) {

		// userGuid goes as its own field while the Play is serialized into "params", so the
		// endpoint receives both forms together.
		String data = Instance.gson.toJson(play);

		RequestParams param = new RequestParams();
		param.put("userGuid", userGuid);
		param.put("params", data);

		SxHttpClient.post(METHOD_GetCreateSignedFinishInfo, param,
				new SxAsycnHttpHandler(this,
						Method("GetCreateSignedFinishInfo")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonArray arrayMyPlay = JsonUtil
									.GetJsonArrayByLevel(json, "resultInfo",
											"MyPlayList");// 我创建的计划
							JsonArray arrayMySigned = JsonUtil
									.GetJsonArrayByLevel(json, "resultInfo",
											"MySignedPlayList");// 我报名的计划
							JsonArray arrayPlay = JsonUtil.GetJsonArrayByLevel(
									json, "resultInfo", "SurplusPlayList");// 差距1人成团计划

							// Each of the three lists is filled only when its array is present.
							// Absent arrays leave that list unset in PlayList rather than empty.
							PlayList playList = new PlayList();

							if (arrayMyPlay != null) {
								List<Play> myPlayList = JsonUtil.GetEntityS(
										arrayMyPlay, Play.class);
								playList.setMyPlayList(myPlayList);
							}
							if (arrayMySigned != null) {
								List<Play> mySignedList = JsonUtil.GetEntityS(
										arrayMySigned, Play.class);
								playList.setMySignedPlayList(mySignedList);
							}

							if (arrayPlay != null) {
								List<Play> playsList = JsonUtil.GetEntityS(
										arrayPlay, Play.class);
								playList.setSurplusPlayList(playsList);
							}

							// This is an error only when all three arrays are missing. If any one
							// is present, success is posted, e.g. only MyPlayList present gives a
							// PlayList with just that list set.
							if (arrayMyPlay == null && arrayMySigned == null
									&& arrayPlay == null) {
								// This branch posts the fixed code "E003" instead of reading an
								// error code from the reply, because the reply itself passed
								// isSuccess.
								postServerError("E003");
							} else {
								postSuccessData(playList);
							}

						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});

	}

	/**
	 * 组织者提前截团
	 */
	@Override
	public void ClosePlay(String playGuid) {
		RequestParams param = new RequestParams();
		param.put("playGuid", playGuid);

		SxHttpClient.post(METHOD_ClosePlay, param,
				new SxAsycnHttpHandler(this, Method("ClosePlay")) {

					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							// Success carries no data. Any resultInfo content in the reply is
							// ignored.
							postSuccessData("");
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	/**
	 * 报名用户退团
	 */
	@Override
	public void QuitPlay(String playGuid, String userGuid) {
		RequestParams param = new RequestParams();
		param.put("playGuid", playGuid);
		param.put("userGuid", userGuid);

		SxHttpClient.post(METHOD_QuitPlay, param,
				new SxAsycnHttpHandler(this, Method("QuitPlay")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							// The isQuit flag is the success payload, so it must be a non-empty
							// string.
							String is_ip = JsonUtil.GetStringByLevel(json,
									"resultInfo", "isQuit");
							// A null or empty isQuit is reported as a server error, and the return
							// stops postSuccessData from also firing for the same reply.
							if (Common.NullOrEmpty(is_ip)) {
								postServerError(JsonUtil.getErrorCode(json));
								return;
							}
							postSuccessData(is_ip);
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	/**
	 * 分享俱乐部活动详情
	 */
	@Override
	public void ShareClub(Play play) {
		RequestParams param = new RequestParams();
		// Serialized inline, with the same single "params" field used by AddPlayInfo.
		param.put("params", Instance.gson.toJson(play));

		SxHttpClient.post(METHOD_ShareClub, param,
				new SxAsycnHttpHandler(this, Method("ShareClub")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							// Only the success flag matters, and an empty string signals
							// completion.
							postSuccessData("");
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

}
