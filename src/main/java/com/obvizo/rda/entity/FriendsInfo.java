/*
 * Describes one friend entry linked to a user. The afinal @Table annotation maps it to the SQLite
 * table t_FriendsInfo, with the Integer id as its @Id key. Every other field is a String handled
 * by plain accessors that store values unchanged. Implementing Serializable lets whole instances
 * go through Java object serialization, since String and Integer are themselves serializable.
 */
package com.obvizo.rda.entity;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="t_FriendsInfo")
public class FriendsInfo implements Serializable {

	@Id
	private Integer id;
	/**
	 * user_guid and friend_guid are separate columns, so one user_guid can appear in many rows,
	 * one for each friend_guid, and nothing in this class rejects a duplicate pair.
	 */
	private String user_guid;
	private String friend_guid;
	private String friend_clid;
	private String friend_name;
	private String friend_mobile_num;
	private String friend_nick_name;
	/**
	 * Birth date and sex are free text with no format check, so every reader and writer must agree
	 * on how they are encoded.
	 */
	private String friend_birth;
	private String friend_sex;
	private String friend_head_pic;
	
	private String remark1;
	private String remark2;
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getUser_guid() {
		return user_guid;
	}
	public void setUser_guid(String user_guid) {
		this.user_guid = user_guid;
	}
	public String getFriend_clid() {
		return friend_clid;
	}
	public void setFriend_clid(String friend_clid) {
		this.friend_clid = friend_clid;
	}
	public String getFriend_name() {
		return friend_name;
	}
	public void setFriend_name(String friend_name) {
		this.friend_name = friend_name;
	}
	public String getFriend_mobile_num() {
		return friend_mobile_num;
	}
	public void setFriend_mobile_num(String friend_mobile_num) {
		this.friend_mobile_num = friend_mobile_num;
	}
	public String getFriend_nick_name() {
		return friend_nick_name;
	}
	public void setFriend_nick_name(String friend_nick_name) {
		this.friend_nick_name = friend_nick_name;
	}
	public String getFriend_birth() {
		return friend_birth;
	}
	public void setFriend_birth(String friend_birth) {
		this.friend_birth = friend_birth;
	}
	public String getFriend_sex() {
		return friend_sex;
	}
	public void setFriend_sex(String friend_sex) {
		this.friend_sex = friend_sex;
	}
	public String getFriend_head_pic() {
		return friend_head_pic;
	}
	public void setFriend_head_pic(String friend_head_pic) {
		this.friend_head_pic = friend_head_pic;
	}
	public String getFriend_guid() {
		return friend_guid;
	}
	public void setFriend_guid(String friend_guid) {
		this.friend_guid = friend_guid;
	}
	public String getRemark1() {
		return remark1;
	}
	public void setRemark1(String remark1) {
		this.remark1 = remark1;
	}
	public String getRemark2() {
		return remark2;
	}
	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}

}
