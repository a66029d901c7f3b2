/*
 * Holds a record for a post id together with the posting user's GUID, the Long pgPostUserClid, a
 * nickname and picture, creation and update times and a flag, as a plain mutable bean. Setters
 * store values as given. The exceptions are the user GUID, remark1 and remark2 setters, which trim
 * whitespace and keep null as null.
 */
package com.obvizo.rda.entity;

import java.util.Date;

public class RUserPostGood {
    private Long id;

    private Long pgPostId;

    private String pgPostUserGuid;

    private Long pgPostUserClid;

    private String pgPostUserNicNm;

    private Date pgPostCtime;

    private Date pgPostUtime;

    private Long pgFlag;

    private String remark1;

    private String remark2;

    /**
     * remark3 is a Long, so unlike remark1 and remark2 it is not trimmed and may be null.
     */
    private Long remark3;

    private String pgPostUserPic;

    /**
     * pgId is a separate Long from id and pgPostId, and nothing in this class links it to or fills
     * it from either.
     */
    private Long pgId;
    
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPgPostId() {
        return pgPostId;
    }

    public void setPgPostId(Long pgPostId) {
        this.pgPostId = pgPostId;
    }

    public String getPgPostUserGuid() {
        return pgPostUserGuid;
    }

    public void setPgPostUserGuid(String pgPostUserGuid) {
        // " x9 " is stored as "x9", and null is kept rather than calling trim() on it.
        this.pgPostUserGuid = pgPostUserGuid == null ? null : pgPostUserGuid.trim();
    }

    public Long getPgPostUserClid() {
        return pgPostUserClid;
    }

    public void setPgPostUserClid(Long pgPostUserClid) {
        this.pgPostUserClid = pgPostUserClid;
    }

    public String getPgPostUserNicNm() {
        return pgPostUserNicNm;
    }

    public void setPgPostUserNicNm(String pgPostUserNicNm) {
        // The nickname is stored untrimmed, as is the picture below, so surrounding spaces
        // survive.
        this.pgPostUserNicNm = pgPostUserNicNm;
    }

    public Date getPgPostCtime() {
        return pgPostCtime;
    }

    public void setPgPostCtime(Date pgPostCtime) {
        this.pgPostCtime = pgPostCtime;
    }

    public Date getPgPostUtime() {
        return pgPostUtime;
    }

    public void setPgPostUtime(Date pgPostUtime) {
        this.pgPostUtime = pgPostUtime;
    }

    public Long getPgFlag() {
        return pgFlag;
    }

    public void setPgFlag(Long pgFlag) {
        this.pgFlag = pgFlag;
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

    public Long getRemark3() {
        return remark3;
    }

    public void setRemark3(Long remark3) {
        this.remark3 = remark3;
    }

	public String getPgPostUserPic() {
		return pgPostUserPic;
	}

	public void setPgPostUserPic(String pgPostUserPic) {
		this.pgPostUserPic = pgPostUserPic;
	}

	public Long getPgId() {
		return pgId;
	}

	public void setPgId(Long pgId) {
		this.pgId = pgId;
	}
}
