/*
 * Sends repair-shop, customer-relationship and special-offer requests to the server as POSTs
 * through SxHttpClient, each paired with an anonymous SxAsycnHttpHandler tagged by Method(name).
 * Each method builds RequestParams in one of two ways: as flat form fields, or as a single
 * "params" field holding a Gson-serialized object. It then posts to one of the endpoint constants.
 * In onSuccess, JsonUtil.isSuccess decides the outcome: a successful reply is passed to
 * postSuccessData either as raw JSON or as entities parsed from "resultInfo", and any other reply
 * goes to postServerError with JsonUtil's error code. Several methods take the user from
 * Constants.getUserInfo and the location from the "longitude_and_latitude" preferences.
 */
package com.obvizo.rda.http;

import android.content.Context;

import com.obvizo.base.BaseRdaHttp;
import com.obvizo.base.SxAsycnHttpHandler;
import com.obvizo.base.SxHttpClient;
import com.obvizo.entity.AppraiseUserInfo;
import com.obvizo.entity.DcustomerInfo;
import com.obvizo.entity.DredmanageInfo;
import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.entity.RCustomerUserInfo;
import com.obvizo.entity.SpecialOfferCommentPageEntity;
import com.obvizo.entity.UserStaInfo;
import com.obvizo.entity.repair.RepairFollow_Request;
import com.obvizo.rda.entity.NearFsInfo;
import com.obvizo.rda.entity.RSoInfo;
import com.obvizo.rda.entity.SpecialOffer;
import com.obvizo.rda.entity.SpecialOfferEntityBeans;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.RepairService;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepairHttp extends BaseRdaHttp implements RepairService {

	/**
	 * The endpoint paths are public, static and non-final, so any code can reassign them. Each
	 * method reads its constant only when it builds the request.
	 */
	public static String METHOD_RepairRequest = "FsInfoController/addStaInfo.do";

	public static String METHOD_RequestNearPlant = "FsInfoController/getNearFsInfoCollection.do";

	public static String METHOD_RequestNearPlantInfo = "duserInfoController/getDRepairInfo.do";
	
	public static String METHOD_AddRepairPplantCollection = "dCustomerController/updateDCustomer.do";
	public static String Method_GetNearFsInfo = "FsInfoController/getNearFsInfo.do";
	public static String Method_AddStaInfoList = "FsInfoController/addStaInfoList.do";
	public static String Method_collectionRepair = "dCustomerController/editDCustomer.do";
	public static String Method_getShopServiceInfo = "duserInfoController/getShopServiceInfo.do";
	public static String Method_selectFsList = "FsInfoController/selectFsList.do";
	public static String Methor_getRepairList ="duserInfoController/getMoreInfo.do?";
	public static String METHOD_GetSpecialOffer = "specialOfferController/getSpecialOffer.do";
	public static String METHOD_GetSpecialRepairList = "duserInfoController/getMoreInfoNewV2.do";
	public static String METHOD_JoinSpecialOffer = "specialOfferController/joinSpecialOffer.do";
	public static String METHOD_GetMySpecialOffer = "specialOfferController/getMySpecialOffer.do";
	@Override
	public BaseRdaHttp This() {
		return this;
	}

	@Override
	public void RepairsendtoMy4s(UserStaInfo my4sinfo) {

		// The whole UserStaInfo is sent as one JSON string under "params" rather than as separate
		// form fields.
		String param = Instance.gson.toJson(my4sinfo);

		RequestParams rp = new RequestParams();
		rp.put("params", param);
		SxHttpClient.post(METHOD_RepairRequest, rp,
				new SxAsycnHttpHandler(this, Method("RepairsendtoMy4s")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							// The response body is dropped, so the caller learns only that the
							// submission succeeded and receives an empty string.
							postSuccessData("");
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});

	}

	@Override
	public void RequestNearRepairPlant(String geoLat, String geoLng,
			String userGuid) {
		RequestParams rp = new RequestParams();

		// The coordinates are sent exactly as the caller passes them; nothing here parses or
		// range-checks them.
		rp.put("longitude", geoLng);
		rp.put("latitude", geoLat);
		rp.put("userGuid", userGuid);

		SxHttpClient.post(METHOD_RequestNearPlant, rp,
				new SxAsycnHttpHandler(this, Method("RequestNearRepairPlant")) {
					@Override
					public void onSuccess(String json) {

						System.out.println(json);
						if (JsonUtil.isSuccess(json)) {
							// The raw JSON string is handed on unparsed, so the receiver must
							// decode it.
							postSuccessData(json);
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});

	}

	@Override
	public void RequestNearRepairPlantInfo(String info, String userGuid) {
		RequestParams rp = new RequestParams();

		rp.put("userinfoId", info);
		rp.put("userGuid", userGuid);

		SxHttpClient.post(METHOD_RequestNearPlantInfo, rp,
				new SxAsycnHttpHandler(this, Method("RequestNearRepairPlantInfo")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData(json);
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});

	}

	
	@Override
	public void updateDCustomer(RCustomerUserInfo params) {

		RequestParams rp = new RequestParams();
		// The customer object is serialized whole under "params", and the raw reply JSON is posted
		// on success.
		rp.put("params", Instance.gson.toJson(params));

		SxHttpClient.post(METHOD_AddRepairPplantCollection, rp,
				new SxAsycnHttpHandler(this, Method("updateDCustomer")) {
					@Override
					public void onSuccess(String json) {
						System.out.println(json);
						if (JsonUtil.isSuccess(json)) {
							postSuccessData(json);
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});

	}
	
	/**
	 * 获取附近维修点
	 */
	@Override
	public void getNearFsInfo(String userGuid, String longitude, String latitude) {

		RequestParams req = new RequestParams();
		req.put("userGuid", userGuid);
		req.put("longitude", longitude);
		req.put("latitude", latitude);

		SxHttpClient.post(Method_GetNearFsInfo, req,
				new SxAsycnHttpHandler(this, Method("getNearFsInfo")) {
					@Override
					public void onSuccess(String json) {

						if (JsonUtil.isSuccess(json)) {
							// The NearFsInfo is filled only from those resultInfo parts that are
							// present; for each absent part its setter is never called.
							NearFsInfo info = new NearFsInfo();

							JsonObject objFs = JsonUtil.GetJsonObjByLevel(json,
									"resultInfo",
									"FsInfo");

							JsonArray arrRcmd = JsonUtil.GetJsonArrayByLevel(
									json, "resultInfo",
									"recommendList");

							JsonArray arrFs = JsonUtil.GetJsonArrayByLevel(
									json, "resultInfo",
									"FsList");

							if (null != objFs) {

								DuserinfoInfo duserFs = JsonUtil.GetEntity(
										objFs, DuserinfoInfo.class);
								info.setFsInfo(duserFs);

							}

							if (null != arrRcmd) {

								List<DuserinfoInfo> duserRcmd = JsonUtil
										.GetEntityS(arrRcmd, DuserinfoInfo.class);
								info.setRecommendList(duserRcmd);
							}

							if (null != arrFs) {
								List<DuserinfoInfo> duserFs = JsonUtil
										.GetEntityS(arrFs, DuserinfoInfo.class);
								info.setFsList(duserFs);
							}

							// Success is posted when at least one part exists. For example, a
							// reply carrying only recommendList still yields a NearFsInfo with
							// only that list set. A reply is treated as a server error only when
							// all three parts are absent, even though isSuccess already passed.
							if (null == objFs && null == arrRcmd
									&& null == arrFs) {
								postServerError(JsonUtil.getErrorCode(json));

							} else {

								postSuccessData(info);
							}
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}

					}
				});

	}
	/*
	 * 车主预约报修
	 */

	@Override
	public void addStaInfoList(List<UserStaInfo> userStaInfoList) {
		RequestParams req = new RequestParams();
		// The list is serialized as one JSON array under "params", so a whole batch of UserStaInfo
		// entries goes in a single request.
		req.put("params", Instance.gson.toJson(userStaInfoList));
		
		SxHttpClient.post(Method_AddStaInfoList, req,
				new SxAsycnHttpHandler(this, Method("addStaInfoList")) {
					@Override
					public void onSuccess(String json) {

						if (JsonUtil.isSuccess(json)) {
							JsonArray arrFail = JsonUtil.GetJsonArrayByLevel(
									json, "resultInfo",
									"failIndexList");

							// Success reaches the caller only when failIndexList is present, and
							// its entries are mapped to DuserinfoInfo. A successful reply without
							// that key is reported through postServerError.
							if (null != arrFail) {
								List<DuserinfoInfo> dUserList = JsonUtil.GetEntityS(arrFail, DuserinfoInfo.class);
								postSuccessData(dUserList);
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
	 * flag 为 2 时设置好友标记，否则作为删除标记提交
	 */
	@Override
	public void collectionRepair(Context context,Long flag,String repairId) {
		RequestParams req = new RequestParams();
		DcustomerInfo userInfo=new DcustomerInfo();
			// The customer's id, name and clid come from the stored user, while the shop id comes
			// from repairId.
			UserInfo info = Constants.getUserInfo(context);
			userInfo.setCustClid(info.getUserClid());
			userInfo.setCustName(info.getUserNm());
			userInfo.setCustId(info.getUserGuid());
		
			userInfo.setUserId(repairId);
			// flag is a Long, so this comparison unboxes it, and a null flag throws
			// NullPointerException here. For example, flag 0 becomes deleteFlag "0" through string
			// concatenation, and friendFlag stays unset.
			if(flag ==2){
				userInfo.setFriendFlag(flag);
			}else{
				userInfo.setDeleteFlag(""+flag);
			}
			
		
		req.put("params", Instance.gson.toJson(userInfo));
		SxHttpClient.post(Method_collectionRepair, req,
				new SxAsycnHttpHandler(this, Method("collectionRepair")) {
					@Override
					public void onSuccess(String json) {
						System.out.println("-----json ="+json);
						if (JsonUtil.isSuccess(json)) {
							postSuccessData(json);
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}

					}
				});

	}
	
	@Override
	public void getShopServiceInfo(final Context context,String keyWord,final int flag,String province,int rownum){
		RequestParams req = new RequestParams();
		req.put("keyWord", keyWord);
		req.put("flag", String.valueOf(flag));
		req.put("province", province);
		req.put("rowmun",String.valueOf(rownum));
		// The location comes from the "longitude_and_latitude" preferences. If nothing is stored
		// there, "0" is sent for each coordinate.
		req.put("longitude", context.getSharedPreferences("longitude_and_latitude", Context.MODE_PRIVATE).getString("longitude", "0"));
		req.put("latitude", context.getSharedPreferences("longitude_and_latitude", Context.MODE_PRIVATE).getString("latitude", "0"));
		SxHttpClient.post(Method_getShopServiceInfo, req,
				new SxAsycnHttpHandler(this, Method("getShopServiceInfo")) {
					@Override
					public void onSuccess(String json) {

						if (JsonUtil.isSuccess(json)) {
							
							// flag 0 expects a store list under DuserinfoInfoList. Any other
							// value, for example 1, expects DredmanageInfo records, so the element
							// type of the posted list depends on flag.
							if(flag ==0){
								JsonArray storeArray = JsonUtil.GetJsonArrayByLevel(
										json, "resultInfo",
										"DuserinfoInfoList");
								if (null != storeArray) {
									List<DuserinfoInfo> dUserList = JsonUtil.GetEntityS(storeArray, DuserinfoInfo.class);
									postSuccessData(dUserList);
								} else {
									postServerError(JsonUtil.getErrorCode(json));
								}
								

							}else{
								JsonArray redArray = JsonUtil.GetJsonArrayByLevel(
										json, "resultInfo",
										"DredmanageInfo");

								if (null != redArray) {
									List<DredmanageInfo> redList = JsonUtil.GetEntityS(redArray, DredmanageInfo.class);
									postSuccessData(redList);
								} else {
									postServerError(JsonUtil.getErrorCode(json));
								}
							}
							System.out.println(json);
							
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}

					}
				});

	}

	@Override
	public void selectFsList(Context context, String userInfoIdHead,
			String collectionFlag, String rownum) {
		RequestParams req = new RequestParams();
		// The userGuid comes from the stored user rather than from an argument, and the location
		// comes from preferences with the same "0" default.
		UserInfo info = Constants.getUserInfo(context);
		RepairFollow_Request repairFollow_Request= new RepairFollow_Request();
		repairFollow_Request.setUserInfoIdHead(userInfoIdHead);
		repairFollow_Request.setCollectionFlag(collectionFlag);
		repairFollow_Request.setUserGuid(info.getUserGuid());
		repairFollow_Request.setLongitude(context.getSharedPreferences("longitude_and_latitude", Context.MODE_PRIVATE).getString("longitude", "0"));
		repairFollow_Request.setLatitude(context.getSharedPreferences("longitude_and_latitude", Context.MODE_PRIVATE).getString("latitude", "0"));
		repairFollow_Request.setRownum(rownum);
		req.put("params", Instance.gson.toJson(repairFollow_Request));
		// selectFsList and getRepairPlantInfoListByType post to the same endpoint and both return
		// raw JSON. They differ only in which RepairFollow_Request fields they set.
		SxHttpClient.post(Method_selectFsList, req, new SxAsycnHttpHandler(this, Method("selectFsList")){

			@Override
			public void onSuccess(String json) {
				if (JsonUtil.isSuccess(json)) {
					
					postSuccessData(json);
					
				} else {
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
			
		});
		
	}

	@Override
	public void getRepairPlantInfoListByType(Context context, String area,
			String assortment, String order, String dUserInfoName,
			String rownum,String pagenum) {
		RequestParams req = new RequestParams();
		UserInfo info = Constants.getUserInfo(context);
		RepairFollow_Request repairFollow_Request= new RepairFollow_Request();
		repairFollow_Request.setUserGuid(info.getUserGuid());
		repairFollow_Request.setLongitude(context.getSharedPreferences("longitude_and_latitude", Context.MODE_PRIVATE).getString("longitude", "0"));
		repairFollow_Request.setLatitude(context.getSharedPreferences("longitude_and_latitude", Context.MODE_PRIVATE).getString("latitude", "0"));
		repairFollow_Request.setdUserInfoName(dUserInfoName);
		repairFollow_Request.setArea(area);
		repairFollow_Request.setAssortment(assortment);
		repairFollow_Request.setOrder(order);
		// The id head is fixed here, whereas selectFsList takes it from the caller. collectionFlag
		// is never set on this path, but area, assortment, order, name and pagenum are.
		repairFollow_Request.setUserInfoIdHead("XPC");
		repairFollow_Request.setRownum(rownum);
		repairFollow_Request.setPagenum(pagenum);
		req.put("params", Instance.gson.toJson(repairFollow_Request));
		SxHttpClient.post(Method_selectFsList, req, new SxAsycnHttpHandler(this, Method("getRepairPlantInfoListByType")){

			@Override
			public void onSuccess(String json) {
				if (JsonUtil.isSuccess(json)) {
					
					postSuccessData(json);
					
				} else {
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
			
		});
		
	}

	@Override
	public void RequestNearRepairPlantInfo(String info) {
		RequestParams rp = new RequestParams();

		rp.put("userinfoId", info);

		SxHttpClient.post(METHOD_RequestNearPlantInfo, rp,
				new SxAsycnHttpHandler(this, Method("RequestNearRepairPlantInfo")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData(json);
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}
	@Override
	public void getRepairList(Context context,String userinfoId,String rownum,String marknm,String markid) {
		
		RequestParams rp = new RequestParams();

		rp.put("userinfoId", userinfoId);
		// The user's guid is read from stored user info each time the method is called, not passed
		// in by the caller.
		rp.put("userGuid", Constants.getUserInfo(context).getUserGuid());
		rp.put("rownum", rownum);
		rp.put("marknm", marknm);
		rp.put("markid", markid);
		
		SxHttpClient.post(Methor_getRepairList, rp,
				new SxAsycnHttpHandler(this, Method("getRepairList")) {
					@Override
					public void onSuccess(String json) {
						
							System.out.println("---------json ="+json);
						if (JsonUtil.isSuccess(json)) {
							postSuccessData(json);
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
		
	}

	@Override
	public void getSpecialOffer(SpecialOffer SpecialOffer) {

		RequestParams param = new RequestParams();

		param.put("params", Instance.gson.toJson(SpecialOffer));
		SxHttpClient.post(METHOD_GetSpecialOffer, param, new SxAsycnHttpHandler(this, Method("getSpecialOffer")) {
			@Override
			public void onSuccess(String json) {
				if(JsonUtil.isSuccess(json)) {
					// The entire resultInfo object is mapped to SpecialOfferEntityBeans. A
					// successful reply that lacks resultInfo is reported as a server error.
					JsonObject objSepcialOffer = JsonUtil.GetJsonObjByLevel(json, "resultInfo");
					if(null != objSepcialOffer){
						SpecialOfferEntityBeans sepcialOffer = JsonUtil.GetEntity(objSepcialOffer, SpecialOfferEntityBeans.class);
						postSuccessData(sepcialOffer);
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
	public void getSpecialOfferRepairList(SpecialOfferCommentPageEntity pageEntity) {
		RequestParams params = new RequestParams();

		params.put("params", Instance.gson.toJson(pageEntity));

		SxHttpClient.post(METHOD_GetSpecialRepairList, params, new SxAsycnHttpHandler(this, Method("getSpecialOfferRepairList")) {
			@Override
			public void onSuccess(String json) {
				if(JsonUtil.isSuccess(json)){
					JsonArray arrAppraise = JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "duserinfoAppraise");
					JsonArray arrDuserInfoInfo = JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "duserinfoInfoList");
						// When both arrays are present, the appraisal list takes precedence and
						// the store list is ignored. The caller must therefore check the element
						// type of the posted list, which is either AppraiseUserInfo or
						// DuserinfoInfo.
						if(null != arrAppraise){
							List<AppraiseUserInfo> listEva = JsonUtil.GetEntityS(arrAppraise, AppraiseUserInfo.class);
							postSuccessData(listEva);
						}else if(null != arrDuserInfoInfo){
							List<DuserinfoInfo> storeList = JsonUtil.GetEntityS(arrDuserInfoInfo, DuserinfoInfo.class);
							postSuccessData(storeList);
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
	public void joinSpecialOffer(SpecialOffer SpecialOffer) {
		RequestParams params = new RequestParams();

		params.put("params", Instance.gson.toJson(SpecialOffer));

		SxHttpClient.post(METHOD_JoinSpecialOffer, params, new SxAsycnHttpHandler(this, Method("joinSpecialOffer")) {
			@Override
			public void onSuccess(String json) {
				if(JsonUtil.isSuccess(json)){
					// Only the nested rSoInfo object is mapped. A successful reply without it is
					// reported as a server error rather than as an empty result.
					JsonObject objRSoInfo = JsonUtil.GetJsonObjByLevel(json, "resultInfo", "rSoInfo");
					if(null != objRSoInfo){
						RSoInfo rsoInfo = JsonUtil.GetEntity(objRSoInfo, RSoInfo.class);
						postSuccessData(rsoInfo);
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
	public void getMySpecialOffer(String userGuid, String useState, String rownum, String pagenum) {
		// The parameters are collected in a map instead of an entity and serialized by Gson as one
		// JSON object under "params".
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("userGuid", userGuid);
		mapParams.put("useState", useState);
		mapParams.put("rownum", rownum);
		mapParams.put("pagenum", pagenum);

		RequestParams params = new RequestParams();

		params.put("params", Instance.gson.toJson(mapParams));

		SxHttpClient.post(METHOD_GetMySpecialOffer, params, new SxAsycnHttpHandler(this, Method("getMySpecialOffer")) {
			@Override
			public void onSuccess(String json) {
				if(JsonUtil.isSuccess(json)){
					// A list of RSoInfo is posted here, whereas joinSpecialOffer posts a single
					// RSoInfo.
					JsonArray arrRSoInfo = JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "RSoInfoList");
					if(null != arrRSoInfo){
						List<RSoInfo> listRSoInfo = JsonUtil.GetEntityS(arrRSoInfo, RSoInfo.class);
						postSuccessData(listRSoInfo);
					}else{
						postServerError(JsonUtil.getErrorCode(json));
					}
				}else{
					postServerError(JsonUtil.getErrorCode(json));
				}

			}
		});

	}

}
