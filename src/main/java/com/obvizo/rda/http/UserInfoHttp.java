/*
 * Implements the user-account, friend, photo-album, report, followed-car and dealer-store service
 * calls as asynchronous HTTP posts. Each service method builds a request body and posts it to a
 * relative endpoint path through SxHttpClient. The body is a Gson-serialized entity, a
 * RequestParams form, or a plain string. Each post carries an SxAsycnHttpHandler tagged with a
 * name string passed to Method(...). The handler's onSuccess checks JsonUtil.isSuccess, then
 * reports a parsed entity, a list or the raw JSON through postSuccessData, or usually the server
 * error code through postServerError. A few handlers also write results into the local database
 * through a DBHelper built from the Context passed in, and callers get results only through these
 * callbacks because the methods return nothing.
 */
package com.obvizo.rda.http;

import android.content.Context;
import android.util.Log;

import com.obvizo.base.BaseRdaHttp;
import com.obvizo.base.SxAsycnHttpHandler;
import com.obvizo.base.SxHttpClient;
import com.obvizo.dbt.DBHelper;
import com.obvizo.entity.Accusation;
import com.obvizo.entity.CreBM;
import com.obvizo.entity.DcustomerInfo;
import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.entity.ObjInfo;
import com.obvizo.entity.PicAlbumEntity;
import com.obvizo.entity.UserEntity;
import com.obvizo.rda.entity.CarInformation;
import com.obvizo.rda.entity.RUserCar;
import com.obvizo.rda.entity.RelationshipInfo;
import com.obvizo.rda.entity.SysFlowDetail;
import com.obvizo.rda.entity.SysFlowInfo;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.AES;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.obvizo.utils.SxLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoHttp extends BaseRdaHttp implements UserInfoService {
	/**
	 * Endpoint paths handed to SxHttpClient.post. They are public static and not final, so any
	 * code can reassign them before a call. Several paths are shared: select.do serves both
	 * GetUserInfoByIDOrMobile and LoadPersonInfo, rUserCarController/add.do serves both
	 * SetUserCarInfo and addFollow, and getBannerList.do serves both getFindFunBanner and
	 * QueryMy4sStore.
	 */
	public static String METHOD_GetCheckCode = "mobileCheckNumController/getCode.do";
	public static String METHOD_GetCarBrand = "carBrandController/select.do";
	public static String METHOD_SetUserInfo = "userInfoController/add.do";
	public static String METHOD_SetUserCarInfo = "rUserCarController/add.do";
	public static String METHOD_SetUserIcon = "userInfoController/uploadImg.do";
	public static String METHOD_SetUserLogin = "userInfoController/login.do";
	public static String METHOD_GetUserInfoByIDOrMobile = "userInfoController/select.do";
	public static String METHOD_AddFriend = "relationshipController/add.do";
	public static String METHOD_GetAllFriendList = "relationshipController/getConfirmRelation.do";
	public static String METHOD_GetInfoAndRel = "relationshipController/getRelInfo.do";
	public static String METHOD_DeleteRelation = "relationshipController/deleteRelation.do";
	public static String METHOD_UploadIcon = "userInfoController/uploadIconImg.do";
	public static String METHOD_UploadPwd = "userInfoController/updatePW.do";
	public static String METHOD_GetCheckCodeByModifyPw = "mobileCheckNumController/getCodeByModifyPW.do";
	public static String METHOD_VerfCode = "mobileCheckNumController/checkCode.do";
	public static String METHOD_UpdateUserInfo = "userInfoController/updateUserInfo.do";
	public static String METHOD_GetUserInfoByGuid = "userInfoController/getUserInfoByGuid.do";
	public static String METHOD_getMySignActMemember = "rUserActController/getMySignActMemember.do";
	public static String METHOD_getMySignActMemember_V2 = "relationshipController/getObjInfoByUserGuid.do";
	public static String METHOD_getMy4SInfo="FsInfoController/getInfoById.do";
	/**
	 * Shared with METHOD_queryMy4sStore below. The two callers are told apart only by the location
	 * form value they send: "1" here and "0" there.
	 */
	public static String METHOD_getFindFunBanner = "userRecommendController/getBannerList.do";
	
	public static String METHOD_LoadPersonInfo = "userInfoController/select.do"; 
	//相册 
	public static String METHOD_LoadPrivatePic = "albumController/getPicByAlbum.do"; 
	public static String METHOD_GetPicByBase64 = "albumController/getPicBas64ByAlbumNew.do"; 
	
	public static String METHOD_GetCLContactsFriends = "contactsController/updateContacts.do";  
	public static String METHOD_DeletePicByUrl = "albumController/delPicByPicAlbumNew.do";  
	public static String METHOD_CanUploadCount = "albumController/getPicAbleUploadNum.do";
	public static String METHOD_SetReportInfo = "accusationController/addAccusation.do";
	public static String METHOD_IsAbleReport = "accusationController/isAccusation.do";
	
	/**
	 * Log tag passed to SxLog by the icon upload path.
	 */
	private static String TAG = "UserInfoHttp";
	
	public static String METHOD_GetAllCarBrand = "carBrandController/selectCarBrand.do"; 
	public static String METHOD_selectCarInfoByBrand = "carBrandController/selectCarType.do";
	public static String METHOD_selectCarVehicle = "carBrandController/selectCarVehicle.do";
	public static String METHOD_addFollow = "rUserCarController/add.do";
	public static String METHOD_getPayCarBrand = "rUserCarController/getPayCarBrand.do";
	public static String METHOD_deleteCarFollow = "rUserCarController/delete.do";
	public static String METHOD_query4sStore = "FsInfoController/getFsInfoByFsInfo.do";
	public static String METHOD_add4sStore = "rUserFsController/attentionRUserFsInfo.do";
	public static String METHOD_queryMy4sStore = "userRecommendController/getBannerList.do";
	public static String METHOD_FollowCarMsgSearch = "carInformationController/selectByCarInformaftion.do";
	public static String METHOD_SELECT_FOLLOWS_NUMBERS = "carInformationController/selectInformationCount.do";
	
	/**
	 * 用户注册 UserInfo
	 */
	@Override
	public void SetUserInfo(UserInfo _user) {
		// 将实体序列化成Json参数
		String json = Instance.gson.toJson(_user);
		// 调用HTTP基类方法发起请求，并提供刚写好的抽象Handler
		SxHttpClient.post(METHOD_SetUserInfo, json,
				new SxAsycnHttpHandler(this, Method("SetUserInfo")) {
					// 重写成功方法，将String 类型的成功数据转换成实体抛出
					public void onSuccess(String json) {
						// A reply that passes the success check but lacks resultInfo.UserInfo
						// still falls through to postServerError. Only a fully formed reply
						// reaches the success callback.
						if (JsonUtil.isSuccess(json)) {
							// Walks the reply one key per level: first the resultInfo object, then
							// its UserInfo child. It yields null if either level is missing.
							JsonObject jObj = JsonUtil.GetJsonObjByLevel(json,
									"resultInfo", "UserInfo");
							if (jObj != null) {
								postSuccessData(JsonUtil.GetEntity(jObj,
										UserInfo.class));
								return;
							}
						}
						postServerError(JsonUtil.getErrorCode(json));
					}
				});
	}

	/**
	 * 获取手机验证码验证码
	 */
	@Override
	public void GetCheckCode(String code, String _mobile, String mobileId) {
		// Form fields checkCode, phoneNum and deviceId. On success the whole reply string is
		// passed on unparsed, so the listener does its own parsing.
		RequestParams params = new RequestParams();
		params.put("checkCode", code);
		params.put("phoneNum", _mobile);
		params.put("deviceId", mobileId);

		SxHttpClient.post(METHOD_GetCheckCode, params,
				new SxAsycnHttpHandler(this, Method("GetCheckCode")) {
					// 实现成功方法
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json))
							postSuccessData(json);
						else
							postServerError(JsonUtil.getErrorCode(json));
					}
				});
	}

	/**
	 * 用户车辆跟关联 用户注册后
	 */
	@Override
	public void SetUserCarInfo(RUserCar _uc) {
		// The link entity is sent as a raw JSON body, not as a form field. On success the listener
		// receives the constant "0" instead of any data from the reply.
		String json = Instance.gson.toJson(_uc);
		SxHttpClient.post(METHOD_SetUserCarInfo, json,
				new SxAsycnHttpHandler(this, Method("SetUserCarInfo")) {

					// 实现成功方法
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json))
							postSuccessData("0");
						else
							postServerError(JsonUtil.getErrorCode(json));
					}
				});
	}

	/**
	 * 首次登陆注册完成后，上传头像
	 */
	@Override
	public void SetUserIcon(String _guid, String _path) {
		// When no file exists at the path, nothing is posted and no callback fires. A caller
		// waiting on a result must handle that silence itself.
		File icon = new File(_path);
		if (icon.exists()) {
			RequestParams params = new RequestParams();
			// Putting a File into RequestParams can throw if the file cannot be opened. The
			// exception is logged and the method returns without posting and without any callback.
			try {
				params.put("guid", _guid);
				params.put("file", icon);
				SxLog.I(TAG, "UploadIcon:" + icon.length());
			} catch (Exception e) {
				SxLog.E(TAG, e.getMessage());
				return;
			}
			SxHttpClient.post(METHOD_SetUserIcon, params,
					new SxAsycnHttpHandler(this, Method("SetUserIcon")) {
						// 实现成功方法
						public void onSuccess(String json) {
							// Prints the raw reply to standard output before parsing. The success
							// and error paths then mirror SetUserInfo.
							System.out.println(json);
							if (JsonUtil.isSuccess(json)) {
								JsonObject jObj = JsonUtil
										.GetJsonObjByLevel(json, "resultInfo",
												"UserInfo");
								if (jObj != null) {
									postSuccessData(JsonUtil.GetEntity(jObj,
											UserInfo.class));
									return;
								}
							}
							postServerError(JsonUtil.getErrorCode(json));
						}
					});
		}
	}

	/**
	 * Posts an empty string as the body, with no parameters. The raw reply is passed on after it
	 * is logged through SxLog.E.
	 */
	@Override
	public void GetCarBrand() {
		SxHttpClient.post(METHOD_GetCarBrand, "",
				new SxAsycnHttpHandler(this, Method("GetCarBrand")) {

					// 实现成功方法
					public void onSuccess(String json) {
						SxLog.E("<-------------->" + json);
						if (JsonUtil.isSuccess(json))
							postSuccessData(json);
						else
							postServerError(JsonUtil.getErrorCode(json));
					}
				});
	}

	@Override
	public void SetUserLogin(final Context context,String _id, String _pwd, String _flag) {
		// The login form carries id, flag, an AES-encrypted pwd and aesFlag "1". If encryption
		// throws, pwd is left out and the request is still sent with the other fields.
		RequestParams req = new RequestParams();
		req.put("id", _id);
		try {
			req.put("pwd", AES.encrypt("AES_KEY_16_BYTES",_pwd));
		} catch (Exception e) {
			e.printStackTrace();
		}
		req.put("flag", _flag);
		req.put("aesFlag", "1");
		SxHttpClient.post(METHOD_SetUserLogin, req,
				new SxAsycnHttpHandler(this, Method("SetUserLogin")) {
					public void onSuccess(String json) {
						System.out.println("SetUserLogin " + json);
						// Inside a successful reply, three tag arrays are read from resultInfo:
						// TeamTagsList, ClubTagsList and PlayTagsList.
						if (JsonUtil.isSuccess(json)) {
							JsonObject jObj = JsonUtil.GetJsonObjByLevel(json,
									"resultInfo", "UserInfo");

							JsonArray teamTags = JsonUtil.GetJsonArrayByLevel(
									json, "resultInfo", "TeamTagsList");
							JsonArray clubTags = JsonUtil.GetJsonArrayByLevel(
									json, "resultInfo", "ClubTagsList");
							JsonArray playTags = JsonUtil.GetJsonArrayByLevel(
									json, "resultInfo", "PlayTagsList");
							
							// String.valueOf turns a missing array, which is null, into the text
							// "null". The database insert below therefore always receives three
							// strings.
							String club_tag = String.valueOf(clubTags);
							String team_tag = String.valueOf(teamTags);
							String play_tag = String.valueOf(playTags);
							
							System.out.println("club_tags:" + club_tag);
							System.out.println("team_tags:" + team_tag);
							
							// The tags are stored before the UserInfo check. They are written even
							// when the reply then ends in postServerError for lacking a UserInfo
							// object.
							DBHelper db=new DBHelper(context);
							Log.e("开始插入", "开始插入");
							db.insertTags(club_tag, team_tag,play_tag);
							Log.e("插入完毕", "插入完毕");
							
							// Only a reply that has resultInfo.UserInfo produces the success
							// callback. It is mapped to a UserInfo entity.
							if (jObj != null) {
								postSuccessData(JsonUtil.GetEntity(jObj,UserInfo.class));
								return;
							}
							
						}
						postServerError(JsonUtil.getErrorCode(json));
					}
				});
	}

	/**
	 * Exposes this instance as its BaseRdaHttp base type, so code holding only the UserInfoService
	 * interface can reach the base class.
	 */
	@Override
	public BaseRdaHttp This() {
		return this;
	}

	@Override
	public void GetUserInfoByIDOrMobile(String _id, String _flag) {
		// The id and flag values go to the same select.do endpoint that LoadPersonInfo uses with a
		// fixed flag "0". Here the result is mapped to UserInfo rather than UserEntity.
		RequestParams req = new RequestParams();
		req.put("id", _id);
		req.put("flag", _flag);
		SxHttpClient.post(METHOD_GetUserInfoByIDOrMobile, req,
				new SxAsycnHttpHandler(this, Method("GetUserInfoByIDOrMobile")) {
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonObject jObj = JsonUtil.GetJsonObjByLevel(json,
									"resultInfo", "UserInfo");
							if (jObj != null) {
								postSuccessData(JsonUtil.GetEntity(jObj,
										UserInfo.class));
								return;
							}
						}
						postServerError(JsonUtil.getErrorCode(json));
					}
				});
	}

	
	// 添加好友回话
	@Override
	public void AddFriend(SysFlowInfo _flowInfo, ArrayList<SysFlowDetail> _detailList) {
		// Both parts go under one JSON object with keys SysFlowInfo and SysFlowDetail. Gson
		// serializes the map keys as object field names, and the object is posted as the raw body.
		HashMap<String, Object> paramList=new HashMap<String, Object>();
		paramList.put("SysFlowInfo", _flowInfo);
		paramList.put("SysFlowDetail", _detailList);
		String json=Instance.gson.toJson(paramList);
		SxHttpClient.post(METHOD_AddFriend,json,new SxAsycnHttpHandler(this,Method("AddFriend")) {
			

					@Override
					public void onSuccess(String json) {
						if(JsonUtil.isSuccess(json)){
							// A successful reply is expected to hold resultInfo.SysFlowDetailList.
							// The array is converted into a list of SysFlowDetail before being
							// passed on.
							JsonArray jArry=JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "SysFlowDetailList");
							if(jArry!=null){
								postSuccessData(JsonUtil.GetEntityS(jArry, SysFlowDetail.class));
								return;
							}
						}
						postServerError(JsonUtil.getErrorCode(json));
						return;
					}
				});
	}

	

	// 获取所有好友信息
	@Override
	public void GetAllFriendList(String guid) {
		System.out.println("GetAllFriendList Method");
		// The guid itself is posted as the raw body string, not as a named form field.
		SxHttpClient.post(METHOD_GetAllFriendList, guid, new SxAsycnHttpHandler(this, Method("GetAllFriendList")) {
			@Override
			public void onSuccess(String json) {
				if(JsonUtil.isSuccess(json)){
					// The friend array key here is UserInfoList with a capital U. The
					// recommendation calls further down read userInfoList instead.
					JsonArray jArry=JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "UserInfoList");
					if(jArry!=null){
						postSuccessData(JsonUtil.GetEntityS(jArry, UserInfo.class));
						return;
					}
				}
				postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}

	@Override
	public void GetAllFriendListForUpdate(String guid,final Context context) {
		System.out.println("GetAllFriendList Method");
		// Same endpoint and same handler name, GetAllFriendList, as the plain version. Listeners
		// cannot tell the two calls apart by that name.
		SxHttpClient.post(METHOD_GetAllFriendList, guid, new SxAsycnHttpHandler(this, Method("GetAllFriendList")) {
			@Override
			public void onSuccess(String json) {
				if(JsonUtil.isSuccess(json)){
					JsonArray jArry=JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "UserInfoList");
					if(jArry!=null){
						List<UserInfo> list=JsonUtil.GetEntityS(jArry, UserInfo.class);
						
						CreBM cre=new CreBM();
						
						cre.setName("ChatMainActivity");
						cre.setData(list);
						
						System.out.println("#>>>"+list.size());
						System.out.println(">>>>>>>>>Updata Friend s s");
						// Replaces the locally stored friends for the logged-in user, whose guid
						// comes from Constants.getUserInfo(context), passing flag "0". This runs
						// before postSuccessData, so listeners see the database already updated.
						DBHelper dbh=new DBHelper(context);
						dbh.update_all_friend_data(
								list,
								Constants.getUserInfo(context)
								.getUserGuid(),"0");
						System.out.println(">>>>>>>>>Updata Friend e s");
						postSuccessData(list);
						return;
					}
				}
				postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}
	
	// 查看与某人的关系以及详细信息 curUserID 当前用户GUID remoUserID 对方 GUID
	@Override
	public void GetInfoAndRel(String curUserID, String remoUserID) {
		RequestParams req=new RequestParams();
		// The current user goes under repguid and the other user under reqguid, both lower case.
		// DeleteFriend spells the same fields repGuid and reqGuid.
		req.put("repguid", curUserID);
		req.put("reqguid", remoUserID);
		SxHttpClient.post(METHOD_GetInfoAndRel, req,new SxAsycnHttpHandler(this, Method("GetInfoAndRel")) {
				@Override
				public void onSuccess(String json) {
					if(JsonUtil.isSuccess(json)){
						// rel is the whole resultInfo object. It supplies Rel and the optional
						// FiGuid, while RelationshipInfo is read as its child.
						JsonObject rel=JsonUtil.GetJsonObjByLevel(json, "resultInfo");
						JsonObject userInfo=JsonUtil.GetJsonObjByLevel(json, "resultInfo","RelationshipInfo");
						String fiGuid=null;
						// FiGuid is optional. When it is absent, fiGuid stays null in the result
						// array.
						if (rel.getAsJsonPrimitive("FiGuid")!=null)
						{
							fiGuid=rel.getAsJsonPrimitive("FiGuid").getAsString();
						}
						RelationshipInfo relInfo=null;
						if(userInfo!=null){
							relInfo=JsonUtil.GetEntity(userInfo, RelationshipInfo.class);
						}
						// Rel must be present, because its getAsInt is called unconditionally. For
						// resultInfo {"Rel":1,"FiGuid":"g"} with no RelationshipInfo, listeners
						// receive [1, null, "g"]: Rel as an int, the RelationshipInfo entity or
						// null, and the FiGuid string or null.
						postSuccessData(new Object[]{rel.getAsJsonPrimitive("Rel").getAsInt(),relInfo,fiGuid});
						return;
					}
					postServerError(JsonUtil.getErrorCode(json));
				}
			});
		
	}

	// 删除好友关系
	@Override
	public void DeleteFriend(String guidUser, String guidFriend) {
		RequestParams req=new RequestParams();
		// Field names use a capital G here, unlike GetInfoAndRel. The success callback carries
		// only an empty string.
		req.put("repGuid", guidUser);
		req.put("reqGuid", guidFriend);
		SxHttpClient.post(METHOD_DeleteRelation, req,new SxAsycnHttpHandler(this, Method("DeleteFriend")) {
			@Override
			public void onSuccess(String json) {
				if(JsonUtil.isSuccess(json)){
					postSuccessData("");
					return;
				}
				postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}

	// 上传头像文件信息
	@Override
	public void UploadIcon(String filePath) {
		// Unlike SetUserIcon, no guid is sent, only the file. A missing file again means no
		// request and no callback.
		File image=new File(filePath);
		if(image.exists()){
			RequestParams params=new RequestParams();
			try {
				params.put("file", image);
			} catch (Exception e) {
				return;
			}
			SxHttpClient.post(METHOD_UploadIcon, params,new SxAsycnHttpHandler(this, Method("UploadIcon")) {
					@Override
					public void onSuccess(String json) {
						// Success is judged by the presence of resultInfo, not by
						// JsonUtil.isSuccess. The value passed on is the iconPath string inside
						// it.
						JsonObject jobj=JsonUtil.GetJsonObjByLevel(json, "resultInfo");
						if(jobj!=null){
							postSuccessData(jobj.getAsJsonPrimitive("iconPath").getAsString());
							return;
						}
						postServerError(JsonUtil.getErrorCode(json));
					}
				});
			
		}
	}

	
	@Override
	public void UpdatePwd(String _mobile,String _pwd) {
		// The password goes under pw, keyed by mobile, with aesFlag "1". If encryption throws, pw
		// is omitted and the request still goes out.
		RequestParams req=new RequestParams();
		req.put("mobile", _mobile);
		try {
			req.put("pw", AES.encrypt("AES_KEY_16_BYTES", _pwd));
		} catch (Exception e) {
			e.printStackTrace();
		}
		req.put("aesFlag", "1");
		
		SxHttpClient.post(METHOD_UploadPwd, req,new SxAsycnHttpHandler(this, Method("UpdatePwd")) {
				@Override
				public void onSuccess(String json) {
					if(JsonUtil.isSuccess(json))
					{
						postSuccessData("");
						return ;
					}
					postServerError(JsonUtil.getErrorCode(json));
				}
			});
	}

	@Override
	public void GetCheckCodeByModifyPw(String code, String _mobile,
			String mobileId) {
		// Same form fields as GetCheckCode, posted to the password-change code endpoint. The raw
		// reply is passed on.
		RequestParams req = new RequestParams();
		req.put("checkCode", code);
		req.put("phoneNum", _mobile);
		req.put("deviceId", mobileId);

		SxHttpClient.post(METHOD_GetCheckCodeByModifyPw, req,
				new SxAsycnHttpHandler(this, Method("GetCheckCodeByModifyPw")) {
					// 实现成功方法
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json))
							postSuccessData(json);
						else
							postServerError(JsonUtil.getErrorCode(json));
					}
				});
	}

	@Override
	public void VerfCodeByMobile(String _mobile, String _code) {
		RequestParams req=new RequestParams();
		// The mobile number goes under the generic params field and the code under paramsCode. The
		// result is the string at resultInfo.codeCheckMap.
		req.put("params", _mobile);
		req.put("paramsCode", _code);
		
		SxHttpClient.post(METHOD_VerfCode,req,new SxAsycnHttpHandler(this, Method("VerfCodeByMobile")) {
				@Override
				public void onSuccess(String json) {
					if(JsonUtil.isSuccess(json)){
						String result=JsonUtil.GetStringByLevel(json, "resultInfo","codeCheckMap");
						System.out.println(result);
						// A successful reply without codeCheckMap is reported as a server error.
						if(result!=null){
							postSuccessData(result);
							return;
						}
					}
					postServerError(JsonUtil.getErrorCode(json));
				}
			});
		
	}

	@Override
	public void UpdateUserInfo(UserInfo userInfo) {
		// The whole entity is serialized and wrapped in the form field params. SetUserInfo, by
		// contrast, posts its JSON as the raw body.
		String json = Instance.gson.toJson(userInfo);
		RequestParams req=new RequestParams();
		req.put("params", json);
		
		 System.out.println("userinfo  "+json);
		
		SxHttpClient.post(METHOD_UpdateUserInfo,req,new SxAsycnHttpHandler(this, Method("UpdateUserInfo")) {

				@Override
				public void onSuccess(String json) {
					
					System.out.println("UpdateUserInfo "+json);
					if(JsonUtil.isSuccess(json)){
						JsonObject jObj = JsonUtil.GetJsonObjByLevel(json,"resultInfo", "UserInfo");
						if (jObj != null) {
							postSuccessData(JsonUtil.GetEntity(jObj,UserInfo.class));
							return;
						}
					}
					postServerError(JsonUtil.getErrorCode(json));
				}
			});
	}

	@Override
	public void GetUserInfoByGuid(String userGuid) {
		// Sends only userGuid. A successful reply must contain resultInfo.UserInfo, otherwise the
		// error path runs.
		RequestParams req=new RequestParams();
		req.put("userGuid", userGuid);
		
		SxHttpClient.post(METHOD_GetUserInfoByGuid, req,new SxAsycnHttpHandler(this, Method("GetUserInfoByGuid")) {
				@Override
				public void onSuccess(String json) {
					if(JsonUtil.isSuccess(json)){
						JsonObject jObj=JsonUtil.GetJsonObjByLevel(json, "resultInfo", "UserInfo");
						if(jObj!=null)
						{
							postSuccessData(JsonUtil.GetEntity(jObj, UserInfo.class));
							return;
						}
					}
					postServerError(JsonUtil.getErrorCode(json));
				}
			});
		
	}
	
	@Override
	public void LoadPersonInfo(String userClid) {
		RequestParams req = new RequestParams();
		req.put("id", userClid);
		req.put("flag", "0");
		SxHttpClient.post(METHOD_LoadPersonInfo, req,
				new SxAsycnHttpHandler(this, Method("LoadPersonInfo")) {
					public void onSuccess(String json) {
						
						// Both lookups run before the success check. The nested UserInfo is found
						// by re-parsing the string form of resultInfo, which becomes the text
						// "null" when resultInfo is absent.
						JsonObject jsonObj =JsonUtil.GetJsonObjByLevel(json, "resultInfo");
						JsonObject userJson =JsonUtil.GetJsonObjByLevel(String.valueOf(jsonObj), "UserInfo");
						if (JsonUtil.isSuccess(json)){
							System.out.println("========:"+json);
						    // The profile is mapped to UserEntity, not to UserInfo as in
						    // GetUserInfoByIDOrMobile.
						    postSuccessData(JsonUtil.GetEntity(userJson, UserEntity.class));
						}else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	@Override
	public void LoadPrivatePic(String userGuid,String albumType) {
		RequestParams req = new RequestParams();
		// The album owner guid goes under abmParentGuid and the album type under abmType.
		req.put("abmParentGuid", userGuid);
		req.put("abmType", albumType);
		SxHttpClient.post(METHOD_LoadPrivatePic, req,
				new SxAsycnHttpHandler(this, Method("LoadPrivatePic")) {
					public void onSuccess(String json) {
						JsonObject jsonObj =JsonUtil.GetJsonObjByLevel(json, "resultInfo");
						// The picInfo array is read from the string form of resultInfo. It is
						// converted to a list of PicAlbumEntity only when the success check
						// passes.
						JsonArray jArry =JsonUtil.GetJsonArrayByLevel(String.valueOf(jsonObj), "picInfo");
						if (JsonUtil.isSuccess(json)) {
							System.out.println("LoadPrivatePic:======="+json);
							postSuccessData(JsonUtil.GetEntityS(jArry, PicAlbumEntity.class));
						}else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}
	
	@Override
	public void GetPicByBase64(String userGuid,String albumType) {
		// Same request fields and reply shape as LoadPrivatePic. Only the endpoint differs.
		RequestParams req = new RequestParams();
		req.put("abmParentGuid", userGuid);
		req.put("abmType", albumType);
		SxHttpClient.post(METHOD_GetPicByBase64, req,
				new SxAsycnHttpHandler(this, Method("GetPicByBase64")) {
					public void onSuccess(String json) {
						JsonObject jsonObj =JsonUtil.GetJsonObjByLevel(json, "resultInfo");
						JsonArray jArry =JsonUtil.GetJsonArrayByLevel(String.valueOf(jsonObj), "picInfo");
						if (JsonUtil.isSuccess(json)) {
							System.out.println("GetPicByBase64:======="+json);
							postSuccessData(JsonUtil.GetEntityS(jArry, PicAlbumEntity.class));
						}else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
		
	}
	
	
	
	@Override
	public void METHOD_GetCLContacts(String contactsJsonArray,final Context context){
		// The contacts JSON array is AES-encrypted and sent under params. If encryption throws,
		// the request is still posted with no params field.
		RequestParams req=new RequestParams();
		try {
			String contactsJsonArrayEncry=AES.encrypt("AES_KEY_16_BYTES", contactsJsonArray);
			req.put("params", contactsJsonArrayEncry);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	    
		// The DBHelper is created on the calling thread before the post. It is final so the
		// callback can update contact rows with it.
		final DBHelper dbh = new DBHelper(context);
		SxHttpClient.post(METHOD_GetCLContactsFriends, req,new SxAsycnHttpHandler(this, Method("METHOD_GetCLContacts")) {
				@Override
				public void onSuccess(String json) {
					// Listeners get the raw reply first, before decryption and before the local
					// contact flags are written. They must not assume the database is already
					// updated.
					postSuccessData(json);
					try {
							// The whole reply is decrypted, then resultInfo.friendship is read as
							// an array. Each entry's contactsFlag is stored against its
							// contactsName.
							String result=AES.decrypt("AES_KEY_16_BYTES", json);
			                JSONArray resulJsonResult=new JSONObject(result).getJSONObject("resultInfo").getJSONArray("friendship");
			                for (int i = 0 ;i<resulJsonResult.length();i++) {
			                	JSONObject contactsJson=(JSONObject) resulJsonResult.get(i);
			                	String isFriendFlag=contactsJson.getString("contactsFlag");
			                	dbh.UpdateObvizoContactsByName(contactsJson.getString("contactsName"), isFriendFlag);
							}
					} catch (final JSONException e) {
						e.printStackTrace();
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}
				// Delegates straight to the base handler's failure handling.
				@Override
        		public void onFailure(Throwable arg) {
					super.onFailure(arg);
				}
			});
		
	
	}

	@Override
	public void GetCLRelPerson(String userGuid, final Context context) {
		RequestParams req=new RequestParams();
		req.put("userGuid", userGuid);
		// Uses the V2 endpoint, which returns resultInfo.ObjInfoList for the given user.
		SxHttpClient.post(METHOD_getMySignActMemember_V2, req,new SxAsycnHttpHandler(this, Method("GetCLRelPerson")) {
			@Override
			public void onSuccess(String json) {
				if(JsonUtil.isSuccess(json)){
					JsonArray jArry=JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "ObjInfoList");
					if(jArry!=null){
						System.out.println(jArry.toString());
						List<ObjInfo> data= JsonUtil.GetEntityS(jArry, ObjInfo.class);
						DBHelper dbh=new DBHelper(context);
						
						// Clearing before inserting makes the local cache match the server list
						// instead of piling up copies. Both calls key rows by the current user's
						// guid turned into a String.
						dbh.clear_all_ocache(Constants.getUserInfo(context).getUserGuid()+"");
						dbh.insOcacheInfoList(data, Constants.getUserInfo(context).getUserGuid()+"");
						postSuccessData(data);
						return;
					}
				}
				postServerError(JsonUtil.getErrorCode(json));
			}
		});
		
	}

	@Override
	public void DeletePicByUrl(String picUrl) {
		RequestParams req=new RequestParams();
		// The picture URL itself is sent under the generic params field. The raw reply is passed
		// on.
		req.put("params", picUrl);
		
		SxHttpClient.post(METHOD_DeletePicByUrl, req,new SxAsycnHttpHandler(this, Method("DeletePicByUrl")) {
				@Override
				public void onSuccess(String json) {
					if(JsonUtil.isSuccess(json)){
						postSuccessData(json);
					}else {
						postServerError(JsonUtil.getErrorCode(json));
					}
					
				}
			});
		
	}

	@Override
	public void CanUploadCount(String abmParentGuid,String abmType) {
		// Asks how many more pictures the given album may take. abmParentGuid and abmType are the
		// same fields the album loaders use.
		RequestParams req=new RequestParams();
		req.put("abmParentGuid", abmParentGuid);
		req.put("abmType", abmType);
		SxHttpClient.post(METHOD_CanUploadCount, req,new SxAsycnHttpHandler(this, Method("CanUploadCount")) {
				@Override
				public void onSuccess(String json) {
					if(JsonUtil.isSuccess(json)){
						JsonObject jsonObject=JsonUtil.GetJsonObjByLevel(json, "resultInfo");
						// ableUploadNum is read as a string from the string form of resultInfo.
						// Listeners get that string, not a number.
						String level=JsonUtil.GetStringByLevel(String.valueOf(jsonObject), "ableUploadNum");
						postSuccessData(level);
					}else {
						postServerError(JsonUtil.getErrorCode(json));
					}
				}
			});
	}
	
	@Override
	public void SetReportInfo(Accusation acc){
		// The report entity is serialized into params. IsAbleReport sends the identical body to a
		// different endpoint.
		String json = Instance.gson.toJson(acc);
		RequestParams req = new RequestParams();
		req.put("params", json);
		SxHttpClient.post(METHOD_SetReportInfo, req,new SxAsycnHttpHandler(this, Method("SetReportInfo")) {

			@Override
			public void onSuccess(String json) {
				if(JsonUtil.isSuccess(json)){
					postSuccessData(json);
				}else {
					postServerError(JsonUtil.getErrorCode(json));
				}
				
			}
		});
		
	}
	
	@Override
	public void IsAbleReport(Accusation acc){
		// Same body as SetReportInfo. The raw reply is passed on so the listener can read the
		// server's answer.
		String json = Instance.gson.toJson(acc);
		RequestParams req = new RequestParams();
		req.put("params", json);
		SxHttpClient.post(METHOD_IsAbleReport, req,new SxAsycnHttpHandler(this, Method("IsAbleReport")) {

			@Override
			public void onSuccess(String json) {
				if(JsonUtil.isSuccess(json)){
					postSuccessData(json);
				}else {
					postServerError(JsonUtil.getErrorCode(json));
				}
				
			}
		});
		
	}

	/*
	 * 获取车辆品牌
	 */
	@Override
	public void selectCarBrand() {
		// Posts an empty RequestParams. GetCarBrand, by contrast, posts an empty string to a
		// different brand endpoint.
		RequestParams req=new RequestParams();
		SxHttpClient.post(METHOD_GetAllCarBrand, req,new SxAsycnHttpHandler(this, Method("selectCarBrand")) {
			@Override
			public void onSuccess(String json) {
				if(JsonUtil.isSuccess(json)){
					postSuccessData(json);
				}else{
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
		});
		
	}

	/* 
	 * 根据品牌id获取车辆信息
	 */
	@Override
	public void selectCarInfoByBrand(String CarTypeId) {
		RequestParams req=new RequestParams();
		// The brand id goes under parentId. The next level of car data comes back as raw JSON.
		req.put("parentId", CarTypeId);
		SxHttpClient.post(METHOD_selectCarInfoByBrand, req,new SxAsycnHttpHandler(this, Method("selectCarInfoByBrand")) {
			@Override
			public void onSuccess(String json) {
				if(JsonUtil.isSuccess(json)){
					postSuccessData(json);
				}else{
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
		});
		
	}
	/*
	 * 根绝车型id获取品牌下的车辆
	 */
	@Override
	public void selectCarVehicle(String CarTypeId) {
		RequestParams req=new RequestParams();
		// Uses the same parentId field as selectCarInfoByBrand, here holding a car type id for the
		// vehicle list.
		req.put("parentId", CarTypeId);
		SxHttpClient.post(METHOD_selectCarVehicle, req,new SxAsycnHttpHandler(this, Method("selectCarVehicle")) {
			@Override
			public void onSuccess(String json) {
				if(JsonUtil.isSuccess(json)){
					postSuccessData(json);
				}else{
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
		});
		
	}
	/* 
	 * 添加关注
	 */
	@Override
	public void addFollow(RUserCar rUserCar) {
		// Same endpoint as SetUserCarInfo, but the entity goes under the params form field, and
		// the raw reply is passed on instead of "0".
		String jsonString=Instance.gson.toJson(rUserCar);
		RequestParams req=new RequestParams();
		req.put("params", jsonString);
		SxHttpClient.post(METHOD_addFollow, req,new SxAsycnHttpHandler(this, Method("addFollow")) {
			@Override
			public void onSuccess(String json) {
				if(JsonUtil.isSuccess(json)){
					postSuccessData(json);
				}else{
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
		});
		
	}
	/* 
	 * 获得我的关注 
	 */
	@Override
	public void getPayCarBrand(String guid) {
		RequestParams req=new RequestParams();
		// Followed cars are fetched for this userGuid. The reply is logged and then passed on raw.
		req.put("userGuid", guid);
		SxHttpClient.post(METHOD_getPayCarBrand, req,new SxAsycnHttpHandler(this, Method("getPayCarBrand")) {
			@Override
			public void onSuccess(String json) {
				Log.e("查询我的关注的结果", json);
				if(JsonUtil.isSuccess(json)){
					postSuccessData(json);
				}else{
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
		});
		
	}
	/* 
	 * 删除关注
	 * 传值的类型是id
	 */
	@Override
	public void deleteCarFollow(String guid) {
		RequestParams req=new RequestParams();
		// Despite the parameter name, the value is sent under id.
		req.put("id", guid);
		SxHttpClient.post(METHOD_deleteCarFollow, req,new SxAsycnHttpHandler(this, Method("deleteCarFollow")) {
			@Override
			public void onSuccess(String json) {
				if(JsonUtil.isSuccess(json)){
					postSuccessData(json);
				}else{
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
		});
		
	}

	@Override
	public void Query4sStore(DuserinfoInfo duserinfoInfo) {
		// The serialized query entity is printed, then sent under params.
		String jsonString=Instance.gson.toJson(duserinfoInfo);
		System.out.println("参数"+jsonString);
		RequestParams req=new RequestParams();
		req.put("params", jsonString);
		SxHttpClient.post(METHOD_query4sStore, req,new SxAsycnHttpHandler(this, Method("Query4sStore")) {
			@Override
			public void onSuccess(String json) {
				if(JsonUtil.isSuccess(json)){
					postSuccessData(json);
				}else{
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
		});
		
	}

	@Override
	public void Add4sStore(DcustomerInfo dcustommer) {
		// The customer entity is serialized into params and posted to the store attention
		// endpoint.
		String jsonString=Instance.gson.toJson(dcustommer);
		RequestParams req=new RequestParams();
		req.put("params", jsonString);
		SxHttpClient.post(METHOD_add4sStore, req,new SxAsycnHttpHandler(this, Method("Add4sStore")) {
			@Override
			public void onSuccess(String json) {
				if(JsonUtil.isSuccess(json)){
					postSuccessData(json);
				}else{
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
		});
		
	}

	@Override
	public void QueryMy4sStore(DcustomerInfo dcustomerInfo) {
		RequestParams req=new RequestParams();
		// The request carries only location "0". The same banner endpoint serves getFindFunBanner
		// with "1".
		req.put("location", "0");
		SxHttpClient.post(METHOD_queryMy4sStore, req,new SxAsycnHttpHandler(this, Method("QueryMy4sStore")) {
			@Override
			public void onSuccess(String json) {
				if(JsonUtil.isSuccess(json)){
					postSuccessData(json);
				}else{
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
		});
		
	}

	/* 
	 * 我的关注列表的车辆信息查询接口
	 */
	@Override
	public void carInformationController(CarInformation carinfo) {
		// Serialized car filter under params plus a fixed num of "1". carInformationfavourable
		// builds the identical request, and only the handler name differs.
		String jsonString=Instance.gson.toJson(carinfo);
		RequestParams req=new RequestParams();
		req.put("params", jsonString);
		req.put("num", "1");
		SxHttpClient.post(METHOD_FollowCarMsgSearch, req,new SxAsycnHttpHandler(this, Method("carInformationController")) {
			@Override
			public void onSuccess(String json) {
				System.out.println(json);
				if(JsonUtil.isSuccess(json)){
					postSuccessData(json);
				}else{
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
		});
		
	}
	
	/* 
	 * 获取车辆单类型收藏的信息
	 */
	@Override
	public void carInformationfavourable(CarInformation carinfo) {
		// Identical body and endpoint to carInformationController. The handler name
		// carInformationfavourable lets listeners tell the two apart.
		String jsonString=Instance.gson.toJson(carinfo);
		RequestParams req=new RequestParams();
		req.put("params", jsonString);
		req.put("num", "1");
		SxHttpClient.post(METHOD_FollowCarMsgSearch, req,new SxAsycnHttpHandler(this, Method("carInformationfavourable")) {
			@Override
			public void onSuccess(String json) {
				System.out.println(json);
				if(JsonUtil.isSuccess(json)){
					postSuccessData(json);
				}else{
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
		});
		
	}
	/* 
	 * 获取车辆各信息类型的文章数量
	 */
	@Override
	public void selectInformationCount(String userGuid) {
		// Sends userGuid. The per-type article counts come back as raw JSON.
		RequestParams req=new RequestParams();
		req.put("userGuid", userGuid);
		SxHttpClient.post(METHOD_SELECT_FOLLOWS_NUMBERS, req,new SxAsycnHttpHandler(this, Method("selectInformationCount")) {
			@Override
			public void onSuccess(String json) {
				if(JsonUtil.isSuccess(json)){
					postSuccessData(json);
				}else{
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
		});
		
	}
	
	/**
	 * Private final endpoint paths from here on are declared next to the method that uses each
	 * one.
	 */
	private final String METHOD_getInfoCountByGuid = "userInfoController/getFsInfoCountByGuid.do";
	@Override
	public void getInfoCountByGuid(String userGuid) {
		RequestParams req=new RequestParams();
		req.put("userGuid", userGuid);
		SxHttpClient.post(METHOD_getInfoCountByGuid, req,new SxAsycnHttpHandler(this, Method("getInfoCountByGuid")) {
			@Override
			public void onSuccess(String json) {
				if(JsonUtil.isSuccess(json)){
					postSuccessData(json);
				}else{
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
		});
		
	}
	private final String METHOD_getRecommendFriend = "userInfoController/getRecommendFriend.do";
	@Override
	public void getRecommendFriend(String userGuid, String longitude, String latitude) {
		// Location is sent as longitude and latitude strings alongside userGuid.
		RequestParams req = new RequestParams();
		req.put("longitude", longitude);
		req.put("latitude", latitude);
		req.put("userGuid", userGuid);
		SxHttpClient.post(METHOD_getRecommendFriend, req, new SxAsycnHttpHandler(this, Method("getRecommendFriend")) {
			@Override
			public void onSuccess(String json) {
				if (JsonUtil.isSuccess(json)) {
					// The list key here is userInfoList with a lower-case u. A successful reply
					// without it is still reported as a server error.
					JsonArray jArry = JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "userInfoList");
					if (jArry != null) {
						List<UserInfo> users = JsonUtil.GetEntityS(jArry, UserInfo.class);
						postSuccessData(users);
					} else {
						postServerError(JsonUtil.getErrorCode(json));
					}
				} else {
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
		});
	}
	
	private final String METHOD_get4SInfoMsg = "indexController/index.do";
	@Override
	public void get4SInfoMsg(String userGuid, String longitude, String latitude,
			String citycode) {
		// Four plain form fields go to the index endpoint, and the raw reply is passed on.
		RequestParams req=new RequestParams();
		req.put("userGuid", userGuid);
		req.put("longitude", longitude);
		req.put("latitude", latitude);
		req.put("citycode", citycode);
		SxHttpClient.post(METHOD_get4SInfoMsg, req,new SxAsycnHttpHandler(this, Method("get4SInfoMsg")) {
			@Override
			public void onSuccess(String json) {
				if(JsonUtil.isSuccess(json)){
					postSuccessData(json);
					return;
				}
				postServerError(JsonUtil.getErrorCode(json));
			}
		});
		
	}

	@Override
	public void SetUserInfoCar(UserInfo user, RUserCar rUserCar) {
		// The password is encrypted in place on the caller's UserInfo object, which is altered by
		// this call. Calling twice with the same object would encrypt an already encrypted value.
		try {
			user.setUserPwd(AES.encrypt("AES_KEY_16_BYTES", user.getUserPwd()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Posts to the same endpoint as SetUserInfo, but as form fields: the user under params,
		// the car link under rUserCarPara, and aesFlag "1".
		RequestParams req=new RequestParams();
		req.put("params", Instance.gson.toJson(user));
		req.put("rUserCarPara", Instance.gson.toJson(rUserCar));
		req.put("aesFlag", "1");
		
		SxHttpClient.post(METHOD_SetUserInfo, req,new SxAsycnHttpHandler(this, Method("SetUserInfoCar")) {
					@Override
					public void onSuccess(String json) {
						if(JsonUtil.isSuccess(json)){
							JsonObject jObj=JsonUtil.GetJsonObjByLevel(json, "resultInfo", "UserInfo");
							if(jObj!=null){
								postSuccessData(JsonUtil.GetEntity(jObj, UserInfo.class));
								return;
							}
						}
						postServerError(JsonUtil.getErrorCode(json));
					}
				});
	}

	@Override
	public void getMy4SInfo(String dUserInfoId) {
		RequestParams req=new RequestParams();
		// The id goes under userInfoId. The dealer info comes back as raw JSON.
		req.put("userInfoId", dUserInfoId);
		SxHttpClient.post(METHOD_getMy4SInfo, req,new SxAsycnHttpHandler(this, Method("getMy4SInfo")) {
			@Override
			public void onSuccess(String json) {
				if(JsonUtil.isSuccess(json)){
					postSuccessData(json);
					return;
				}
				postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}

	@Override
	public void getFindFunBanner() {
		RequestParams req=new RequestParams();
		// location "1" selects this banner set on the shared banner endpoint. QueryMy4sStore sends
		// "0".
		req.put("location", "1");
		SxHttpClient.post(METHOD_getFindFunBanner, req,new SxAsycnHttpHandler(this, Method("getFindFunBanner")) {
			@Override
			public void onSuccess(String json) {
				System.out.println("---------json ="+json);
				if(JsonUtil.isSuccess(json)){
					postSuccessData(json);
					return;
				}
				postServerError(JsonUtil.getErrorCode(json));
			}
		});
		
	}
	private final String METHOD_validateCodeTime = "mobileCheckNumController/validateCodeTime.do";
	@Override
	public void validateCodeTime(String checkCode, String phoneNum) {
		RequestParams req=new RequestParams();
		// Sends the code and phone number so the server can check the code's time window. The raw
		// reply is passed on.
		req.put("checkCode", checkCode);
		req.put("phoneNum", phoneNum);
		SxHttpClient.post(METHOD_validateCodeTime, req,new SxAsycnHttpHandler(this, Method("validateCodeTime")) {
			@Override
			public void onSuccess(String json) {
				if(JsonUtil.isSuccess(json)){
					postSuccessData(json);
					return;
				}
				postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}
	
	private final String METHOD_getVersionInfoByVersionNum = "versionInfoController/getVersionInfoByVersionNum.do";
	@Override
	public void getVersionInfoByVersionNum(String versionNum) {
		RequestParams req=new RequestParams();
		// The version number string is sent as versionNum.
		req.put("versionNum", versionNum);
		SxHttpClient.post(METHOD_getVersionInfoByVersionNum, req,new SxAsycnHttpHandler(this, Method("getVersionInfoByVersionNum")) {
			@Override
			public void onSuccess(String json) {
				Log.e("kingking", json);
				if(JsonUtil.isSuccess(json)){
					postSuccessData(json);
					return;
				}
				// Unlike the other handlers, the error callback receives the whole reply rather
				// than the code extracted by JsonUtil.getErrorCode.
				postServerError(json);
			}
		});
	}
	private final String METHOD_GetBannerListTemp = "userRecommendController/getBannerListTemp.do";
	@Override
	public void getBannerListTemp(String location) {
		RequestParams params = new RequestParams();
		// The caller picks location here, whereas the other banner calls fix it at "0" or "1".
		params.put("location", location);
		SxHttpClient.post(METHOD_GetBannerListTemp, params, new SxAsycnHttpHandler(this, Method("getBannerListTemp")) {
			@Override
			public void onSuccess(String json) {
				if(JsonUtil.isSuccess(json)){
					postSuccessData(json);
					return;
				}
				postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}
	

	private final String METHOD_GetCarBrandVersion = "carBrandController/selectVersion.do";
	@Override
	public void GetCarBrandVersion() {
		// Posts an empty string body, like GetCarBrand, to fetch the brand data version.
		SxHttpClient.post(METHOD_GetCarBrandVersion, "", new SxAsycnHttpHandler(this, Method("GetCarBrandVersion")) {
			@Override
			public void onSuccess(String json) {
				if (JsonUtil.isSuccess(json)) {
					postSuccessData(json);
					return;
				}
				postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}

	private final String METHOD_getNewRecommendFriend = "userInfoController/getRecommendFriendNewV2.do";
	@Override
	public void getRecommendFriendNewV2(String userGuid, String longitude, String latitude, String userSex, String pagenum) {
		// All five values, including pagenum for paging, are gathered into one map. The map is
		// serialized into a single params JSON string instead of separate form fields.
		Map<String, String> mapParams  = new HashMap<String, String>();
		mapParams.put("longitude", longitude);
		mapParams.put("latitude", latitude);
		mapParams.put("userGuid", userGuid);
		mapParams.put("userSex", userSex);
		mapParams.put("pagenum", pagenum);
		RequestParams params = new RequestParams();
		params.put("params", Instance.gson.toJson(mapParams));
		// The path is written inline here and matches METHOD_getNewRecommendFriend, so a path
		// change must update both. The reply handling mirrors getRecommendFriend.
		SxHttpClient.post("userInfoController/getRecommendFriendNewV2.do", params, new SxAsycnHttpHandler(this, Method("getRecommendFriendNewV2")) {
			@Override
			public void onSuccess(String json) {
				if (JsonUtil.isSuccess(json)) {
					JsonArray jArry = JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "userInfoList");
					if (jArry != null) {
						List<UserInfo> users = JsonUtil.GetEntityS(jArry, UserInfo.class);
						postSuccessData(users);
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
