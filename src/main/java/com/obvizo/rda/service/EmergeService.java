package com.obvizo.rda.service;

import com.obvizo.base.BaseService;
import com.obvizo.rda.http.EmergeHttp;
import com.google.inject.ImplementedBy;

/**
 * Doc：紧急救援模块接口
 *
 */
@ImplementedBy( EmergeHttp.class )
public interface EmergeService  extends  BaseService{

	// 紧急救援求助事件
	void seekHelp(String u_id, double longitude,double latitude,String[] paths);

}
