/*
 * Record of one flow item: its guid, the drafter's guid and clid, verify content, status, type id,
 * flag, creation and update times and three remarks. Setters store numbers and dates as given;
 * string setters trim, except the one for verify content.
 */
package com.obvizo.rda.entity;

import java.util.Date;

public class SysFlowInfo {
    /**
     * Numeric id, null until set; nothing here generates it.
     */
    private Long id;

    private String fiGuid;

    private String fiDrafterGuid;

    private Long fiDrafterClid;


    private String fiVerifyContent;

    /**
     * Status, type id and flag are plain nullable Longs with no range check here; any allowed
     * values are up to the callers.
     */
    private Long fiStatus;

    private Long fiTypeId;

    private Long fiFlag;

    /**
     * Times are not filled in automatically, and the Date objects are kept by reference.
     */
    private Date fiCtime;

    private Date fiUtime;

    private String remark1;

    private String remark2;

    private String remark3;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFiGuid() {
        return fiGuid;
    }

    public void setFiGuid(String fiGuid) {
        // Null-preserving trim: "  f1 " becomes "f1", null stays null, and "   " becomes the empty
        // string; the drafter guid and remark setters follow the same rule.
        this.fiGuid = fiGuid == null ? null : fiGuid.trim();
    }

    public String getFiDrafterGuid() {
        return fiDrafterGuid;
    }

    public void setFiDrafterGuid(String fiDrafterGuid) {
        this.fiDrafterGuid = fiDrafterGuid == null ? null : fiDrafterGuid.trim();
    }

    public Long getFiDrafterClid() {
        return fiDrafterClid;
    }

    public void setFiDrafterClid(Long fiDrafterClid) {
        this.fiDrafterClid = fiDrafterClid;
    }

    public String getFiVerifyContent() {
        return fiVerifyContent;
    }

    public void setFiVerifyContent(String fiVerifyContent) {
        // Verify content is stored untouched, so leading and trailing spaces in it survive, unlike
        // every other string field of this class.
        this.fiVerifyContent = fiVerifyContent;
    }

    public Long getFiStatus() {
        return fiStatus;
    }

    public void setFiStatus(Long fiStatus) {
        this.fiStatus = fiStatus;
    }

    public Long getFiTypeId() {
        return fiTypeId;
    }

    public void setFiTypeId(Long fiTypeId) {
        this.fiTypeId = fiTypeId;
    }

    public Long getFiFlag() {
        return fiFlag;
    }

    public void setFiFlag(Long fiFlag) {
        this.fiFlag = fiFlag;
    }

    public Date getFiCtime() {
        return fiCtime;
    }

    public void setFiCtime(Date fiCtime) {
        this.fiCtime = fiCtime;
    }

    public Date getFiUtime() {
        return fiUtime;
    }

    public void setFiUtime(Date fiUtime) {
        this.fiUtime = fiUtime;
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
