/*
 * Carries one record's values in private fields, each with a public getter and setter and no other
 * logic, so callers fill it field by field and read it back. Many String setters trim leading and
 * trailing whitespace before storing, turning " ab12 " into "ab12", while the others keep the
 * argument exactly as passed. In both kinds a null argument is stored as null. Every field is an
 * object type (String, Long or Date), so a new instance holds null everywhere, never 0.
 */
package com.obvizo.rda.entity;

import java.util.Date;

/**
 *  4S店信息实体类
 */

public class FsInfo {
    /**
     * Boxed Long, so an instance whose id was never set returns null from getId rather than 0.
     */
    private Long id;

    /**
     * Kept trimmed by setFsGuid, so a lookup key padded with spaces must be trimmed before it is
     * compared with this value.
     */
    private String fsGuid;

    /**
     * Name and address are stored verbatim by their setters, surrounding spaces included.
     */
    private String fsNm;

    private String fsAddress;

    private String fsLogo;

    /**
     * Trimmed on set, as are the other fields whose names end in Mobile or Tel.
     */
    private String fsServiceMobile;

    /**
     * No range or value check is made on this Long; setFsFlag accepts any value, null included.
     */
    private Long fsFlag;

    /**
     * Both timestamps hold the caller's own Date objects and nothing here sets them, so they stay
     * null until a caller does.
     */
    private Date fsCtime;

    private Date fsUtime;

    /**
     * The remark slots mix types: remark2 and remark8 are Long and remark4 is a Date, all stored
     * as given, while every String remark setter trims.
     */
    private String remark1;

    private Long remark2;

    private String remark3;

    private Date remark4;

    private String remark5;

    private String fsCarBrand;

    private String fsArea;

    /**
     * Manager names are stored untrimmed, while fsManager1Mobile and fsManager2Mobile are trimmed
     * by their setters.
     */
    private String fsManager1;

    private String fsManager2;

    private String fsManager1Mobile;

    private String fsManager2Mobile;
    
    private String remark6;

    private String remark7;

    private Long remark8;

    private String remark9;

    private String remark10;

    /**
     * City, province, company, fsUrl and the group name and URL are stored verbatim;
     * fsAuthorityUrl further down is trimmed instead.
     */
    private String fsCity;

    private String fsProvince;

    private String fsCompany;

    private String fsUrl;

    private String fsGroupNm;

    private String fsGroupUrl;

    private String fsSalesMobile;

    private String fsAfterSaleMobile;

    /**
     * Trimmed on set, along with fsAuthorityMicroMes, fsAuthorityUrl, fsMarketingWay and
     * fsMarketingSituation.
     */
    private String fsInsurerProscenium;

    private String fsRescueMobile;

    private String fsSubstitutionTel;

    private String fsAuthorityMicroMes;

    private String fsAuthorityUrl;

    private String fsStoreTel;

    private String fsMarketingWay;

    private String fsMarketingSituation;

    /**
     * fsCooperationCar, fsMarketingBrand and fsGroupAddress are stored exactly as passed.
     */
    private String fsCooperationCar;

    private String fsMarketingBrand;

    private String fsGroupAddress;

    /**
     * Longitude and latitude are plain text, untrimmed and never parsed or range-checked here, so
     * a malformed value such as " 120.1x" is accepted and only fails where a caller converts it.
     */
    private String fsLongitude;

    /**
     * fsTag is trimmed on set but fsTagName is not, so the two can differ in surrounding
     * whitespace.
     */
    private String fsTag;

    private String fsTagName;
    
    private String fsLatitude;

	public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFsGuid() {
        return fsGuid;
    }

    public void setFsGuid(String fsGuid) {
        // "  ab12 " is stored as "ab12"; the null test comes first because calling trim on null
        // would throw NullPointerException.
        this.fsGuid = fsGuid == null ? null : fsGuid.trim();
    }

    public String getFsNm() {
        return fsNm;
    }

    public void setFsNm(String fsNm) {
        // Assigns directly, so " Name " keeps its spaces and a null argument clears the field.
        this.fsNm = fsNm;
    }

    public String getFsAddress() {
        return fsAddress;
    }

    public void setFsAddress(String fsAddress) {
        this.fsAddress = fsAddress;
    }

    public String getFsLogo() {
        return fsLogo;
    }

    public void setFsLogo(String fsLogo) {
        this.fsLogo = fsLogo == null ? null : fsLogo.trim();
    }

    public String getFsServiceMobile() {
        return fsServiceMobile;
    }

    public void setFsServiceMobile(String fsServiceMobile) {
        // Null-safe trim as in setFsGuid, so the value read back never starts or ends with spaces,
        // tabs or line breaks.
        this.fsServiceMobile = fsServiceMobile == null ? null : fsServiceMobile.trim();
    }

    public Long getFsFlag() {
        return fsFlag;
    }

    public void setFsFlag(Long fsFlag) {
        this.fsFlag = fsFlag;
    }

    public Date getFsCtime() {
        // Returns the stored Date object itself, so calling setTime on the result changes this
        // field as well.
        return fsCtime;
    }

    public void setFsCtime(Date fsCtime) {
        // Keeps the caller's reference rather than a copy, so later changes the caller makes to
        // that Date show up here.
        this.fsCtime = fsCtime;
    }

    public Date getFsUtime() {
        return fsUtime;
    }

    public void setFsUtime(Date fsUtime) {
        // Same reference-keeping behaviour as setFsCtime.
        this.fsUtime = fsUtime;
    }

    public String getRemark1() {
        return remark1;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1 == null ? null : remark1.trim();
    }

    public Long getRemark2() {
        return remark2;
    }

    public void setRemark2(Long remark2) {
        // Numeric remark: there is nothing to trim, and null clears it.
        this.remark2 = remark2;
    }

    public String getRemark3() {
        return remark3;
    }

    public void setRemark3(String remark3) {
        this.remark3 = remark3 == null ? null : remark3.trim();
    }

    public Date getRemark4() {
        return remark4;
    }

    public void setRemark4(Date remark4) {
        this.remark4 = remark4;
    }

    public String getRemark5() {
        return remark5;
    }

    public void setRemark5(String remark5) {
        this.remark5 = remark5 == null ? null : remark5.trim();
    }

    public String getFsCarBrand() {
        return fsCarBrand;
    }

    public void setFsCarBrand(String fsCarBrand) {
        this.fsCarBrand = fsCarBrand;
    }

    public String getFsArea() {
        return fsArea;
    }

    public void setFsArea(String fsArea) {
        this.fsArea = fsArea;
    }

    public String getFsManager1() {
        return fsManager1;
    }

    public void setFsManager1(String fsManager1) {
        this.fsManager1 = fsManager1;
    }

    public String getFsManager2() {
        return fsManager2;
    }

    public void setFsManager2(String fsManager2) {
        this.fsManager2 = fsManager2;
    }

    public String getFsManager1Mobile() {
        return fsManager1Mobile;
    }

    public void setFsManager1Mobile(String fsManager1Mobile) {
        this.fsManager1Mobile = fsManager1Mobile == null ? null : fsManager1Mobile.trim();
    }

    public String getFsManager2Mobile() {
        return fsManager2Mobile;
    }

    public void setFsManager2Mobile(String fsManager2Mobile) {
        this.fsManager2Mobile = fsManager2Mobile == null ? null : fsManager2Mobile.trim();
    }

    public String getRemark6() {
        return remark6;
    }

    public void setRemark6(String remark6) {
        this.remark6 = remark6 == null ? null : remark6.trim();
    }

    public String getRemark7() {
        return remark7;
    }

    public void setRemark7(String remark7) {
        this.remark7 = remark7 == null ? null : remark7.trim();
    }

    public Long getRemark8() {
        return remark8;
    }

    public void setRemark8(Long remark8) {
        this.remark8 = remark8;
    }

    public String getRemark9() {
        return remark9;
    }

    public void setRemark9(String remark9) {
        this.remark9 = remark9 == null ? null : remark9.trim();
    }

    public String getRemark10() {
        return remark10;
    }

    public void setRemark10(String remark10) {
        this.remark10 = remark10 == null ? null : remark10.trim();
    }

    public String getFsCity() {
        return fsCity;
    }

    public void setFsCity(String fsCity) {
        this.fsCity = fsCity;
    }

    public String getFsProvince() {
        return fsProvince;
    }

    public void setFsProvince(String fsProvince) {
        this.fsProvince = fsProvince;
    }

    public String getFsCompany() {
        return fsCompany;
    }

    public void setFsCompany(String fsCompany) {
        this.fsCompany = fsCompany;
    }

    public String getFsUrl() {
        return fsUrl;
    }

    public void setFsUrl(String fsUrl) {
        // The URL is stored untrimmed and is not checked for format.
        this.fsUrl = fsUrl;
    }

    public String getFsGroupNm() {
        return fsGroupNm;
    }

    public void setFsGroupNm(String fsGroupNm) {
        this.fsGroupNm = fsGroupNm;
    }

    public String getFsGroupUrl() {
        return fsGroupUrl;
    }

    public void setFsGroupUrl(String fsGroupUrl) {
        this.fsGroupUrl = fsGroupUrl;
    }

    public String getFsSalesMobile() {
        return fsSalesMobile;
    }

    public void setFsSalesMobile(String fsSalesMobile) {
        this.fsSalesMobile = fsSalesMobile == null ? null : fsSalesMobile.trim();
    }

    public String getFsAfterSaleMobile() {
        return fsAfterSaleMobile;
    }

    public void setFsAfterSaleMobile(String fsAfterSaleMobile) {
        this.fsAfterSaleMobile = fsAfterSaleMobile == null ? null : fsAfterSaleMobile.trim();
    }

    public String getFsInsurerProscenium() {
        return fsInsurerProscenium;
    }

    public void setFsInsurerProscenium(String fsInsurerProscenium) {
        this.fsInsurerProscenium = fsInsurerProscenium == null ? null : fsInsurerProscenium.trim();
    }

    public String getFsRescueMobile() {
        return fsRescueMobile;
    }

    public void setFsRescueMobile(String fsRescueMobile) {
        this.fsRescueMobile = fsRescueMobile == null ? null : fsRescueMobile.trim();
    }

    public String getFsSubstitutionTel() {
        return fsSubstitutionTel;
    }

    public void setFsSubstitutionTel(String fsSubstitutionTel) {
        this.fsSubstitutionTel = fsSubstitutionTel == null ? null : fsSubstitutionTel.trim();
    }

    public String getFsAuthorityMicroMes() {
        return fsAuthorityMicroMes;
    }

    public void setFsAuthorityMicroMes(String fsAuthorityMicroMes) {
        this.fsAuthorityMicroMes = fsAuthorityMicroMes == null ? null : fsAuthorityMicroMes.trim();
    }

    public String getFsAuthorityUrl() {
        return fsAuthorityUrl;
    }

    public void setFsAuthorityUrl(String fsAuthorityUrl) {
        // Unlike setFsUrl and setFsGroupUrl, this URL setter trims its argument.
        this.fsAuthorityUrl = fsAuthorityUrl == null ? null : fsAuthorityUrl.trim();
    }

    public String getFsStoreTel() {
        return fsStoreTel;
    }

    public void setFsStoreTel(String fsStoreTel) {
        this.fsStoreTel = fsStoreTel == null ? null : fsStoreTel.trim();
    }

    public String getFsMarketingWay() {
        return fsMarketingWay;
    }

    public void setFsMarketingWay(String fsMarketingWay) {
        this.fsMarketingWay = fsMarketingWay == null ? null : fsMarketingWay.trim();
    }

    public String getFsMarketingSituation() {
        return fsMarketingSituation;
    }

    public void setFsMarketingSituation(String fsMarketingSituation) {
        this.fsMarketingSituation = fsMarketingSituation == null ? null : fsMarketingSituation.trim();
    }

    public String getFsCooperationCar() {
        return fsCooperationCar;
    }

    public void setFsCooperationCar(String fsCooperationCar) {
        this.fsCooperationCar = fsCooperationCar;
    }

    public String getFsMarketingBrand() {
        return fsMarketingBrand;
    }

    public void setFsMarketingBrand(String fsMarketingBrand) {
        this.fsMarketingBrand = fsMarketingBrand;
    }

    public String getFsGroupAddress() {
        return fsGroupAddress;
    }

    public void setFsGroupAddress(String fsGroupAddress) {
        this.fsGroupAddress = fsGroupAddress;
    }

    public String getFsLongitude() {
        return fsLongitude;
    }

    public void setFsLongitude(String fsLongitude) {
        // Stored verbatim, so " 120.1" keeps its leading space and a caller that parses it must
        // handle that itself.
        this.fsLongitude = fsLongitude;
    }

    public String getFsTag() {
        return fsTag;
    }

    public void setFsTag(String fsTag) {
        // Trimmed, so " vip " becomes "vip", while setFsTagName would keep " vip " unchanged.
        this.fsTag = fsTag == null ? null : fsTag.trim();
    }

    public String getFsTagName() {
        return fsTagName;
    }

    public void setFsTagName(String fsTagName) {
        this.fsTagName = fsTagName;
    }

	public String getFsLatitude() {
		return fsLatitude;
	}

	public void setFsLatitude(String fsLatitude) {
		// Same verbatim storage as setFsLongitude; nothing here checks the two coordinates against
		// each other.
		this.fsLatitude = fsLatitude;
	}

	
}
