package com.obvizo.rda.service;

import android.content.Context;

import com.obvizo.base.BaseService;
import com.obvizo.entity.DcustomerInfo;
import com.obvizo.rda.http.DEmployeeInfoHttp;
import com.google.inject.ImplementedBy;

/**
 * Doc：4s店内的用户信息接口
 *
 */
@ImplementedBy( DEmployeeInfoHttp.class )
public interface DEmployeeInfoService extends BaseService{

	// 删除某个用户信息
	void DeleteDcustomerInfo(DcustomerInfo pojo);

	// 查询4s店内有效的用户列表
	void SelectDEmployeeInfoList(Context c, String userGuid, String flag);

}
