/*
 * Wraps the recommendation, travel and appraisal endpoints of the backend as asynchronous form
 * POSTs. Each public method fills a RequestParams, posts it to a relative path through
 * SxHttpClient, and returns at once. An anonymous SxAsycnHttpHandler, bound to this object and to
 * a name from Method(...), parses the reply in onSuccess and reports the outcome through the
 * inherited postSuccessData or postServerError. A reply that fails JsonUtil.isSuccess is always
 * reported as a server error carrying the reply's error code; what counts as success beyond that
 * differs per method.
 */
package com.obvizo.rda.http;

import com.obvizo.base.BaseRdaHttp;
import com.obvizo.base.SxAsycnHttpHandler;
import com.obvizo.base.SxHttpClient;
import com.obvizo.entity.PicAlbumEntity;
import com.obvizo.rda.entity.Appraise;
import com.obvizo.rda.entity.Play;
import com.obvizo.rda.entity.RUserRec;
import com.obvizo.rda.entity.UserRecommend;
import com.obvizo.rda.entity.UserTravel;
import com.obvizo.rda.service.UserRecommendService;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserRecommendHttp extends BaseRdaHttp implements
		UserRecommendService {
	/**
	 * Paths are relative and passed to SxHttpClient.post as given; all but the last sit under
	 * userRecommendController. The fields are public, static and not final, so a reassignment
	 * changes the path used by every later call.
	 */
	public static String METHOD_GetNearFunFoodList = "userRecommendController/getNearFunFoodList.do";
	public static String METHOD_GetMoreFunFoodList = "userRecommendController/getMoreFunFoodList.do";
	public static String METHOD_GetFunDetail = "userRecommendController/getFunDetail.do";
	public static String METHOD_AddRUserRec = "userRecommendController/addRUserRec.do";
	public static String METHOD_AddAppraise = "userRecommendController/addAppraise.do";
	public static String METHOD_GetTravelAppraise = "userRecommendController/getTravelAppraise.do";
	public static String METHOD_UpdateFun = "userRecommendController/updateUserRecommend.do";
	public static String METHOD_getNearRecommendPlace = "userRecommendController/getNearRecommendPlace.do";
	public static String METHOD_getNearRecommendPlaceByPage = "userRecommendController/getNearRecommendPlaceByPage.do";
	public static String METHOD_GetAllAppraiseList = "appraiseController/getAllAppraiseList.do";

	/**
	 * Returns the receiver itself rather than a new object.
	 */
	@Override
	public BaseRdaHttp This() {
		return this;
	}

	/**
	 * Posts position and region, and delivers a map of parsed lists built from the fun, food and
	 * travel arrays under resultInfo.
	 */
	@Override
	public void GetNearFunFoodList(String longitude, String latitude,
			String region) {
		RequestParams param = new RequestParams();
		param.put("longitude", longitude);
		param.put("latitude", latitude);
		param.put("region", region);
		SxHttpClient.post(METHOD_GetNearFunFoodList, param,
				new SxAsycnHttpHandler(this, Method("GetNearFunFoodList")) {

					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonArray jArryFun = JsonUtil
									.GetJsonArrayByLevel(json, "resultInfo",
											"funList");
							JsonArray jArryFood = JsonUtil
									.GetJsonArrayByLevel(json, "resultInfo",
											"foodList");
							JsonArray jArryTravel = JsonUtil
									.GetJsonArrayByLevel(json, "resultInfo",
											"travelList");
							// Only when all three arrays are missing is a reported success turned
							// into a server error. A reply holding only travelList still yields a
							// map with all three keys.
							if (jArryFun != null || jArryFood != null
									|| jArryTravel != null) {
								List<UserRecommend> userRcomFun = JsonUtil
										.GetEntityS(jArryFun,
												UserRecommend.class);
								List<UserRecommend> userRcomFood = JsonUtil
										.GetEntityS(jArryFood,
												UserRecommend.class);
								List<UserTravel> userRcomTravel = JsonUtil
										.GetEntityS(jArryTravel,
												UserTravel.class);
								// The raw List type lets one map hold both UserRecommend and
								// UserTravel lists; receivers read them back by the keys "fun",
								// "food" and "travel" and must cast to the right element type.
								Map<String, List> resultList = new HashMap<String, List>();
								resultList.put("fun", userRcomFun);
								resultList.put("food", userRcomFood);
								resultList.put("travel", userRcomTravel);
								postSuccessData(resultList);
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
	 * Fetches a further page of one category, chosen by type, and delivers a bare list instead of
	 * a map.
	 */
	@Override
	public void GetMoreFunFoodList(String longitude, String latitude,
			String type, String region) {
		RequestParams param = new RequestParams();
		param.put("longitude", longitude);
		param.put("latitude", latitude);
		param.put("region", region);
		param.put("type", type);
		SxHttpClient.post(METHOD_GetMoreFunFoodList, param,
				new SxAsycnHttpHandler(this, Method("GetMoreFunFoodList")) {

					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							// The literal "2" selects the travel array and UserTravel entities;
							// any other value reads funFoodList as UserRecommend. Because equals
							// is called on type, a null type throws inside the callback.
							if (type.equals("2")) {
								JsonArray jArryTravel = JsonUtil
										.GetJsonArrayByLevel(json,
												"resultInfo", "travelList");
								if (jArryTravel != null) {
									List<UserTravel> travelList = JsonUtil
											.GetEntityS(jArryTravel,
													UserTravel.class);
									postSuccessData(travelList);
								} else {
									// A missing travelList counts as an error, unlike the fun/food
									// branch below.
									postServerError(JsonUtil.getErrorCode(json));
								}
							} else {
								JsonArray jArryFunFood = JsonUtil
										.GetJsonArrayByLevel(json,
												"resultInfo", "funFoodList");
								if (jArryFunFood != null) {
									List<UserRecommend> userRcomList = JsonUtil
											.GetEntityS(jArryFunFood,
													UserRecommend.class);
									postSuccessData(userRcomList);
								} else {
									// Here the posted value is the null array itself, so receivers
									// of this call must accept a null payload as success.
									postSuccessData(jArryFunFood);// 空也行
								}
							}
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	/**
	 * Loads everything a detail screen needs in one reply: the recommendation, related lists,
	 * images, and four state strings, collected into a single map.
	 */
	@Override
	public void GetFunDetail(String recGuid, String userGuid) {
		RequestParams param = new RequestParams();
		param.put("recGuid", recGuid);
		param.put("userGuid", userGuid);
		SxHttpClient.post(METHOD_GetFunDetail, param,
				new SxAsycnHttpHandler(this, Method("GetFunDetail")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							// Receivers must use these keys exactly as spelled, including
							// "AppriaseList" and "AppriaseState", which GetTravelAppraise also
							// uses.
							Map<String, Object> result = new HashMap<String, Object>();
							JsonArray jArryUserRec = JsonUtil
									.GetJsonArrayByLevel(json, "resultInfo",
											"rUserRecList");
							JsonArray jArryPlay = JsonUtil.GetJsonArrayByLevel(
									json, "resultInfo", "MyPlayList");
							JsonArray jArryAppraise = JsonUtil
									.GetJsonArrayByLevel(json, "resultInfo",
											"appraiseList");
							JsonArray jArryImage = JsonUtil
									.GetJsonArrayByLevel(json, "resultInfo",
											"picList");
							JsonObject jObjUserRcmd = JsonUtil.GetJsonObjByLevel(json, "resultInfo", "userRecommend");
							List<RUserRec> rUserRecList = JsonUtil.GetEntityS(jArryUserRec, RUserRec.class);
							List<Play> playList = JsonUtil.GetEntityS(jArryPlay, Play.class);
							List<Appraise> appraiseList = JsonUtil.GetEntityS(jArryAppraise, Appraise.class);
							List<PicAlbumEntity> imageList = JsonUtil.GetEntityS(jArryImage, PicAlbumEntity.class);
							UserRecommend userRcmd = JsonUtil.GetEntity(jObjUserRcmd, UserRecommend.class);
							// The flags stay strings as the server sent them; the response key
							// "isAddRUerRec" is read exactly as written.
							String stateAddPlay = JsonUtil.GetStringByLevel(json, "resultInfo", "isAddPlay");
							String stateRuserRec = JsonUtil.GetStringByLevel(json, "resultInfo", "isAddRUerRec");
							String stateAppraise = JsonUtil.GetStringByLevel(json, "resultInfo", "isAddAppraise");
							String stateUpdate = JsonUtil.GetStringByLevel(json, "resultInfo", "isUpdate");
							result.put("UserRecommend", userRcmd);
							result.put("RUserRecList", rUserRecList);
							result.put("PlayList", playList);
							result.put("PlayState", stateAddPlay);
							result.put("RUserRecState", stateRuserRec);
							result.put("AppriaseList", appraiseList);
							result.put("AppriaseState", stateAppraise);
							result.put("ImageList", imageList);
							result.put("UpdateState", stateUpdate);
							postSuccessData(result);
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	/**
	 * Sends a whole RUserRec as one form field.
	 */
	@Override
	public void AddRUserRec(RUserRec rUserRec) {
		RequestParams param = new RequestParams();
		// The entity is serialized with the shared Gson in Instance, so the server receives a JSON
		// string rather than separate form fields.
		param.put("rUserRec", Instance.gson.toJson(rUserRec));
		SxHttpClient.post(METHOD_AddRUserRec, param,
				new SxAsycnHttpHandler(this, Method("AddRUserRec")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							// The empty string only signals completion; receivers get no server
							// data back.
							postSuccessData("");
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	/**
	 * Submits an appraisal in the same JSON-in-one-field form as AddRUserRec.
	 */
	@Override
	public void AddAppraise(Appraise appraise) {
		RequestParams param = new RequestParams();
		param.put("appraise", Instance.gson.toJson(appraise));
		SxHttpClient.post(METHOD_AddAppraise, param,
				new SxAsycnHttpHandler(this, Method("AddAppraise")) {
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

	/**
	 * Fetches the appraisals of one travel entry for one user.
	 */
	@Override
	public void GetTravelAppraise(String traGuid, String userGuid) {
		RequestParams param = new RequestParams();
		param.put("traGuid", traGuid);
		param.put("userGuid", userGuid);
		SxHttpClient.post(METHOD_GetTravelAppraise, param,
				new SxAsycnHttpHandler(this, Method("GetTravelAppraise")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							// The map uses the same two keys as GetFunDetail, so one receiver
							// routine can read either result.
							Map<String, Object> result = new HashMap<String, Object>();
							String isAddAppraise = JsonUtil
									.GetStringByLevel(json, "resultInfo",
											"isAddAppraise");
							JsonArray jArryAppraise = JsonUtil
									.GetJsonArrayByLevel(json, "resultInfo",
											"appraiseList");
							List<Appraise> appraiseList = JsonUtil.GetEntityS(
									jArryAppraise, Appraise.class);
							result.put("AppriaseList", appraiseList);
							result.put("AppriaseState", isAddAppraise);
							postSuccessData(result);
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	/**
	 * Sends the edited UserRecommend as a single JSON field and reports only success or failure.
	 */
	@Override
	public void UpdateFun(UserRecommend userRecommend) {
		RequestParams param = new RequestParams();
		param.put("userRecommend", Instance.gson.toJson(userRecommend));
		SxHttpClient.post(METHOD_UpdateFun, param,
				new SxAsycnHttpHandler(this, Method("UpdateFun")) {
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

	/**
	 * Checks for recommendList under resultInfo but posts the whole raw reply string, so receivers
	 * must parse it themselves.
	 */
	@Override
	public void getNearRecommendPlace(String longitude, String latitude) {
		RequestParams param = new RequestParams();
		param.put("longitude", longitude);
		param.put("latitude", latitude);
		SxHttpClient.post(METHOD_getNearRecommendPlace, param,
				new SxAsycnHttpHandler(this, Method("getNearRecommendPlace")) {

					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonArray jArry = JsonUtil.GetJsonArrayByLevel(
									json, "resultInfo", "recommendList");
							if (jArry != null) {
								postSuccessData(json);
							} else {
								// A reply flagged as success but lacking recommendList is reported
								// as a server error.
								postServerError(JsonUtil.getErrorCode(json));
							}
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	/**
	 * Paged form of getNearRecommendPlace with the same success and error rules.
	 */
	@Override
	public void getNearRecommendPlaceByPage(String longitude, String latitude,
			int page) {
		RequestParams param = new RequestParams();
		param.put("longitude", longitude);
		param.put("latitude", latitude);
		// The page number is sent as text; for example page 3 becomes "3".
		param.put("page", "" + page);
		SxHttpClient.post(METHOD_getNearRecommendPlaceByPage, param,
				new SxAsycnHttpHandler(this, Method("getNearRecommendPlace")) {

					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonArray jArry = JsonUtil.GetJsonArrayByLevel(
									json, "resultInfo", "recommendList");
							if (jArry != null) {
								postSuccessData(json);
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
	 * Fetches a user's appraisals filtered by appraiseType and isAppraise, all three sent as plain
	 * strings.
	 */
	@Override
	public void GetAllAppraiseList(String userGuid, String appraiseType,
			String isAppraise) {
		RequestParams param = new RequestParams();
		param.put("userGuid", userGuid);
		param.put("appraiseType", appraiseType);
		param.put("isAppraise", isAppraise);
		SxHttpClient.post(METHOD_GetAllAppraiseList, param,
				new SxAsycnHttpHandler(this, Method("GetAllAppraiseList")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonArray jArry = JsonUtil.GetJsonArrayByLevel(
									json, "resultInfo", "appraiseInfoList");
							if (jArry != null) {
								// As with the recommend endpoints, the raw reply is posted and
								// parsing is left to the receiver.
								postSuccessData(json);
							} else {
								// A missing appraiseInfoList is delivered as success with a null
								// payload, not as a server error, so receivers treat null as an
								// empty result.
								postSuccessData(null);
							}
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}
}
