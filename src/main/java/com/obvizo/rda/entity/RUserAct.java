/*
 * Holds a record tying a user GUID to an act GUID, with status, join and access times, counts,
 * flags and display names, as a mutable bean with a getter and setter for each field. Nothing is
 * computed or validated, and values are stored as passed in. The exceptions are the setters for
 * the three GUID fields and for remark1 to remark3, which strip leading and trailing whitespace.
 * No equals, hashCode or toString is declared, so two instances holding the same values are still
 * compared by identity.
 */
package com.obvizo.rda.entity;

import java.util.Date;

public class RUserAct {
    /**
     * Boxed Long, so it stays null until set, and a caller that unboxes it to long while it is
     * null gets a NullPointerException.
     */
    private Long id;

    private String ruaUserGuid;

    private String ruaActGuid;

    private Long ruaStatus;

    /**
     * The Date setters keep the caller's object itself, not a copy, so a later change to that Date
     * through another reference also shows up here.
     */
    private Date ruaJoinTime;

    private Date ruaAccessTime;

    private Long ruaPersonCount;

    private Long ruaSitCount;

    private Long ruaSitOcType;

    private String ruaApGuid;

    private String ruaRemark;

    private Long ruaJoinType;

    private Long ruaFlag;

    private Date ruaCtime;

    private Date ruaUtime;

    private String remark1;

    private String remark2;

    private String remark3;
    
    private String ruaApNm;

    private String ruaActNm;
    
    private String ruaClubNm;
    
    private String ruaUserNickNm;
    
    private String ruaUserIcon;
    
    private Long ruaCarNum;
    

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRuaUserGuid() {
        return ruaUserGuid;
    }

    public void setRuaUserGuid(String ruaUserGuid) {
        // Trims before storing: "  ab12 " becomes "ab12", a blank "   " becomes an empty string,
        // and null is kept as null instead of throwing on trim().
        this.ruaUserGuid = ruaUserGuid == null ? null : ruaUserGuid.trim();
    }

    public String getRuaActGuid() {
        return ruaActGuid;
    }

    public void setRuaActGuid(String ruaActGuid) {
        this.ruaActGuid = ruaActGuid == null ? null : ruaActGuid.trim();
    }

    public Long getRuaStatus() {
        return ruaStatus;
    }

    public void setRuaStatus(Long ruaStatus) {
        this.ruaStatus = ruaStatus;
    }

    public Date getRuaJoinTime() {
        return ruaJoinTime;
    }

    public void setRuaJoinTime(Date ruaJoinTime) {
        this.ruaJoinTime = ruaJoinTime;
    }

    public Date getRuaAccessTime() {
        return ruaAccessTime;
    }

    public void setRuaAccessTime(Date ruaAccessTime) {
        this.ruaAccessTime = ruaAccessTime;
    }

    public Long getRuaPersonCount() {
        return ruaPersonCount;
    }

    public void setRuaPersonCount(Long ruaPersonCount) {
        this.ruaPersonCount = ruaPersonCount;
    }

    public Long getRuaSitCount() {
        return ruaSitCount;
    }

    public void setRuaSitCount(Long ruaSitCount) {
        this.ruaSitCount = ruaSitCount;
    }

    public Long getRuaSitOcType() {
        return ruaSitOcType;
    }

    public void setRuaSitOcType(Long ruaSitOcType) {
        this.ruaSitOcType = ruaSitOcType;
    }

    public String getRuaApGuid() {
        return ruaApGuid;
    }

    public void setRuaApGuid(String ruaApGuid) {
        this.ruaApGuid = ruaApGuid == null ? null : ruaApGuid.trim();
    }

    public String getRuaRemark() {
        return ruaRemark;
    }

    public void setRuaRemark(String ruaRemark) {
        // Stored without trimming, unlike the GUID setters and the remark1 to remark3 setters, so
        // any surrounding spaces in the remark are kept.
        this.ruaRemark = ruaRemark ;
    }

    public Long getRuaJoinType() {
        return ruaJoinType;
    }

    public void setRuaJoinType(Long ruaJoinType) {
        this.ruaJoinType = ruaJoinType;
    }

    public Long getRuaFlag() {
        return ruaFlag;
    }

    public void setRuaFlag(Long ruaFlag) {
        this.ruaFlag = ruaFlag;
    }

    public Date getRuaCtime() {
        return ruaCtime;
    }

    public void setRuaCtime(Date ruaCtime) {
        this.ruaCtime = ruaCtime;
    }

    public Date getRuaUtime() {
        return ruaUtime;
    }

    public void setRuaUtime(Date ruaUtime) {
        this.ruaUtime = ruaUtime;
    }

    public String getRemark1() {
        return remark1;
    }

    public void setRemark1(String remark1) {
        // Same null-safe trim as the GUID setters, and remark2 and remark3 below follow the same
        // rule.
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

	public Long getRuaCarNum() {
		return ruaCarNum;
	}

	public void setRuaCarNum(Long ruaCarNum) {
		this.ruaCarNum = ruaCarNum;
	}

	public String getRuaApNm() {
		return ruaApNm;
	}

	public void setRuaApNm(String ruaApNm) {
		// From here on, the name, nickname and icon setters store their value untrimmed, so a name
		// read back is exactly what was passed in.
		this.ruaApNm = ruaApNm;
	}

	public String getRuaActNm() {
		return ruaActNm;
	}

	public void setRuaActNm(String ruaActNm) {
		this.ruaActNm = ruaActNm;
	}

	public String getRuaClubNm() {
		return ruaClubNm;
	}

	public void setRuaClubNm(String ruaClubNm) {
		this.ruaClubNm = ruaClubNm;
	}

	public String getRuaUserNickNm() {
		return ruaUserNickNm;
	}

	public void setRuaUserNickNm(String ruaUserNickNm) {
		this.ruaUserNickNm = ruaUserNickNm;
	}

	public String getRuaUserIcon() {
		return ruaUserIcon;
	}

	public void setRuaUserIcon(String ruaUserIcon) {
		this.ruaUserIcon = ruaUserIcon;
	}
}
