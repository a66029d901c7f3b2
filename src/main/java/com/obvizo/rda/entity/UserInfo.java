/*
 * User profile record that also carries client-side state such as the auto-login and
 * club-application booleans. The afinal SQLite annotations map it to table t_UserInfo keyed by
 * userGuid. Many string setters trim while others keep text as given, and the two boolean fields
 * are public, so code can change them without the setters. RelationshipInfo.getUserInfo builds
 * instances through these setters, so changing a setter's trimming changes what that copy
 * produces.
 */
package com.obvizo.rda.entity;

import java.io.Serializable;
import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Table name used by afinal for SQLite storage; renaming it points the class at a different table,
 * and rows stored under the old name are no longer read.
 */
@Table(name = "t_UserInfo")
public class UserInfo implements Serializable {
	/**
	 * An instance field, not static final, so Java serialization does not take it as the class
	 * version id; it starts at 0 and nothing here sets it.
	 */
	private long serialVersionUID;
	/**
	 * Public and false by default; code may read and write it through the field or through
	 * isAutoLogin and setAutoLogin, which touch the same value.
	 */
	public boolean isAutoLogin;
	
	/**
	 * Accessors for collectionXPCNum, which is declared further down; a method body may use a
	 * field declared after it.
	 */
	public Long getCollectionXPCNum() {
		return collectionXPCNum;
	}
	public void setCollectionXPCNum(Long collectionXPCNum) {
		this.collectionXPCNum = collectionXPCNum;
	}
	public boolean isAutoLogin() {
		return isAutoLogin;
	}
	public void setAutoLogin(boolean isAutoLogin) {
		this.isAutoLogin = isAutoLogin;
	}

	/**
	 * Date kept by reference and never filled in automatically.
	 */
	private Date rdaUpDate;




	public Date getRdaUpDate() {
		return rdaUpDate;
	}

	public void setRdaUpDate(Date rdaUpDate) {
		this.rdaUpDate = rdaUpDate;
	}
	
    private Long collectionXPCNum;
    
    /**
     * 用户id
     */
    private Long userClid;
    /**
     * 用户名
     */
    private String userNm;
    /**
     * 手机号码
     */
    private String userMobileNum;
    /**
     * 用户密码
     */
    private String userPwd;
    /**
     * 用户昵称
     */
    private String userNickNm;
    /**
     * 用户年龄
     */
    private Long userAge;
    /**
     * 用户等级
     */
    private Long userList;
    /**
     * 用户Guid
     */
    @Id()
    private String userGuid;
    /**
     * 用户性别
     */
    private String userSex;
    /**
     * 用户头像
     */
    private String userHeadPic;
    /**
     * 用户身份Id
     */
    private String userIdcardNum;
    /**
     * 用户flag
     */
    private Long userFlag;
    /**
     * 用户创建时间
     */

    private Date userCtime;
    /**
     * 用户更新时间
     */
    private Date userUtime;
    /**
     * 用户地区ID
     */
    private Long userRegionId;
    /**
     * 备注字段1
     */
    private String remark1;
    /**
     * 备注字段2
     */
    private String remark2;
    /**
     * 备注字段3
     */
    private String remark3;
    /**
     * 申请俱乐部
     */
    public boolean isToBeClub=false;
    /**
     * 常驻地点
     */
    private String userOffenLocation;
    /**
     * 生日
     */
    private Date userBirth;
    /**
     * 个人说明
     */
    private String userRemark;
    /**
     * 常用名称
     */
    private String userOffenNm;
    /**
     * 签名
     */
    private Long rupSign;
    /**
     * Social credibility and business trust values, as labelled in RelationshipInfo; nullable
     * Longs with no range check.
     */
    private Long userIdfSv;
    private Long userIdfBv;
    
    /**
     * Assurer name, phone and dUserInfoId are stored untouched by their setters, unlike the
     * trimmed contact fields.
     */
    private String assurerNm;
    private String assurerPhone;
    private String dUserInfoId;
    
    

    
    
	/**
	 * Name and nickname setters store text as given, keeping spaces, unlike the trimming setters
	 * below.
	 */
	public String getUserNm() {
		return userNm;
	}

	public void setUserNm(String userNm) {
		this.userNm = userNm;
	}

	public String getUserNickNm() {
		return userNickNm;
	}

	public void setUserNickNm(String userNickNm) {
		this.userNickNm = userNickNm;
	}

	
	/**
	 * Returns the instance serialVersionUID field, which stays 0 since no code here assigns it.
	 */
	public long getSerialversionuid() {
		return serialVersionUID;
	}

	public Long getUserClid() {
        return userClid;
    }

    public void setUserClid(Long userClid) {
        this.userClid = userClid;
    }

    public String getUserMobileNum() {
        return userMobileNum;
    }

    public void setUserMobileNum(String userMobileNum) {
        // Null-preserving trim: " a1 " is stored as "a1" and "  " as the empty string; password,
        // head picture, id card number, guid, remarks, usual location, user remark and usual name
        // use the same rule.
        this.userMobileNum = userMobileNum == null ? null : userMobileNum.trim();
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        // The password is trimmed too, so a password that begins or ends with spaces is stored
        // without them.
        this.userPwd = userPwd == null ? null : userPwd.trim();
    }

    public Long getUserAge() {
        return userAge;
    }

    public void setUserAge(Long userAge) {
        this.userAge = userAge;
    }

    public Long getUserList() {
        return userList;
    }

    public void setUserList(Long userList) {
        this.userList = userList;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserHeadPic() {
        return userHeadPic;
    }

    public void setUserHeadPic(String userHeadPic) {
        this.userHeadPic = userHeadPic == null ? null : userHeadPic.trim();
    }

    public String getUserIdcardNum() {
        return userIdcardNum;
    }

    public void setUserIdcardNum(String userIdcardNum) {
        this.userIdcardNum = userIdcardNum == null ? null : userIdcardNum.trim();
    }

    



	public Long getUserFlag() {
        return userFlag;
    }

    public void setUserFlag(Long userFlag) {
        this.userFlag = userFlag;
    }




    public Date getUserCtime() {
        return userCtime;
    }

    public void setUserCtime(Date userCtime) {
        this.userCtime = userCtime;
    }

    public Date getUserUtime() {
        return userUtime;
    }

    public void setUserUtime(Date userUtime) {
        this.userUtime = userUtime;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public void setUserGuid(String userGuid) {
        // Because userGuid is the @Id key, trimming means " u1 " and "u1" end up as the same key.
        this.userGuid = userGuid == null ? null : userGuid.trim();
    }

    public Long getUserRegionId() {
        return userRegionId;
    }

    public void setUserRegionId(Long userRegionId) {
        this.userRegionId = userRegionId;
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

    public String getUserOffenLocation() {
        return userOffenLocation;
    }

    public void setUserOffenLocation(String userOffenLocation) {
        this.userOffenLocation = userOffenLocation == null ? null : userOffenLocation.trim();
    }

    public Date getUserBirth() {
        return userBirth;
    }

    public void setUserBirth(Date userBirth) {
        this.userBirth = userBirth;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark == null ? null : userRemark.trim();
    }

    public String getUserOffenNm() {
        return userOffenNm;
    }

    public void setUserOffenNm(String userOffenNm) {
        this.userOffenNm = userOffenNm == null ? null : userOffenNm.trim();
    }

    public Long getRupSign() {
        return rupSign;
    }

    public void setRupSign(Long rupSign) {
        this.rupSign = rupSign;
    }
    
	public Long getUserIdfSv() {
		return userIdfSv;
	}

	public void setUserIdfSv(Long userIdfSv) {
		this.userIdfSv = userIdfSv;
	}

	public Long getUserIdfBv() {
		return userIdfBv;
	}

	public void setUserIdfBv(Long userIdfBv) {
		this.userIdfBv = userIdfBv;
	}

	public String getAssurerNm() {
		return assurerNm;
	}

	public void setAssurerNm(String assurerNm) {
		this.assurerNm = assurerNm;
	}
	public String getAssurerPhone() {
		return assurerPhone;
	}

	public void setAssurerPhone(String assurerPhone) {
		this.assurerPhone = assurerPhone;
	}

	public String getdUserInfoId() {
		return dUserInfoId;
	}

	public void setdUserInfoId(String dUserInfoId) {
		this.dUserInfoId = dUserInfoId;
	}
	public boolean isToBeClub() {
		return isToBeClub;
	}

	/**
	 * Same value as the public isToBeClub field; it defaults to false, so a fresh object reports
	 * no club application.
	 */
	public void setToBeClub(boolean isToBeClub) {
		this.isToBeClub = isToBeClub;
	}
	



}
