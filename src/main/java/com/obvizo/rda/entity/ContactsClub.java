/*
 * Holds one club's record as a cached row. The afinal @Table annotation maps instances to the
 * SQLite table club_cache, and @Id on clubGuid makes that field the row key. The class is only
 * private fields with get/set pairs, so callers may fill or read them in any order. Some string
 * setters trim their input while the rest store values unchanged, so what is read back depends on
 * which setter filled the field.
 */
package com.obvizo.rda.entity;

import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="club_cache")
public class ContactsClub {
	/**
	 * Flag, coordinate and tag fields are kept as raw strings, and nothing here parses longitude
	 * or latitude into numbers, so callers that convert them must handle malformed text
	 * themselves.
	 */
	private String officialFlag;
	private String vipFlag;
	private String longitude;
	private String latitude;
	private String clubTeamPlace;
	private String clubTagName;
	private String clubTagCode;
	/**
	 * clubType and rucbType are boxed Longs that stay null until set, so unboxing them without a
	 * check can throw NullPointerException.
	 */
	private Long clubType;
	private Long rucbType;

	public String getOfficialFlag() {
		return officialFlag;
	}
	public void setOfficialFlag(String officialFlag) {
		this.officialFlag = officialFlag;
	}
	public String getVipFlag() {
		return vipFlag;
	}
	public void setVipFlag(String vipFlag) {
		this.vipFlag = vipFlag;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getClubTeamPlace() {
		return clubTeamPlace;
	}
	public void setClubTeamPlace(String clubTeamPlace) {
		this.clubTeamPlace = clubTeamPlace;
	}
	public String getClubTagName() {
		return clubTagName;
	}
	public void setClubTagName(String clubTagName) {
		this.clubTagName = clubTagName;
	}
	public String getClubTagCode() {
		return clubTagCode;
	}
	public void setClubTagCode(String clubTagCode) {
		this.clubTagCode = clubTagCode;
	}
	public Long getClubType() {
		return clubType;
	}
	public void setClubType(Long clubType) {
		this.clubType = clubType;
	}
	public Long getRucbType() {
		return rucbType;
	}
	public void setRucbType(Long rucbType) {
		this.rucbType = rucbType;
	}
	@Id
	private String clubGuid;

    public String getClubGuid() {
        return clubGuid;
    }

    public void setClubGuid(String clubGuid) {
        // Trimming keeps keys consistent: " g1 " and "g1" both store as "g1", so lookups by the
        // trimmed value match, and a null argument is stored as null instead of throwing.
        this.clubGuid = clubGuid == null ? null : clubGuid.trim();
    }

    private Long clubId;

    private String clubNm;

    private String clubCreaterGuid;

    private String clubBgPic;

    private String clubIcoPic;

    private Long clubCbId;

    private Long clubRegionId;

    private Long clubLevel;

    private Long clubIdfType;

    private Long clubFlag;

    /**
     * Creation and update times are java.util.Date objects whose setters and getters pass the same
     * reference through, so mutating a Date after setting it changes the stored value.
     */
    private Date clubCtime;

    private Date clubUtime;

    private String remark1;

    private String remark2;

    private String remark3;
    
    private String clubDetail;
    
    private String hx_groupId;

    public Long getClubId() {
        return clubId;
    }

    public void setClubId(Long clubId) {
        this.clubId = clubId;
    }

    public String getClubNm() {
        return clubNm;
    }

    public void setClubNm(String clubNm) {
        this.clubNm = clubNm;
    }

    public String getClubCreaterGuid() {
        return clubCreaterGuid;
    }

    public void setClubCreaterGuid(String clubCreaterGuid) {
        // This uses the same null-safe trim as setClubGuid, and the picture and remark setters
        // follow it too, while clubNm, clubDetail, hx_groupId and the fields above the key are
        // stored exactly as given.
        this.clubCreaterGuid = clubCreaterGuid == null ? null : clubCreaterGuid.trim();
    }

    public String getClubBgPic() {
        return clubBgPic;
    }

    public void setClubBgPic(String clubBgPic) {
        this.clubBgPic = clubBgPic == null ? null : clubBgPic.trim();
    }

    public String getClubIcoPic() {
        return clubIcoPic;
    }

    public void setClubIcoPic(String clubIcoPic) {
        this.clubIcoPic = clubIcoPic == null ? null : clubIcoPic.trim();
    }

    public Long getClubCbId() {
        return clubCbId;
    }

    public void setClubCbId(Long clubCbId) {
        this.clubCbId = clubCbId;
    }

    public Long getClubRegionId() {
        return clubRegionId;
    }

    public void setClubRegionId(Long clubRegionId) {
        this.clubRegionId = clubRegionId;
    }

    public Long getClubLevel() {
        return clubLevel;
    }

    public void setClubLevel(Long clubLevel) {
        this.clubLevel = clubLevel;
    }

    public Long getClubIdfType() {
        return clubIdfType;
    }

    public void setClubIdfType(Long clubIdfType) {
        this.clubIdfType = clubIdfType;
    }

    public Long getClubFlag() {
        return clubFlag;
    }

    public void setClubFlag(Long clubFlag) {
        this.clubFlag = clubFlag;
    }

    public Date getClubCtime() {
        return clubCtime;
    }

    public void setClubCtime(Date clubCtime) {
        this.clubCtime = clubCtime;
    }

    public Date getClubUtime() {
        return clubUtime;
    }

    public void setClubUtime(Date clubUtime) {
        this.clubUtime = clubUtime;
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

	public String getClubDetail() {
		return clubDetail;
	}

	public void setClubDetail(String clubDetail) {
		// There is no trim here, so leading or trailing whitespace in the detail text survives a
		// set and get round trip.
		this.clubDetail = clubDetail;
	}

	public String getHx_groupId() {
		return hx_groupId;
	}

	public void setHx_groupId(String hx_groupId) {
		this.hx_groupId = hx_groupId;
	}
}
