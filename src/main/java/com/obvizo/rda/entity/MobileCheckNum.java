/*
 * Carries one record with a mobile string, a check number string, a Long flag, two Dates and a
 * Long remark, each behind a plain getter and setter; both String setters trim and pass null
 * through.
 */
package com.obvizo.rda.entity;

import java.util.Date;

/**
 *  注册号码分机表实体类
 */

public class MobileCheckNum {
    private Long id;

    private String mcMobile;

    private String mcChecknum;

    private Long mcFlag;

    private Date mcCtime;

    private Date mcUtime;

    /**
     * Unlike the String remarks in the sibling entities, remark1 here is a Long.
     */
    private Long remark1;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMcMobile() {
        return mcMobile;
    }

    public void setMcMobile(String mcMobile) {
        this.mcMobile = mcMobile == null ? null : mcMobile.trim();
    }

    public String getMcChecknum() {
        return mcChecknum;
    }

    public void setMcChecknum(String mcChecknum) {
        // Trimmed, so " 4821 " is stored as "4821", and a code compared against it must be trimmed
        // the same way.
        this.mcChecknum = mcChecknum == null ? null : mcChecknum.trim();
    }

    public Long getMcFlag() {
        return mcFlag;
    }

    public void setMcFlag(Long mcFlag) {
        this.mcFlag = mcFlag;
    }

    public Date getMcCtime() {
        return mcCtime;
    }

    public void setMcCtime(Date mcCtime) {
        this.mcCtime = mcCtime;
    }

    public Date getMcUtime() {
        return mcUtime;
    }

    public void setMcUtime(Date mcUtime) {
        this.mcUtime = mcUtime;
    }

    public Long getRemark1() {
        return remark1;
    }

    public void setRemark1(Long remark1) {
        this.remark1 = remark1;
    }
}
