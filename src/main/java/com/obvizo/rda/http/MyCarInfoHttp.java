/*
 * Sends car, traffic-violation, car-service and club-recommendation requests to the server and
 * reports each outcome through inherited callbacks instead of return values. Each public method
 * puts one form field, usually "params" holding its argument serialized by the shared Gson
 * instance, and posts it with SxHttpClient to one of the endpoint constants. An anonymous
 * SxAsycnHttpHandler, built with this object and the method's name, receives the reply.
 * JsonUtil.isSuccess then chooses between postSuccessData and postServerError, and some methods
 * first pull a nested object or array out of "resultInfo" and map it to entities.
 */
package com.obvizo.rda.http;

import android.content.Context;

import com.obvizo.base.BaseRdaHttp;
import com.obvizo.base.SxAsycnHttpHandler;
import com.obvizo.base.SxHttpClient;
import com.obvizo.dbt.DBHelper;
import com.obvizo.entity.DClubRecommendInfo;
import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.entity.NavigationEntity;
import com.obvizo.rda.entity.CarServiceInfo;
import com.obvizo.rda.entity.RUserCar;
import com.obvizo.rda.entity.ViolationCarInfo;
import com.obvizo.rda.service.MyCarInfoService;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class MyCarInfoHttp extends BaseRdaHttp implements MyCarInfoService{

	
	/**
	 * Endpoint paths relative to the base that SxHttpClient.post resolves; each public method
	 * below posts to exactly one of them.
	 */
	public static String METHOD_GetMyCarBrand="rUserCarController/getMyCarBrand.do";//查询我的车辆信息
	public static String METHOD_AddCarInfo="rUserCarController/add.do";			//添加我的车辆信息
	public static String METHOD_UpdateCarInfo="rUserCarController/update.do";		//修改我的车辆信息

	public static String METHOD_GetTrafficViolation="trafficViolationController/getTrafficViolation.do"; //查询交通违章入口
	
	public static String METHOD_GetCarServiceInfo="carServiceInfoController/select.do";	   //保险的查询
	
	public static String METHOD_GetCarServiceInfoselectNewV2="carServiceInfoController/selectNewV2";
	
	public static String METHOD_clubRecommendController="clubRecommendController/addRecommend.do"; //添加推荐俱乐部
	public static String METHOD_seleteRecommendDUserinfo="clubRecommendController/seleteRecommendDUserinfo.do"; //查询推荐单个信息
	public static String METHOD_deleteRecommend="clubRecommendController/deleteRecommend.do";//删除推荐
	
	/**
	 * Differs from METHOD_GetCarServiceInfo only in the case of its first letter and points to a
	 * different endpoint, so the two are easy to swap by mistake.
	 */
	public static String METHOD_getCarServiceInfo="carServiceInfoController/getCarServiceInfo.do";
	public static String METHOD_updatePoint="carServiceInfoController/updatePoint.do";
	
	
	@Override
	public BaseRdaHttp This() {
		return this;
	}
	
	
	@Override
	public void AddCarInfo(RUserCar rUserCar)
	{
		
		// The whole RUserCar goes as one JSON string in the "params" field, so every serialized
		// field of the bean reaches the server.
		String beanStr=Instance.gson.toJson(rUserCar);
				RequestParams rp = new RequestParams();
				rp.put("params", beanStr);
	
				// The string given to Method matches the enclosing method's own name, as it does
				// in every method here.
				SxHttpClient.post(METHOD_AddCarInfo, rp, new SxAsycnHttpHandler(this,Method("AddCarInfo"))
				{
					@Override
					public void onSuccess(String rs)
					{

						if(JsonUtil.isSuccess(rs)==true)
						{
							// Success carries an empty string, so callers learn only that the add
							// went through, not the stored record.
							postSuccessData("");
						}
						else
						{

							postServerError(JsonUtil.getErrorCode(rs));

						}

					}
					
				});

	
	}
	
	@Override
	public void UpdateCarInfo(RUserCar rUserCar)
	{
				RequestParams rp = new RequestParams();
				// Same request shape as AddCarInfo; only the endpoint and the method name differ.
				rp.put("params", Instance.gson.toJson(rUserCar));
	
				SxHttpClient.post(METHOD_UpdateCarInfo, rp, new SxAsycnHttpHandler(this,Method("UpdateCarInfo"))
				{
					@Override
					public void onSuccess(String rs)
					{

						if(JsonUtil.isSuccess(rs)==true)
						{
							postSuccessData("");
						}
						else
						{

							postServerError(JsonUtil.getErrorCode(rs));

						}

					}
					
				});

	
	}
	
	
	@Override
	public void GetMyCarBrand(String userGuid,final Context ctx)//获取车辆信息并保存到本地数据库
	{
		
		
				RequestParams rp = new RequestParams();
				rp.put("userGuid", userGuid);
	
				SxHttpClient.post(METHOD_GetMyCarBrand, rp, new SxAsycnHttpHandler(this,Method("GetMyCarBrand"))
				{

					@Override
					public void onSuccess(String rs)
					{

						
						if(JsonUtil.isSuccess(rs)==true)
						{
							  // Reads resultInfo.RUserCar from the reply; a successful reply
							  // without that object falls through to postServerError with whatever
							  // error code the reply holds.
							  JsonObject jo=JsonUtil.GetJsonObjByLevel(rs,"resultInfo","RUserCar");
	
							if(jo!=null)
							{
								RUserCar cb=JsonUtil.GetEntity(jo, RUserCar.class);
								
								// A new DBHelper is created on every successful reply rather than
								// being shared.
								DBHelper dbh = new DBHelper(ctx);

								// The row is keyed by the guid of the user held in Constants, not
								// by the userGuid argument, and the car is re-serialized from the
								// parsed entity rather than copied from the raw reply.
								dbh.insert_CarInfo(Constants.getUserInfo(ctx).getUserGuid(),Instance.gson.toJson(cb));
								
								// Posting comes after the insert, so a listener reacting to this
								// result can already read the saved car locally.
								postSuccessData(cb);
									
							}
							else
							{
								postServerError(JsonUtil.getErrorCode(rs));
							}
						}
						else
						{

							postServerError(JsonUtil.getErrorCode(rs));

						}

					}
					
				});

	}
	
	@Override
	public void GetMyCarBrand(String userGuid)
	{
		RequestParams rp = new RequestParams();
		rp.put("userGuid", userGuid);

		SxHttpClient.post(METHOD_GetMyCarBrand, rp, new SxAsycnHttpHandler(this,Method("GetMyCarBrand"))
		{

			@Override
			public void onSuccess(String rs)
			{

				
				if(JsonUtil.isSuccess(rs)==true)
				{
					  JsonObject jo=JsonUtil.GetJsonObjByLevel(rs,"resultInfo","RUserCar");

					if(jo!=null)
					{
						RUserCar cb=JsonUtil.GetEntity(jo, RUserCar.class);
						postSuccessData(cb);
					}
					else
					{
						postServerError(JsonUtil.getErrorCode(rs));
					}
				}
				else
				{

					postServerError(JsonUtil.getErrorCode(rs));

				}

			}
			
		});
	}
	

	@Override
	public void GetTrafficViolation(ViolationCarInfo violationCarInfo){
		
		RequestParams rp=new RequestParams();
		
		rp.put("params", Instance.gson.toJson(violationCarInfo));
		
		SxHttpClient.post(METHOD_GetTrafficViolation, rp, new SxAsycnHttpHandler(this, Method("GetTrafficViolation"))
		{
			
			@Override
			public void onSuccess(String rs) {
				
				if(JsonUtil.isSuccess(rs)==true){
					
					// The whole resultInfo object is posted unparsed; there is no null check here,
					// so whatever GetJsonObjByLevel returns is what listeners receive.
					JsonObject jsonObj=JsonUtil.GetJsonObjByLevel(rs, "resultInfo");
					
					System.out.println("违章信息："+jsonObj);
					postSuccessData(jsonObj);
					
				}else{
					postServerError(JsonUtil.getErrorCode(rs));
				}
			}
		});
	}
	
	@Override
	public void GetCarServiceInfo(NavigationEntity bean) {    //保险接口
		
		RequestParams rp = new RequestParams();
		
		rp.put("params", Instance.gson.toJson(bean));
		
		// Posts the raw response string on success, so callers must parse it themselves.
		SxHttpClient.post(METHOD_GetCarServiceInfo, rp, new SxAsycnHttpHandler(this,Method("GetCarServiceInfo")) {
			
			@Override
			public void onSuccess(String rs) {
				
				System.out.println(rs);
				
				if(JsonUtil.isSuccess(rs)){
					
					postSuccessData(rs);
					
				}else{
					
					postServerError(JsonUtil.getErrorCode(rs));
				}
				
			}
		});
		
	}
	
	
	@Override
	public void Get4S_RepairPlantServiceInfo(CarServiceInfo carServiceInfo) {  //4s和修理厂
		
		RequestParams rp=new RequestParams();
		
		rp.put("params", Instance.gson.toJson(carServiceInfo));
		
		// Uses the same endpoint as GetCarServiceInfo but parses the reply into DuserinfoInfo
		// entities instead of passing the raw string.
		SxHttpClient.post(METHOD_GetCarServiceInfo, rp, new SxAsycnHttpHandler(this,Method("Get4S_RepairPlantServiceInfo")) {
			
			@Override
			public void onSuccess(String rs) {
				
				System.out.println("!!!"+rs);
				
				if(JsonUtil.isSuccess(rs)){
					
					// A missing resultInfo.DuserinfoInfoList array is reported as a server error
					// even when isSuccess is true.
					JsonArray serviceInfo=JsonUtil.GetJsonArrayByLevel(rs, "resultInfo","DuserinfoInfoList");
					
					if(serviceInfo!=null){
						
						List<DuserinfoInfo> carServiceInfos=JsonUtil.GetEntityS(serviceInfo, DuserinfoInfo.class);
						
						postSuccessData(carServiceInfos);
						
					}else{
						postServerError(JsonUtil.getErrorCode(rs));
					}
					
				}else{
					postServerError(JsonUtil.getErrorCode(rs));
				}
				
			}
		});
		
	}
	
	@Override
	public void clubRecommendController(DClubRecommendInfo clubInfo) {       //俱乐部推荐
		
		RequestParams rp=new RequestParams();
		
		rp.put("params", Instance.gson.toJson(clubInfo));
		
		// Success passes the raw response string through unparsed.
		SxHttpClient.post(METHOD_clubRecommendController, rp, new SxAsycnHttpHandler(this,Method("clubRecommendController")) {
			
			@Override
			public void onSuccess(String rs) {
				
				if(JsonUtil.isSuccess(rs)){
					
					postSuccessData(rs);
					
				}else{
					postServerError(JsonUtil.getErrorCode(rs));
				}
				
			}
		});
		
	}
	
	@Override
	public void seleteRecommendDUserinfo(DClubRecommendInfo clubInfo) {      //查询俱乐部推荐
		
		RequestParams rp=new RequestParams();
		
		rp.put("params", Instance.gson.toJson(clubInfo));
		
		SxHttpClient.post(METHOD_seleteRecommendDUserinfo, rp, new SxAsycnHttpHandler(this,Method("seleteRecommendDUserinfo")) {
			
			@Override
			public void onSuccess(String rs) {
				
				if(JsonUtil.isSuccess(rs)){
					
					// The reply's resultInfo.recommendList is mapped back to DClubRecommendInfo,
					// the same type that was sent in the request.
					JsonArray recommendArray=JsonUtil.GetJsonArrayByLevel(rs, "resultInfo","recommendList");
					
					if(recommendArray!=null){
						
						List<DClubRecommendInfo> recommendations=JsonUtil.GetEntityS(recommendArray, DClubRecommendInfo.class);
						
						postSuccessData(recommendations);
						
					}else{
						postServerError(JsonUtil.getErrorCode(rs));
					}
					
				}else{
					postServerError(JsonUtil.getErrorCode(rs));
				}
				
				
				
			}
		});
		
	}
	
	@Override
	public void deleteRecommend(DClubRecommendInfo clubInfo) {    //删除俱乐部推荐
		
		RequestParams rp=new RequestParams();
		
		rp.put("params", Instance.gson.toJson(clubInfo));
		
		// Like clubRecommendController, the success result is the raw response string.
		SxHttpClient.post(METHOD_deleteRecommend, rp, new SxAsycnHttpHandler(this,Method("deleteRecommend")) {
			
			@Override
			public void onSuccess(String rs) {
				
				System.out.println(rs);
				
				if(JsonUtil.isSuccess(rs)){
					
					postSuccessData(rs);
					
				}else{
					postServerError(JsonUtil.getErrorCode(rs));
				}
				
			}
		});
		
	}
	
	
	@Override
	public void getCarServiceInfo(CarServiceInfo carServiceInfo) {
		
		RequestParams rp=new RequestParams();
		
		rp.put("params", Instance.gson.toJson(carServiceInfo));
		
		// Posts to getCarServiceInfo.do, unlike Get4S_RepairPlantServiceInfo, yet parses the reply
		// the same way into a DuserinfoInfo list.
		SxHttpClient.post(METHOD_getCarServiceInfo, rp, new SxAsycnHttpHandler(this,Method("getCarServiceInfo")) {
			
			@Override
			public void onSuccess(String rs) {
				
				if(JsonUtil.isSuccess(rs)){
					
					System.out.println(rs);
					
					JsonArray duserinfo=JsonUtil.GetJsonArrayByLevel(rs, "resultInfo","DuserinfoInfoList");
					
					if(duserinfo!=null){
						
						List<DuserinfoInfo>  carServiceInfos=JsonUtil.GetEntityS(duserinfo, DuserinfoInfo.class);
						
						postSuccessData(carServiceInfos);
						
					}else{
						postServerError(JsonUtil.getErrorCode(rs));
					}
					
				}else{
					postServerError(JsonUtil.getErrorCode(rs));
				}
				
			}
		});
		
	}
	
	@Override
	public void updatePoint(String version){
		
		RequestParams rp=new RequestParams();
		
		// The version string is sent exactly as given, with no Gson encoding, unlike the other
		// "params" fields here.
		rp.put("params", version);
		
		SxHttpClient.post(METHOD_updatePoint, rp, new SxAsycnHttpHandler(this,Method("updatePoint")) {
			
			@Override
			public void onSuccess(String rs) {
				
				if(JsonUtil.isSuccess(rs)){
					
					postSuccessData(rs);
					
				}else{
					
					postServerError(JsonUtil.getErrorCode(rs));
					
				}
				
			}
		});
	}
	
	
}
