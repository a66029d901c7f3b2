/*
 * Plain holder of five String fields about a sign entry, each read and written directly by its
 * getter and setter.
 */
package com.obvizo.rda.entity;

public class SignInfo {
	/**
	 * Unlike the trimming setters of SlMember and UserInfo, these setters keep surrounding spaces
	 * and accept null, so callers must normalise values themselves.
	 */
	private String signUserGuid  ;
    private String signNickNm ;
    private String signMobileNum;
    private String signHeadPic ;
    private String signCarLpNum  ;
	public String getSignUserGuid() {
		return signUserGuid;
	}
	public void setSignUserGuid(String signUserGuid) {
		this.signUserGuid = signUserGuid;
	}
	public String getSignNickNm() {
		return signNickNm;
	}
	public void setSignNickNm(String signNickNm) {
		this.signNickNm = signNickNm;
	}
	public String getSignMobileNum() {
		return signMobileNum;
	}
	public void setSignMobileNum(String signMobileNum) {
		this.signMobileNum = signMobileNum;
	}
	public String getSignHeadPic() {
		return signHeadPic;
	}
	public void setSignHeadPic(String signHeadPic) {
		this.signHeadPic = signHeadPic;
	}
	public String getSignCarLpNum() {
		return signCarLpNum;
	}
	public void setSignCarLpNum(String signCarLpNum) {
		this.signCarLpNum = signCarLpNum;
	}

	
}
