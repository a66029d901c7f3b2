/*
 * Declares one void upload call, UploadFile, which Guice resolves to CommonHttp unless another
 * binding overrides it.
 */
package com.obvizo.rda.service;

import com.obvizo.base.BaseService;
import com.obvizo.rda.http.CommonHttp;
import com.google.inject.ImplementedBy;

@ImplementedBy( CommonHttp.class )
public interface CommonService extends BaseService {
	/**
	 * 上传图片文件
	 * 
	 * @param userGuid
	 * @param icon
	 */
	 void UploadFile(String userGuid, String icon);
}
