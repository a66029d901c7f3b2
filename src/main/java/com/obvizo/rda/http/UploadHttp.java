/*
 * Uploads a local image: UploadHelper converts the file to a string, which is sent in the "file"
 * field through SxHttpClient.uploadPic. The handler forwards the reply's resultInfo object on
 * success, or otherwise the error code.
 */
package com.obvizo.rda.http;

import com.obvizo.base.BaseRdaHttp;
import com.obvizo.base.SxAsycnHttpHandler;
import com.obvizo.base.SxHttpClient;
import com.obvizo.rda.service.UploadService;
import com.obvizo.utils.JsonUtil;
import com.obvizo.v2.upload.UploadHelper;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

import java.io.File;

public class UploadHttp extends BaseRdaHttp implements UploadService {

	public static String METHOD_UploadJmagic = "uploadImageController/uploadPicture.do";
	@Override
	public BaseRdaHttp This() {
		return this;
	}
	@Override
	public void uploadJmagic(String filePath) {
		 File image = new File(filePath);
		 
		 // A missing file ends the call before any request is made, so neither success nor error
		 // is posted.
		 if (!image.exists()) {
			return ;
		 }
		String str=UploadHelper.bitmapToString(filePath);
		 
		 RequestParams params = new RequestParams();
		try {
			params.put("file", str);
		} catch (Exception e) {
			// If adding the field throws, the method returns without uploading or posting any
			// callback.
			return ;
		}
		 
		SxHttpClient.uploadPic(METHOD_UploadJmagic, params,
				new SxAsycnHttpHandler(this, Method("uploadJmagic")) {
					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							JsonObject jobj = JsonUtil.GetJsonObjByLevel(json, "resultInfo");
							if(null != jobj){
								// The raw resultInfo JsonObject is passed on as is, not mapped to
								// an entity.
								postSuccessData(jobj);
							}else{
								postServerError(JsonUtil.getErrorCode(json));
							}
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}	

}
