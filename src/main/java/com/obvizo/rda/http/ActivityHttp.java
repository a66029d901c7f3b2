/*
 * Turns activity, enrollment, approval and travel-strategy requests into asynchronous HTTP posts.
 * Each public method packs its arguments into form fields, with domain objects turned into Gson
 * JSON strings, posts them to a relative endpoint path from the constants at the end, and returns
 * at once. The reply arrives later in an anonymous SxAsycnHttpHandler subclass, which checks
 * JsonUtil.isSuccess, pulls the payload from under resultInfo, maps it to entity objects and
 * passes it on through postSuccessData, or through postServerError with the body's error code. No
 * method returns data directly. getListActivityDay and compWorkAndCurrByDate group itinerary nodes
 * into calendar days for the two activity detail calls.
 */
package com.obvizo.rda.http;

import com.obvizo.base.BaseRdaHttp;
import com.obvizo.base.SxAsycnHttpHandler;
import com.obvizo.base.SxHttpClient;
import com.obvizo.entity.TravelEntry;
import com.obvizo.rda.entity.ActAccommodation;
import com.obvizo.rda.entity.ActAmusement;
import com.obvizo.rda.entity.ActCatering;
import com.obvizo.rda.entity.ActCount;
import com.obvizo.rda.entity.ActPoint;
import com.obvizo.rda.entity.ActShoping;
import com.obvizo.rda.entity.ActTraffic;
import com.obvizo.rda.entity.ActView;
import com.obvizo.rda.entity.Activity;
import com.obvizo.rda.entity.ActivityDay;
import com.obvizo.rda.entity.ActivityList;
import com.obvizo.rda.entity.RUserAct;
import com.obvizo.rda.entity.SignInfo;
import com.obvizo.rda.entity.SysFlowDetail;
import com.obvizo.rda.entity.SysFlowInfo;
import com.obvizo.rda.entity.UserContent;
import com.obvizo.rda.entity.UserRecommend;
import com.obvizo.rda.entity.UserStrategy;
import com.obvizo.rda.entity.UserTravel;
import com.obvizo.rda.entity.UserTrip;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no mutable state of its own; the only instance fields are the final path strings at the
 * end, so one instance can start several requests at once, each with its own handler object.
 */
public class ActivityHttp extends BaseRdaHttp implements ActivityService {

	/**
	 * Every handler below gets this reference, paired with a Method tag, as the object its
	 * callbacks belong to.
	 */
	@Override
	public BaseRdaHttp This() {
		return this;
	}

	@Override
	public void AddActivity(Activity activity) {
		String json = Instance.gson.toJson(activity);
		RequestParams param = new RequestParams();
		param.put("activity", json);
		SxHttpClient.post(METHOD_AddActivity, param, new SxAsycnHttpHandler(
				This(), Method("AddActivity")) {
			@Override
			public void onSuccess(String json) {
				// A rejected body is not parsed any further. The code JsonUtil.getErrorCode reads
				// from that same body goes to postServerError, which is the only failure path
				// inside this onSuccess.
				if (JsonUtil.isSuccess(json)) {
					postSuccessData("");
				} else {
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
		});
	}

	@Override
	public void AddActivityView(ActView actView) {
		String json = Instance.gson.toJson(actView);
		RequestParams param = new RequestParams();
		param.put("actView", json);
		SxHttpClient.post(METHOD_AddActivityView, param,
				new SxAsycnHttpHandler(This(), Method("AddActivityView")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData("0");
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	@Override
	public void AddActivityShoping(ActShoping actShoping) {
		String json = Instance.gson.toJson(actShoping);
		RequestParams param = new RequestParams();
		param.put("actShoping", json);
		SxHttpClient.post(METHOD_AddActivityShoping, param,
				new SxAsycnHttpHandler(This(), Method("AddActivityShoping")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData("0");
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	@Override
	public void AddActivityCatering(ActCatering actCatering) {
		String json = Instance.gson.toJson(actCatering);
		RequestParams param = new RequestParams();
		param.put("actCatering", json);
		SxHttpClient.post(METHOD_AddActivityCatering, param,
				new SxAsycnHttpHandler(This(), Method("AddActivityCatering")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData("0");
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	@Override
	public void AddActivityAccommodation(ActAccommodation actAccommodation) {
		String json = Instance.gson.toJson(actAccommodation);
		RequestParams param = new RequestParams();
		param.put("actAccommodation", json);
		SxHttpClient.post(METHOD_AddActivityAccommodation, param,
				new SxAsycnHttpHandler(This(), Method("AddActivityAccommodation")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData("0");
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	@Override
	public void AddActivityAmusement(ActAmusement actAmusement) {
		String json = Instance.gson.toJson(actAmusement);
		RequestParams param = new RequestParams();
		param.put("actAmusement", json);
		SxHttpClient.post(METHOD_AddActivityAmusement, param,
				new SxAsycnHttpHandler(This(), Method("AddActivityAmusement")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData("0");
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	@Override
	public void AddActivityTraffic(ActTraffic actTraffic) {
		String json = Instance.gson.toJson(actTraffic);
		RequestParams param = new RequestParams();
		param.put("actTraffic", json);
		SxHttpClient.post(METHOD_AddActivityTraffic, param,
				new SxAsycnHttpHandler(This(), Method("AddActivityTraffic")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData("0");
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	@Override
	public void AddActivityPoint(ActPoint actPoint) {
		String json = Instance.gson.toJson(actPoint);
		RequestParams param = new RequestParams();
		param.put("actPoint", json);
		SxHttpClient.post(METHOD_AddActivityPoint, param,
				new SxAsycnHttpHandler(This(), Method("AddActivityPoint")) {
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

	@Override
	public void DeleteActivity(String guidActivity) {
		RequestParams param = new RequestParams();
		param.put("guidActivity", guidActivity);
		SxHttpClient.post(METHOD_DeleteActivity, param,
				new SxAsycnHttpHandler(This(), Method("DeleteActivity")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData("0");
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	@Override
	public void DeleteActivityView(String guidView) {
		RequestParams param = new RequestParams();
		param.put("guidView", guidView);
		SxHttpClient.post(METHOD_DeleteActivityView, param,
				new SxAsycnHttpHandler(This(), Method("DeleteActivityView")) {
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

	@Override
	public void DeleteActivityShoping(String guidShoping) {
		RequestParams param = new RequestParams();
		param.put("guidShoping", guidShoping);
		SxHttpClient.post(METHOD_DeleteActivityShoping, param,
				new SxAsycnHttpHandler(This(), Method("DeleteActivityShoping")) {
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

	@Override
	public void DeleteActivityCatering(String guidCatering) {
		RequestParams param = new RequestParams();
		param.put("guidCatering", guidCatering);
		SxHttpClient.post(METHOD_DeleteActivityCatering, param,
				new SxAsycnHttpHandler(This(), Method("DeleteActivityCatering")) {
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

	@Override
	public void DeleteActivityAccommodation(String guidAccommodation) {
		RequestParams param = new RequestParams();
		param.put("guidAccommodation", guidAccommodation);
		SxHttpClient.post(METHOD_DeleteActivityAccommodation, param,
				new SxAsycnHttpHandler(This(), Method("DeleteActivityAccommodation")) {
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

	@Override
	public void DeleteActivityAmusement(String guidAmusement) {
		RequestParams param = new RequestParams();
		param.put("guidAmusement", guidAmusement);
		SxHttpClient.post(METHOD_DeleteActivityAmusement, param,
				new SxAsycnHttpHandler(This(), Method("DeleteActivityAmusement")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData("0");
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	@Override
	public void DeleteActivityTraffic(String guidTraffic) {
		RequestParams param = new RequestParams();
		param.put("guidTraffic", guidTraffic);
		SxHttpClient.post(METHOD_DeleteActivityTraffic, param,
				new SxAsycnHttpHandler(This(), Method("DeleteActivityTraffic")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData("0");
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	@Override
	public void DeleteActivityPoint(String guidPoint) {
		RequestParams param = new RequestParams();
		param.put("guidPoint", guidPoint);
		SxHttpClient.post(METHOD_DeleteActivityPoint, param,
				new SxAsycnHttpHandler(This(), Method("DeleteActivityPoint")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData("0");
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	@Override
	public void UpdateActivity(Activity activity) {
		String json = Instance.gson.toJson(activity);
		RequestParams param = new RequestParams();
		param.put("activity", json);
		SxHttpClient.post(METHOD_UpdateActivity, param,
				new SxAsycnHttpHandler(This(), Method("UpdateActivity")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData("0");
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	@Override
	public void UpdateActivityView(ActView actView) {
		String json = Instance.gson.toJson(actView);
		RequestParams param = new RequestParams();
		param.put("actView", json);
		SxHttpClient.post(METHOD_UpdateActivityView, param,
				new SxAsycnHttpHandler(This(), Method("UpdateActivityView")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData("0");
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	@Override
	public void UpdateActivityShoping(ActShoping actShoping) {
		String json = Instance.gson.toJson(actShoping);
		RequestParams param = new RequestParams();
		param.put("actShoping", json);
		SxHttpClient.post(METHOD_UpdateActivityShoping, param,
				new SxAsycnHttpHandler(This(), Method("UpdateActivityShoping")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData("0");
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	@Override
	public void UpdateActivityCatering(ActCatering actCatering) {
		String json = Instance.gson.toJson(actCatering);
		RequestParams param = new RequestParams();
		param.put("actCatering", json);
		SxHttpClient.post(METHOD_UpdateActivityCatering, param,
				new SxAsycnHttpHandler(This(), Method("UpdateActivityCatering")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData("0");
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	@Override
	public void UpdateActivityAccommodation(ActAccommodation actAccommodation) {
		String json = Instance.gson.toJson(actAccommodation);
		RequestParams param = new RequestParams();
		param.put("actAccommodation", json);
		SxHttpClient.post(METHOD_UpdateActivityAccommodation, param,
				new SxAsycnHttpHandler(This(), Method("UpdateActivityAccommodation")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData("0");
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	@Override
	public void UpdateActivityAmusement(ActAmusement actAmusement) {
		String json = Instance.gson.toJson(actAmusement);
		RequestParams param = new RequestParams();
		param.put("actAmusement", json);
		SxHttpClient.post(METHOD_UpdateActivityAmusement, param,
				new SxAsycnHttpHandler(This(), Method("UpdateActivityAmusement")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData("0");
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	@Override
	public void UpdateActivityTraffic(ActTraffic actTraffic) {
		String json = Instance.gson.toJson(actTraffic);
		RequestParams param = new RequestParams();
		param.put("actTraffic", json);
		SxHttpClient.post(METHOD_UpdateActivityTraffic, param,
				new SxAsycnHttpHandler(This(), Method("UpdateActivityTraffic")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData("0");
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	@Override
	public void UpdateActivityPoint(ActPoint actPoint) {
		String json = Instance.gson.toJson(actPoint);
		RequestParams param = new RequestParams();
		param.put("actPoint", json);
		SxHttpClient.post(METHOD_UpdateActivityPoint, param,
				new SxAsycnHttpHandler(This(), Method("UpdateActivityPoint")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData("0");
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	@Override
	public void GetActivity(String guidActivity) {
		RequestParams params = new RequestParams();
		params.put("guidActivity", guidActivity);
		SxHttpClient.post(METHOD_GetActivity, params,
				new SxAsycnHttpHandler(This(), Method("GetActivity")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							// Both lookups run before any null check, and either one yields null
							// when its key is absent from the reply.
							JsonArray jArryNode = JsonUtil.GetJsonArrayByLevel(
									json, "resultInfo", "NodeInfo");
							JsonObject JObjInfo = JsonUtil
									.GetJsonObjByLevel(json, "resultInfo",
											"ActivityInfo");
							if (JObjInfo != null) {
								ActivityList allList = new ActivityList();
								Activity activity = JsonUtil.GetEntity(
										JObjInfo, Activity.class);
								allList.setActivity(activity);
								if (jArryNode!=null) {
									// Maps the whole NodeInfo array to ActivityDay in array order.
									// That order matters, because getListActivityDay only compares
									// neighbouring nodes.
									List<ActivityDay> days = JsonUtil.GetEntityS(
											jArryNode, ActivityDay.class);
									// Groups the nodes into runs that share a calendar date, keyed
									// "0", "1" and so on, as worked through in getListActivityDay.
									Map<String, List<ActivityDay>> daysMap = getListActivityDay(days);
									allList.setActions(daysMap);
								}
								postSuccessData(allList);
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
	public void GetActivityView(String guidView) {
		RequestParams params = new RequestParams();
		params.put("guidView", guidView);
		SxHttpClient.post(METHOD_GetActivityView, params,
				new SxAsycnHttpHandler(This(), Method("GetActivityView")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonObject jsonObject = JsonUtil.GetJsonObjByLevel(
									json, "resultInfo", "actViewInfo");
							if (jsonObject != null) {
								ActView view = JsonUtil.GetEntity(jsonObject,
										ActView.class);
								postSuccessData(view);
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
	public void GetActivityShoping(String guidShoping) {
		RequestParams params = new RequestParams();
		params.put("guidShoping", guidShoping);
		SxHttpClient.post(METHOD_GetActivityShoping, params,
				new SxAsycnHttpHandler(This(), Method("GetActivityShoping")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonObject jsonObject = JsonUtil.GetJsonObjByLevel(
									json, "resultInfo", "actShopingInfo");
							if (jsonObject != null) {
								ActShoping actShoping = JsonUtil.GetEntity(
										jsonObject, ActShoping.class);
								postSuccessData(actShoping);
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
	public void GetActivityCatering(String guidCatering) {
		RequestParams params = new RequestParams();
		params.put("guidCatering", guidCatering);
		SxHttpClient.post(METHOD_GetActivityCatering, params,
				new SxAsycnHttpHandler(This(), Method("GetActivityCatering")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonObject jsonObject = JsonUtil.GetJsonObjByLevel(
									json, "resultInfo", "actCateringInfo");
							if (jsonObject != null) {
								ActCatering actCatering = JsonUtil.GetEntity(
										jsonObject, ActCatering.class);
								postSuccessData(actCatering);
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
	public void GetActivityAccommodation(String guidAccommodation) {
		RequestParams params = new RequestParams();
		params.put("guidAccommodation", guidAccommodation);
		SxHttpClient.post(METHOD_GetActivityAccommodation, params,
				new SxAsycnHttpHandler(This(), Method("GetActivityAccommodation")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonObject jsonObject = JsonUtil.GetJsonObjByLevel(
									json, "resultInfo", "actAccommodationInfo");
							if (jsonObject != null) {
								ActAccommodation actAccommodation = JsonUtil.GetEntity(
										jsonObject, ActAccommodation.class);
								postSuccessData(actAccommodation);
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
	public void GetActivityAmusement(String guidAmusement) {
		RequestParams params = new RequestParams();
		params.put("guidAmusement", guidAmusement);
		SxHttpClient.post(METHOD_GetActivityAmusement, params,
				new SxAsycnHttpHandler(This(), Method("GetActivityAmusement")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonObject jsonObject = JsonUtil.GetJsonObjByLevel(
									json, "resultInfo", "actAmusementInfo");
							if (jsonObject != null) {
								ActAmusement actAmusement = JsonUtil.GetEntity(
										jsonObject, ActAmusement.class);
								postSuccessData(actAmusement);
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
	public void GetActivityTraffic(String guidTraffic) {
		RequestParams params = new RequestParams();
		params.put("guidTraffic", guidTraffic);
		SxHttpClient.post(METHOD_GetActivityTraffic, params,
				new SxAsycnHttpHandler(This(), Method("GetActivityTraffic")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonObject jsonObject = JsonUtil.GetJsonObjByLevel(
									json, "resultInfo", "actTrafficInfo");
							if (jsonObject != null) {
								ActTraffic actTraffic = JsonUtil.GetEntity(
										jsonObject, ActTraffic.class);
								postSuccessData(actTraffic);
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
	public void GetActivityPoint(String guidPoint) {
		RequestParams params = new RequestParams();
		params.put("guidPoint", guidPoint);
		SxHttpClient.post(METHOD_GetActivityPoint, params,
				new SxAsycnHttpHandler(This(), Method("GetActivityPoint")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonObject jsonObject = JsonUtil.GetJsonObjByLevel(
									json, "resultInfo", "actPointInfo");
							if (jsonObject != null) {
								ActPoint actPoint = JsonUtil.GetEntity(
										jsonObject, ActPoint.class);
								postSuccessData(actPoint);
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
	public void GetAllActivity(String place) {
		// Sends no form fields, since the body passed to post is an empty string. The list sits
		// under AllActivityInfo, while most other list fetches in this class read an array named
		// ActivityList.
		SxHttpClient.post(METHOD_GetActivityAll, "",
				new SxAsycnHttpHandler(This(), Method("GetAllActivity")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonArray jsonArray = JsonUtil.GetJsonArrayByLevel(
									json, "resultInfo", "AllActivityInfo");
							if (jsonArray != null) {
								List<Activity> activities = JsonUtil
										.GetEntityS(jsonArray, Activity.class);
								postSuccessData(activities);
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
	public void GetActivityContent(int id) {

	}

	/**
	 * Splits a time-ordered node list into runs of neighbouring nodes whose begin times fall on
	 * the same calendar date, keyed "0", "1" and so on in run order. Each node is compared only
	 * with the one before it, so the input must already be sorted by begin time; otherwise one
	 * date can produce several runs. Example: 3 Jan 09:00, 3 Jan 14:00, 4 Jan 08:00, 3 Jan 20:00
	 * gives "0" with the first two nodes, "1" with the third and "2" with the fourth.
	 */
	public Map<String, List<ActivityDay>> getListActivityDay(
			List<ActivityDay> days) {
		// A HashMap keeps no key order, so the order of the days lives only in the numeric string
		// keys, not in iteration order.
		Map<String, List<ActivityDay>> activityDayMap = new HashMap<String, List<ActivityDay>>();
		// num is the index of the run being filled. It becomes that run's key only when the run is
		// closed or the loop ends.
		int num = 0;
		List<ActivityDay> tempList = new ArrayList<ActivityDay>();
		for (int i = 0; i < days.size(); i++) {
			// The first node always opens run 0, because it has no predecessor to compare with.
			if (i == 0) {
				tempList.add(days.get(i));
			} else {
				ActivityDay dayBefore = days.get(i - 1);
				// The comparison is against the immediately previous node, not the run's first
				// node. Within one calendar day both give the same answer, because same-date is
				// transitive.
				if (compWorkAndCurrByDate(dayBefore.getBeginTime(), days.get(i)
						.getBeginTime())) {
					tempList.add(days.get(i));
				} else {
					// A change of date stores the current run under its index and then starts a
					// fresh list, so no list object is ever shared between two keys.
					activityDayMap.put(num + "", tempList);
					num++;
					tempList = new ArrayList<ActivityDay>();
					tempList.add(days.get(i));

				}
			}

		}
		// Stores the last open run, which the loop never closes itself. For an empty input the
		// loop does not run, so the map still gets key "0" with an empty list. A null list throws
		// on days.size().
		if (num >= 0) {
			activityDayMap.put(num + "", tempList);
		}
		return activityDayMap;
	}

	/**
	 * Returns true only when both dates share year, month and day of month in the default time
	 * zone that Calendar.getInstance uses; time of day is ignored. Example: 3 Jan 23:59 with 3 Jan
	 * 00:01 gives true, and 3 Jan 23:59 with 4 Jan 00:01 gives false. A null argument makes
	 * setTime throw.
	 */
	public boolean compWorkAndCurrByDate(Date workDay, Date currTime) {
		Calendar c1 = Calendar.getInstance();// 获得一个日历
		Calendar c2 = Calendar.getInstance();
		c1.setTime(workDay);
		c2.setTime(currTime);
		// Checking year and month as well as day stops the same day number in another month, such
		// as 3 Jan and 3 Feb, from counting as a match.
		if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) {
			if (c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)) {
				if (c1.get(Calendar.DAY_OF_MONTH) == c2
						.get(Calendar.DAY_OF_MONTH)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void IsEnrollActivity(RUserAct rUserAct) {
		String json = Instance.gson.toJson(rUserAct);
		RequestParams param = new RequestParams();
		param.put("params", json);
		SxHttpClient.post(METHOD_ISENROLL, param,
				new SxAsycnHttpHandler(This(), Method("IsEnrollActivity")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							String isEnroll = JsonUtil.GetStringByLevel(json,
									"resultInfo", "status");
							if (isEnroll != null) {
								postSuccessData(isEnroll);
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
	public void GetSitPerCount(String actGuid) {
		// Gson turns the guid String into a JSON string literal, so the params field carries the
		// guid wrapped in double quotes. GetActivityPointList and GetAprSitPerCount send a guid
		// bare instead.
		String json = Instance.gson.toJson(actGuid);
		RequestParams param = new RequestParams();
		param.put("params", json);
		SxHttpClient.post(METHOD_GETSITPERCOUNT, param,
				new SxAsycnHttpHandler(This(), Method("GetSitPerCount")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							// The seat and person counts arrive as one object under
							// resultInfo.ActCount. The same shape is read by GetAprSitPerCount and
							// GetActIsEnrollAprNum.
							JsonObject jsonObject = JsonUtil.GetJsonObjByLevel(
									json, "resultInfo", "ActCount");
							if (jsonObject != null) {
								ActCount actCount = JsonUtil.GetEntity(
										jsonObject, ActCount.class);
								postSuccessData(actCount);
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
	public void ActivityAdd(SysFlowInfo sysFlowInfo,
			List<SysFlowDetail> sysFlowDetailList, RUserAct rUserAct) {
		// Builds two-level JSON. Each of the three parts is first turned into its own JSON string,
		// and then the map of those strings is serialized. The server therefore receives one JSON
		// object whose three values are strings that contain JSON.
		HashMap<String, Object> paramList = new HashMap<String, Object>();
		paramList.put("SysFlowInfo", Instance.gson.toJson(sysFlowInfo));
		paramList.put("SysFlowDetail", Instance.gson.toJson(sysFlowDetailList));
		paramList.put("RUserAct", Instance.gson.toJson(rUserAct));
		String json = Instance.gson.toJson(paramList);
		// This payload goes out as a single string body, not as RequestParams form fields.
		SxHttpClient.post(METHOD_ActivityAdd, json,
				new SxAsycnHttpHandler(This(), Method("ActivityAdd")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							// The string is posted without a null check. A reply lacking
							// resultInfo.isSuccess reaches the caller as success with a null
							// payload, unlike most single-value reads in this class.
							String status = JsonUtil.GetStringByLevel(json,
									"resultInfo", "isSuccess");
							postSuccessData(status);
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	@Override
	public void ActivityApr(SysFlowDetail sysFlowDetail, String drafterGuid) {
		// Sends the approval detail as JSON under params, plus drafterGuid as a separate plain
		// field. Reports "0" on success.
		String json = Instance.gson.toJson(sysFlowDetail);
		RequestParams param = new RequestParams();
		param.put("params", json);
		param.put("drafterGuid", drafterGuid);
		SxHttpClient.post(METHOD_ActivityApr, param,
				new SxAsycnHttpHandler(This(), Method("ActivityApr")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData("0");
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	@Override
	public void ActivityQuit(RUserAct rUserAct) {
		// Posts the RUserAct JSON under params and reports an empty string on success.
		String json = Instance.gson.toJson(rUserAct);
		RequestParams param = new RequestParams();
		param.put("params", json);
		SxHttpClient.post(METHOD_ActivityQuit, param,
				new SxAsycnHttpHandler(This(), Method("ActivityQuit")) {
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

	@Override
	public void GetActivityPointList(String actGuid) {
		RequestParams param = new RequestParams();
		param.put("params", actGuid);
		SxHttpClient.post(METHOD_GetActivityPointList, param,
				new SxAsycnHttpHandler(This(), Method("GetActivityPointList")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonArray jsonArray = JsonUtil.GetJsonArrayByLevel(
									json, "resultInfo", "ActPointList");
							if (jsonArray != null) {
								List<ActPoint> actPoints = JsonUtil.GetEntityS(
										jsonArray, ActPoint.class);
								postSuccessData(actPoints);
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
	public void GetDoingActivity(String userGuid) {
		RequestParams param = new RequestParams();
		param.put("params", userGuid);
		SxHttpClient.post(METHOD_GetDoingActivity, param,
				new SxAsycnHttpHandler(This(), Method("GetDoingActivity")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonArray jsonArray = JsonUtil.GetJsonArrayByLevel(
									json, "resultInfo", "ActivityList");
							if (jsonArray != null) {
								List<Activity> activities = JsonUtil
										.GetEntityS(jsonArray, Activity.class);
								postSuccessData(activities);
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
	public void GetWillActivity(String userGuid) {
		RequestParams param = new RequestParams();
		param.put("params", userGuid);
		SxHttpClient.post(METHOD_GetWillActivity, param,
				new SxAsycnHttpHandler(This(), Method("GetWillActivity")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonArray jsonArray = JsonUtil.GetJsonArrayByLevel(
									json, "resultInfo", "ActivityList");
							if (jsonArray != null) {
								List<Activity> activities = JsonUtil
										.GetEntityS(jsonArray, Activity.class);
								postSuccessData(activities);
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
	public void GetFinishedActivity(String userGuid) {
		RequestParams param = new RequestParams();
		param.put("params", userGuid);
		SxHttpClient.post(METHOD_GetFinishedActivity, param,
				new SxAsycnHttpHandler(This(), Method("GetFinishedActivity")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonArray jsonArray = JsonUtil.GetJsonArrayByLevel(
									json, "resultInfo", "ActivityList");
							if (jsonArray != null) {
								List<Activity> activities = JsonUtil
										.GetEntityS(jsonArray, Activity.class);
								postSuccessData(activities);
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
	public void GetSysFlowInfoStatus3(String userGuid) {
		RequestParams param = new RequestParams();
		param.put("userGuid", userGuid);
		param.put("status", "3");
		SxHttpClient.post(METHOD_GetSysFlowInfo, param,
				new SxAsycnHttpHandler(This(), Method("GetSysFlowInfoStatus3")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonArray jsonArray = JsonUtil.GetJsonArrayByLevel(
									json, "resultInfo", "ActivityList");
							if (jsonArray != null) {
								List<Activity> activities = JsonUtil
										.GetEntityS(jsonArray, Activity.class);
								postSuccessData(activities);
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
	public void GetSysFlowInfoStatus1(String userGuid) {
		RequestParams param = new RequestParams();
		param.put("userGuid", userGuid);
		param.put("status", "1");
		SxHttpClient.post(METHOD_GetSysFlowInfo, param,
				new SxAsycnHttpHandler(This(), Method("GetSysFlowInfoStatus1")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonArray jsonArray = JsonUtil.GetJsonArrayByLevel(
									json, "resultInfo", "ActivityList");
							if (jsonArray != null) {
								List<Activity> activities = JsonUtil
										.GetEntityS(jsonArray, Activity.class);
								postSuccessData(activities);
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
	public void GetWillApr(String userGuid) {
		RequestParams param = new RequestParams();
		param.put("params", userGuid);
		SxHttpClient.post(METHOD_GetWillApr, param, new SxAsycnHttpHandler(
				This(), Method("GetWillApr")) {
			@Override
			public void onSuccess(String json) {
				if (JsonUtil.isSuccess(json)) {
					JsonArray jsonArray = JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "ActivityList");
					if (jsonArray!=null) {
						List<Activity> activities = JsonUtil.GetEntityS(jsonArray, Activity.class);
						postSuccessData(activities);
					}else{
						postServerError(JsonUtil.getErrorCode(json));
					}
				} else {
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
		});
	}

	@Override
	public void GetUserActivityApr(String actGuid) {
		RequestParams param = new RequestParams();
		param.put("params", actGuid);
		SxHttpClient.post(METHOD_GetUserActivityApr, param,
				new SxAsycnHttpHandler(This(), Method("GetUserActivityApr")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonArray jsonArray = JsonUtil.GetJsonArrayByLevel(
									json, "resultInfo", "RUserActList");
							if (jsonArray != null) {
								List<RUserAct> rUserActs = JsonUtil
										.GetEntityS(jsonArray, RUserAct.class);
								postSuccessData(rUserActs);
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
	public void GetUserActivityInfo(String userGuid, String actGuid) {
		RequestParams param = new RequestParams();
		param.put("userGuid", userGuid);
		param.put("actGuid", actGuid);
		SxHttpClient.post(METHOD_GetUserActivityInfo, param,
				new SxAsycnHttpHandler(This(), Method("GetUserActivityInfo")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonArray jsonArray = JsonUtil.GetJsonArrayByLevel(
									json, "resultInfo", "RUserActList");
							if (jsonArray != null) {
								List<RUserAct> rUserActs = JsonUtil
										.GetEntityS(jsonArray, RUserAct.class);
								postSuccessData(rUserActs);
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
	public void GetFiGuid(String userGuid, String actGuid) {
		RequestParams param = new RequestParams();
		param.put("repGuid", userGuid);
		param.put("reqGuid", actGuid);
		param.put("fiType", "4");
		SxHttpClient.post(METHOD_GetFiGuid, param,
				new SxAsycnHttpHandler(This(), Method("GetFiGuid")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							String fiGuid = JsonUtil.GetStringByLevel(json,
									"resultInfo", "FiGuid");
							if (fiGuid != null) {
								postSuccessData(fiGuid);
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
	public void GetAprSitPerCount(String actGuid) {
		RequestParams param = new RequestParams();
		param.put("actGuid", actGuid);
		SxHttpClient.post(METHOD_GetAprSitPerCountString, param,
				new SxAsycnHttpHandler(This(), Method("GetAprSitPerCount")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonObject jsonObject = JsonUtil.GetJsonObjByLevel(
									json, "resultInfo", "ActCount");
							if (jsonObject != null) {
								ActCount actCount = JsonUtil.GetEntity(
										jsonObject, ActCount.class);
								postSuccessData(actCount);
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
	public void GetMyClubActivity(String userGuid) {
		RequestParams param = new RequestParams();
		param.put("userGuid", userGuid);
		SxHttpClient.post(METHOD_GetClubActivity, param,
				new SxAsycnHttpHandler(This(), Method("GetMyClubActivity")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonArray jsonArray = JsonUtil.GetJsonArrayByLevel(
									json, "resultInfo", "ActivityList");
							if (jsonArray != null) {
								List<Activity> activities = JsonUtil
										.GetEntityS(jsonArray, Activity.class);
								postSuccessData(activities);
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
	public void GetOpenActivity() {
		// Posts an empty string body with no fields, and reads resultInfo.ActivityList.
		SxHttpClient.post(METHOD_GetOpenActivity, "",new SxAsycnHttpHandler(This(), Method("GetOpenActivity")) {
			@Override
			public void onSuccess(String json) {
				if (JsonUtil.isSuccess(json)) {
					JsonArray jsonArray = JsonUtil.GetJsonArrayByLevel(
							json, "resultInfo", "ActivityList");
					if (jsonArray != null) {
						List<Activity> activities = JsonUtil
								.GetEntityS(jsonArray, Activity.class);
						postSuccessData(activities);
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
	public void GetCarPoolActivity() {
		// Same empty body and ActivityList reply as GetOpenActivity, against its own endpoint.
		SxHttpClient.post(METHOD_GetCarPoolActivity, "",new SxAsycnHttpHandler(This(), Method("GetCarPoolActivity")) {
			@Override
			public void onSuccess(String json) {
				if (JsonUtil.isSuccess(json)) {
					JsonArray jsonArray = JsonUtil.GetJsonArrayByLevel(
							json, "resultInfo", "ActivityList");
					if (jsonArray != null) {
						List<Activity> activities = JsonUtil
								.GetEntityS(jsonArray, Activity.class);
						postSuccessData(activities);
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
	public void GetActivityMember(String actGuid) {
		RequestParams param = new RequestParams();
		param.put("actGuid", actGuid);
		SxHttpClient.post(METHOD_GetActivityMember, param,
				new SxAsycnHttpHandler(This(), Method("GetActivityMember")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonArray jsonArray = JsonUtil.GetJsonArrayByLevel(
									json, "resultInfo", "RUserActList");
							if (jsonArray != null) {
								List<RUserAct> rUserActs = JsonUtil
										.GetEntityS(jsonArray, RUserAct.class);
								postSuccessData(rUserActs);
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
	public void DelayActivity(Activity activity) {
		// Sends the whole Activity as JSON in params and reports an empty string on success.
		String json = Instance.gson.toJson(activity);
		RequestParams param = new RequestParams();
		param.put("params", json);
		SxHttpClient.post(METHOD_Delay, param,
				new SxAsycnHttpHandler(This(), Method("DelayActivity")) {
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

	@Override
	public void UploadIconImg(String actGuid, String path) {
		File icon = new File(path);
		if (icon.exists()) {
			RequestParams params = new RequestParams();
			// RequestParams.put with a File declares FileNotFoundException, so both puts sit in a
			// try. If the exception is thrown, the method returns silently and again posts
			// nothing.
			try {
				params.put("guid", actGuid);
				params.put("file", icon);
			} catch (Exception e) {
				return;
			}
			SxHttpClient.post(METHOD_UploadIconImg, params,
					new SxAsycnHttpHandler(This(), Method("UploadIconImg")) {
						@Override
						public void onSuccess(String json) {
							if (JsonUtil.isSuccess(json)) {
								// The success payload is the path string the server reports under
								// resultInfo.iconPath. A reply without it is reported as an error.
								String iconPath = JsonUtil.GetStringByLevel(
										json, "resultInfo", "iconPath");
								if (iconPath!=null) {
									postSuccessData(iconPath);
								}else{
									postServerError(JsonUtil.getErrorCode(json));
								}
								
							} else {
								postServerError(JsonUtil.getErrorCode(json));
							}
						}
					});

		}
	}

	@Override
	public void GetActivityByKey(Activity activity) {
		String json = Instance.gson.toJson(activity);
		RequestParams param = new RequestParams();
		param.put("params", json);
		SxHttpClient.post(METHOD_GetActivityByKey, param,
				new SxAsycnHttpHandler(This(), Method("GetActivityByKey")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonArray jsonArray=JsonUtil.GetJsonArrayByLevel(json, "resultInfo",
									"ActivityList");
							if (jsonArray!=null) {
								List<Activity> actiList = JsonUtil.GetEntityS(jsonArray, Activity.class);
								postSuccessData(actiList);
							}else{
								postServerError(JsonUtil.getErrorCode(json));
							}
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});

	}

	@Override
	public void GetActIsEnrollAprNum(RUserAct rUserAct) {
		String json = Instance.gson.toJson(rUserAct);
		RequestParams param = new RequestParams();
		param.put("params", json);
		SxHttpClient.post(METHOD_GetActIsEnrollAprNum, param,
				new SxAsycnHttpHandler(This(), Method("GetActIsEnrollAprNum")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonObject jsonActivity=JsonUtil.GetJsonObjByLevel(json, "resultInfo",
									"ActivityInfo");
							JsonObject jsonCount=JsonUtil.GetJsonObjByLevel(json, "resultInfo",
									"ActCount");
							JsonArray jArryNode=JsonUtil.GetJsonArrayByLevel(json, "resultInfo","NodeInfo");
							String status=JsonUtil.GetStringByLevel(json, "resultInfo", "status");
							ActivityList actList=new ActivityList();
							if(jsonActivity!=null){
								Activity activity=JsonUtil.GetEntity(jsonActivity, Activity.class);
								actList.setActivity(activity);
							}
							if (jsonCount!=null) {
								ActCount actCount=JsonUtil.GetEntity(jsonCount, ActCount.class);
								actList.setActCount(actCount);
							}
							if (status!=null) {
								actList.setActStatus(status);
							}
							if (jArryNode!=null) {
								List<ActivityDay> days = JsonUtil.GetEntityS(jArryNode, ActivityDay.class);
								// The NodeInfo nodes are grouped into same-date runs, as in
								// GetActivity.
								Map<String,List<ActivityDay>>daysMap=getListActivityDay(days);
								actList.setActions(daysMap);
							}
							// Success needs at least one of status, ActivityInfo or ActCount, so a
							// reply holding only NodeInfo still counts as an error. Example:
							// status present and the other two absent gives success with only
							// actStatus set.
							if (status==null&&jsonActivity==null&&jsonCount==null) {
								postServerError(JsonUtil.getErrorCode(json));
							}else{
								postSuccessData(actList);
							}
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	@Override
	public void GetMySignActivityTopSix(String userGuid) {
		RequestParams param = new RequestParams();
		param.put("params", userGuid);
		SxHttpClient.post(METHOD_GetMySignActivityTopSix, param,
				new SxAsycnHttpHandler(This(), Method("GetMySignActivityTopSix")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonArray jsonArray=JsonUtil.GetJsonArrayByLevel(json, "resultInfo",
									"ActivityList");
							if (jsonArray!=null) {
								List<Activity> actiList = JsonUtil.GetEntityS(jsonArray, Activity.class);
								postSuccessData(actiList);
							}else{
								postServerError(JsonUtil.getErrorCode(json));
							}
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
		
	}

	@Override
	public void GetFinishedActivityTopSix(String userGuid) {
		RequestParams param = new RequestParams();
		param.put("params", userGuid);
		SxHttpClient.post(METHOD_GetFinishedActivityTopSix, param,
				new SxAsycnHttpHandler(This(), Method("GetFinishedActivityTopSix")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonArray jsonArray=JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "ActivityList");
							if (jsonArray!=null) {
								List<Activity> actiList = JsonUtil.GetEntityS(jsonArray, Activity.class);
								postSuccessData(actiList);
							}else{
								postServerError(JsonUtil.getErrorCode(json));
							}
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	@Override
	public void GetSignInfoList(String actGuid) {
		RequestParams param = new RequestParams();
		param.put("actGuid", actGuid);
		SxHttpClient.post(METHOD_GetSignInfoList, param,
				new SxAsycnHttpHandler(This(), Method("GetSignInfoList")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonArray jsonArray=JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "SignInfoList");
							if(jsonArray!=null){
								List<SignInfo> signInfos=JsonUtil.GetEntityS(jsonArray, SignInfo.class);
								postSuccessData(signInfos);
							}else{
								postServerError(JsonUtil.getErrorCode(json));
							}
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}
	
	@Override
	public void getActivitySalonInfo(String userGuid) {
		RequestParams param = new RequestParams();
		param.put("userGuid", userGuid);
		SxHttpClient.post(METHOD_getActivitySalonInfo, param,
				new SxAsycnHttpHandler(This(), Method("getActivitySalonInfo")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData(json);
						}else{
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
		
	}

	@Override
	public void getMyActivityInfo(String userGuid) {
		RequestParams param = new RequestParams();
		param.put("userGuid", userGuid);
		SxHttpClient.post(METHOD_getMyActivityInfo, param,
				new SxAsycnHttpHandler(This(), Method("getMyActivityInfo")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData(json);
						}else{
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	@Override
	public void getMoreClubActivity(String userGuid) {
		RequestParams param = new RequestParams();
		param.put("userGuid", userGuid);
		SxHttpClient.post(METHOD_getMoreClubActivity, param,
				new SxAsycnHttpHandler(This(), Method("getMoreClubActivity")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData(json);
						}else{
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
		
	}

	@Override
	public void getMorePlay(String userGuid) {
		RequestParams param = new RequestParams();
		param.put("userGuid", userGuid);
		SxHttpClient.post(METHOD_getMorePlay, param,
				new SxAsycnHttpHandler(This(), Method("getMorePlay")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData(json);
						}else{
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
		
	}

	@Override
	public void getMoreOpenActivity(String userGuid) {
		RequestParams param = new RequestParams();
		param.put("userGuid", userGuid);
		SxHttpClient.post(METHOD_getMoreOpenActivity, param,
				new SxAsycnHttpHandler(This(), Method("getMoreOpenActivity")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData(json);
						}else{
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
		
	}

	@Override
	public void getMoreRecommendActivity(String userGuid) {
		RequestParams param = new RequestParams();
		param.put("userGuid", userGuid);
		SxHttpClient.post(METHOD_getMoreRecommendActivity, param,
				new SxAsycnHttpHandler(This(), Method("getMoreRecommendActivity")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData(json);
						}else{
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
		
	}

	@Override
	public void getMoreActivityGuide(String userGuid) {

		RequestParams param = new RequestParams();
		param.put("userGuid", userGuid);
		SxHttpClient.post(METHOD_getMoreActivityGuide, param,
				new SxAsycnHttpHandler(This(), Method("getMoreActivityGuide")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData(json);
						}else{
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	@Override
	public void SendActiMessage(UserRecommend userRecommend) {
		String json = Instance.gson.toJson(userRecommend);
		RequestParams param = new RequestParams();
		param.put("userRecommend", json);
		SxHttpClient.post(METHOD_SendActiMessage, param,
				new SxAsycnHttpHandler(This(), Method("SendActiMessage")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							if (json!=null) {
								postSuccessData(json);
							}else{
								postServerError(JsonUtil.getErrorCode(json));
							}
						}else{
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	@Override
	public void searchActivity(String actName) {
		RequestParams param = new RequestParams();
		param.put("actName", actName);
		SxHttpClient.post(METHOD_searchActivity, param,
				new SxAsycnHttpHandler(This(), Method("searchActivity")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							if(json!=null){
								postSuccessData(json);
							}else{
								postServerError(JsonUtil.getErrorCode(json));
							}
						}else{
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	@Override
	public void shareClubActivity(UserRecommend userRecommend) {
		String json = Instance.gson.toJson(userRecommend);
		RequestParams param = new RequestParams();
		param.put("userRecommend", json);
		SxHttpClient.post(METHOD_ShareActivity, param,
				new SxAsycnHttpHandler(This(), Method("shareClubActivity")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							if (json!=null) {
								postSuccessData(json);
							}else{
								postServerError(JsonUtil.getErrorCode(json));
							}
						}else{
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});

	}

	@Override
	public void SendFunStrategyItem(UserTrip userTrip) {
		String json = Instance.gson.toJson(userTrip);
		RequestParams param = new RequestParams();
		param.put("userTrip", json);
		SxHttpClient.post(METHOD_SendFunStrategyItem, param,new SxAsycnHttpHandler(This(), Method("SendFunStrategyItem")) {
			@Override
			public void onSuccess(String json) {
				if (JsonUtil.isSuccess(json)) {
					if (json!=null) {
						postSuccessData(json);
					}else{
						postServerError(JsonUtil.getErrorCode(json));
					}
				}else{
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
		});
	}

	@Override
	public void SendFunStrategyMsg(UserTravel userTravel,List<UserTrip>userTripList) {
		String json=Instance.gson.toJson(userTravel);
		RequestParams param = new RequestParams();
		param.put("userTravel", json);
		param.put("userTrip", Instance.gson.toJson(userTripList));
		SxHttpClient.post(METHOD_SendFunStrategyMsg, param,new SxAsycnHttpHandler(This(), Method("SendFunStrategyMsg")) {
			@Override
			public void onSuccess(String json) {
				if (JsonUtil.isSuccess(json)) {
					String isTravel=JsonUtil.GetStringByLevel(json, "resultInfo", "isAddTravel");
					postSuccessData(isTravel);
				}else{
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
		});
	}

	@Override
	public void GetTravelDetail(String traGuid) {
		RequestParams param = new RequestParams();
		param.put("traGuid", traGuid);
		SxHttpClient.post(METHOD_GetTravelDetail, param,new SxAsycnHttpHandler(This(), Method("GetTravelDetail")) {
			@Override
			public void onSuccess(String json) {
				if (JsonUtil.isSuccess(json)) {
					// Writes the whole reply to standard output before it is parsed.
					System.out.println("---"+json);
					JsonArray jsonUserTripPic = JsonUtil.GetJsonArrayByLevel(json,"resultInfo", "tripList");
					JsonObject jsonTravel = JsonUtil.GetJsonObjByLevel(json, "resultInfo","userTravel");
					if (jsonUserTripPic!=null) {
						List<TravelEntry> travelList = JsonUtil.GetEntityS(jsonUserTripPic, TravelEntry.class);
						UserTravel travel = JsonUtil.GetEntity(jsonTravel, UserTravel.class);
						Map<String, Object> result = new HashMap<String, Object>();
						result.put("Travel", travel);
						result.put("UserTrip", travelList);
						postSuccessData(result);
					}else{
						postServerError(JsonUtil.getErrorCode(json));
					}
				}else{
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
		});
	}

	@Override
	public void UpdateFunStrategyActi(UserTravel userTravel,List<UserTrip>userTrip) {
		String json=Instance.gson.toJson(userTrip);
		RequestParams param = new RequestParams();
		param.put("userTrip", json);
		param.put("userTravel", Instance.gson.toJson(userTravel));
		SxHttpClient.post(METHOD_UpdateFunStrategyActi, param,new SxAsycnHttpHandler(This(), Method("UpdateFunStrategyActi")) {
			@Override
			public void onSuccess(String json) {
				if(JsonUtil.isSuccess(json)){
					if(json!=null){
						System.out.println("json:"+json);
						postSuccessData(json);
					}else{
						postServerError(JsonUtil.getErrorCode(json));
					}
				}else{
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
		});
	}

	@Override
	public void SendStrategyActi(UserStrategy userStrategy,List<UserContent>userContent) {
		String json = Instance.gson.toJson(userStrategy);
		RequestParams param = new RequestParams();
		param.put("userStrategy", json);
		param.put("userContent", Instance.gson.toJson(userContent));
		SxHttpClient.post(METHOD_SendStrategyActi, param,new SxAsycnHttpHandler(This(), Method("SendStrategyActi")) {
			@Override
			public void onSuccess(String json) {
				if(JsonUtil.isSuccess(json)){
					if(json!=null){
						System.out.println("json:"+json);
						postSuccessData(json);
					}else{
						postServerError(JsonUtil.getErrorCode(json));
					}
				}else{
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
		});
		
	}

	@Override
	public void GetStrategyActiList(String region, String isMore) {
		RequestParams param = new RequestParams();
		param.put("isMore", isMore);
		param.put("region", region);
		SxHttpClient.post(METHOD_GetStrategyActiList, param,new SxAsycnHttpHandler(This(), Method("GetStrategyActiList")) {
			@Override
			public void onSuccess(String json) {
				if(JsonUtil.isSuccess(json)){
					if(json!=null){
						System.out.println("json:"+json);
						postSuccessData(json);
					}else{
						postSuccessData(json);
					}
				}else{
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
		});
	}

	@Override
	public void GetStrategyActiDetail(String straGuid,String userGuid) {
		RequestParams param = new RequestParams();
		param.put("straGuid", straGuid);
		param.put("userGuid", userGuid);
		SxHttpClient.post(METHOD_GetStrategyActiDetail, param,new SxAsycnHttpHandler(This(), Method("GetStrategyActiDetail")) {
			@Override
			public void onSuccess(String json) {
				if (JsonUtil.isSuccess(json)) {
					if(json!=null){
						System.out.println("json:"+json);
						postSuccessData(json);
					}else{
						postServerError(JsonUtil.getErrorCode(json));
					}
				}else{
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
		});
	}
	/**
	 * The paths are relative, with no scheme or host, so the base they resolve against lies
	 * outside this class. These four are private static constants.
	 */
	private final static String METHOD_SendStrategyActi = "userStrategyController/addUserStrategy.do";
	private final static String METHOD_GetStrategyActiList = "userStrategyController/getUserStrategyList.do";
	private final static String METHOD_GetStrategyActiDetail = "userStrategyController/getStrategyDetail.do";
	private final static String METHOD_UpdateFunStrategyActi = "userRecommendController/updateUserTravel.do";
	/**
	 * The public paths are static but not final, so assigning one changes the path for every later
	 * call from any instance.
	 */
	public static String METHOD_AddActivity = "activityController/addActivity.do";
	public static String METHOD_AddActivityAccommodation = "actAccommodationController/addActivityAccommodation.do";
	public static String METHOD_AddActivityAmusement = "actAmusementController/addActivityAmusement.do";
	public static String METHOD_AddActivityCatering = "actCateringController/addActivityCatering.do";
	public static String METHOD_AddActivityShoping = "actShopingController/addActivityShoping.do";
	public static String METHOD_AddActivityTraffic = "actTrafficController/addActivityTraffic.do";
	public static String METHOD_AddActivityView = "actViewController/addActivityView.do";
	public static String METHOD_AddActivityPoint = "actPointController/addActivityPoint.do";
	public static String METHOD_DeleteActivity = "activityController/deleteActivity.do";
	public static String METHOD_DeleteActivityAccommodation = "actAccommodationController/deleteActivityAccommodation.do";
	public static String METHOD_DeleteActivityAmusement = "actAmusementController/deleteActivityAmusement.do";
	public static String METHOD_DeleteActivityCatering = "actCateringController/deleteActivityCatering.do";
	public static String METHOD_DeleteActivityShoping = "actShopingController/deleteActivityShoping.do";
	public static String METHOD_DeleteActivityTraffic = "actTrafficController/deleteActivityTraffic.do";
	public static String METHOD_DeleteActivityView = "actViewController/deleteActivityView.do";
	public static String METHOD_DeleteActivityPoint = "actPointController/deleteActivityPoint.do";
	public static String METHOD_UpdateActivity = "activityController/updateActivity.do";
	public static String METHOD_UpdateActivityAccommodation = "actAccommodationController/updateActivityAccommodation.do";
	public static String METHOD_UpdateActivityAmusement = "actAmusementController/updateActivityAmusement.do";
	public static String METHOD_UpdateActivityCatering = "actCateringController/updateActivityCatering.do";
	public static String METHOD_UpdateActivityShoping = "actShopingController/updateActivityShoping.do";
	public static String METHOD_UpdateActivityTraffic = "actTrafficController/updateActivityTraffic.do";
	public static String METHOD_UpdateActivityView = "actViewController/updateActivityView.do";
	public static String METHOD_UpdateActivityPoint = "actPointController/updateActivityPoint.do";
	public static String METHOD_GetActivity = "activityController/getActivity.do";
	public static String METHOD_GetActivityAccommodation = "actAccommodationController/getActivityAccommodation.do";
	public static String METHOD_GetActivityAmusement = "actAmusementController/getActivityAmusement.do";
	public static String METHOD_GetActivityCatering = "actCateringController/getActivityCatering.do";
	public static String METHOD_GetActivityShoping = "actShopingController/getActivityShoping.do";
	public static String METHOD_GetActivityTraffic = "actTrafficController/getActivityTraffic.do";
	public static String METHOD_GetActivityView = "actViewController/getActivityView.do";
	public static String METHOD_GetActivityPoint = "actPointController/getActivityPoint.do";
	public static String METHOD_GetActivityAll = "activityController/getAllActivity.do";
	/**
	 * The rUserActController paths serve the calls that send or return RUserAct rows, ActCount
	 * objects and per-user activity lists.
	 */
	public static String METHOD_ISENROLL = "rUserActController/isEnroll.do";
	public static String METHOD_GETSITPERCOUNT = "rUserActController/getSitPerCount.do";
	public static String METHOD_ActivityAdd = "rUserActController/add.do";
	public static String METHOD_ActivityApr = "rUserActController/apr.do";
	public static String METHOD_ActivityQuit = "rUserActController/quitAct.do";
	public static String METHOD_GetActivityPointList = "rUserActController/getActPoint.do";
	public static String METHOD_GetDoingActivity = "rUserActController/getDoingActivity.do";
	public static String METHOD_GetWillActivity = "rUserActController/getWillActivity.do";
	public static String METHOD_GetFinishedActivity = "rUserActController/getFinishedActivity.do";
	/**
	 * This single path serves both GetSysFlowInfoStatus methods, and the status field tells the
	 * two apart.
	 */
	public static String METHOD_GetSysFlowInfo = "rUserActController/getSysFlowInfo.do";
	public static String METHOD_GetWillApr = "rUserActController/getWillApr.do";
	public static String METHOD_GetUserActivityApr = "rUserActController/getUserActivityApr.do";
	public static String METHOD_GetUserActivityInfo = "rUserActController/getUserActivityInfo.do";
	/**
	 * This is the only path under sysFollowController, and GetFiGuid is its only user.
	 */
	public static String METHOD_GetFiGuid = "sysFollowController/getFiGuid.do";
	public static String METHOD_GetAprSitPerCountString = "rUserActController/getAprSitPerCount.do";
	public static String METHOD_GetClubActivity = "activityController/getMyClubActivity.do";
	public static String METHOD_GetOpenActivity = "activityController/getOpenActivity.do";
	public static String METHOD_GetCarPoolActivity = "activityController/getCarPoolActivity.do";
	public static String METHOD_GetActivityMember = "rUserActController/getActivityMember.do";
	public static String METHOD_Delay = "activityController/delay.do";
	public static String METHOD_UploadIconImg = "activityController/uploadIconImg.do";
	public static String METHOD_GetActivityByKey = "activityController/getActivityByKey.do";
	public static String METHOD_GetActIsEnrollAprNum = "rUserActController/getActIsEnrollAprNum.do";
	public static String METHOD_GetMySignActivityTopSix = "rUserActController/getMySignActivityTopSix.do";
	public static String METHOD_GetFinishedActivityTopSix = "rUserActController/getFinishedActivityTopSix.do";
	public static String METHOD_GetSignInfoList = "rUserActController/getSignInfoList.do";
	/**
	 * The userRecommendController paths back the recommendation, share and travel calls. The
	 * travel update path is declared with the private constants above.
	 */
	public static String METHOD_SendActiMessage = "userRecommendController/addUserRecommend.do";
	public static String METHOD_ShareActivity = "userRecommendController/shareRecommend.do";
	public static String METHOD_SendFunStrategyMsg = "userRecommendController/addUserTravel.do";
	public static String METHOD_SendFunStrategyItem = "userRecommendController/addUserTrip.do";
	public static String METHOD_GetTravelDetail = "userRecommendController/getTravelDetail.do";
	
	/**
	 * These are instance fields rather than static ones. They are read only by the seven raw-body
	 * getters and by searchActivity.
	 */
	private final String METHOD_getActivitySalonInfo = "activityController/getActivitySalonInfo.do";
	private final String METHOD_getMyActivityInfo = "activityController/getMyActivityInfo.do";
	private final String METHOD_getMoreClubActivity = "activityController/getMoreClubActivity.do";
	private final String METHOD_getMorePlay = "activityController/getMorePlay.do";
	private final String METHOD_getMoreOpenActivity = "activityController/getMoreOpenActivity.do";
	private final String METHOD_getMoreRecommendActivity = "activityController/getMoreRecommendActivity.do";
	private final String METHOD_getMoreActivityGuide = "activityController/getMoreActivityGuide.do";
	private final String METHOD_searchActivity = "activityController/searchActivity.do";

}
