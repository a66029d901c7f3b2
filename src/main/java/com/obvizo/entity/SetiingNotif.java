/*
 * Holds one push notification record as six strings: id, type, content, message type, status and
 * receiver guid. It can be filled all at once through the six-argument constructor, or field by
 * field through the no-argument constructor and the setters.
 */
package com.obvizo.entity;

public class SetiingNotif {
	private String push_id; //编号
	private String push_type;//推送类型
	private String push_content;//消息内容
	private String push_msg_type;
	private String push_recive_userGuid;//接受者  ID
	private String push_msg_status;
	
    public String getPush_msg_status() {
		return push_msg_status;
	}
	public void setPush_msg_status(String push_msg_status) {
		this.push_msg_status = push_msg_status;
	}
	public SetiingNotif() {
		super();
	}
	/**
	 * Parameter order differs from field declaration order: status comes fifth and the receiver
	 * guid comes last. Callers passing positional values must follow this signature, not the field
	 * list, or status and receiver swap silently since both are Strings.
	 */
	public SetiingNotif(String push_id, String push_type, String push_content,
			String push_msg_type, String push_msg_status,
			String push_recive_userGuid) {
		super();
		this.push_id = push_id;
		this.push_type = push_type;
		this.push_content = push_content;
		this.push_msg_type = push_msg_type;
		this.push_msg_status = push_msg_status;
		this.push_recive_userGuid = push_recive_userGuid;
	}
	public String getPush_id() {
		return push_id;
	}
	public void setPush_id(String push_id) {
		this.push_id = push_id;
	}
	public String getPush_type() {
		return push_type;
	}
	public void setPush_type(String push_type) {
		this.push_type = push_type;
	}
	public String getPush_content() {
		return push_content;
	}
	public void setPush_content(String push_content) {
		this.push_content = push_content;
	}
	public String getPush_msg_type() {
		return push_msg_type;
	}
	public void setPush_msg_type(String push_msg_type) {
		this.push_msg_type = push_msg_type;
	}
	public String getPush_recive_userGuid() {
		return push_recive_userGuid;
	}
	public void setPush_recive_userGuid(String push_recive_userGuid) {
		this.push_recive_userGuid = push_recive_userGuid;
	}	
}
