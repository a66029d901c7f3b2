/*
 * Mutable bean for a record holding rucGuid, ruserGuid, cuserGuid and rmcGuid, together with a
 * Long flag, two timestamps and three remarks. The four guid setters and setRucRemark1 trim their
 * argument and keep null as null; the remaining setters store values unchanged. No relationship
 * between the guids is enforced here.
 */
package com.obvizo.rda.entity;

import java.util.Date;

public class CaptainRUser {
    private Long id;

    private String rucGuid;

    private String ruserGuid;

    private String cuserGuid;

    private String rmcGuid;

    private Long rucFlag;

    private String rucRemark1;

    private String rucRemark2;

    private String rucRemark3;

    private Date rucCTime;

    private Date rucUtime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRucGuid() {
        return rucGuid;
    }

    public void setRucGuid(String rucGuid) {
        // " x9 " becomes "x9", and an argument made only of spaces becomes an empty string rather
        // than null.
        this.rucGuid = rucGuid == null ? null : rucGuid.trim();
    }

    public String getRuserGuid() {
        return ruserGuid;
    }

    public void setRuserGuid(String ruserGuid) {
        this.ruserGuid = ruserGuid == null ? null : ruserGuid.trim();
    }

    public String getCuserGuid() {
        return cuserGuid;
    }

    public void setCuserGuid(String cuserGuid) {
        this.cuserGuid = cuserGuid == null ? null : cuserGuid.trim();
    }

    public String getRmcGuid() {
        return rmcGuid;
    }

    public void setRmcGuid(String rmcGuid) {
        this.rmcGuid = rmcGuid == null ? null : rmcGuid.trim();
    }

    public Long getRucFlag() {
        return rucFlag;
    }

    public void setRucFlag(Long rucFlag) {
        this.rucFlag = rucFlag;
    }

    public String getRucRemark1() {
        return rucRemark1;
    }

    public void setRucRemark1(String rucRemark1) {
        this.rucRemark1 = rucRemark1 == null ? null : rucRemark1.trim();
    }

    public String getRucRemark2() {
        return rucRemark2;
    }

    public void setRucRemark2(String rucRemark2) {
        // Stored untrimmed, unlike rucRemark1, so any whitespace the caller supplies is kept.
        this.rucRemark2 = rucRemark2;
    }

    public String getRucRemark3() {
        return rucRemark3;
    }

    public void setRucRemark3(String rucRemark3) {
        this.rucRemark3 = rucRemark3;
    }

    public Date getRucCTime() {
        return rucCTime;
    }

    public void setRucCTime(Date rucCTime) {
        // Holds the given Date reference rather than a copy, so a caller must not reuse and mutate
        // the same Date object for another record.
        this.rucCTime = rucCTime;
    }

    public Date getRucUtime() {
        return rucUtime;
    }

    public void setRucUtime(Date rucUtime) {
        this.rucUtime = rucUtime;
    }
}
