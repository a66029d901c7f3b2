/*
 * Sends the app's club operations to the server as asynchronous HTTP posts. Each method turns its
 * arguments into either a Gson JSON body or form RequestParams. It posts them to an endpoint path,
 * taken from a METHOD_ constant or written inline, with an anonymous SxAsycnHttpHandler built from
 * This() and a Method tag naming the operation. In onSuccess most handlers check
 * JsonUtil.isSuccess, then take a node under resultInfo and report it through postSuccessData, or
 * call postServerError with the server's error code. Every method returns void, so callers get
 * results only through those handler callbacks, and GetMyClub is the only method that also writes
 * to the local database.
 */
package com.obvizo.rda.http;

import android.content.Context;

import com.obvizo.base.BaseRdaHttp;
import com.obvizo.base.SxAsycnHttpHandler;
import com.obvizo.base.SxHttpClient;
import com.obvizo.dbt.DBHelper;
import com.obvizo.entity.ClubMessageInfo;
import com.obvizo.rda.entity.Club;
import com.obvizo.rda.entity.Region;
import com.obvizo.rda.entity.SysFlowDetail;
import com.obvizo.rda.entity.SysFlowInfo;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.ClubService;
import com.obvizo.utils.Common;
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

/**
 * Keeps no instance state of its own, so methods can be called in any order and several requests
 * can be in flight at once; nothing here matches a response to a request except the Method tag
 * each handler carries.
 */
public class ClubHttp extends BaseRdaHttp implements ClubService 
{
	/**
	 * Gives the handlers their owner: every SxAsycnHttpHandler below is built with This(), so each
	 * outcome is posted on behalf of this object.
	 */
	@Override
	public BaseRdaHttp This()
	{
		return this;
	}

	/**
	 * The endpoint paths are passed unchanged to SxHttpClient.post. They are public static and not
	 * final, so any code can reassign one, and every later call to the matching method then uses
	 * the new path.
	 */
	public static String METHOD_SetClub = "clubController/add.do";
	public static String METHOD_GetAllClub = "clubController/listAll.do";
	public static String METHOD_SetClubHeadImg = "clubController/uploadIconImg.do";
	public static String METHOD_SetClubBackImg = "clubController/uploadBgImg.do";
	public static String METHOD_GetAllRegion = "regionController/select.do";
	public static String METHOD_GetClubUsers = "rUserClubController/selectMember.do";
	public static String METHOD_GetCommonRecommendClubs = "";
	public static String METHOD_GetClubByCarBrand = "clubController/getClubByCarBrand.do";
	public static String METHOD_GetClubByRegion = "clubController/getClubByRegion.do";
	public static String METHOD_GetBrandRecommendClubs = "clubController/getBrandRecommendClubs.do";
	public static String METHOD_GetRegionRecommendClubs = "clubController/getRegionRecommendClubs.do";
	public static String METHOD_GetUserClubRelation = "rUserClubController/getUserClubRelation.do";
	public static String METHOD_SetJoinClub = "rUserClubController/setJoinClub.do";
	public static String METHOD_GetApprovalDrafter = "";
	public static String METHOD_SetApprovaled = "rUserClubController/add.do";
	public static String METHOD_GetMyClub = "rUserClubController/selectMyClub.do";
	public static String METHOD_GetClubTotalInfo = "rUserClubController/select.do";
	
	public static String METHOD_SelectBeClubMember = "rUserClubController/selectBeClubMember.do";
	
	public static String METHOD_GetFiGuid = "sysFollowController/getFiGuid.do";

	public static String METHOD_GetClubInfo="clubController/getClubInfo.do";
	
	public static String METHOD_SelectJoinClub="clubController/selectJoinClub.do";
	
	public static String METHOD_GetJoinClubSearch="clubController/getJoinClubSearch.do";
	
	public static String METHOD_GetCheckClubList="rUserClubController/getCheckClubList.do";
	
	public static String METHOD_Invalite="clubController/creatClubByInvite.do";
	
	public static String METHOD_JoinClubByInvite="rUserClubController/joinClubByInvite.do";
	
	public static String METHOD_GetMoreNearClub="clubController/getMoreNearClub.do";
	
	public static String METHOD_GetMyCarClubMessage="rUserClubController/selectMyCarClub.do";
	
	public static String METHOD_GetMyCarTeam="rUserClubController/selectMyTeamClub.do";
	
	public static String METHOD_GetApproveClub="rUserClubController/selectMyCreateClub.do";
	
	public static String METHOD_GetOperationClub="rUserClubController/getToJoinClubUser.do";
	
	public static String METHOD_SetUserInClub="rUserClubController/examineJoinClub.do";
	
	public static String METHOD_SelectMyCarClubTopSix="rUserClubController/selectMyCarClubTopSix.do";
	
	public static String METHOD_UpdateClub = "clubController/updateClubNew.do";
	
	/**
	 * Used by DeleteClubUser. exitClub posts to its own inline path instead.
	 */
	public static String METHOD_DeleteClubUser = "rUserClubController/quitClub.do";//删除俱乐部人员
	
	public static String METHOD_QueryIsCreateClub = "clubController/isAbleAddClub.do";//查询是否允许创建俱乐部
	
	/**
	 * Used by createClubByGroupInfo, whose handler skips the usual success check.
	 */
	public static String METHOD_createClubByGroupInfo = "qqGroupController/createClubByGroupInfo.do";//根据群组号创建俱乐部
	
	/**
	 * 创建一个俱乐部
	 */
	@Override
	public void SetClub(Club club) 
	{
		// The whole Club is serialized as the raw request body, not wrapped in a form field.
		String j = Instance.gson.toJson(club);
		SxHttpClient.post(METHOD_SetClub, j, new SxAsycnHttpHandler(This(), Method("SetClub")) 
		{
			@Override
			public void onSuccess(String json) 
			{
				SxLog.E(json);
				if (JsonUtil.isSuccess(json)) 
				{
					// A response flagged as successful but lacking a resultInfo.Club object is
					// still reported as a server error, so callers only ever receive a parsed Club
					// entity.
					JsonObject jObj=JsonUtil.GetJsonObjByLevel(json, "resultInfo","Club");
					
					if( jObj != null )
						postSuccessData(JsonUtil.GetEntity(jObj, Club.class));
					else
						postServerError(JsonUtil.getErrorCode(json));
				}
				else
					postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}
	
	/**
	 * 查询所有的俱乐部
	 */
	@Override
	public void GetAllClub() 
	{
	}
	
	/**
	 * 设置俱乐部头像
	 */
	@Override
	public void SetClubHeadImg(String clubId,String filePath) 
	{
		File file=new File(filePath);
		
		// Returns silently when the file is missing, so neither callback fires and a caller
		// waiting for one hears nothing.
		if(!file.exists()) return;
		
		RequestParams p = new RequestParams();
		
		// RequestParams.put with a File can throw FileNotFoundException; any exception here also
		// ends the method without a callback.
		try
		{
			p.put("userGuid", clubId);
			p.put("file",file);
		}
		catch(Exception e)
		{ return; }
		
		// A RequestParams that holds a File is sent as a multipart upload by the loopj client.
		SxHttpClient.post(METHOD_SetClubHeadImg,p, new SxAsycnHttpHandler(This(), Method("SetClubHeadImg")) 
		{
			@Override
			public void onSuccess(String json) 
			{
				if (JsonUtil.isSuccess(json)) 
				{
					// On success the uploaded image's server path is read from resultInfo.iconPath
					// and posted as a plain String.
					JsonObject jobj = JsonUtil.GetJsonObjByLevel(json, "resultInfo");
					
					if(jobj!=null)
						postSuccessData(jobj.getAsJsonPrimitive("iconPath").getAsString());
					else
						postServerError(JsonUtil.getErrorCode(json));
				}
				else
					postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}
	
	/**
	 * 设置俱乐部背景头像
	 */
	@Override
	public void SetClubBackImg(String clubId,String filePath) 
	{
	}
	
	/**
	 * 得到所有的地区
	 */
	@Override
	public void GetAllRegion() 
	{
		// Posts an empty body and forwards the entire raw response on success, so the receiver
		// parses the region data itself.
		SxHttpClient.post(METHOD_GetAllRegion, "", new SxAsycnHttpHandler(This(), Method("GetAllRegion")) 
		{
			@Override
			public void onSuccess(String json) 
			{
				if (JsonUtil.isSuccess(json)) 
				{
					postSuccessData(json);
				}
				else
					postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}
	
	/**
	 * 得到推荐品牌俱乐部
	 */
	@Override
	public void GetCommonRecommendClubs()
	{
		SxHttpClient.post(METHOD_GetCommonRecommendClubs, "", new SxAsycnHttpHandler(This(), Method("GetCommonRecommendClubs")) 
		{
			@Override
			public void onSuccess(String json) 
			{
				if (JsonUtil.isSuccess(json)) 
				{
					// Reads the list from resultInfo.ClubList and maps it to Club entities. A
					// missing array counts as a server error even when the success flag is set.
					JsonArray jArry=JsonUtil.GetJsonArrayByLevel(json, "resultInfo","ClubList");
					
					if(jArry!=null)
						postSuccessData(JsonUtil.GetEntityS(jArry, Club.class));
					else
						postServerError(JsonUtil.getErrorCode(json));
				}
				else
					postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}
	
	/**
	 * 根据车品牌得到俱乐部
	 */
	@Override
	public void GetClubByCarBrand(int carBrandId)
	{
		RequestParams req = new RequestParams();
		// String concatenation turns the int into its decimal text, so 42 is sent as the form
		// value "42".
		req.put("carBrandId",""+carBrandId);
		SxHttpClient.post(METHOD_GetClubByCarBrand, req, new SxAsycnHttpHandler(This(), Method("GetClubByCarBrand")) 
		{
			@Override
			public void onSuccess(String json) 
			{
				if (JsonUtil.isSuccess(json)) 
				{
					// Same response handling as the recommend-clubs query: resultInfo.ClubList
					// becomes a List of Club, and a missing array is a server error.
					JsonArray jArry=JsonUtil.GetJsonArrayByLevel(json, "resultInfo","ClubList");
					
					if(jArry!=null)
						postSuccessData(JsonUtil.GetEntityS(jArry, Club.class));
					else
						postServerError(JsonUtil.getErrorCode(json));
				}
				else
					postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}
	
	/**
	 * 根据地区得到俱乐部
	 */
	@Override
	public void GetClubByRegion(int regionId)
	{
		RequestParams req = new RequestParams();
		// The region id is converted to text the same way as the car-brand id, under the form key
		// regionId.
		req.put("regionId", ""+regionId);
		SxHttpClient.post(METHOD_GetClubByRegion, req, new SxAsycnHttpHandler(This(), Method("GetClubByRegion")) 
		{
			@Override
			public void onSuccess(String json) 
			{
				if (JsonUtil.isSuccess(json)) 
				{
					JsonArray jArry=JsonUtil.GetJsonArrayByLevel(json, "resultInfo","ClubList");
					
					if(jArry!=null)
						postSuccessData(JsonUtil.GetEntityS(jArry, Club.class));
					else
						postServerError(JsonUtil.getErrorCode(json));
				}
				else
					postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}
	
	/**
	 * 根据车品牌得到推荐俱乐部
	 */
	@Override
	public void GetBrandRecommendClubs(int carBrandId)
	{
	}
	
	/**
	 * 根据地区得到推荐俱乐部
	 */
	@Override
	public void GetRegionRecommendClubs(int regionId)
	{
	}
	
	/**
	 * 得到用户俱乐部关系
	 * @param userGuid
	 * @param clubId
	 */
	@Override
	public void GetUserClubRelation(String userGuid, String clubId)
	{
	}
	
	/**
	 * 申请用户加入俱乐部
	 * @param info
	 * @param details
	 */
	@Override
	public void SetJoinClub(SysFlowInfo info,ArrayList<SysFlowDetail> details)
	{
		// The flow header and its detail rows are placed in one map, so Gson emits a single JSON
		// object with keys SysFlowInfo and SysFlowDetail, and that object is sent as the body.
		HashMap<String, Object> paramsHashMap  = new HashMap<String, Object>();
		paramsHashMap.put("SysFlowInfo", info);
		paramsHashMap.put("SysFlowDetail", details);
		SxHttpClient.post(METHOD_SetJoinClub, Instance.gson.toJson(paramsHashMap), new SxAsycnHttpHandler(This(), Method("SetJoinClub")) 
        {
		    @Override
		    public void onSuccess(String json) 
		    {
		        if (JsonUtil.isSuccess(json)) 
		        {
		            // Both outcomes post fixed text rather than server data, so the server's error
		            // code never reaches the caller of this method.
		            postSuccessData("申请成功");
		        }
		        else
		            postServerError("申请失败");
		    }
        });
		
	}
	
	/**
	 * 当前的申请者
	 * @param approInfoGuid
	 */
	@Override
	public void GetApprovalDrafter(String approInfoGuid)
	{
	}
	
	@Override
	public void SetApprovaled(String approInfoDetail) 
	{
		// The caller supplies the finished JSON body as a string, and nothing is serialized here.
		// As in SetJoinClub, the outcomes are fixed strings.
		SxHttpClient.post(METHOD_SetApprovaled, approInfoDetail, new SxAsycnHttpHandler(This(), Method("SetApprovaled")) 
		{
		    @Override
		    public void onSuccess(String json) 
		    {
		        if (JsonUtil.isSuccess(json)) 
		        {
		        	postSuccessData("成功");
		        }
		        else
		            postServerError("失败");
		    }
		});
	}
	
	/**
	 * 查找我得俱乐部
	 */
	@Override
	public void GetMyClub(String userGuid,final Context context)
	{
		RequestParams params = new RequestParams();
		// The user guid is sent as the form field named params, the same convention used by the
		// my-car and top-six queries.
		params.put("params", userGuid);
		SxHttpClient.post(METHOD_GetMyClub, params, new SxAsycnHttpHandler(This(), Method("GetMyClub"))
		{
		    @Override
		    public void onSuccess(String json)
		    {
		        if (JsonUtil.isSuccess(json)) 
		        { 
		        	// Clubs and teams come back as two separate arrays under resultInfo, and
		        	// either may be absent.
		        	JsonArray clubArray = JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "ClubList");
		        	JsonArray teamArray = JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "TeamList");
		        	// A new DBHelper is built for each response from the Context passed in, which
		        	// is why this method takes one. Each present array's raw JSON text is stored
		        	// for the user, tagged "0" for clubs and "1" for teams. A missing array is
		        	// simply not stored and does not fail the call.
		        	DBHelper dbHelper=new DBHelper(context);
		        	if (clubArray!= null) 
		        	{
		        		dbHelper.insert_FleetInfo(userGuid,clubArray.toString(),"0");
					}
		        	if (teamArray!= null) 
		        	{
		        		dbHelper.insert_FleetInfo(userGuid,teamArray.toString(),"1");
					}
		        	
		            // The full raw response is posted after the database writes, so the receiver
		            // parses the same data again.
		            postSuccessData(json);
		        }
		        else
		            postServerError(JsonUtil.getErrorCode(json));
		    }
		});
	}
	
	/**
	 * 查找俱乐部信息
	 */
	@Override
	public void GetClubTotalInfo(String clubID,String userGuid)
	{
		RequestParams req = new RequestParams();
		
		// String concatenation turns a null clubID or userGuid into the text "null" rather than
		// leaving the field out.
		req.put("clubId",""+clubID);
		req.put("userGuid",""+userGuid);
		
		SxHttpClient.post(METHOD_GetClubTotalInfo, req, new SxAsycnHttpHandler(This(), Method("GetClubTotalInfo")) 
		{
			@Override
			public void onSuccess(String json) 
			{
				if (JsonUtil.isSuccess(json)) 
				{
					JsonObject objClub = JsonUtil.GetJsonObjByLevel(json, "resultInfo", "Club");
					JsonObject objCreater = JsonUtil.GetJsonObjByLevel(json, "resultInfo", "Creator");
					JsonUtil.GetJsonObjByLevel(json, "resultInfo", "Identification");
					JsonArray arrayPerson = JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "UserInfoList");
					JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "clubActivityInfo");
					// Success needs Club, Creator and UserInfoList all present under resultInfo.
					// The raw response is then posted whole, not as parsed entities.
					if(objClub!=null && objCreater!=null && arrayPerson!=null)
						postSuccessData(json);
					else
						postServerError(JsonUtil.getErrorCode(json));
				}
				else
					postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}
	
	/**
	 * 得到俱乐部的成员
	 * @param clubID
	 */
	@Override
	public void GetClubUsers(String clubID)
	{
		RequestParams req = new RequestParams();
		// The club id goes under clubGuid here, while GetClubTotalInfo uses clubId for the same
		// value.
		req.put("clubGuid",""+clubID);
		SxHttpClient.post(METHOD_GetClubUsers, req, new SxAsycnHttpHandler(This(), Method("GetClubUsers")) 
		{
			@Override
			public void onSuccess(String json) 
			{
				if (JsonUtil.isSuccess(json)) 
				{
					// Members are read from resultInfo.UserInfoList and mapped to UserInfo
					// entities. A missing array is a server error.
					JsonArray jArry=JsonUtil.GetJsonArrayByLevel(json, "resultInfo","UserInfoList");
					
					if(jArry!=null)
						postSuccessData(JsonUtil.GetEntityS(jArry, UserInfo.class));
					else
						postServerError(JsonUtil.getErrorCode(json));
				}
				else
					postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}
	
	/**
	 * 查询俱乐部中已加入人员信息
	 * @param clubID
	 */
	@Override
	public void SelectBeClubMember(String clubID)
	{
		RequestParams req = new RequestParams();
		req.put("clubGuid",""+clubID);
		SxHttpClient.post(METHOD_SelectBeClubMember, req, new SxAsycnHttpHandler(This(), Method("SelectBeClubMember")) 
		{
			@Override
			public void onSuccess(String json) 
			{
				// There is no isSuccess check here: whether resultInfo.UserInfoList is present
				// alone decides between a UserInfo list and a server error.
				JsonArray jArry=JsonUtil.GetJsonArrayByLevel(json, "resultInfo","UserInfoList");
				
				if(jArry!=null)
					postSuccessData(JsonUtil.GetEntityS(jArry, UserInfo.class));
				else
					postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}
	
	/**
	 * 根据用户id俱乐部得到fiGuid
	 * @param clubID
	 */
	@Override
	public void GetFiGuid(String repGuid, String clubID)
	{
		RequestParams req = new RequestParams();
		// The user guid travels under repGuid and the club id under reqGuid, the reverse of what
		// the parameter names might suggest.
		req.put("repGuid",repGuid);
		req.put("reqGuid", clubID);
		// fiType is always sent as the fixed literal "3" for this lookup.
		req.put("fiType", "3");
		SxHttpClient.post(METHOD_GetFiGuid, req, new SxAsycnHttpHandler(This(), Method("GetFiGuid")) 
		{
			@Override
			public void onSuccess(String json) 
			{
				if(JsonUtil.isSuccess(json))
				{
					JsonObject rel= JsonUtil.GetJsonObjByLevel(json, "resultInfo");
					// FiGuid defaults to an empty string, so a successful response without that
					// field still posts success, with an empty value.
					String fiGuid="";
					if(rel.getAsJsonPrimitive("FiGuid")!=null)
						fiGuid=rel.getAsJsonPrimitive("FiGuid").getAsString();
					postSuccessData(fiGuid);
				}
				else
					postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}

	/*
	 * 得到俱乐部相关信息
	 */
	@Override
	public void GetClubInfo(Club club)
	{
		RequestParams req=new RequestParams();
		// The club is serialized with Gson and sent as the form field params, not as the raw body
		// as in SelectJoinClub.
		req.put("params", Instance.gson.toJson(club));
		System.out.println(Instance.gson.toJson(club));
		SxHttpClient.post(METHOD_GetClubInfo, req, new SxAsycnHttpHandler(This(), Method("GetClubInfo")) 
		{
			@Override
			public void onSuccess(String json) 
			{
				System.out.println(json);
				if(JsonUtil.isSuccess(json))
				{
					// The list key is clubInfo in lower case, unlike the ClubList key the brand
					// and region queries read.
					JsonArray jArry=JsonUtil.GetJsonArrayByLevel(json, "resultInfo","clubInfo");
					if(jArry!=null)
					{
						List<Club> clubs=JsonUtil.GetEntityS(jArry,Club.class);
						postSuccessData(clubs);
					}
					else
						postServerError(JsonUtil.getErrorCode(json));
				}
				else
					postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}
	
	/*
	 * 查看俱乐部是否允许加入
	 */
	@Override
	public void SelectJoinClub(Club club)
	{
		String j = Instance.gson.toJson(club);
		// Sends the raw JSON body. On success the resultInfo object is turned back into text and
		// posted as a String, leaving its fields to the caller.
		SxHttpClient.post(METHOD_SelectJoinClub, j, new SxAsycnHttpHandler(This(), Method("SelectJoinClub")) 
		{
		    @Override
		    public void onSuccess(String json) 
		    {
		    	SxLog.E("<-------------->"+json);
		        if (JsonUtil.isSuccess(json)) 
		        {
		        	System.out.println("SelectJoinClub返回的json："+json);
		        	JsonObject jObject=JsonUtil.GetJsonObjByLevel(json, "resultInfo");
					
					if( jObject != null )
						postSuccessData(jObject.toString());
					else
						postServerError(JsonUtil.getErrorCode(json));
				}
		        else
		            postServerError(JsonUtil.getErrorCode(json));
		    }
		});
	}
	
	/**
	 * Searches for clubs the user can join near a position; on success the resultInfo object is
	 * posted as text.
	 */
	@Override
	public void GetJoinClubSearch(String userGuid,String latitude, String longitude)
	{
		RequestParams req=new RequestParams();
		// The fields are sent by name, so the signature's order (latitude before longitude) does
		// not matter. GetMoreNearClub takes the two in the opposite order.
		req.put("userGuid", userGuid);
		req.put("longitude", longitude);
		req.put("latitude", latitude);
		SxHttpClient.post(METHOD_GetJoinClubSearch, req, new SxAsycnHttpHandler(This(), Method("GetJoinClubSearch")) 
		{
			@Override
			public void onSuccess(String json) 
			{
				SxLog.E("<-------------->"+json);
				if(JsonUtil.isSuccess(json))
				{
					JsonObject rel= JsonUtil.GetJsonObjByLevel(json, "resultInfo");
					if(rel!=null)
						postSuccessData(rel.toString());
					else
						postServerError(JsonUtil.getErrorCode(json));
				}
				else
					postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}
	
	/**
	 * 查看用户符合条件加入俱乐部
	 * */
	@Override
	public void GetCheckClubList(Club club) {
		// Sends the Club as a raw JSON body and posts resultInfo back as text, the same response
		// handling as SelectJoinClub.
		String json = Instance.gson.toJson(club);
		SxLog.E("<------传如server值：-------->" + json);
		SxHttpClient.post(METHOD_GetCheckClubList, json,
				new SxAsycnHttpHandler(This(), Method("GetCheckClubList")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							System.out.println("GetCheckClubList返回的json：" + json);
							JsonObject jObject = JsonUtil.GetJsonObjByLevel(
									json, "resultInfo");
							if (jObject != null)
								postSuccessData(jObject.toString());
							else
								postServerError(JsonUtil.getErrorCode(json));
						} else
							postServerError(JsonUtil.getErrorCode(json));
					}
				});
	}

	/*
	 * 根据邀请码创建俱乐部
	 */
	@Override
	public void Invalite(String inviteCode, String userGuid) 
	{
		RequestParams req = new RequestParams();
		// The invite code and user guid go as form fields.
		req.put("inviteCode", inviteCode);
		req.put("userGuid", userGuid);
		System.out.println(inviteCode+"          "+userGuid);
		SxHttpClient.post(METHOD_Invalite, req,new SxAsycnHttpHandler(This(), Method("Invalite")) 
		{
			@Override
			public void onSuccess(String json) 
			{
				if(JsonUtil.isSuccess(json))
				{
					System.out.println("Invalite:"+json);
					JsonObject rel= JsonUtil.GetJsonObjByLevel(json, "resultInfo");
					// resultInfo is turned back into text with String.valueOf because
					// GetStringByLevel takes a JSON string; the clubInfo value read from it is
					// posted as a String.
					String data=JsonUtil.GetStringByLevel(String.valueOf(rel), "clubInfo");
					System.out.println("====="+data);
					postSuccessData(data);
				}
				else
					postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}

	/*
	 * 符合条件则加入俱乐部
	 */
	@Override
	public void JoinClubByInvite(String inviteCode, String userGuid) 
	{
		// Request and response handling match Invalite exactly; only the endpoint differs.
		RequestParams req = new RequestParams();
		req.put("inviteCode", inviteCode);
		req.put("userGuid", userGuid);
		System.out.println(inviteCode+"          "+userGuid);
		SxHttpClient.post(METHOD_JoinClubByInvite, req,new SxAsycnHttpHandler(This(), Method("JoinClubByInvite")) 
		{
			@Override
			public void onSuccess(String json) 
			{
				if(JsonUtil.isSuccess(json))
				{
					System.out.println("JoinClubByInvite:"+json);
					JsonObject rel= JsonUtil.GetJsonObjByLevel(json, "resultInfo");
					String data=JsonUtil.GetStringByLevel(String.valueOf(rel), "clubInfo");
					System.out.println("====="+data);
					postSuccessData(data);
				}
				else
					postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}

	/*
	 * 查询更多俱乐部详情
	 */
	@Override
	public void GetMoreNearClub(String longitude, String latitude) {
		// Takes longitude first, the reverse of GetJoinClubSearch. Both fields are named, so
		// either order reaches the server correctly.
		RequestParams req = new RequestParams();
		req.put("longitude", longitude);
		req.put("latitude", latitude);
		SxHttpClient.post(METHOD_GetMoreNearClub, req, new SxAsycnHttpHandler(This(), Method("GetMoreNearClub")) 
		{
			@Override
			public void onSuccess(String json) 
			{
				SxLog.E("<-------------->"+json);
				if(JsonUtil.isSuccess(json))
				{
					JsonObject rel= JsonUtil.GetJsonObjByLevel(json, "resultInfo");
					if(rel!=null)
						postSuccessData(rel.toString());
					else
						postServerError(JsonUtil.getErrorCode(json));
				}
				else
					postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}
	
	/*
	 * 查询首页我的车俱乐部信息
	 */
	@Override
	public void GetMyCarClubMessage(String guid) {
		RequestParams req = new RequestParams();
		// The guid travels as the form field params, and on success the whole resultInfo object is
		// posted as text.
		req.put("params", guid);
		SxHttpClient.post(METHOD_GetMyCarClubMessage, req, new SxAsycnHttpHandler(This(), Method("GetMyCarClubMessage")) 
		{
			@Override
			public void onSuccess(String json) 
			{
				if (JsonUtil.isSuccess(json)) 
				{
		        	System.out.println("GetMyCarClubMessage返回的json："+json);
		        	JsonObject jObject=JsonUtil.GetJsonObjByLevel(json, "resultInfo");
					
					if( jObject != null )
						postSuccessData(jObject.toString());
					else
						postServerError(JsonUtil.getErrorCode(json));
				}
		        else
		            postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}
	
	/*
	 * 查询首页我的车组信息
	 */
	@Override
	public void GetMyCarTeam(String guid) {
		// Handled exactly like GetMyCarClubMessage, only against the team endpoint.
		RequestParams req = new RequestParams();
		req.put("params", guid);
		SxHttpClient.post(METHOD_GetMyCarTeam, req, new SxAsycnHttpHandler(This(), Method("GetMyCarTeam")) 
		{
			@Override
			public void onSuccess(String json) 
			{
				if (JsonUtil.isSuccess(json)) 
				{
		        	System.out.println("GetMyCarClubMessage返回的json："+json);
		        	JsonObject jObject=JsonUtil.GetJsonObjByLevel(json, "resultInfo");
					
					if( jObject != null )
						postSuccessData(jObject.toString());
					else
						postServerError(JsonUtil.getErrorCode(json));
				}
		        else
		            postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}
	
	/*
	 * 查询待审批的俱乐部信息
	 */
	@Override
	public void GetApproveClub(String userGuid,String type)
	{
		// type is passed through unchanged as a form field. On success resultInfo is posted as
		// text.
		RequestParams req = new RequestParams();
		req.put("userGuid", userGuid);
		req.put("type", type);
		SxHttpClient.post(METHOD_GetApproveClub, req, new SxAsycnHttpHandler(This(), Method("GetApproveClub")) 
		{
			@Override
			public void onSuccess(String json) 
			{
				if (JsonUtil.isSuccess(json)) 
				{
		        	JsonObject jObject=JsonUtil.GetJsonObjByLevel(json, "resultInfo");
					
					if( jObject != null )
						postSuccessData(jObject.toString());
					else
						postServerError(JsonUtil.getErrorCode(json));
				}
		        else
		            postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}

	/**
	 * Sends the Club as a raw JSON body and posts resultInfo back as text. SetUserInClub uses the
	 * same shape against its own endpoint.
	 */
	@Override
	public void GetOperationClub(Club club) {
		String json = Instance.gson.toJson(club);
		// The parameter name json is reused inside onSuccess, where it refers to the response; the
		// request body is fixed before the post.
		SxHttpClient.post(METHOD_GetOperationClub, json, new SxAsycnHttpHandler(This(), Method("GetOperationClub")) 
		{
			@Override
			public void onSuccess(String json) 
			{
				if (JsonUtil.isSuccess(json)) 
				{
		        	JsonObject jObject=JsonUtil.GetJsonObjByLevel(json, "resultInfo");
					if( jObject != null )
						postSuccessData(jObject.toString());
					else
						postServerError(JsonUtil.getErrorCode(json));
				}
		        else
		            postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}
	
	@Override
	public void SetUserInClub(Club club) {
		// The Club itself carries whatever the examine endpoint reads; it is sent whole as the raw
		// body.
		String json = Instance.gson.toJson(club);
		SxHttpClient.post(METHOD_SetUserInClub, json, new SxAsycnHttpHandler(This(), Method("SetUserInClub")) 
		{
			@Override
			public void onSuccess(String json) 
			{
				if (JsonUtil.isSuccess(json)) 
				{
		        	JsonObject jObject=JsonUtil.GetJsonObjByLevel(json, "resultInfo");
					if( jObject != null )
						postSuccessData(jObject.toString());
					else
						postServerError(JsonUtil.getErrorCode(json));
				}
		        else
		            postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}
	
	/*
	 * 查询我的车俱乐部前六条
	 */
	@Override
	public void SelectMyCarClubTopSix(String userGuid) {
		RequestParams req = new RequestParams();
		req.put("params", userGuid);
		SxHttpClient.post(METHOD_SelectMyCarClubTopSix, req, new SxAsycnHttpHandler(This(), Method("SelectMyCarClubTopSix")) 
		{
			@Override
			public void onSuccess(String json) 
			{
				if (JsonUtil.isSuccess(json)) 
				{
					// Reads resultInfo.clubInfo into Club entities. The limit of six is left to
					// the endpoint, and nothing here trims the list.
					JsonArray jArry=JsonUtil.GetJsonArrayByLevel(json, "resultInfo","clubInfo");
					if(jArry!=null)
						postSuccessData(JsonUtil.GetEntityS(jArry, Club.class));
					else
						postServerError(JsonUtil.getErrorCode(json));
				}
				else
					postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}
	
	/*
	 * 修改俱乐部信息
	 */
	@Override
	public void UpdateClub(Club club)
	{
		RequestParams req = new RequestParams();
		// The Club is serialized into the params form field, as in GetClubInfo.
		req.put("params", Instance.gson.toJson(club));
		
		SxHttpClient.post(METHOD_UpdateClub, req, new SxAsycnHttpHandler(This(), Method("UpdateClub")) 
		{
			@Override
			public void onSuccess(String json) 
			{
				if (JsonUtil.isSuccess(json)) 
				{
					// The raw response is posted on success, so callers read any updated fields
					// from it themselves.
					postSuccessData(json);
				}
				else
					postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}
	
	@Override
	public void DeleteClubUser(String clubGuid, String userGuid)
	{
		// Both guids go as form fields, and the raw response is posted on success.
		RequestParams req = new RequestParams();
		req.put("clubGuid", clubGuid);
		req.put("userGuid", userGuid);
		SxHttpClient.post(METHOD_DeleteClubUser, req, new SxAsycnHttpHandler(This(), Method("DeleteClubUser")) 
		{
			@Override
			public void onSuccess(String json) 
			{
				if (JsonUtil.isSuccess(json)) 
				{
					postSuccessData(json);
				}
				else
					postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}
	
	/*
	 * 查询用户是否允许创建俱乐部
	 */
	@Override
	public void QueryIsCreateClub(String userGuid, String type)
	{
		// The raw response is posted on success, so the caller reads the permission result from
		// the JSON itself.
		RequestParams req = new RequestParams();
		req.put("userGuid", userGuid);
		req.put("type", type);
		SxHttpClient.post(METHOD_QueryIsCreateClub, req, new SxAsycnHttpHandler(This(), Method("QueryIsCreateClub")) 
		{
			@Override
			public void onSuccess(String json) 
			{
				if (JsonUtil.isSuccess(json)) 
				{
					System.out.println("====" +json);
					postSuccessData(json);
				}
				else
					postServerError(JsonUtil.getErrorCode(json));
			}
		});
	}
	
	/*
	 * 根据群组号创建俱乐部
	 */
	@Override
	public void createClubByGroupInfo(Club club,String groupNumber) {
		
		String json = Instance.gson.toJson(club);
		RequestParams req = new RequestParams();
		// The serialized club goes in params, and the group number goes alongside it as groupNum.
		req.put("params", json);
		req.put("groupNum", groupNumber);
		SxHttpClient.post(METHOD_createClubByGroupInfo, req, new SxAsycnHttpHandler(This(), Method("createClubByGroupInfo")) 
		{
			@Override
			public void onSuccess(String json) 
			{
				// There is no isSuccess check: every response that reaches onSuccess is posted as
				// success, so the caller must inspect the JSON for the outcome.
				System.out.println("====" + json);
				postSuccessData(json);
			}
		});
		
	}

	/**
	 * 查询指定的俱乐部动态
	 */
	@Override
	public void getClubMessageList(String clubGuid) {
		// The endpoint path is written inline rather than kept in a METHOD_ constant, as in the
		// methods that follow. The raw response is posted on success.
		RequestParams req = new RequestParams();
		req.put("clubGuid", clubGuid);
		SxHttpClient.post("rUserClubController/getClubMessageList.do", req,
				new SxAsycnHttpHandler(This(), Method("getClubMessageList")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData(json);
						} else
							postServerError(JsonUtil.getErrorCode(json));
					}
				});
	}

	/**
	 * 查询指定的俱乐部动态
	 */
	@Override
	public void getClubDynamicList(String clubGuid) {
		// Same request shape as getClubMessageList, against the dynamic-list endpoint.
		RequestParams req = new RequestParams();
		req.put("clubGuid", clubGuid);
		SxHttpClient.post("rUserClubController/getClubDynamicList.do", req,
				new SxAsycnHttpHandler(This(), Method("getClubDynamicList")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData(json);
						} else
							postServerError(JsonUtil.getErrorCode(json));
					}
				});
	}

	/**
	 * 发送俱乐部动态
	 */
	@Override
	public void sendClubMessage(ClubMessageInfo clubMessageInfo) {
		
		// The message object is serialized with Gson into the params form field.
		String json = Instance.gson.toJson(clubMessageInfo);
		RequestParams req = new RequestParams();
		req.put("params", json);
		SxHttpClient.post("rUserClubController/insertClubMessage.do", req,
				new SxAsycnHttpHandler(This(), Method("sendClubMessage")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData(json);
						} else
							postServerError(JsonUtil.getErrorCode(json));
					}
				});
	}

	/**
	 * 删除俱乐部动态
	 */
	@Override
	public void deleteClubMessage(String clubMessageGuid) {
		RequestParams req = new RequestParams();
		// The form key is messageGuid, not the parameter's name.
		req.put("messageGuid",clubMessageGuid);
		SxHttpClient.post("rUserClubController/deleteClubMessage.do", req,
				new SxAsycnHttpHandler(This(), Method("deleteClubMessage")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData(json);
						} else
							postServerError(JsonUtil.getErrorCode(json));
					}
				});
	}

	/**
	 * 根据pufiGuid查询俱乐部审批类型
	 */
	@Override
	public void GetPushApproveType(String pufiGuid) {
		
		RequestParams req = new RequestParams();
		req.put("pufiGuid",pufiGuid);
		SxHttpClient.post("rUserClubController/getPushApproveType.do", req,
				new SxAsycnHttpHandler(This(), Method("GetPushApproveType")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							
							// Success also needs a non-empty resultInfo.clubType, checked with
							// Common.NullOrEmpty. The whole response, not just that value, is then
							// posted.
							String result =  JsonUtil.GetStringByLevel(json, "resultInfo", "clubType");
							if (!Common.NullOrEmpty(result)) {
								
								postSuccessData(json);
							} else
								postServerError(JsonUtil.getErrorCode(json));
						} else
							postServerError(JsonUtil.getErrorCode(json));
					}
				});
		
	}

	/**
	 * 根据用户guid和俱乐部guid退出俱乐部，flag由服务端解释
	 */
	@Override
	public void exitClub(String clubGuid, String userGuid,String flag) {
		
		// flag is passed through unchanged; its meaning is left to the server.
		RequestParams req = new RequestParams();
		req.put("clubGuid",clubGuid);
		req.put("userGuid",userGuid);
		req.put("flag", flag);
		SxHttpClient.post("rUserClubController/exitClub.do", req,
				new SxAsycnHttpHandler(This(), Method("exitClub")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json))
						{
							postSuccessData(json);
						}else {
							postServerError(JsonUtil.getErrorCode(json));
						}
						
					}
				});
	}

	/**
	 * 邀请好友加入俱乐部，成功时返回好友guid列表
	 */
	@Override
	public void clubAddMember(String userGuid, String clubGuid,
			final List<String> friendGuidList,String flag) {
		
		// Builds a body of the form {hzflag, dtGUID, clubGUID, listdtAprGUID:[{dtAprGuid:...}]}.
		// For example, friends "a" and "b" give listdtAprGUID
		// [{"dtAprGuid":"a"},{"dtAprGuid":"b"}], and an empty friend list sends an empty array.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("hzflag", flag);
		map.put("dtGUID", userGuid);
		List<Map<String, String>> list = new ArrayList<Map<String,String>>();
		for (String str: friendGuidList) 
		{
			Map<String, String> data = new HashMap<String, String>();
			data.put("dtAprGuid", str);
			list.add(data);
		}
		map.put("listdtAprGUID", list);
		map.put("clubGUID", clubGuid);
		String params = Instance.gson.toJson(map);
		SxHttpClient.post("rUserClubController/joinClubByFriendInvite.do", params,
				new SxAsycnHttpHandler(This(), Method("clubAddMember")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							
							// Posts back the same list the caller passed in, not anything parsed
							// from the response; this is why friendGuidList is final, so the
							// anonymous handler can use it.
							postSuccessData(friendGuidList);
						} else
							postServerError(JsonUtil.getErrorCode(json));
					}
				});
	}

	/**
	 * 根据用户userGuid查询所有经过check的俱乐部邀请集合
	 */
	@Override
	public void GetClubInviteList(String userGuid) {
		
		// The body is the one-key JSON object {"userDtAprGuid": userGuid}, and the raw response is
		// posted on success.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userDtAprGuid", userGuid);
		SxHttpClient.post("rUserClubController/getJoinClubByFriendInvite.do",
				Instance.gson.toJson(map), new SxAsycnHttpHandler(This(),
						Method("GetClubInviteList")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {

							postSuccessData(json);
						} else
							postServerError(JsonUtil.getErrorCode(json));
					}

				});
	}
}
