/*
 * Carries one record in private fields, each with a plain getter and setter and no other logic.
 * Three Long fields, idfSv, idfBv and idfMc, sit beside String fields of the same prefix ending in
 * Pic. Every String setter except setIdfMcPic trims surrounding whitespace and keeps null as null,
 * while setIdfMcPic stores its argument as given. All fields are object types, so a new instance
 * holds null throughout.
 */
package com.obvizo.rda.entity;

import java.util.Date;

/**
 * 用户企业认证实体类
 */

public class Identification {
    private Long id;

    /**
     * Trimmed on set, so " u1 " is held as "u1" and compares equal to an unpadded key.
     */
    private String idfUserGuid;

    /**
     * The Long fields take any value, null included; nothing here ties a Long to its Pic string.
     */
    private Long idfSv;

    private String idfSvPic;

    private Long idfBv;

    private String idfBvPic;

    private Long idfFlag;

    /**
     * Both Dates are kept by reference, so changing the returned object changes this record.
     */
    private Date idfCtime;

    private Date idfUtime;

    private String remark1;

    private String remark2;

    private String remark3;
    
    private Long idfMc;
    
    private String idfMcPic;

	public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdfUserGuid() {
        return idfUserGuid;
    }

    public void setIdfUserGuid(String idfUserGuid) {
        this.idfUserGuid = idfUserGuid == null ? null : idfUserGuid.trim();
    }

    public Long getIdfSv() {
        return idfSv;
    }

    public void setIdfSv(Long idfSv) {
        this.idfSv = idfSv;
    }

    public String getIdfSvPic() {
        return idfSvPic;
    }

    public void setIdfSvPic(String idfSvPic) {
        this.idfSvPic = idfSvPic == null ? null : idfSvPic.trim();
    }

    public Long getIdfBv() {
        return idfBv;
    }

    public void setIdfBv(Long idfBv) {
        this.idfBv = idfBv;
    }

    public String getIdfBvPic() {
        return idfBvPic;
    }

    public void setIdfBvPic(String idfBvPic) {
        this.idfBvPic = idfBvPic == null ? null : idfBvPic.trim();
    }

    public Long getIdfFlag() {
        return idfFlag;
    }

    public void setIdfFlag(Long idfFlag) {
        this.idfFlag = idfFlag;
    }

    public Date getIdfCtime() {
        return idfCtime;
    }

    public void setIdfCtime(Date idfCtime) {
        this.idfCtime = idfCtime;
    }

    public Date getIdfUtime() {
        return idfUtime;
    }

    public void setIdfUtime(Date idfUtime) {
        this.idfUtime = idfUtime;
    }

    public String getRemark1() {
        return remark1;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1 == null ? null : remark1.trim();
    }

    public String getRemark2() {
        return remark2;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2 == null ? null : remark2.trim();
    }

    public String getRemark3() {
        return remark3;
    }

    public void setRemark3(String remark3) {
        this.remark3 = remark3 == null ? null : remark3.trim();
    }

	public Long getIdfMc() {
		return idfMc;
	}

	public void setIdfMc(Long idfMc) {
		this.idfMc = idfMc;
	}

	public String getIdfMcPic() {
		return idfMcPic;
	}

	public void setIdfMcPic(String idfMcPic) {
		// Assigns without trimming, unlike setIdfSvPic and setIdfBvPic, so " a.png " keeps its
		// spaces.
		this.idfMcPic = idfMcPic;
	}
	
    
}
