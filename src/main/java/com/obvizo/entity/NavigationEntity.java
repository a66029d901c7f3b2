/*
 * Maps one row of the map_cache table through the afinal SQLite annotations, holding a point id
 * with coordinate, type and customer text. The setters store values as given, with no trimming.
 */
package com.obvizo.entity;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 存放导航实体
 */
@Table(name = "map_cache")
public class NavigationEntity {
	@Id
	private String csiPointId;
	private String csiLongtitude;
	private String csiLatitude;
	private String csiType;
	private String csiCustomer;


	public String getCsiPointId() {
		return csiPointId;
	}
	public void setCsiPointId(String csiPointId) {
		this.csiPointId = csiPointId;
	}
	public String getCsiLongtitude() {
		return csiLongtitude;
	}
	public void setCsiLongtitude(String csiLongtitude) {
		this.csiLongtitude = csiLongtitude;
	}
	public String getCsiLatitude() {
		return csiLatitude;
	}
	public void setCsiLatitude(String csiLatitude) {
		this.csiLatitude = csiLatitude;
	}
	public String getCsiType() {
		return csiType;
	}
	public void setCsiType(String csiType) {
		this.csiType = csiType;
	}
	public String getCsiCustomer() {
		return csiCustomer;
	}
	public void setCsiCustomer(String csiCustomer) {
		this.csiCustomer = csiCustomer;
	}
}
