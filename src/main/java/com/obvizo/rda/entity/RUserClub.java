/*
 * Holds a link between a user GUID and a club GUID, with a type, a flag, and creation and update
 * times, as a plain mutable bean. Every String setter trims surrounding whitespace and passes null
 * through unchanged, while the Long and Date setters store the value as given.
 */
package com.obvizo.rda.entity;

import java.util.Date;

public class RUserClub {
    private Long id;

    private String rucbUserGuid;

    private String rucbClubGuid;

    /**
     * Boxed Long: null means not set, and unboxing it while it is null throws a
     * NullPointerException.
     */
    private Long rucbType;

    private Long rucbFlag;

    private Date rucbCtime;

    private Date rucbUtime;

    private String remark1;

    private String remark2;

    private String remark3;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRucbUserGuid() {
        return rucbUserGuid;
    }

    public void setRucbUserGuid(String rucbUserGuid) {
        // " g1 " is stored as "g1". A whitespace-only value becomes an empty string, which is not
        // null, so a null check alone will not catch it.
        this.rucbUserGuid = rucbUserGuid == null ? null : rucbUserGuid.trim();
    }

    public String getRucbClubGuid() {
        return rucbClubGuid;
    }

    public void setRucbClubGuid(String rucbClubGuid) {
        this.rucbClubGuid = rucbClubGuid == null ? null : rucbClubGuid.trim();
    }

    public Long getRucbType() {
        return rucbType;
    }

    public void setRucbType(Long rucbType) {
        this.rucbType = rucbType;
    }

    public Long getRucbFlag() {
        return rucbFlag;
    }

    public void setRucbFlag(Long rucbFlag) {
        this.rucbFlag = rucbFlag;
    }

    public Date getRucbCtime() {
        return rucbCtime;
    }

    public void setRucbCtime(Date rucbCtime) {
        this.rucbCtime = rucbCtime;
    }

    public Date getRucbUtime() {
        return rucbUtime;
    }

    public void setRucbUtime(Date rucbUtime) {
        this.rucbUtime = rucbUtime;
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
