/*
 * Holds a record linking a user GUID, a creator GUID and a play GUID, together with status, join
 * and access times, flags, remarks and display fields, as a plain mutable bean. Getters return
 * fields as stored, and setters copy values in. Every String setter except the picture one trims
 * whitespace and keeps null as null. No equals, hashCode or toString is declared, so instances
 * compare and print by identity.
 */
package com.obvizo.rda.entity;

import java.util.Date;

public class RUserPlay {
    private Long id;

    private String rupUserGuid;

    private String rupCreaterGuid;

    private String rupPlayGuid;

    /**
     * rupStatus, rupFlag and rupSignFlag are boxed Longs with no range check here, so any value is
     * accepted, including null or a negative number.
     */
    private Long rupStatus;

    private Date rupJoinTime;

    private Date rupAccessTime;

    private String rupRemark;

    private Long rupFlag;

    private String rupStarReq;

    private String rupStarRep;

    private Date rupCtime;

    private Date rupUtime;

    private String remark1;

    private String remark2;

    private String remark3;

    private Long rupComment;

    private Long rupSignFlag;

    private String rupUserPic;

    private Long rupUserClid;
    
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRupUserGuid() {
        return rupUserGuid;
    }

    public void setRupUserGuid(String rupUserGuid) {
        this.rupUserGuid = rupUserGuid == null ? null : rupUserGuid.trim();
    }

    public String getRupCreaterGuid() {
        return rupCreaterGuid;
    }

    public void setRupCreaterGuid(String rupCreaterGuid) {
        // Trims like the other GUID setters: "  c7" becomes "c7", and null stays null.
        this.rupCreaterGuid = rupCreaterGuid == null ? null : rupCreaterGuid.trim();
    }

    public String getRupPlayGuid() {
        return rupPlayGuid;
    }

    public void setRupPlayGuid(String rupPlayGuid) {
        this.rupPlayGuid = rupPlayGuid == null ? null : rupPlayGuid.trim();
    }

    public Long getRupStatus() {
        return rupStatus;
    }

    public void setRupStatus(Long rupStatus) {
        this.rupStatus = rupStatus;
    }

    public Date getRupJoinTime() {
        return rupJoinTime;
    }

    public void setRupJoinTime(Date rupJoinTime) {
        // Keeps the caller's Date object, so changing that Date afterwards changes the stored join
        // time as well.
        this.rupJoinTime = rupJoinTime;
    }

    public Date getRupAccessTime() {
        return rupAccessTime;
    }

    public void setRupAccessTime(Date rupAccessTime) {
        this.rupAccessTime = rupAccessTime;
    }

    public String getRupRemark() {
        return rupRemark;
    }

    public void setRupRemark(String rupRemark) {
        // The free-text remark is trimmed too, so leading and trailing spaces are dropped while
        // inner spaces are kept.
        this.rupRemark = rupRemark == null ? null : rupRemark.trim();
    }

    public Long getRupFlag() {
        return rupFlag;
    }

    public void setRupFlag(Long rupFlag) {
        this.rupFlag = rupFlag;
    }

    public String getRupStarReq() {
        return rupStarReq;
    }

    public void setRupStarReq(String rupStarReq) {
        // rupStarReq and rupStarRep are Strings, not numbers, and the setters only trim them, with
        // no parsing or validation.
        this.rupStarReq = rupStarReq == null ? null : rupStarReq.trim();
    }

    public String getRupStarRep() {
        return rupStarRep;
    }

    public void setRupStarRep(String rupStarRep) {
        this.rupStarRep = rupStarRep == null ? null : rupStarRep.trim();
    }

    public Date getRupCtime() {
        return rupCtime;
    }

    public void setRupCtime(Date rupCtime) {
        this.rupCtime = rupCtime;
    }

    public Date getRupUtime() {
        return rupUtime;
    }

    public void setRupUtime(Date rupUtime) {
        this.rupUtime = rupUtime;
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

	public Long getRupComment() {
		return rupComment;
	}

	public void setRupComment(Long rupComment) {
		this.rupComment = rupComment;
	}

	public Long getRupSignFlag() {
		return rupSignFlag;
	}

	public void setRupSignFlag(Long rupSignFlag) {
		this.rupSignFlag = rupSignFlag;
	}

	public String getRupUserPic() {
		return rupUserPic;
	}

	public void setRupUserPic(String rupUserPic) {
		// Stored untrimmed, making this the one String setter in the class that keeps surrounding
		// whitespace.
		this.rupUserPic = rupUserPic;
	}

	public Long getRupUserClid() {
		return rupUserClid;
	}

	/**
	 * rupUserClid is a Long stored as given, and nothing here ties it to rupUserGuid.
	 */
	public void setRupUserClid(Long rupUserClid) {
		this.rupUserClid = rupUserClid;
	}
}
