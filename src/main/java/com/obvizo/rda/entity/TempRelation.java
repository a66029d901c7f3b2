/*
 * Carries a short view of a related user (guid, clid, nickname, head picture) together with a
 * status, fiGuid, creation time and direction.
 */
package com.obvizo.rda.entity;

import java.util.Date;

public class TempRelation {
    private String userGuid;
    private Long status;
    private Long userClid;
    private String userNickNm;
    private String userHeadPic;
	private String fiGuid;
	private Date ctime;
	/**
	 * Primitive long, so it defaults to 0 and cannot be null, unlike status and the other numeric
	 * fields.
	 */
	private long direction;
	
    public long getDirection() {
		return direction;
	}
	public void setDirection(long direction) {
		this.direction = direction;
	}
	public String getUserNickNm() {
		return userNickNm;
	}
	public void setUserNickNm(String userNickNm) {
		this.userNickNm = userNickNm;
	}
	public String getFiGuid() {
		return fiGuid;
	}
	public void setFiGuid(String fiGuid) {
		this.fiGuid = fiGuid;
	}
	public String getUserGuid() {
        return userGuid;
    }

    public void setUserGuid(String userGuid) {
        // Only the guid setter trims; nickname, head picture and fiGuid are stored as given.
        this.userGuid = userGuid == null ? null : userGuid.trim();
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public Date getCtime() {
        return ctime;
    }

    public void setCtime(Date ctime) {
        this.ctime = ctime;
    }

    /**
     * getUserNm and setUserNm read and write the same userNickNm field as the nickname accessors,
     * so setting either overwrites the other's value.
     */
    public String getUserNm() {
        return userNickNm;
    }

    public void setUserNm(String userNickNm) {
        this.userNickNm = userNickNm ;
    }

    public Long getUserClid() {
        return userClid;
    }

    public void setUserClid(Long userClid) {
        this.userClid = userClid;
    }
    public String getUserHeadPic() {
        return userHeadPic;
    }

    public void setUserHeadPic(String userHeadPic) {
        this.userHeadPic = userHeadPic;
    }
}
