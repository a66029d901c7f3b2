/*
 * Holds one record made of two user guids, a type, a flag, two timestamps and three remarks, as a
 * mutable bean with plain getters and setters. Every String setter trims its argument and keeps
 * null as null, while Long and Date values are stored as passed. Nothing checks that the two guids
 * differ or that either one is present.
 */
package com.obvizo.rda.entity;

import java.util.Date;

public class BlackList {
    private Long id;

    private String reqUserGuid;

    private String repUserGuid;

    private Long blFlag;

    private Date blCtime;

    private Date blUtime;

    private Long blType;

    private String remark1;

    private String remark2;

    private String remark3;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getReqUserGuid() {
        return reqUserGuid;
    }

    public void setReqUserGuid(String reqUserGuid) {
        // A guid made only of spaces ends up as an empty string, not null, so a null check alone
        // will not catch it.
        this.reqUserGuid = reqUserGuid == null ? null : reqUserGuid.trim();
    }

    public String getRepUserGuid() {
        return repUserGuid;
    }

    public void setRepUserGuid(String repUserGuid) {
        this.repUserGuid = repUserGuid == null ? null : repUserGuid.trim();
    }

    public Long getBlFlag() {
        return blFlag;
    }

    public void setBlFlag(Long blFlag) {
        this.blFlag = blFlag;
    }

    public Date getBlCtime() {
        return blCtime;
    }

    public void setBlCtime(Date blCtime) {
        // Stores the caller's Date reference itself, so any later change to that Date object shows
        // through here; blUtime behaves the same way.
        this.blCtime = blCtime;
    }

    public Date getBlUtime() {
        return blUtime;
    }

    public void setBlUtime(Date blUtime) {
        this.blUtime = blUtime;
    }

    public Long getBlType() {
        return blType;
    }

    public void setBlType(Long blType) {
        this.blType = blType;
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
}
