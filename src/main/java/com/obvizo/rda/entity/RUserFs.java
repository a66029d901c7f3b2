/*
 * Holds a link between a user GUID and a second GUID, plus the Long rfsUserClid, a flag, creation
 * and update times and five remark fields, as a plain mutable bean. Setters copy values straight
 * in. Only the String setters change anything: they trim whitespace and keep null as null.
 */
package com.obvizo.rda.entity;

import java.util.Date;

public class RUserFs {
    private Long id;

    private String rfsUserGuid;

    private String rfsFsGuid;

    private Long rfsUserClid;

    private Long rfsFlag;

    private Date rfsCtime;

    private Date rfsUtime;

    private String remark1;

    private String remark2;

    private String remark3;

    /**
     * Unlike remark1 to remark3, remark4 is a Long and remark5 is a Date, so they get no trimming
     * and can hold null.
     */
    private Long remark4;

    private Date remark5;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRfsUserGuid() {
        return rfsUserGuid;
    }

    public void setRfsUserGuid(String rfsUserGuid) {
        this.rfsUserGuid = rfsUserGuid == null ? null : rfsUserGuid.trim();
    }

    public String getRfsFsGuid() {
        return rfsFsGuid;
    }

    public void setRfsFsGuid(String rfsFsGuid) {
        // Trims before storing, so "a " and "a" end up equal. Null is passed through rather than
        // calling trim() on it.
        this.rfsFsGuid = rfsFsGuid == null ? null : rfsFsGuid.trim();
    }

    public Long getRfsUserClid() {
        return rfsUserClid;
    }

    public void setRfsUserClid(Long rfsUserClid) {
        this.rfsUserClid = rfsUserClid;
    }

    public Long getRfsFlag() {
        return rfsFlag;
    }

    public void setRfsFlag(Long rfsFlag) {
        this.rfsFlag = rfsFlag;
    }

    public Date getRfsCtime() {
        return rfsCtime;
    }

    public void setRfsCtime(Date rfsCtime) {
        this.rfsCtime = rfsCtime;
    }

    public Date getRfsUtime() {
        return rfsUtime;
    }

    public void setRfsUtime(Date rfsUtime) {
        // Stores the caller's Date reference, not a copy, so later changes to that object are
        // visible through getRfsUtime.
        this.rfsUtime = rfsUtime;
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

    public Long getRemark4() {
        return remark4;
    }

    public void setRemark4(Long remark4) {
        this.remark4 = remark4;
    }

    public Date getRemark5() {
        return remark5;
    }

    public void setRemark5(Date remark5) {
        this.remark5 = remark5;
    }
}
