/*
 * Posts circle requests: adding posts and praise, listing posts, uploading an image, and reading
 * and deleting replies. Each reply is reported through postSuccessData or postServerError on an
 * SxAsycnHttpHandler tied to this instance. Entities are sent as their Gson JSON in a params
 * field, while ids and filters go as plain fields. The list queries read resultInfo.PostList and
 * turn it into Post objects with JsonUtil.GetEntityS. Add and delete calls report an empty string
 * on success, while SelectReply hands on the raw reply.
 */
package com.obvizo.rda.http;

import com.obvizo.base.BaseRdaHttp;
import com.obvizo.base.SxAsycnHttpHandler;
import com.obvizo.base.SxHttpClient;
import com.obvizo.rda.entity.Post;
import com.obvizo.rda.entity.RUserPostGood;
import com.obvizo.rda.service.CircleService;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.List;

public class CircleHttp extends BaseRdaHttp implements CircleService {

	/**
	 * Endpoint paths for the post controller, each passed as the first argument of
	 * SxHttpClient.post.
	 */
	public static String METHOD_CircleAdd = "postController/add.do";
	public static String METHOD_CircleSelectInit = "postController/selectInit.do";
	public static String METHOD_CircleSelectReply = "postController/selectReply.do";
	public static String METHOD_CircleSelectDo = "postController/select.do";
	public static String METHOD_CircleDeleteReply = "postController/delete.do";
	public static String METHOD_CircleUpdateImage = "postController/uploadImg.do";
	
	/**
	 * Endpoint path for praise, kept apart from the post controller paths above.
	 */
	public static String METHOD_CircleAddPraise = "rUserPostGoodController/add.do";
	
	
	@Override
	public BaseRdaHttp This() {
		return this;
	}

	@Override
	public void AddCircle(Post post) {
		// The whole Post is serialized with the shared Gson instance and sent as the params field.
		String json = Instance.gson.toJson(post);
		RequestParams param = new RequestParams();
		param.put("params", json);
		System.out.println(json);
		SxHttpClient.post(METHOD_CircleAdd, param, new SxAsycnHttpHandler(
				This(), Method("AddCircle")) {
			@Override
			public void onSuccess(String json) {
				// Only success or failure matters here: on success an empty string is passed on,
				// not data from the reply.
				if (JsonUtil.isSuccess(json)) {
						postSuccessData("");
				} else {
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
		});
	}

	
	@Override
	public void AddPraise(RUserPostGood rUserPostGood) {
		String json = Instance.gson.toJson(rUserPostGood);
		RequestParams param = new RequestParams();
		param.put("params", json);
		SxHttpClient.post(METHOD_CircleAddPraise, param, new SxAsycnHttpHandler(
				This(), Method("AddPraise")) {
			@Override
			public void onSuccess(String json) {
				// Same reporting as AddCircle: an empty string on success, the reply's error code
				// otherwise.
				if (JsonUtil.isSuccess(json)) {
						postSuccessData("");
				} else {
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
		});
	}
	
	@Override
	public void SelectInit(String type) {
		RequestParams param = new RequestParams();	
		param.put("type", type);
		SxHttpClient.post(METHOD_CircleSelectInit, param,
				new SxAsycnHttpHandler(This(), Method("SelectInit")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							// A successful reply without resultInfo.PostList is reported as a
							// server error, not as an empty list.
							JsonArray jArry = JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "PostList");
							if (jArry != null) {
								List<Post> posts  = JsonUtil.GetEntityS(jArry, Post.class);
								postSuccessData(posts);
							} else {
								postServerError(JsonUtil.getErrorCode(json));
							}
						}else{
							postServerError(JsonUtil.getErrorCode(json));
						}
					}

				});
	}

	@Override
	public void UploadImage(String path) {
		File icon = new File(path);

		// Nothing is posted when no file exists at path, and neither callback runs.
		if (icon.exists()) {
			RequestParams params = new RequestParams();
			try {
				// The local path itself is sent as the guid field, and the file goes as a
				// multipart part beside it.
				params.put("guid", path);
				params.put("file", icon);
			} catch (Exception e) {
				return;
			}
			SxHttpClient.post(METHOD_CircleUpdateImage, params,
					new SxAsycnHttpHandler(This(), Method("UploadImage")) {
						@Override
						public void onSuccess(String json) {
							if (JsonUtil.isSuccess(json)) {
								// The uploaded image's location is read from resultInfo.iconPath;
								// a missing value is reported as an error.
								String iconPath = JsonUtil.GetStringByLevel(
										json, "resultInfo", "iconPath");
								if (iconPath != null) {
									postSuccessData(iconPath);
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

	
	@Override
	public void SelectReply(String PostId) {
		RequestParams param = new RequestParams();
		param.put("postId", PostId);
		SxHttpClient.post(METHOD_CircleSelectReply, param, new SxAsycnHttpHandler(
				This(), Method("SelectReply")) {
			@Override
			public void onSuccess(String json) {
				if (JsonUtil.isSuccess(json)) {
						// The whole reply text is passed on for the caller to parse.
						postSuccessData(json);
				} else {
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
		});
	}
	
	@Override
	public void SelectInitN(Post post,String flag) {
		// Same parsing as SelectInit, but the request carries the serialized post and the flag and
		// goes to select.do.
		String json =  Instance.gson.toJson(post);
		RequestParams param = new RequestParams();
		param.put("params", json);
		param.put("flag", flag);
		System.out.println("A>>>>!!!" + json + " "+ flag);
		SxHttpClient.post(METHOD_CircleSelectDo, param,
				new SxAsycnHttpHandler(This(), Method("SelectInitN")) {
					@Override
					public void onSuccess(String json) {
						
						System.out.println("B>>>>!!!" + json);
						if (JsonUtil.isSuccess(json)) {
							JsonArray jArry = JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "PostList");
							if (jArry != null) {
								List<Post> posts  = JsonUtil.GetEntityS(jArry, Post.class);
								postSuccessData(posts);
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
	public void DeleteReply(String PostId) {
		RequestParams param = new RequestParams();
		param.put("postId", PostId);
		SxHttpClient.post(METHOD_CircleDeleteReply, param, new SxAsycnHttpHandler(
				This(), Method("DeleteReply")) {
			@Override
			public void onSuccess(String json) {
				if (JsonUtil.isSuccess(json)) {
					// Deleting reports only success, as an empty string, or the reply's error
					// code.
					postSuccessData("");
				} else {
					postServerError(JsonUtil.getErrorCode(json));
				}
			}
		});
	}

	
}
