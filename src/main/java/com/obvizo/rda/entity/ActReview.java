/*
 * Holds one activity review's fields as a plain data bean with getters and setters and no logic
 * beyond whitespace trimming. The GUID and remark setters trim and pass null through. Title,
 * activity name, content, and the numeric and date fields are stored as given.
 */
package com.obvizo.rda.entity;

import java.util.Date;

/**
 *
 * 活动 评论实体类
 *
 */
public class ActReview {
    private Long id;

    /**
     * String GUID kept alongside the numeric id; setRevGuid trims it, so " r1 " is stored as "r1".
     */
    private String revGuid;
    
    /**
     * The title accessors sit here among the fields; setRevTitle stores the value untrimmed.
     */
    private String revTitle;
    public String getRevTitle() {
		return revTitle;
	}

	public void setRevTitle(String revTitle) {
		this.revTitle = revTitle;
	}

	private String revActGuid;

    private String revClubGuid;

    private String revActNm;

    private String revContent;

    private String revCreaterGuid;

    /**
     * A Long, so it may be null; the setter stores it without checks.
     */
    private Long revAbmId;

    /**
     * The count is a Long with no range check; the setter accepts null or negative values as
     * given.
     */
    private Long revGoodCount;

    private Long revFlag;

    private Date revCtime;

    private Date revUtime;

    private String remark1;

    private String remark2;

    private String remark3;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRevActGuid() {
        return revActGuid;
    }

    public void setRevActGuid(String revActGuid) {
        this.revActGuid = revActGuid == null ? null : revActGuid.trim();
    }

    public String getRevClubGuid() {
        return revClubGuid;
    }

    public void setRevClubGuid(String revClubGuid) {
        this.revClubGuid = revClubGuid == null ? null : revClubGuid.trim();
    }

    public String getRevActNm() {
        return revActNm;
    }

    public void setRevActNm(String revActNm) {
        // The name is stored untrimmed, unlike the GUID fields.
        this.revActNm = revActNm;
    }

    public String getRevContent() {
        return revContent;
    }

    public void setRevContent(String revContent) {
        // Content is stored as given and keeps any leading or trailing whitespace.
        this.revContent = revContent;
    }

    public String getRevCreaterGuid() {
        return revCreaterGuid;
    }

    public void setRevCreaterGuid(String revCreaterGuid) {
        // Trims like the other GUID setters; null passes through unchanged.
        this.revCreaterGuid = revCreaterGuid == null ? null : revCreaterGuid.trim();
    }

    public Long getRevAbmId() {
        return revAbmId;
    }

    public void setRevAbmId(Long revAbmId) {
        this.revAbmId = revAbmId;
    }

    public Long getRevGoodCount() {
        return revGoodCount;
    }

    public void setRevGoodCount(Long revGoodCount) {
        this.revGoodCount = revGoodCount;
    }

    public Long getRevFlag() {
        return revFlag;
    }

    public void setRevFlag(Long revFlag) {
        this.revFlag = revFlag;
    }

    public Date getRevCtime() {
        return revCtime;
    }

    public void setRevCtime(Date revCtime) {
        this.revCtime = revCtime;
    }

    public Date getRevUtime() {
        return revUtime;
    }

    public void setRevUtime(Date revUtime) {
        this.revUtime = revUtime;
    }

    public String getRevGuid() {
        return revGuid;
    }

    public void setRevGuid(String revGuid) {
        this.revGuid = revGuid == null ? null : revGuid.trim();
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
        // Same rule as the other remarks: null stays null, and anything else loses surrounding
        // whitespace.
        this.remark3 = remark3 == null ? null : remark3.trim();
        
    }
}
