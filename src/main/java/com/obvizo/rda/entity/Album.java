/*
 * Holds one user album's fields as a plain data bean with getters and setters and no other logic.
 * Each album carries both a primary key id and an abmId. Per its comment, abmParentId names a
 * parent album, so albums can form a parent-child tree. The path, cover and remark setters trim
 * whitespace and pass null through, while the name, description, numeric and date setters store
 * values as given. Unlike Activity, it is not Serializable and has no bean type.
 */
package com.obvizo.rda.entity;

import java.util.Date;

/**
 *
 * 用户 相册实体类
 *
 */
public class Album {
	/**
	 *主键id
	 */
    private  Long id;
    /**
	 *相簿id
	 */
    private Long abmId;
    /**
	 *相簿名字
	 */
    private String abmNm;
    /**
	 *相簿描述
	 */
    private String abmDesc;
    /**
	 *父级相簿id
	 */
    private Long abmParentId;
    /**
	 *相簿绝对路径
	 */
    private String abmAbpath;
    /**
	 *相簿封面
	 */
    private String abmPic;
    /**
	 *相簿排序
	 */
    private Long abmOrderby;
    /**
	 *标志位
	 */
    private Long abmFlag;
    /**
	 *创建时间
	 */
    private Date abmCtime;
    /**
	 *更新时间
	 */
    private Date abmUtime;
    /**
	 *备注1
	 */
    private String remark1;
    /**
	 *备注2
	 */
    private String remark2;
    /**
	 *备注3
	 */
    private String remark3;

    /**
     * Primary key, distinct from abmId; the two are set independently.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAbmId() {
        return abmId;
    }

    public void setAbmId(Long abmId) {
        this.abmId = abmId;
    }

    public String getAbmNm() {
        return abmNm;
    }

    public void setAbmNm(String abmNm) {
        // The name is stored untrimmed, unlike the path and cover setters.
        this.abmNm = abmNm;
    }

    public String getAbmDesc() {
        return abmDesc;
    }

    public void setAbmDesc(String abmDesc) {
        this.abmDesc = abmDesc;
    }

    public Long getAbmParentId() {
        return abmParentId;
    }

    public void setAbmParentId(Long abmParentId) {
        this.abmParentId = abmParentId;
    }

    public String getAbmAbpath() {
        return abmAbpath;
    }

    public void setAbmAbpath(String abmAbpath) {
        // Example: " /a/b " is stored as "/a/b", and null stays null.
        this.abmAbpath = abmAbpath == null ? null : abmAbpath.trim();
    }

    public String getAbmPic() {
        return abmPic;
    }

    public void setAbmPic(String abmPic) {
        this.abmPic = abmPic == null ? null : abmPic.trim();
    }

    public Long getAbmOrderby() {
        return abmOrderby;
    }

    public void setAbmOrderby(Long abmOrderby) {
        // The sort key is a Long with no range check; null is accepted.
        this.abmOrderby = abmOrderby;
    }

    public Long getAbmFlag() {
        return abmFlag;
    }

    public void setAbmFlag(Long abmFlag) {
        this.abmFlag = abmFlag;
    }

    public Date getAbmCtime() {
        return abmCtime;
    }

    public void setAbmCtime(Date abmCtime) {
        this.abmCtime = abmCtime;
    }

    public Date getAbmUtime() {
        return abmUtime;
    }

    public void setAbmUtime(Date abmUtime) {
        this.abmUtime = abmUtime;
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
