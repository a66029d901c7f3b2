/*
 * Sends album and picture requests to the server. Each method packs its arguments into form
 * parameters and posts them to a fixed endpoint path through SxHttpClient. The reply is read in an
 * anonymous SxAsycnHttpHandler built from This() and the method's name. Replies are checked with
 * JsonUtil.isSuccess and then handed to postSuccessData or postServerError, so a caller gets its
 * result only through those callbacks and never as a return value. The two image uploads read the
 * file from disk and turn it into a string with UploadHelper.bitmapToString, then send it beside
 * the JSON form of the parameter map.
 */
package com.obvizo.rda.http;

import com.obvizo.base.BaseRdaHttp;
import com.obvizo.base.SxAsycnHttpHandler;
import com.obvizo.base.SxHttpClient;
import com.obvizo.entity.PicAlbumEntity;
import com.obvizo.rda.service.AlbumService;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.obvizo.v2.upload.UploadHelper;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.List;
import java.util.Map;

public class AlbumHttp extends BaseRdaHttp implements AlbumService {

	/**
	 * Endpoint path for the strategy image upload, used only by SetStrategyActiImage; unlike the
	 * paths below it is private and final.
	 */
	private static final String METHOD_SetStrategyActiImage = "userStrategyController/uploadPicture.do";//编辑攻略上传图片


	/**
	 * Returns this instance so that each handler below is tied to the object that made the
	 * request.
	 */
	@Override
	public BaseRdaHttp This() {
		return this;
	}

	public static String METHOD_SetImageAlbum = "albumController/uploadAlbumNew.do";// 添加相册照片
	public static String METHOD_SetActiImage = "userRecommendController/uploadPictureNew.do";// 活动推荐上传图片
	public static String METHOD_DeleteActiImage = "albumController/delPicByPicAlbumNew.do";// 删除图片
	public static String METHOD_updateAlbumPerson ="albumController/changePicOrder.do";//修改图片


	@Override
	public void SetImageAlbum(final Map<String, String> param, String fillPath) {

		// If no file exists at fillPath the method ends without posting, so neither
		// postSuccessData nor postServerError is reached.
		File image = new File(fillPath);

		// The map is serialized before the existence check; a map holding a to 1 becomes
		// {"a":"1"}, which is sent as the params field.
		String json = Instance.gson.toJson(param);
		if (image.exists()) {
			String bitmapToString = UploadHelper.bitmapToString(fillPath);
			RequestParams params = new RequestParams();
			// A failure while adding either field ends the method quietly, with no request and no
			// callback.
			try {
				params.put("file", bitmapToString); // 添加图片
				params.put("params", json);
			} catch (Exception e) {
				return;
			}
			SxHttpClient.post(METHOD_SetImageAlbum, params, new SxAsycnHttpHandler(
					This(), Method("SetImageAlbum")) {

				@Override
				public void onSuccess(String json) {

					// Success needs both a successful reply and a resultInfo object; otherwise the
					// error code read from the reply is passed on.
					if (JsonUtil.isSuccess(json)) {

						JsonObject jobj = JsonUtil.GetJsonObjByLevel(json,
								"resultInfo");

						if (jobj != null) {

							postSuccessData(jobj);// 传参数看具体需要
						}else {

							postServerError(JsonUtil.getErrorCode(json));
						}
					} else {

						postServerError(JsonUtil.getErrorCode(json));
					}
				}
			});
		}
	}

	// 保存活动图片
	@Override
	public void SetActiImage(PicAlbumEntity picAlbumEntity) {
		// No file is read here; the entity alone, serialized to JSON, makes up the request.
		String json = Instance.gson.toJson(picAlbumEntity);
		RequestParams params = new RequestParams();
		try {
			params.put("params", json);
		} catch (Exception e) {
			return;
		}
		SxHttpClient.post(METHOD_SetActiImage, params,
				new SxAsycnHttpHandler(This(), Method("SetActiImage")) {

					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonObject jobj = JsonUtil.GetJsonObjByLevel(json,
									"resultInfo");
							if (jobj != null) {

								postSuccessData(jobj);// 传参数看具体需要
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
	 *
	 * @param param
	 *            图片路径
	 */
	@Override
	public void DeleteActiImage(String param) {
		// The argument is sent as the params field as given, without JSON encoding.
		RequestParams params = new RequestParams();
		params.put("params", param);
		SxHttpClient.post(METHOD_DeleteActiImage, params,
				new SxAsycnHttpHandler(This(), Method("DeleteActiImage")) {

					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							if (json!= null) {

								// On success the raw reply text is handed on, not a parsed object.
								postSuccessData(json);// 传参数看具体需要
							}else {

								postServerError(JsonUtil.getErrorCode(json));
							}
						} else {

							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	/**
	 * 编辑攻略上传图片
	 */
	@Override
	public void SetStrategyActiImage(final Map<String, String> param, String fillPath) {

		// Same flow as SetImageAlbum, with the same missing-file and failed-put exits, but posted
		// to the strategy endpoint.
		File image = new File(fillPath);

		String json = Instance.gson.toJson(param);
		if (image.exists()) {
			String bitmapToString = UploadHelper.bitmapToString(fillPath);
			RequestParams params = new RequestParams();
			try {
				params.put("file", bitmapToString); // 添加图片
				params.put("params", json);
			} catch (Exception e) {
				return;
			}
			SxHttpClient.post(METHOD_SetStrategyActiImage, params, new SxAsycnHttpHandler(
					This(), Method("SetStrategyActiImage")) {

				@Override
				public void onSuccess(String json) {

					if (JsonUtil.isSuccess(json)) {

						JsonObject jobj = JsonUtil.GetJsonObjByLevel(json,
								"resultInfo");

						if (jobj != null) {

							postSuccessData(jobj);// 传参数看具体需要
						}else {

							postServerError(JsonUtil.getErrorCode(json));
						}
					} else {

						postServerError(JsonUtil.getErrorCode(json));
					}
				}
			});
		}
	}


	/**
	 * 相册个人管理
	 * @param saveList  图片guid 集合 s
	 * @param delList 删除图片guid 集合d
	 * @param userGuid 用户guid
	 * @param abmType  相册类型 type
	 */
	@Override
	public void updateAlbumPerson(List<String> saveList, List<String> delList,
			String userGuid,String abmType) {

		// Both lists are sent as JSON arrays; a saveList of a and b becomes ["a","b"]. userGuid
		// and abmType go as plain fields.
		RequestParams params = new RequestParams();
		params.put("saveList", Instance.gson.toJson(saveList));
		params.put("delList", Instance.gson.toJson(delList));
		params.put("userGuid", userGuid);
		params.put("abmType", abmType);
		SxHttpClient.post(METHOD_updateAlbumPerson, params,
				new SxAsycnHttpHandler(This(), Method("updateAlbumPerson")) {

					@Override
					public void onSuccess(String json) {

						if (JsonUtil.isSuccess(json)) {
							// Success here depends on resultInfo.changeResult equalling success.
							// The literal is compared first, so a null result takes the error
							// branch.
							String res=JsonUtil.GetStringByLevel(json,"resultInfo","changeResult");
							if ("success".equals(res)) {
								postSuccessData(json);// 传参数看具体需要
							}else {
								// Unlike the other methods, the whole reply text is passed as the
								// error, not an error code.
								postServerError(json);
							}
						} else {
							postServerError(json);
						}
					}
				});

	}



}
