/*
 * Pairs an employee record with a user-info record and converts the employee into UserInfo and
 * ObjInfo views. Both conversions read only dEmployeeInfo, so it must be set first through
 * setEmployeeInfo or setEmployeeInfoChange, or they throw NullPointerException.
 */
package com.obvizo.rda.entity;

import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.entity.ObjInfo;

public class DEmployeeInfoChange {

	private DEmployeeInfo dEmployeeInfo;
	
	private DuserinfoInfo dUserinfoInfo;

	public DEmployeeInfo getDEmployeeInfo() {
		return dEmployeeInfo;
	}

	public void setEmployeeInfo(DEmployeeInfo employeeInfo) {
		dEmployeeInfo = employeeInfo;
	}

	public DuserinfoInfo getDUserinfoInfo() {
		return dUserinfoInfo;
	}

	public void setDUserinfoInfo(DuserinfoInfo userinfoInfo) {
		dUserinfoInfo = userinfoInfo;
	}
	public void setEmployeeInfoChange( DEmployeeInfo employeeInfo,
			DuserinfoInfo userinfoInfo) {
		dUserinfoInfo = userinfoInfo;
		dEmployeeInfo = employeeInfo;
	}
	
	public UserInfo getChangeUserInfo(){
		UserInfo userInfo = new UserInfo();
		userInfo.setUserGuid(dEmployeeInfo.getEmployeeId());
		// Long.parseLong throws NumberFormatException unless employeeId is a decimal number; for
		// example, "1024" gives guid "1024" and clid 1024.
		userInfo.setUserClid(Long.parseLong(dEmployeeInfo.getEmployeeId()));
		userInfo.setUserNickNm(dEmployeeInfo.getNickname());
		userInfo.setUserHeadPic("userImg/0/0/0/obvizo000000.jpg");
		return userInfo;
	}
	
	public ObjInfo getObjInfo(){
		ObjInfo objInfo = new ObjInfo();
		objInfo.setObjClid(Long.parseLong(dEmployeeInfo.getEmployeeId()));
		objInfo.setObjGuid(dEmployeeInfo.getEmployeeId());
		// The head picture is the same fixed path for every employee and is not taken from the
		// employee record.
		objInfo.setObjHeadPic("userImg/0/0/0/obvizo000000.jpg");
		objInfo.setObjNickNm(dEmployeeInfo.getNickname());
		objInfo.setObjType(-1L);
		return objInfo;
	}
	
}
