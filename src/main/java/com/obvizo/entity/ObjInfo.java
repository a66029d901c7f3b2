/*
 * Holds one circle object: a numeric id, a string identifier, a display name, a head picture, a
 * numeric type and a remark. The accessors are plain, and the boxed Long fields stay null until
 * set.
 */
package com.obvizo.entity;

/**
 * 圈子对象实体
 */
public class ObjInfo {

    private Long   objClid;//对象id
    private String objGuid;//对象标识  
    private String objNickNm;//对象名称 
    private String objHeadPic;//对象头像
    /**
     * objType is a boxed Long, so unboxing it while it is unset throws a NullPointerException.
     */
    private Long   objType;//对象类型
    private String objRemark;//对象签名

	public Long getObjClid() {
		return objClid;
	}
	public void setObjClid(Long objClid) {
		this.objClid = objClid;
	}
	public String getObjNickNm() {
		return objNickNm;
	}
	public void setObjNickNm(String objNickNm) {
		this.objNickNm = objNickNm;
	}
	public String getObjHeadPic() {
		return objHeadPic;
	}
	public void setObjHeadPic(String objHeadPic) {
		this.objHeadPic = objHeadPic;
	}
	public Long getObjType() {
		return objType;
	}
	public void setObjType(Long objType) {
		this.objType = objType;
	}
	public String getObjGuid() {
		return objGuid;
	}
	public void setObjGuid(String objGuid) {
		this.objGuid = objGuid;
	}
	public String getObjRemark() {
		return objRemark;
	}
	public void setObjRemark(String objRemark) {
		this.objRemark = objRemark;
	}
}
