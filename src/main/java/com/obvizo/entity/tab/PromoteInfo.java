/*
 * Promotion record that afinal maps to the PROMOTE_INFO table, keyed by promoteGuid. It holds
 * promotion text, goods details, merchant name, address, phone and coordinates, and four extra
 * picture paths each for promotion and merchant. It also holds an input time, delete flag, type
 * and distance. It implements Serializable, which works because every field is a String or a Date.
 * Accessors are plain: nothing is checked, converted or copied.
 */
package com.obvizo.entity.tab;

import java.io.Serializable;
import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "PROMOTE_INFO")
public class PromoteInfo implements Serializable {

	/**
	 * promoteGuid is the primary key, so it identifies the stored row; two instances sharing a
	 * guid stand for the same record.
	 */
	@Id
	private String promoteGuid;
	private String promoteName;
	private String promoteRemark;
	private String promoteDemo;
	private String promoteNote;
	private String promotePicPath;
	private String promoteIntroduce;//简介
	private String knowledge;//知识
	private String goodsName;//品名
	/**
	 * Price and specification are strings, so any arithmetic on the price needs parsing first. A
	 * text such as "12.50" or "free" is kept unchanged.
	 */
	private String goodsPrice;//价格
	private String goodsPara;//规格
	private String userinfoName;//商家名称
	private String userinfoPicPath;//商家图片路径
	private String userinfoAddress;//商家地址
	private String userinfoPhone;//商家电话
	/**
	 * Merchant coordinates are strings with no range or format check. Callers that compute a
	 * distance must parse them and handle a null or malformed value themselves.
	 */
	private String userinfoLongitude;//商家经度
	private String userinfoLatitude;//商家纬度
	/**
	 * inputTime is the only non-String field. getInputTime returns this same Date object, so
	 * calling setTime on the result changes the value held here.
	 */
	private Date inputTime;//录入时间
	/**
	 * The delete flag is plain text; this class neither checks its value nor removes anything when
	 * it is set.
	 */
	private String deleteFlag;//删除标识
	private String location;//示巴地图查询区
	/**
	 * Type is a String, so the listed values compare as "1" and "2", not as integers. Any other
	 * text is accepted without error.
	 */
	private String type;//1普通 2特价活动
	/**
	 * The A to D suffixes give four fixed picture slots beside promotePicPath, and the merchant
	 * fields below repeat that pattern. A fifth picture has no field to go in.
	 */
	private String promotePicPathA;
	private String promotePicPathB;
	private String promotePicPathC;
	private String promotePicPathD;
	private String userinfoPicPathA;
	private String userinfoPicPathB;
	private String userinfoPicPathC;
	private String userinfoPicPathD;

	/**
	 * Distance is stored as text, and nothing in this class computes it from the coordinates
	 * above; it holds a value only after its setter is called.
	 */
	private String distance;

	public String getPromoteGuid() {
		return promoteGuid;
	}

	public void setPromoteGuid(String promoteGuid) {
		this.promoteGuid = promoteGuid;
	}

	public String getPromoteName() {
		return promoteName;
	}

	public void setPromoteName(String promoteName) {
		this.promoteName = promoteName;
	}

	public String getPromoteRemark() {
		return promoteRemark;
	}

	public void setPromoteRemark(String promoteRemark) {
		this.promoteRemark = promoteRemark;
	}

	public String getPromoteDemo() {
		return promoteDemo;
	}

	public void setPromoteDemo(String promoteDemo) {
		this.promoteDemo = promoteDemo;
	}

	public String getPromoteNote() {
		return promoteNote;
	}

	public void setPromoteNote(String promoteNote) {
		this.promoteNote = promoteNote;
	}

	public String getPromotePicPath() {
		return promotePicPath;
	}

	public void setPromotePicPath(String promotePicPath) {
		this.promotePicPath = promotePicPath;
	}

	public String getPromoteIntroduce() {
		return promoteIntroduce;
	}

	public void setPromoteIntroduce(String promoteIntroduce) {
		this.promoteIntroduce = promoteIntroduce;
	}

	public String getKnowledge() {
		return knowledge;
	}

	public void setKnowledge(String knowledge) {
		this.knowledge = knowledge;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getGoodsPara() {
		return goodsPara;
	}

	public void setGoodsPara(String goodsPara) {
		this.goodsPara = goodsPara;
	}

	public String getUserinfoName() {
		return userinfoName;
	}

	public void setUserinfoName(String userinfoName) {
		this.userinfoName = userinfoName;
	}

	public String getUserinfoPicPath() {
		return userinfoPicPath;
	}

	public void setUserinfoPicPath(String userinfoPicPath) {
		this.userinfoPicPath = userinfoPicPath;
	}

	public String getUserinfoAddress() {
		return userinfoAddress;
	}

	public void setUserinfoAddress(String userinfoAddress) {
		this.userinfoAddress = userinfoAddress;
	}

	public String getUserinfoPhone() {
		return userinfoPhone;
	}

	public void setUserinfoPhone(String userinfoPhone) {
		this.userinfoPhone = userinfoPhone;
	}

	public String getUserinfoLongitude() {
		return userinfoLongitude;
	}

	public void setUserinfoLongitude(String userinfoLongitude) {
		this.userinfoLongitude = userinfoLongitude;
	}

	public String getUserinfoLatitude() {
		return userinfoLatitude;
	}

	public void setUserinfoLatitude(String userinfoLatitude) {
		this.userinfoLatitude = userinfoLatitude;
	}

	public Date getInputTime() {
		return inputTime;
	}

	public void setInputTime(Date inputTime) {
		this.inputTime = inputTime;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPromotePicPathA() {
		return promotePicPathA;
	}

	public void setPromotePicPathA(String promotePicPathA) {
		this.promotePicPathA = promotePicPathA;
	}

	public String getPromotePicPathB() {
		return promotePicPathB;
	}

	public void setPromotePicPathB(String promotePicPathB) {
		this.promotePicPathB = promotePicPathB;
	}

	public String getPromotePicPathC() {
		return promotePicPathC;
	}

	public void setPromotePicPathC(String promotePicPathC) {
		this.promotePicPathC = promotePicPathC;
	}

	public String getPromotePicPathD() {
		return promotePicPathD;
	}

	public void setPromotePicPathD(String promotePicPathD) {
		this.promotePicPathD = promotePicPathD;
	}

	public String getUserinfoPicPathA() {
		return userinfoPicPathA;
	}

	public void setUserinfoPicPathA(String userinfoPicPathA) {
		this.userinfoPicPathA = userinfoPicPathA;
	}

	public String getUserinfoPicPathB() {
		return userinfoPicPathB;
	}

	public void setUserinfoPicPathB(String userinfoPicPathB) {
		this.userinfoPicPathB = userinfoPicPathB;
	}

	public String getUserinfoPicPathC() {
		return userinfoPicPathC;
	}

	public void setUserinfoPicPathC(String userinfoPicPathC) {
		this.userinfoPicPathC = userinfoPicPathC;
	}

	public String getUserinfoPicPathD() {
		return userinfoPicPathD;
	}

	public void setUserinfoPicPathD(String userinfoPicPathD) {
		this.userinfoPicPathD = userinfoPicPathD;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
