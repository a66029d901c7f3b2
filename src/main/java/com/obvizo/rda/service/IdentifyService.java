package com.obvizo.rda.service;

import com.obvizo.base.BaseService;
import com.obvizo.rda.entity.Identification;
import com.obvizo.rda.http.IdentifyHttp;
import com.google.inject.ImplementedBy;

/**
 * Doc:会员认证接口
 *
 */
@ImplementedBy( IdentifyHttp.class )
public interface IdentifyService extends BaseService{
	//获取个人认证信息
	void GetUserIdentfyInfo(String user_id);
	// 设置认证会员信息
	void SetUserIdentfyInfo(Identification pojo);
	// 上传图片
	void SetIdentifyImage(String userGuid, int picType, String imagePath);
}
