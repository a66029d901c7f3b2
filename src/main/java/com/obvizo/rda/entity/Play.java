/*
 * Holds one activity record as a mutable bean: topic, type, tag, cost, date, start and destination
 * places with coordinates, creator details, counters and bookkeeping fields. Every member is a
 * getter or setter pair with no other logic. Ten of the String setters trim their argument and
 * keep null as null, while the others store what they receive, so whitespace handling depends on
 * which field is set. The four coordinate fields are boxed Double values. They are read through
 * primitive double getters and written through both a double and a Double setter overload.
 */
package com.obvizo.rda.entity;

import java.util.Date;

public class Play {
    private Long id;

    private String playGuid;

    private String playTopic;

    private Long playTType;
    
    private String playStartPlace;
    
    /**
     * The four coordinate fields are boxed Doubles and start as null, but their getters return a
     * primitive double, so each must be set before it is read.
     */
    private Double playStartLongtitude;
    
    private Double playStartLatitude;
    
    private Long isGroup;
    
    private String userAge;
    
    private String userSex;
    
    private String cbNm;
    
    private Long shareType;
    
    private String shareGuid;
    
    private Long playTagId;
    
    private String playTagNm;
    
    private String playTagPic;

    private Long playCost;

    private Long playCar;

    private Date playDate;

    private String playPlace;

    private Double playLongtitude;

    private Double playLatitude;

    private String playDetail;

    private String playCreaterGuid;
    
    private String playCreaterMobileNum;

    private Long playCreaterClid;

    private String playCreaterName;
    
    private String playCreaterPic;
    
    private String playCreaterClubName;

    private Long playState;
    
    private Long playPreviewNum;//预览人数
    
    private Long playSignedNum;//已报名人数
    
    private Long playUserNum;
    
    private Long playCreaterSex;
    
    private Long playSignIsSucess;
    
    private Long playMcFlag;
    
    private String playCreaterRucCbPic;
    
    private Long playCreaterIdfSv;
    
    private Long playCreaterIdfBv;
    
    private Double address;
    
    /**
     * Unlike the other numeric fields, this is a primitive int, so a new Play reports 0 here
     * rather than null.
     */
    private int status;

    private Long flag;

    private Date utime;

    private Date ctime;

    private String remark1;

    private Long remark2;

    private Date remark3;
    
    private Long delayFlag;
    
    public Long getPlayMcFlag() {
		return playMcFlag;
	}

	public void setPlayMcFlag(Long playMcFlag) {
		this.playMcFlag = playMcFlag;
	}

	public Double getAddress() {
		return address;
	}

	public void setAddress(Double address) {
		this.address = address;
	}


	public Long getPlayCreaterIdfSv() {
		return playCreaterIdfSv;
	}

	public void setPlayCreaterIdfSv(Long playCreaterIdfSv) {
		this.playCreaterIdfSv = playCreaterIdfSv;
	}

	public Long getPlayCreaterIdfBv() {
		return playCreaterIdfBv;
	}

	public void setPlayCreaterIdfBv(Long playCreaterIdfBv) {
		this.playCreaterIdfBv = playCreaterIdfBv;
	}

	public String getPlayCreaterRucCbPic() {
		return playCreaterRucCbPic;
	}

	public void setPlayCreaterRucCbPic(String playCreaterRucCbPic) {
		this.playCreaterRucCbPic = playCreaterRucCbPic;
	}

	public String getPlayCreaterMobileNum() {
		return playCreaterMobileNum;
	}

	public void setPlayCreaterMobileNum(String playCreaterMobileNum) {
		this.playCreaterMobileNum = playCreaterMobileNum;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPlayGuid() {
        return playGuid;
    }

    /**
     * Trims surrounding whitespace, so " ab " is stored as "ab". Null is stored as null because
     * trim is only called on a non-null argument. The other trimming setters in this class follow
     * the same pattern.
     */
    public void setPlayGuid(String playGuid) {
        this.playGuid = playGuid == null ? null : playGuid.trim();
    }

    public String getPlayTopic() {
        return playTopic;
    }

    public void setPlayTopic(String playTopic) {
        this.playTopic = playTopic == null ? null : playTopic.trim();
    }

    public Long getPlayTType() {
        return playTType;
    }

    public void setPlayTType(Long playTType) {
        this.playTType = playTType;
    }

    public Long getPlayCost() {
        return playCost;
    }

    public void setPlayCost(Long playCost) {
        this.playCost = playCost;
    }

    public Long getPlayCar() {
        return playCar;
    }

    public void setPlayCar(Long playCar) {
        this.playCar = playCar;
    }

    public Date getPlayDate() {
        return playDate;
    }

    /**
     * Stores the caller's Date object itself, not a copy, so a later setTime on that object also
     * changes this Play's date.
     */
    public void setPlayDate(Date playDate) {
        this.playDate = playDate;
    }

    public String getPlayPlace() {
        return playPlace;
    }

    public void setPlayPlace(String playPlace) {
        this.playPlace = playPlace == null ? null : playPlace.trim();
    }

    /**
     * The field is a Double but the return type is double, so the value is unboxed on return. If
     * the longitude was never set, or was set to a null Double, this call throws
     * NullPointerException.
     */
    public double getPlayLongtitude() {
        return playLongtitude;
    }

    /**
     * Primitive overload: a double argument binds here and is boxed into the field. The Double
     * overload near the end of the class takes Double arguments, including null.
     */
    public void setPlayLongtitude(double playLongtitude) {
        this.playLongtitude = playLongtitude;
    }

    /**
     * Unboxes like getPlayLongtitude, so the latitude must be set before it is read.
     */
    public double getPlayLatitude() {
        return playLatitude;
    }

    public void setPlayLatitude(double playLatitude) {
        this.playLatitude = playLatitude;
    }

    public String getPlayDetail() {
        return playDetail;
    }

    public void setPlayDetail(String playDetail) {
        this.playDetail = playDetail == null ? null : playDetail.trim();
    }

    public String getPlayCreaterGuid() {
        return playCreaterGuid;
    }

    public void setPlayCreaterGuid(String playCreaterGuid) {
        this.playCreaterGuid = playCreaterGuid == null ? null : playCreaterGuid.trim();
    }

    public Long getPlayCreaterClid() {
        return playCreaterClid;
    }

    public void setPlayCreaterClid(Long playCreaterClid) {
        this.playCreaterClid = playCreaterClid;
    }

    public String getPlayCreaterName() {
        return playCreaterName;
    }

    public void setPlayCreaterName(String playCreaterName) {
        this.playCreaterName = playCreaterName == null ? null : playCreaterName.trim();
    }

    public Long getPlayState() {
        return playState;
    }

    public void setPlayState(Long playState) {
        this.playState = playState;
    }

    public Long getFlag() {
        return flag;
    }

    public void setFlag(Long flag) {
        this.flag = flag;
    }

    public Date getUtime() {
        return utime;
    }

    /**
     * Like setPlayDate, this stores the given Date reference; setCtime and setRemark3 do the same.
     */
    public void setUtime(Date utime) {
        this.utime = utime;
    }

    public Date getCtime() {
        return ctime;
    }

    public void setCtime(Date ctime) {
        this.ctime = ctime;
    }

    public String getRemark1() {
        return remark1;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1 == null ? null : remark1.trim();
    }

    public Long getRemark2() {
        return remark2;
    }

    public void setRemark2(Long remark2) {
        this.remark2 = remark2;
    }

    public Date getRemark3() {
        return remark3;
    }

    public void setRemark3(Date remark3) {
        this.remark3 = remark3;
    }


	public Long getDelayFlag() {
		return delayFlag;
	}

	public void setDelayFlag(Long delayFlag) {
		this.delayFlag = delayFlag;
	}

	public Long getPlayUserNum() {
		return playUserNum;
	}

	public void setPlayUserNum(Long playUserNum) {
		this.playUserNum = playUserNum;
	}

	public Long getPlayPreviewNum() {
		return playPreviewNum;
	}

	public void setPlayPreviewNum(Long playPreviewNum) {
		this.playPreviewNum = playPreviewNum;
	}

	public Long getPlaySignedNum() {
		return playSignedNum;
	}

	public void setPlaySignedNum(Long playSignedNum) {
		this.playSignedNum = playSignedNum;
	}

	public String getPlayTagNm() {
		return playTagNm;
	}

	public void setPlayTagNm(String playTagNm) {
		this.playTagNm = playTagNm == null ? null : playTagNm.trim();
	}

	public String getPlayTagPic() {
		return playTagPic;
	}

	public void setPlayTagPic(String playTagPic) {
		this.playTagPic = playTagPic == null ? null : playTagPic.trim();
	}

	public Long getPlayTagId() {
		return playTagId;
	}

	public void setPlayTagId(Long playTagId) {
		this.playTagId = playTagId;
	}

	
	public String getPlayStartPlace() {
		return playStartPlace;
	}

	public void setPlayStartPlace(String playStartPlace) {
		this.playStartPlace = playStartPlace== null ? null : playStartPlace.trim();
	}

	/**
	 * Same unboxing rule as getPlayLongtitude: the start longitude must be set first.
	 */
	public double getPlayStartLongtitude() {
		return playStartLongtitude;
	}

	public void setPlayStartLongtitude(double playStartLongtitude) {
		this.playStartLongtitude = playStartLongtitude;
	}

	/**
	 * Same unboxing rule: the start latitude must be set before this is called.
	 */
	public double getPlayStartLatitude() {
		return playStartLatitude;
	}

	public void setPlayStartLatitude(double playStartLatitude) {
		this.playStartLatitude = playStartLatitude;
	}

	public String getPlayCreaterPic() {
		return playCreaterPic;
	}

	/**
	 * Stores the value untrimmed, unlike the creator guid and name setters. The setters for
	 * userSex, userAge, cbNm, shareGuid, playCreaterClubName, playCreaterMobileNum and
	 * playCreaterRucCbPic also keep their input as given.
	 */
	public void setPlayCreaterPic(String playCreaterPic) {
		this.playCreaterPic = playCreaterPic;
	}

	public Long getPlayCreaterSex() {
		return playCreaterSex;
	}

	public void setPlayCreaterSex(Long playCreaterSex) {
		this.playCreaterSex = playCreaterSex;
	}

	public Long getPlaySignIsSucess() {
		return playSignIsSucess;
	}

	public void setPlaySignIsSucess(Long playSignIsSucess) {
		this.playSignIsSucess = playSignIsSucess;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getUserAge() {
		return userAge;
	}

	public void setUserAge(String userAge) {
		this.userAge = userAge;
	}

	public Long getIsGroup() {
		return isGroup;
	}

	public void setIsGroup(Long isGroup) {
		this.isGroup = isGroup;
	}

	public String getCbNm() {
		return cbNm;
	}

	public void setCbNm(String cbNm) {
		this.cbNm = cbNm;
	}

	public Long getShareType() {
		return shareType;
	}

	public void setShareType(Long shareType) {
		this.shareType = shareType;
	}

	public String getShareGuid() {
		return shareGuid;
	}

	public void setShareGuid(String shareGuid) {
		this.shareGuid = shareGuid;
	}

	public String getPlayCreaterClubName() {
		return playCreaterClubName;
	}

	public void setPlayCreaterClubName(String playCreaterClubName) {
		this.playCreaterClubName = playCreaterClubName;
	}

	/**
	 * Double overload: it accepts null, which clears the longitude. After that, getPlayLongtitude
	 * throws on unboxing until a value is set again.
	 */
	public void setPlayLongtitude(Double playLongtitude) {
		this.playLongtitude = playLongtitude;
	}

	/**
	 * Double overload of setPlayLatitude; passing null leaves getPlayLatitude unable to unbox.
	 */
	public void setPlayLatitude(Double playLatitude) {
		this.playLatitude = playLatitude;
	}

	/**
	 * Double overload for the start longitude, with the same null behaviour as
	 * setPlayLongtitude(Double).
	 */
	public void setPlayStartLongtitude(Double playStartLongtitude) {
		this.playStartLongtitude = playStartLongtitude;
	}

	/**
	 * Double overload for the start latitude; a null here makes getPlayStartLatitude throw when
	 * read.
	 */
	public void setPlayStartLatitude(Double playStartLatitude) {
		this.playStartLatitude = playStartLatitude;
	}
    
}
