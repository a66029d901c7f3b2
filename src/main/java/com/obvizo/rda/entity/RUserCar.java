/*
 * Holds a record linking a user GUID to one car, with its plate, color, engine number, inspection
 * and insurance dates, model id and name, and a few flags and counters, as a mutable bean. Each
 * getter and setter only copies the value. The exceptions are the user GUID setter and the remark1
 * to remark3 setters, which trim whitespace and keep null as null. toString lists every field in
 * declaration order.
 */
package com.obvizo.rda.entity;

import java.util.Date;

public class RUserCar {
    private Long id;

    private String rucUserGuid;

    /**
     * rucCbId and cbNm are held independently, and so are rucModelId and rucModelNm. Setting one
     * never updates the other, and nothing here keeps them consistent.
     */
    private Long rucCbId;

    private String rucCarLpNum;

    private String rucCarColor;

    private String rucCarEngineNum;

    private Long rucFlag;

    private Date rucCtime;

    private Date rucUtime;

    /**
     * The Date fields hold the caller's object by reference, so changing that Date afterwards also
     * changes what this bean returns.
     */
    private Date rucCarInspTime;

    private Date rucCarInsuTime;

    private String remark1;

    private String remark2;

    private String remark3;

    private String rucCarVl;
    
    private Long rucType;
    
    /**
     * Nothing in this class increments this counter. Any counting happens in the code that calls
     * the setter.
     */
    private Long rucModifyNum;
    
    private String rucNickNm;
    
    private String cbNm;
    
    private Long rucModelId;
    
    private String rucModelNm;
    
    private String rucCbPic;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRucUserGuid() {
        return rucUserGuid;
    }

    public void setRucUserGuid(String rucUserGuid) {
        // Null-safe trim: " u1 " is stored as "u1", and null stays null rather than failing on
        // trim().
        this.rucUserGuid = rucUserGuid == null ? null : rucUserGuid.trim();
    }

    public Long getRucCbId() {
        return rucCbId;
    }

    public void setRucCbId(Long rucCbId) {
        this.rucCbId = rucCbId;
    }

    public String getRucCarLpNum() {
        return rucCarLpNum;
    }

    /**
     * The plate number is stored exactly as given, with no trimming or case change, so " AB 123"
     * keeps its leading space.
     */
    public void setRucCarLpNum(String rucCarLpNum) {
        this.rucCarLpNum = rucCarLpNum;
    }

    public String getRucCarColor() {
        return rucCarColor;
    }

    public void setRucCarColor(String rucCarColor) {
        this.rucCarColor = rucCarColor;
    }

    public String getRucCarEngineNum() {
        return rucCarEngineNum;
    }

    public void setRucCarEngineNum(String rucCarEngineNum) {
        this.rucCarEngineNum = rucCarEngineNum;
    }

    public Long getRucFlag() {
        return rucFlag;
    }

    public void setRucFlag(Long rucFlag) {
        this.rucFlag = rucFlag;
    }

    public Date getRucCtime() {
        return rucCtime;
    }

    public void setRucCtime(Date rucCtime) {
        this.rucCtime = rucCtime;
    }

    public Date getRucUtime() {
        return rucUtime;
    }

    public void setRucUtime(Date rucUtime) {
        this.rucUtime = rucUtime;
    }

    public Date getRucCarInspTime() {
        return rucCarInspTime;
    }

    public void setRucCarInspTime(Date rucCarInspTime) {
        this.rucCarInspTime = rucCarInspTime;
    }

    public Date getRucCarInsuTime() {
        return rucCarInsuTime;
    }

    public void setRucCarInsuTime(Date rucCarInsuTime) {
        this.rucCarInsuTime = rucCarInsuTime;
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

    public String getRucCarVl() {
        return rucCarVl;
    }

    /**
     * Stored untrimmed, as are the remaining String setters below, so only the user GUID and
     * remark1 to remark3 are normalized.
     */
    public void setRucCarVl(String rucCarVl) {
        this.rucCarVl = rucCarVl;
    }

	public Long getRucModifyNum() {
		return rucModifyNum;
	}

	public void setRucModifyNum(Long rucModifyNum) {
		this.rucModifyNum = rucModifyNum;
	}

	public Long getRucType() {
		return rucType;
	}

	public void setRucType(Long rucType) {
		this.rucType = rucType;
	}

	public String getRucNickNm() {
		return rucNickNm;
	}

	public void setRucNickNm(String rucNickNm) {
		this.rucNickNm = rucNickNm;
	}

	public String getCbNm() {
		return cbNm;
	}

	public void setCbNm(String cbNm) {
		this.cbNm = cbNm;
	}

	public Long getRucModelId() {
		return rucModelId;
	}

	public void setRucModelId(Long rucModelId) {
		this.rucModelId = rucModelId;
	}

	public String getRucModelNm() {
		return rucModelNm;
	}

	public void setRucModelNm(String rucModelNm) {
		this.rucModelNm = rucModelNm;
	}

	public String getRucCbPic() {
		return rucCbPic;
	}

	public void setRucCbPic(String rucCbPic) {
		this.rucCbPic = rucCbPic;
	}

	@Override
	public String toString() {
		// Builds the text by plain concatenation. Null fields print as "null" and Dates use
		// Date.toString(). Every field appears in the output, including the engine number and
		// plate.
		return "RUserCar [id=" + id + ", rucUserGuid=" + rucUserGuid
				+ ", rucCbId=" + rucCbId + ", rucCarLpNum=" + rucCarLpNum
				+ ", rucCarColor=" + rucCarColor + ", rucCarEngineNum="
				+ rucCarEngineNum + ", rucFlag=" + rucFlag + ", rucCtime="
				+ rucCtime + ", rucUtime=" + rucUtime + ", rucCarInspTime="
				+ rucCarInspTime + ", rucCarInsuTime=" + rucCarInsuTime
				+ ", remark1=" + remark1 + ", remark2=" + remark2
				+ ", remark3=" + remark3 + ", rucCarVl=" + rucCarVl
				+ ", rucType=" + rucType + ", rucModifyNum=" + rucModifyNum
				+ ", rucNickNm=" + rucNickNm + ", cbNm=" + cbNm
				+ ", rucModelId=" + rucModelId + ", rucModelNm=" + rucModelNm
				+ ", rucCbPic=" + rucCbPic + "]";
	}

    
}
