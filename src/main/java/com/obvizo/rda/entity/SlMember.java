/*
 * Row-style record linking a user, by guid and by clid, to two slmSl identifiers, with creation
 * and update times, flag, type and three remarks. Getters return the stored values; setters store
 * numbers and dates as given and trim strings.
 */
package com.obvizo.rda.entity;

import java.util.Date;

public class SlMember {
    /**
     * Numeric record id; null until assigned, and nothing here generates it.
     */
    private Long id;

    private String slmSlGuid;

    private Long slmSlSlid;

    private String slmUserGuid;

    private Long slmUserClid;

    /**
     * Creation and update times are not set automatically; the caller must supply both, and the
     * Date objects are kept by reference.
     */
    private Date slmCtime;

    private Date slmUtime;

    private Long slmFlag;

    private Long slmType;

    private String remark1;

    private String remark2;

    private String remark3;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSlmSlGuid() {
        return slmSlGuid;
    }

    public void setSlmSlGuid(String slmSlGuid) {
        // Null stays null and other values are trimmed: " g1 " is stored as "g1", and an all-space
        // value becomes the empty string rather than null.
        this.slmSlGuid = slmSlGuid == null ? null : slmSlGuid.trim();
    }

    public Long getSlmSlSlid() {
        return slmSlSlid;
    }

    public void setSlmSlSlid(Long slmSlSlid) {
        this.slmSlSlid = slmSlSlid;
    }

    public String getSlmUserGuid() {
        return slmUserGuid;
    }

    public void setSlmUserGuid(String slmUserGuid) {
        this.slmUserGuid = slmUserGuid == null ? null : slmUserGuid.trim();
    }

    public Long getSlmUserClid() {
        return slmUserClid;
    }

    public void setSlmUserClid(Long slmUserClid) {
        this.slmUserClid = slmUserClid;
    }

    public Date getSlmCtime() {
        return slmCtime;
    }

    public void setSlmCtime(Date slmCtime) {
        this.slmCtime = slmCtime;
    }

    public Date getSlmUtime() {
        return slmUtime;
    }

    public void setSlmUtime(Date slmUtime) {
        this.slmUtime = slmUtime;
    }

    public Long getSlmFlag() {
        return slmFlag;
    }

    public void setSlmFlag(Long slmFlag) {
        this.slmFlag = slmFlag;
    }

    public Long getSlmType() {
        return slmType;
    }

    public void setSlmType(Long slmType) {
        this.slmType = slmType;
    }

    public String getRemark1() {
        return remark1;
    }

    public void setRemark1(String remark1) {
        // The same null-preserving trim as the guid setters applies to all three remarks.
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
}
