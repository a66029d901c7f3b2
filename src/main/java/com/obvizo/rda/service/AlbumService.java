/*
 * Declares void album image operations; Guice injects AlbumHttp for this interface unless another
 * binding is set.
 */
package com.obvizo.rda.service;

import com.obvizo.base.BaseService;
import com.obvizo.entity.PicAlbumEntity;
import com.obvizo.rda.http.AlbumHttp;
import com.google.inject.ImplementedBy;

import java.util.List;
import java.util.Map;

@ImplementedBy( AlbumHttp.class )
public interface AlbumService extends BaseService {

	void DeleteActiImage(String imageid);

	void SetActiImage(PicAlbumEntity pojo);

	/**
	 * Takes separate add and delete lists, so one call can both add and remove entries for one
	 * imageid.
	 */
	void updateAlbumPerson(List<String> addlist, List<String> deleList, String imageid, String abmType);

	void SetImageAlbum(Map<String, String> fileNames, String fillPath);

	//设置攻略活动内的图片
	void  SetStrategyActiImage(Map<String,String> fileNames,String fillPath);
}
