/*
 * Client-side HTTP calls for the gift, coupon, region, purchased-service, order, appraisal and
 * count screens. Each public method builds loopj RequestParams and posts them to one of the path
 * constants through SxHttpClient.post. The params are either flat form fields or a single "params"
 * field holding a Gson-serialized object. Each response arrives in an anonymous SxAsycnHttpHandler
 * built from This() and a Method(...) name. Its onSuccess checks JsonUtil.isSuccess, then calls
 * postSuccessData or postServerError with the response's error code. Calls return at once, so
 * callers must take results from those callbacks, not from the method.
 */
package com.obvizo.rda.http;

import android.content.Context;

import com.obvizo.base.BaseRdaHttp;
import com.obvizo.base.SxAsycnHttpHandler;
import com.obvizo.base.SxHttpClient;
import com.obvizo.dbt.DBHelper;
import com.obvizo.entity.DUserServiceInfo;
import com.obvizo.entity.DredSearchCondition;
import com.obvizo.entity.SetiingNotif;
import com.obvizo.entity.UserRedInfo;
import com.obvizo.entity.repair.RepairFollow_Request;
import com.obvizo.rda.entity.Appraise;
import com.obvizo.rda.entity.RUserServiceInfo;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.MyGiftService;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.obvizo.utils.SxLog;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户查询我的礼物,优惠券,领取,等方法的Http前端
 */
public class MyGiftHttp extends BaseRdaHttp implements MyGiftService {

	/**
	 * Service paths handed to SxHttpClient.post; each request method below posts to one of them.
	 */
	public static String METHOD_GetMyGiftList = "redManageController/getRedList.do";
	public static String METHOD_GetAcquireRed = "redManageController/acquireRed.do";

	public static String METHOD_getMyCoupon = "redManageController/getMyCoupon.do";
	public static String METHOD_GetRegionData = "regionController/selectByMap.do";
	public static String METHOD_SearchRedCoupon = "redManageController/getRedListByCondition.do";
	public static String METHOD_GetRedAppraise = "appraiseController/getRedAppraise.do";
	public static String METHOD_selectByRegion = "regionController/selectByRegion.do";

	// MyAppertainBusiness
	public static String METHOD_selectDUserServiceGroupList = "dUserServiceInfoController/selectDUserServiceGroupList.do";
	/**
	 * Despite its name, this constant holds the selectOtherServiceAndComment path and is the one
	 * that method posts to.
	 */
	public static String METHOD_DUserServiceInfo = "dUserServiceInfoController/selectOtherServiceAndComment.do";
	public static String METHOD_selectDUserRedAndComment = "dUserServiceInfoController/selectDUserRedAndComment.do";

	// MyGood
	public static String METHOD_getAllServiceInfoList = "dUserServiceInfoController/getAllServiceInfoList.do";
	public static String METHOD_getNoPayServiceInfoList = "dUserServiceInfoController/getNoPayServiceInfoList.do";
	public static String METHOD_getPayServiceInfoList = "dUserServiceInfoController/getPayServiceInfoList.do";
	public static String METHOD_getDisabledServiceInfo = "dUserServiceInfoController/getDisabledServiceInfo.do";

	public static String METHOD_selectService = "dUserServiceInfoController/selectService.do";
	public static String METHOD_useService = "dUserServiceInfoController/useService.do";
	/**
	 * Posted to by bugGoods, which sends the serviceGuid and userGuid form fields to the
	 * addRUserService path.
	 */
	public static String METHOD_bugGoods = "dUserServiceInfoController/addRUserService.do";

	// Order
	public static String METHOD_selectOrderList = "dUserServiceInfoController/getServiceUseList.do";
	public static String METHOD_selectOrderInfo = "dUserServiceInfoController/getServiceUseDetail.do";
	/**
	 * Shared by getOrderList and getAlreadyOrderList, whose requests are built the same way; only
	 * the name passed to Method(...) differs.
	 */
	public static String METHOD_getOrderList = "dUserServiceInfoController/getOrderList.do";

	// addAppraise
	public static String METHOD_addApprais = "appraiseController/appraiseBroker.do";

	/**
	 * 获取服务工单能力
	 */
	public static String METHOD_GetCount = "redManageController/getCount.do";

	/**
	 * Implements the base-class hook by returning this instance; it is the first argument of every
	 * SxAsycnHttpHandler below, so their postSuccessData and postServerError calls report through
	 * this object.
	 */
	@Override
	public BaseRdaHttp This() {
		return this;
	}

	/**
	 * Sends the user, position and page as separate string form fields, with pageNm passed through
	 * unparsed; an accepted response is forwarded as the whole response text.
	 */
	public void GetMyGiftList(String userGuid, String geoLat, String geoLng,
			String pageNm) {
		RequestParams req = new RequestParams();
		req.put("userGuid", userGuid);
		req.put("latitude", geoLat);
		req.put("longitude", geoLng);
		req.put("pageNm", pageNm);

		SxHttpClient.post(METHOD_GetMyGiftList, req, new SxAsycnHttpHandler(
				This(), Method("GetMyGiftList")) {

			@Override
			public void onSuccess(String json) {
				// The inner null check runs only after isSuccess has accepted the text; both
				// failure paths report the error code read from the same response.
				if (JsonUtil.isSuccess(json)) {
					if (json != null) {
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
	 * Serializes the whole UserRedInfo with the shared Gson instance and sends it as the single
	 * "params" form field, so the server receives the bean's serialized fields as JSON keys.
	 */
	public void GetAcquireRed(UserRedInfo userRedInfo) {
		String json = Instance.gson.toJson(userRedInfo);
		RequestParams param = new RequestParams();
		param.put("params", json);
		System.out
				.println("--------------------------------------------" + json);
		SxHttpClient.post(METHOD_GetAcquireRed, param, new SxAsycnHttpHandler(
				This(), Method("GetAcquireRed")) {

			@Override
			public void onSuccess(String json) {
				// Logs the raw response before any check, so rejected responses are logged as well
				// as accepted ones.
				SxLog.E(json);

				if (JsonUtil.isSuccess(json)) {
					if (json != null) {
						postSuccessData(json);
					} else {
						postServerError(JsonUtil.getErrorCode(json));
					}
				} else {
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
		});
	};

	/**
	 * Uses the same form fields as GetMyGiftList but without pageNm; an accepted response is
	 * forwarded whole.
	 */
	public void getMyCoupon(String userGuid, String geoLat, String geoLng) {
		RequestParams req = new RequestParams();
		req.put("userGuid", userGuid);
		req.put("latitude", geoLat);
		req.put("longitude", geoLng);

		SxHttpClient.post(METHOD_getMyCoupon, req, new SxAsycnHttpHandler(
				This(), Method("getMyCoupon")) {

			@Override
			public void onSuccess(String json) {
				SxLog.E(json);
				if (JsonUtil.isSuccess(json)) {
					if (json != null) {
						postSuccessData(json);
					} else {
						postServerError(JsonUtil.getErrorCode(json));
					}
				} else {
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
		});
	};

	@Override
	public void getRegionData(String AdCode) {
		RequestParams req = new RequestParams();
		req.put("cityCode", AdCode);
		SxHttpClient.post(METHOD_GetRegionData, req, new SxAsycnHttpHandler(
				This(), Method("getRegionData")) {

			@Override
			public void onSuccess(String json) {
				SxLog.E(json);
				if (JsonUtil.isSuccess(json)) {
					if (json != null) {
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
	 * Search criteria go as one JSON string in "params"; the response is forwarded whole after the
	 * success check.
	 */
	public void SearcheRedCoupon(DredSearchCondition bean) {
		String json = Instance.gson.toJson(bean);
		RequestParams param = new RequestParams();
		param.put("params", json);
		System.out.println(json.toString());
		SxHttpClient.post(METHOD_SearchRedCoupon, param,
				new SxAsycnHttpHandler(This(), Method("SearcheRedCoupon")) {

					@Override
					public void onSuccess(String json) {
						SxLog.E(json);
						if (JsonUtil.isSuccess(json)) {

							if (json != null) {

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

	public void GetRedAppraise(String appraiseId) {
		RequestParams param = new RequestParams();
		param.put("appraiseId", appraiseId);
		SxHttpClient.post(METHOD_GetRedAppraise, param,
				new SxAsycnHttpHandler(This(), Method("GetRedAppraise")) {

					@Override
					public void onSuccess(String json) {
						SxLog.E(json);
						if (JsonUtil.isSuccess(json)) {
							// Unlike the list calls, only the resultInfo object is forwarded,
							// re-serialized with toString. A successful response without an object
							// at resultInfo is reported as a server error.
							JsonObject jobj = JsonUtil.GetJsonObjByLevel(json,
									"resultInfo");
							if (jobj != null) {
								postSuccessData(jobj.toString());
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
	 * Posts an empty parameter set; the response is handled as in GetRedAppraise, forwarding only
	 * the resultInfo object.
	 */
	public void selectByRegion() {
		RequestParams param = new RequestParams();
		SxHttpClient.post(METHOD_selectByRegion, param,
				new SxAsycnHttpHandler(This(), Method("selectByRegion")) {

					@Override
					public void onSuccess(String json) {
						SxLog.E(json);
						if (JsonUtil.isSuccess(json)) {
							JsonObject jobj = JsonUtil.GetJsonObjByLevel(json,
									"resultInfo");
							if (jobj != null) {
								postSuccessData(jobj.toString());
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
	 * Builds a RepairFollow_Request from the signed-in user returned by Constants.getUserInfo and
	 * the position saved in the longitude_and_latitude preferences, then sends it as JSON in
	 * "params". rownum and pagenum are copied through unchanged.
	 */
	public void selectDUserServiceGroupList(Context context, String area,
			String assortment, String order, String dUserInfoName,
			String rownum, String pagenum) {
		RequestParams params = new RequestParams();
		UserInfo userInfo = Constants.getUserInfo(context);

		RepairFollow_Request req = new RepairFollow_Request();
		req.setUserGuid(userInfo.getUserGuid());
		// Coordinates are read as strings with "0" as the fallback, so a device with no saved
		// position sends longitude "0" and latitude "0".
		req.setLongitude(context.getSharedPreferences(
				"longitude_and_latitude", context.MODE_PRIVATE).getString(
				"longitude", "0"));// 用户经度
		req.setLatitude(context.getSharedPreferences("longitude_and_latitude",
				context.MODE_PRIVATE).getString("latitude", "0"));// 用户纬度
		req.setArea(area);
		req.setAssortment(assortment);
		req.setOrder(order);
		req.setServiceName(dUserInfoName);
		req.setRownum(rownum);
		req.setPagenum(pagenum);

		String json = Instance.gson.toJson(req);
		params.put("params", json);
		SxHttpClient.post(METHOD_selectDUserServiceGroupList, params,
				new SxAsycnHttpHandler(This(), Method("selectDUserServiceGroupList")) {

					@Override
					public void onSuccess(String json) {
						// Accepted responses are forwarded whole, without the resultInfo check
						// used by the neighbouring calls.
						if (JsonUtil.isSuccess(json)) {
							postSuccessData(json);
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}

				});
	}

	public void selectOtherServiceAndComment(DUserServiceInfo dinfo) {

		String json = Instance.gson.toJson(dinfo);
		RequestParams param = new RequestParams();
		param.put("params", json);
		SxHttpClient.post(METHOD_DUserServiceInfo, param,
				new SxAsycnHttpHandler(This(), Method("selectOtherServiceAndComment")) {

					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonObject jobj = JsonUtil.GetJsonObjByLevel(json,
									"resultInfo");
							// A resultInfo object must exist for the call to count as successful,
							// yet the full response text is posted, not jobj; the same handling
							// repeats in the service, order and purchase calls below.
							if (jobj != null) {
								postSuccessData(json.toString());
							} else {
								postServerError(JsonUtil.getErrorCode(json));
							}
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});

	}

	public void selectDUserRedAndComment(String userId) {
		RequestParams param = new RequestParams();
		// Sent under the key userId, unlike the neighbouring calls, which use userGuid.
		param.put("userId", userId);
		SxHttpClient.post(METHOD_selectDUserRedAndComment, param,
				new SxAsycnHttpHandler(This(), Method("selectDUserRedAndComment")) {

					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonObject jobj = JsonUtil.GetJsonObjByLevel(json,
									"resultInfo");
							if (jobj != null) {
								postSuccessData(json.toString());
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
	 * First of four queries that send only userGuid and handle the response the same way;
	 * getNoPayServiceInfoList, getPayServiceInfoList and getDisabledServiceInfo differ from it
	 * only in path and Method name.
	 */
	public void getAllServiceInfoList(String userGuid) {
		RequestParams param = new RequestParams();
		param.put("userGuid", userGuid);
		SxHttpClient.post(METHOD_getAllServiceInfoList, param,
				new SxAsycnHttpHandler(This(), Method("getAllServiceInfoList")) {

					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonObject jobj = JsonUtil.GetJsonObjByLevel(json,
									"resultInfo");
							if (jobj != null) {
								postSuccessData(json.toString());
							} else {
								postServerError(JsonUtil.getErrorCode(json));
							}
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	public void getNoPayServiceInfoList(String userGuid) {
		RequestParams param = new RequestParams();
		param.put("userGuid", userGuid);
		SxHttpClient.post(METHOD_getNoPayServiceInfoList, param,
				new SxAsycnHttpHandler(This(), Method("getNoPayServiceInfoList")) {

					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonObject jobj = JsonUtil.GetJsonObjByLevel(json,
									"resultInfo");
							if (jobj != null) {
								postSuccessData(json.toString());
							} else {
								postServerError(JsonUtil.getErrorCode(json));
							}
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	public void getPayServiceInfoList(String userGuid) {
		RequestParams param = new RequestParams();
		param.put("userGuid", userGuid);
		SxHttpClient.post(METHOD_getPayServiceInfoList, param,
				new SxAsycnHttpHandler(This(), Method("getPayServiceInfoList")) {

					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonObject jobj = JsonUtil.GetJsonObjByLevel(json,
									"resultInfo");
							if (jobj != null) {
								postSuccessData(json.toString());
							} else {
								postServerError(JsonUtil.getErrorCode(json));
							}
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	public void getDisabledServiceInfo(String userGuid) {
		RequestParams param = new RequestParams();
		param.put("userGuid", userGuid);
		SxHttpClient.post(METHOD_getDisabledServiceInfo, param,
				new SxAsycnHttpHandler(This(), Method("getDisabledServiceInfo")) {

					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonObject jobj = JsonUtil.GetJsonObjByLevel(json,
									"resultInfo");
							if (jobj != null) {
								postSuccessData(json.toString());
							} else {
								postServerError(JsonUtil.getErrorCode(json));
							}
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	public void bugGoods(String serviceGuid, String userGuid) {
		RequestParams param = new RequestParams();
		param.put("serviceGuid", serviceGuid);
		param.put("userGuid", userGuid);

		SxHttpClient.post(METHOD_bugGoods, param, new SxAsycnHttpHandler(
				This(), Method("bugGoods")) {

			@Override
			public void onSuccess(String json) {
				if (JsonUtil.isSuccess(json)) {
					JsonObject jobj = JsonUtil.GetJsonObjByLevel(json,
							"resultInfo");
					if (jobj != null) {
						postSuccessData(json.toString());
					} else {
						postServerError(JsonUtil.getErrorCode(json));
					}
				} else {
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
		});
	};

	/**
	 * pageCurrent and pageSize are primitive longs turned into decimal strings; page 2 with size
	 * 10 is sent as "2" and "10".
	 */
	public void selectOrderList(String userGuid, String type, long pageCurrent,
			long pageSize) {
		RequestParams param = new RequestParams();
		param.put("userGuid", userGuid);
		param.put("type", type);
		param.put("pageCurrent", String.valueOf(pageCurrent));
		param.put("pageSize", String.valueOf(pageSize));
		SxHttpClient.post(METHOD_selectOrderList, param,
				new SxAsycnHttpHandler(This(), Method("selectOrderList")) {

					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonObject jobj = JsonUtil.GetJsonObjByLevel(json,
									"resultInfo");
							if (jobj != null) {
								postSuccessData(json.toString());
							} else {
								postServerError(JsonUtil.getErrorCode(json));
							}
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	public void selectOrderInfo(String rusGuid) {
		RequestParams param = new RequestParams();
		param.put("rusGuid", rusGuid);
		SxHttpClient.post(METHOD_selectOrderInfo, param,
				new SxAsycnHttpHandler(This(), Method("selectOrderInfo")) {

					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonObject jobj = JsonUtil.GetJsonObjByLevel(json,
									"resultInfo");
							if (jobj != null) {
								postSuccessData(json.toString());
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
	 * Takes boxed Longs, so String.valueOf resolves to its Object overload and a null page value
	 * is sent as the text "null" rather than throwing.
	 */
	public void getOrderList(String userGuid, String isAppraise,
			Long pageCurrent, Long pageSize) {
		RequestParams param = new RequestParams();
		param.put("userGuid", userGuid);
		param.put("isAppraise", isAppraise);
		param.put("pageCurrent", String.valueOf(pageCurrent));
		param.put("pageSize", String.valueOf(pageSize));
		System.out.println(param.toString());
		SxHttpClient.post(METHOD_getOrderList, param,
				new SxAsycnHttpHandler(This(), Method("getOrderList")) {

					@Override
					public void onSuccess(String json) {
						// No resultInfo check here; any accepted response is forwarded whole.
						if (JsonUtil.isSuccess(json)) {
							postSuccessData(json.toString());
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	public void addAppraise(Appraise appriseEntity) {
		String json = Instance.gson.toJson(appriseEntity);
		RequestParams param = new RequestParams();
		param.put("params", json);
		SxHttpClient.post(METHOD_addApprais, param,
				new SxAsycnHttpHandler(This(), Method("addAppraise")) {

					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							// Success carries no payload: an empty string is posted, so listeners
							// learn only that the appraisal was accepted.
							postSuccessData("");
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	/**
	 * Same request and handling as getOrderList, including the shared path; only the Method name
	 * given to the handler differs.
	 */
	public void getAlreadyOrderList(String userGuid, String isAppraise,
			Long pageCurrent, Long pageSize) {
		RequestParams param = new RequestParams();
		param.put("userGuid", userGuid);
		param.put("isAppraise", isAppraise);
		param.put("pageCurrent", String.valueOf(pageCurrent));
		param.put("pageSize", String.valueOf(pageSize));
		System.out.println(param.toString());
		SxHttpClient.post(METHOD_getOrderList, param,
				new SxAsycnHttpHandler(This(), Method("getAlreadyOrderList")) {

					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData(json.toString());
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	public void selectService(String purchaseGuid) {
		RequestParams param = new RequestParams();
		// The purchase is identified by purchaseGuid alone.
		param.put("purchaseGuid", purchaseGuid);
		SxHttpClient.post(METHOD_selectService, param,
				new SxAsycnHttpHandler(This(), Method("selectService")) {

					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonObject jobj = JsonUtil.GetJsonObjByLevel(json,
									"resultInfo");
							if (jobj != null) {
								postSuccessData(json.toString());
							} else {
								postServerError(JsonUtil.getErrorCode(json));
							}
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	public void useService(List<RUserServiceInfo> useServiceList) {
		RequestParams param = new RequestParams();
		// The whole list is serialized as one JSON array in "params"; an empty list is still
		// posted, as "[]".
		param.put("params", Instance.gson.toJson(useServiceList));
		SxHttpClient.post(METHOD_useService, param,
				new SxAsycnHttpHandler(This(), Method("useService")) {

					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonObject jobj = JsonUtil.GetJsonObjByLevel(json,
									"resultInfo");
							if (jobj != null) {
								postSuccessData(json.toString());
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
	 * 获取服务工单能力
	 * 
	 * @param userGuid
	 */
	@Override
	public void getCount(final String userGuid, final Context context) {
		// Wraps userGuid in a map so "params" carries a JSON object with a single userGuid key.
		// userGuid and context are final because the anonymous handler reads them later, when the
		// response arrives.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userGuid", userGuid);
		RequestParams param = new RequestParams();
		param.put("params", Instance.gson.toJson(map));
		SxHttpClient.post(METHOD_GetCount, param,
				new SxAsycnHttpHandler(This(), Method("getCount")) {

					@Override
					public void onSuccess(String json) {

						if (JsonUtil.isSuccess(json)) {
							// The three counters are read from resultInfo as strings and compared
							// below against the literal "0".
							String noAprcount = JsonUtil.GetStringByLevel(json,
									"resultInfo", "noAprcount");// 未评论订单数
							String noUseRedListCount = JsonUtil
									.GetStringByLevel(json, "resultInfo",
											"noUseRedListCount");// 未使用优惠券
							String rSoInfoCount = JsonUtil.GetStringByLevel(
									json, "resultInfo", "rSoInfoCount");// 我的工单数量

							// Approve-message rows are deleted on every accepted response and
							// rewritten only if at least one counter is not "0". For example,
							// counts "0", "2", "0" clear the table and then insert all three rows,
							// zero ones included. Counts "0", "0", "0" leave the table empty.
							DBHelper db = new DBHelper(context);
							db.deleteApproveMsg();
							if (!noAprcount.equals("0")
									|| !noUseRedListCount.equals("0")
									|| !rSoInfoCount.equals("0")) {
								// 我的评论 预约未评论
								db.insertApproveMsg(new SetiingNotif("", "3",
										"", noAprcount, "0", userGuid), userGuid);
								// 我的消息 预约未使用
								db.insertApproveMsg(new SetiingNotif("", "87",
										noUseRedListCount, "0", "0", userGuid),
										userGuid);
								// 我的工单
								db.insertApproveMsg(new SetiingNotif("", "88",
										rSoInfoCount, "1", "0", userGuid),
										userGuid);
							}
							// The full response is forwarded only after the database has been
							// updated.
							postSuccessData(json);
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

}
