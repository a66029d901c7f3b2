/*
 * Holds the same six push-record fields as CL_Push, with the same unchecked getters and setters
 * and the same 0 or null defaults. It is a separate class, so Java serialization will not read a
 * stream written for one as the other; code moving data between them must copy field by field.
 */
package com.lanbelix.message;

import java.io.Serializable;

/**
 * 推送信息类
 */
public class CL_Push2 implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public CL_Push2() {

	}
	
	
    private long id;//推送ID
    public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}

    private long pu_user_clid;//推送用户ID
    public long getPu_user_clid() {
		return pu_user_clid;
	}
	public void setPu_user_clid(long pu_user_clid) {
		this.pu_user_clid = pu_user_clid;
	}

    private String pu_content;//推送内容
    public String getPu_content() {
		return pu_content;
	}
	public void setPu_content(String pu_content) {
		this.pu_content = pu_content;
	}

    private String pu_fl_guid;//保留字段
    public String getPu_fl_guid() {
		return pu_fl_guid;
	}
	public void setPu_fl_guid(String pu_fl_guid) {
		this.pu_fl_guid = pu_fl_guid;
	}

    /**
     * Any long is accepted; the listed codes are not enforced here.
     */
    private long pu_type;//推送类型，10：告警，20：其他;11：大事；12：小事；13：不处理
    public long getPu_type() {
		return pu_type;
	}
	public void setPu_type(long pu_type) {
		this.pu_type = pu_type;
	}

    private long pu_flag;//推送状态（10：用户已确认）
    public long getPu_flag() {
		return pu_flag;
	}
	public void setPu_flag(long pu_flag) {
		this.pu_flag = pu_flag;
	}

}
