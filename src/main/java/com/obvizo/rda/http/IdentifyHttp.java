/*
 * Fetches and updates a user's identification record and uploads identification images, reporting
 * each reply through postSuccessData or postServerError. The fetch and the upload both read
 * resultInfo.Identification from a successful reply and map it to an Identification entity, so the
 * upload's success payload is the updated record. The draft save sends the Gson-serialized
 * Identification directly and posts an empty string on success.
 */
package com.obvizo.rda.http;

import com.obvizo.base.BaseRdaHttp;
import com.obvizo.base.SxAsycnHttpHandler;
import com.obvizo.base.SxHttpClient;
import com.obvizo.rda.entity.Identification;
import com.obvizo.rda.service.IdentifyService;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.obvizo.utils.SxLog;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

import java.io.File;

public class IdentifyHttp extends BaseRdaHttp implements IdentifyService {

	@Override
	public BaseRdaHttp This() {
		return this;
	}

	public static String METHOD_GetUserIdentfyInfo = "identificationController/selectIdentification.do";

	@Override
	public void GetUserIdentfyInfo(String userGuid) {

		RequestParams params = new RequestParams();
		params.put("userGuid", userGuid);

		SxHttpClient.post(METHOD_GetUserIdentfyInfo, params,
				new SxAsycnHttpHandler(this, Method("GetUserIdentfyInfo")) {
					@Override
					public void onSuccess(String json) {
					SxLog.E(json);
						if (JsonUtil.isSuccess(json)) {
							JsonObject jobj = JsonUtil.GetJsonObjByLevel(json,
									"resultInfo", "Identification");
							// A successful reply without resultInfo.Identification is treated as a
							// server error with the reply's own code.
							if (jobj != null) {

								postSuccessData(JsonUtil.GetEntity(jobj,
										Identification.class));
							} else {
								postServerError(JsonUtil.getErrorCode(json));
							}

						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	public static String METHOD_SetUserIdentfyInfo = "identificationController/identifyDraft.do";

	@Override
	public void SetUserIdentfyInfo(Identification idenfy) {
		String json = Instance.gson.toJson(idenfy);

		SxHttpClient.post(METHOD_SetUserIdentfyInfo, json,
				new SxAsycnHttpHandler(this, Method("SetUserIdentfyInfo")) {
					@Override
					public void onSuccess(String json) {
						SxLog.E(json);
						if (JsonUtil.isSuccess(json)) {
							// Success carries an empty string; callers get no record back from
							// this call.
							postSuccessData("");
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

	public static String METHOD_SetIdentifyImage = "identificationController/uploadImg.do";

	@Override
	public void SetIdentifyImage(String userGuid, int picType, String imagePath) {
		File deFile = new File(imagePath);
		// If no file exists at imagePath nothing is sent, and neither postSuccessData nor
		// postServerError is called for this request.
		if (deFile.exists()) {

			RequestParams params = new RequestParams();
			try {
				params.put("userGuid", userGuid);
				params.put("file", deFile);

				// picType 0 marks the upload with idfSv=1; any other value, such as 1, marks it
				// with idfBv=1. Only one of the two flags is sent.
				if (picType == 0) {
					params.put("idfSv", "1");
				} else {
					params.put("idfBv", "1");
				}

			} catch (Exception e) {

				// If building the parameters throws, the method returns without sending and
				// without posting any result.
				return;
			}

			SxHttpClient.post(METHOD_SetIdentifyImage, params, new SxAsycnHttpHandler(
					IdentifyHttp.this, Method("SetIdentifyImage")) {
				@Override
				public void onSuccess(String json) {

					if (JsonUtil.isSuccess(json)) {
						JsonObject jobj = JsonUtil.GetJsonObjByLevel(json,
								"resultInfo", "Identification");
						if (jobj != null) {

							postSuccessData(JsonUtil.GetEntity(jobj,
									Identification.class));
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

}
