/*
 * Holds one named point with text coordinates, an order number, a flag, three remarks and two
 * timestamps, tied to another record through rmcGuid. Most String setters trim surrounding
 * whitespace and pass null through unchanged, so getters return the trimmed form. The Long and
 * Date setters store their values as given.
 */
package com.obvizo.entity;

import java.util.Date;

public class MarryWayPoint {
    private Long id;

    private String mcwpGuid;

    private String mcwpName;

    /**
     * Coordinates are kept as text; this class does no numeric parsing or range check on them.
     */
    private String mcwpLongitude;

    private String mcwpLatitude;

    /**
     * mcwpOrder is a boxed Long, so it is null until set, and unboxing it then throws a
     * NullPointerException.
     */
    private Long mcwpOrder;

    private String rmcGuid;

    private Long mcwpFlag;

    private String mcwpRemark1;

    private String mcwpRemark2;

    private String mcwpRemark3;

    private Date mcwpCTime;

    private Date mcwpUTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMcwpGuid() {
        return mcwpGuid;
    }

    public void setMcwpGuid(String mcwpGuid) {
        // Null stays null; otherwise leading and trailing whitespace is removed, so "  abc " is
        // stored as "abc".
        this.mcwpGuid = mcwpGuid == null ? null : mcwpGuid.trim();
    }

    public String getMcwpName() {
        return mcwpName;
    }

    public void setMcwpName(String mcwpName) {
        this.mcwpName = mcwpName == null ? null : mcwpName.trim();
    }

    public String getMcwpLongitude() {
        return mcwpLongitude;
    }

    public void setMcwpLongitude(String mcwpLongitude) {
        this.mcwpLongitude = mcwpLongitude == null ? null : mcwpLongitude.trim();
    }

    public String getMcwpLatitude() {
        return mcwpLatitude;
    }

    public void setMcwpLatitude(String mcwpLatitude) {
        this.mcwpLatitude = mcwpLatitude == null ? null : mcwpLatitude.trim();
    }

    public Long getMcwpOrder() {
        return mcwpOrder;
    }

    public void setMcwpOrder(Long mcwpOrder) {
        this.mcwpOrder = mcwpOrder;
    }

    public String getRmcGuid() {
        return rmcGuid;
    }

    public void setRmcGuid(String rmcGuid) {
        this.rmcGuid = rmcGuid == null ? null : rmcGuid.trim();
    }

    public Long getMcwpFlag() {
        return mcwpFlag;
    }

    public void setMcwpFlag(Long mcwpFlag) {
        this.mcwpFlag = mcwpFlag;
    }

    public String getMcwpRemark1() {
        return mcwpRemark1;
    }

    public void setMcwpRemark1(String mcwpRemark1) {
        this.mcwpRemark1 = mcwpRemark1 == null ? null : mcwpRemark1.trim();
    }

    public String getMcwpRemark2() {
        return mcwpRemark2;
    }

    public void setMcwpRemark2(String mcwpRemark2) {
        // Unlike remark 1, this value and remark 3 are stored without trimming, so surrounding
        // spaces survive.
        this.mcwpRemark2 = mcwpRemark2;
    }

    public String getMcwpRemark3() {
        return mcwpRemark3;
    }

    public void setMcwpRemark3(String mcwpRemark3) {
        this.mcwpRemark3 = mcwpRemark3;
    }

    public Date getMcwpCTime() {
        return mcwpCTime;
    }

    public void setMcwpCTime(Date mcwpCTime) {
        // The Date reference itself is kept, so changing the caller's Date object afterwards also
        // changes this field.
        this.mcwpCTime = mcwpCTime;
    }

    public Date getMcwpUTime() {
        return mcwpUTime;
    }

    public void setMcwpUTime(Date mcwpUTime) {
        this.mcwpUTime = mcwpUTime;
    }
}
