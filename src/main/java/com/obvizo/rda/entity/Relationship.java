/*
 * Holds a link from the GUID in reqUserGuid to the one in repUserGuid, with a flag, a type, and
 * creation and update times, as a plain mutable bean. Every String setter trims whitespace and
 * keeps null as null, and the Long and Date setters store values unchanged.
 */
package com.obvizo.rda.entity;

import java.util.Date;

public class Relationship {
    private Long id;

    /**
     * The two GUIDs are separate fields with no ordering or equality check between them, so the
     * same GUID may be set in both.
     */
    private String reqUserGuid;

    private String repUserGuid;

    private Long relFlag;

    private Date relCtime;

    private Date relUtime;

    /**
     * relType and relFlag accept any Long, including null, and no allowed values are enforced
     * here.
     */
    private Long relType;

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
        // " u1" becomes "u1", and a value made only of spaces becomes an empty string rather than
        // null.
        this.reqUserGuid = reqUserGuid == null ? null : reqUserGuid.trim();
    }

    public String getRepUserGuid() {
        return repUserGuid;
    }

    public void setRepUserGuid(String repUserGuid) {
        this.repUserGuid = repUserGuid == null ? null : repUserGuid.trim();
    }

    public Long getRelFlag() {
        return relFlag;
    }

    public void setRelFlag(Long relFlag) {
        this.relFlag = relFlag;
    }

    public Date getRelCtime() {
        return relCtime;
    }

    public void setRelCtime(Date relCtime) {
        this.relCtime = relCtime;
    }

    public Date getRelUtime() {
        return relUtime;
    }

    public void setRelUtime(Date relUtime) {
        this.relUtime = relUtime;
    }

    public Long getRelType() {
        return relType;
    }

    public void setRelType(Long relType) {
        this.relType = relType;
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
