/*
 * Declares void post-circle operations, with CircleHttp as the class Guice injects by default.
 */
package com.obvizo.rda.service;

import com.obvizo.base.BaseService;
import com.obvizo.rda.entity.Post;
import com.obvizo.rda.entity.RUserPostGood;
import com.obvizo.rda.http.CircleHttp;
import com.google.inject.ImplementedBy;

/**
 * Doc：添加车圈信息接口
 * 
 */
@ImplementedBy( CircleHttp.class )
public interface CircleService extends BaseService {
	//初始化数据
	void SelectInit(String type) ;

	//再次加载车圈
	void SelectInitN(Post pojo,String flag);

	//上传图片
	void UploadImage(String path);

	//添加车圈 - 说说
	void AddCircle(Post pojo);

	//赞动态
	void AddPraise(RUserPostGood pojo);

	//查询评论信息。
	void SelectReply(String circleid);

	/**
	 * Deletes by a single String guid, unlike AddCircle and AddPraise, which take whole entities.
	 */
	void DeleteReply(String guid);
}
