/*
 * Sends relationship and approval requests to the server through SxHttpClient and turns each reply
 * into either postSuccessData or postServerError on the handler built for that call. Some requests
 * are form fields in RequestParams, while ApprovalFriend and ApprovalClub pass a Gson-serialized
 * entity straight to SxHttpClient.post. Replies are checked with JsonUtil.isSuccess first, and the
 * list lookups also need the expected array under resultInfo.
 */
package com.obvizo.rda.http;

import android.content.Context;

import com.obvizo.base.BaseRdaHttp;
import com.obvizo.base.SxAsycnHttpHandler;
import com.obvizo.base.SxHttpClient;
import com.obvizo.entity.DcustomerInfo;
import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.rda.entity.SysFlowDetail;
import com.obvizo.rda.entity.TempRelation;
import com.obvizo.rda.service.FriendInfoService;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.loopj.android.http.RequestParams;

public class FriendInfoHttp extends BaseRdaHttp implements FriendInfoService {

	@Override
	public BaseRdaHttp This() {
		return this;
	}

	public static String METHOD_GetRelationPerson = "relationshipController/getAllRelation.do";

	@Override
	public void GetRelationPerson(String userID) {
		// type and status are sent as the fixed string "0" on every call; only guid varies with
		// the caller.
		RequestParams params = new RequestParams();
		params.put("guid", userID);
		params.put("type", "0");
		params.put("status", "0");

		SxHttpClient.post(METHOD_GetRelationPerson, params,
				new SxAsycnHttpHandler(this, Method("GetRelationPerson")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonArray jArry = JsonUtil.GetJsonArrayByLevel(json,
									"resultInfo", "TempRelationList");
							// A reply can pass isSuccess yet lack resultInfo.TempRelationList;
							// that case goes to postServerError with the code read from the same
							// reply instead of posting an empty list.
							if (jArry != null) {
								postSuccessData(JsonUtil.GetEntityS(jArry,
										TempRelation.class));
							} else {
								postServerError(JsonUtil.getErrorCode(json));
							}

						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	public static String METHOD_ApprovalFriend = "relationshipController/apr.do";

	@Override
	public void ApprovalFriend(final SysFlowDetail fdDetail,Context ctx,String userGuid) {
		// fdDetail is final so the anonymous handler can read it; on success the caller receives
		// fdDetail.getDtFiGuid() as read when the reply arrives, not anything taken from the
		// reply.
		String json = Instance.gson.toJson(fdDetail);
		SxHttpClient.post(METHOD_ApprovalFriend, json,
				new SxAsycnHttpHandler(this, Method("ApprovalFriend")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData(fdDetail.getDtFiGuid());
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	public static String METHOD_ApprovalClub = "rUserClubController/aprJoinClubByFriendInvite.do";

	@Override
	public void ApprovalClub(final SysFlowDetail fdDetail) {
		// Same flow as ApprovalFriend against the club-join endpoint: the entity's JSON is the
		// request and its getDtFiGuid() is the success payload.
		String json = Instance.gson.toJson(fdDetail);
		SxHttpClient.post(METHOD_ApprovalClub, json,
				new SxAsycnHttpHandler(this, Method("ApprovalClub")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							postSuccessData(fdDetail.getDtFiGuid());
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	@Override
	public void GetRelation(String userGuid) {

	}

	// /////////////////4s 好友///////////////////////
	public static String METHOD_Get4SFriend = "rUserFsController/fsAprList.do";

	@Override
	public void Get4SFriend(String userid, String flag) {
		// flag is forwarded unchanged; the matching list is read from resultInfo.duserInfoList and
		// converted to DuserinfoInfo entities.
		RequestParams param = new RequestParams();
		param.put("userGuid", userid);
		param.put("flag", flag);
		SxHttpClient.post(METHOD_Get4SFriend, param, new SxAsycnHttpHandler(
				this, Method("Get4SFriend")) {
			@Override
			public void onSuccess(String json) {
				System.out.println("-------Get4SFriend ="+ json);
				if (JsonUtil.isSuccess(json)) {
					JsonArray jArry = JsonUtil.GetJsonArrayByLevel(json,
							"resultInfo", "duserInfoList");
					if (jArry != null) {
						postSuccessData(JsonUtil.GetEntityS(jArry,
								DuserinfoInfo.class));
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
	public void ApprovalFriend4S(final DcustomerInfo info, final int position) {
		// The customer entity is serialized to JSON and sent as one form field named params,
		// rather than as the raw String argument used by ApprovalFriend.
		String json = Instance.gson.toJson(info);
		RequestParams param = new RequestParams();
		param.put("params", json);

		SxHttpClient.post("rUserFsController/agreeRUserFsInfo.do", param,
				new SxAsycnHttpHandler(this, Method("ApprovalFriend4S")) {

					@Override
					public void onSuccess(String json) {
						System.out.println("-------ApprovalFriend4S ="+ json);
						if (JsonUtil.isSuccess(json)) {
							// Success carries the caller's position back as text, so position 3
							// becomes "3"; the reply body itself is not passed on.
							postSuccessData(position + "");
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

}
