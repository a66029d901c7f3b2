/*
 * Bundles one SpecialOffer with lists of appraising users, DuserinfoInfo records and car brands so
 * they travel together as one result; the setters keep the lists by reference without copying.
 */
package com.obvizo.rda.entity;

import com.obvizo.entity.AppraiseUserInfo;
import com.obvizo.entity.DuserinfoInfo;

import java.util.List;

public class SpecialOfferEntityBeans {
    private List<AppraiseUserInfo> appraiseUserInfo;
    private List<DuserinfoInfo> duserinfoInfoList;
    private  List<CarBrand> carBrandlist;
    /**
     * The field shares its name with its type; in the setter the bare name SpecialOffer resolves
     * to this field, so the assignment works without "this".
     */
    private SpecialOffer SpecialOffer;

	public SpecialOffer getSpecialOffer() {
		return SpecialOffer;
	}

	public void setSpecialOffer(SpecialOffer specialOffer) {
		SpecialOffer = specialOffer;
	}

	public List<AppraiseUserInfo> getAppraiseUserInfo() {
		return appraiseUserInfo;
	}

	public void setAppraiseUserInfo(List<AppraiseUserInfo> appraiseUserInfo) {
		this.appraiseUserInfo = appraiseUserInfo;
	}

	public List<DuserinfoInfo> getDuserinfoInfoList() {
		return duserinfoInfoList;
	}

	public void setDuserinfoInfoList(List<DuserinfoInfo> duserinfoInfoList) {
		this.duserinfoInfoList = duserinfoInfoList;
	}



	public List<CarBrand> getCarBrandlist() {
		return carBrandlist;
	}

	public void setCarBrandlist(List<CarBrand> carBrandlist) {
		this.carBrandlist = carBrandlist;
	}

}
