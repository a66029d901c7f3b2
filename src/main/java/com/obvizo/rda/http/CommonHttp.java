/*
 * Uploads one image file together with a user guid to the identification endpoint. The stored
 * path, read from resultInfo.iconPath, is reported through postSuccessData; when the file is
 * missing nothing is sent.
 */
package com.obvizo.rda.http;

import com.obvizo.base.BaseRdaHttp;
import com.obvizo.base.SxAsycnHttpHandler;
import com.obvizo.base.SxHttpClient;
import com.obvizo.rda.service.CommonService;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

import java.io.File;

public class CommonHttp extends BaseRdaHttp implements CommonService {

	public static String METHOD_UploadFile = "identificationController/uploadImg.do";// 身份证认证

	@Override
	public BaseRdaHttp This() {
		return this;
	}

	@Override
	public void UploadFile(String userGuid, String icon) {

		File image = new File(icon);
		if (image.exists()) {
			RequestParams params = new RequestParams();
			// A failure while adding the fields ends the method with no request and no callback.
			try {
				params.put("userGuid", userGuid);
				params.put("file", image);
			} catch (Exception e) {
				return;
			}
			
			SxHttpClient.post(METHOD_UploadFile, params,
					new SxAsycnHttpHandler(This(), Method("UploadFile")) {
						@Override
						public void onSuccess(String json) {
							if (JsonUtil.isSuccess(json)) {
								JsonObject jobj = JsonUtil.GetJsonObjByLevel(
										json, "resultInfo");
								if (jobj != null) {
									// iconPath is read straight from resultInfo, so a successful
									// reply is expected to carry it as a string.
									postSuccessData(jobj
											.getAsJsonPrimitive("iconPath")
											.getAsString());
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
