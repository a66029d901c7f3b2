/*
 * Sends a help request carrying the user guid, a position and up to four images. The reply's
 * resultInfo.result is turned into a success or into one of two fixed error messages.
 */
package com.obvizo.rda.http;

import android.util.Log;

import com.obvizo.base.BaseRdaHttp;
import com.obvizo.base.SxAsycnHttpHandler;
import com.obvizo.base.SxHttpClient;
import com.obvizo.rda.service.EmergeService;
import com.obvizo.utils.JsonUtil;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public class EmergeHttp extends BaseRdaHttp implements EmergeService {

	private final String METHOD_seekHelp = "carEmergeController/addEmergeInfo.do";
	
	@Override
	public BaseRdaHttp This() {
		return this;
	}

	@Override
	public void seekHelp(String userGuid, double longitude,
			double latitude, String[] paths) {
		// With a null or empty paths array nothing is sent and no callback fires.
		if(paths==null||paths.length==0){
			return;
		}
		RequestParams params = new RequestParams();
		params.put("ceUserGuid", userGuid);
		// Coordinates go as decimal strings, so 116.4 becomes "116.4".
		params.put("longitude", longitude+"");
		params.put("latitude", latitude+"");
		String path;
		File file;
		// at most four images, never past the end of paths
		for(int i=0;i<4&&i<paths.length;i++){
			path=paths[i];
			// Null paths and missing files are skipped, but the index still advances, so each
			// field keeps its slot number: paths {null, b} give only carEmergeIMG1.
			if(path!=null){
				Log.d("path"+i, path);
			file = new File(path);
			if (file.exists()) {
				try {
					params.put("carEmergeIMG"+i, file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			}
		}
		SxHttpClient.post(METHOD_seekHelp, params,
				new SxAsycnHttpHandler(This(), Method("seekHelp")) {

					@Override
					public void onSuccess(String json) {
						if (JsonUtil.isSuccess(json)) {
							Log.i("seekHelp", json);
							// A result of success hands on the raw reply, noFs maps to its own
							// fixed message, and any other value maps to the retry message.
							if("success".equals(JsonUtil.GetStringByLevel(json, "resultInfo", "result"))){
								postSuccessData(json);
							}else if("noFs".equals(JsonUtil.GetStringByLevel(json, "resultInfo", "result"))){
								postServerError("请设置您的4S店");
							}else{
								postServerError("求助信息发送失败，请重新尝试");
							}
						} else {
							postServerError(JsonUtil.getErrorCode(json));
						}
					}
				});
	}

}
