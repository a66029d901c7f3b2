/*
 * Mutable bean that afinal's SQLite annotations map to the table cl_car_brand, with id as its key.
 * It carries a name, a parent id, path and picture strings, an ordering number, cbId, a flag,
 * timestamps and three remarks, each reached through a plain getter and setter. cbAbpath, cbPic
 * and the three remarks are trimmed on set. cbNm and every numeric and Date value are stored as
 * passed.
 */
package com.obvizo.rda.entity;

import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "cl_car_brand")
public class CarBrand {
	@Id
    private Long id;

    private String cbNm;

    private Long cbParentId;

    private String cbAbpath;

    private String cbPic;

    private Long cbOrderby;
    
    /**
     * Declared separately from id and cbParentId; nothing in this class keeps it in step with
     * either of them.
     */
    private Long cbId;

    public Long getCbId() {
		return cbId;
	}

	public void setCbId(Long cbId) {
		this.cbId = cbId;
	}

	private Long cbFlag;

    private Date cbCtime;

    private Date cbUtime;

    private String remark1;

    private String remark2;

    private String remark3;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCbNm() {
        return cbNm;
    }

    public void setCbNm(String cbNm) {
        // Stores the name untrimmed, unlike the path and picture setters.
        this.cbNm = cbNm;
    }

    public Long getCbParentId() {
        return cbParentId;
    }

    public void setCbParentId(Long cbParentId) {
        this.cbParentId = cbParentId;
    }

    public String getCbAbpath() {
        return cbAbpath;
    }

    public void setCbAbpath(String cbAbpath) {
        this.cbAbpath = cbAbpath == null ? null : cbAbpath.trim();
    }

    public String getCbPic() {
        return cbPic;
    }

    public void setCbPic(String cbPic) {
        this.cbPic = cbPic == null ? null : cbPic.trim();
    }

    public Long getCbOrderby() {
        return cbOrderby;
    }

    public void setCbOrderby(Long cbOrderby) {
        this.cbOrderby = cbOrderby;
    }

    public Long getCbFlag() {
        return cbFlag;
    }

    public void setCbFlag(Long cbFlag) {
        this.cbFlag = cbFlag;
    }

    public Date getCbCtime() {
        return cbCtime;
    }

    public void setCbCtime(Date cbCtime) {
        this.cbCtime = cbCtime;
    }

    public Date getCbUtime() {
        return cbUtime;
    }

    public void setCbUtime(Date cbUtime) {
        this.cbUtime = cbUtime;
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
