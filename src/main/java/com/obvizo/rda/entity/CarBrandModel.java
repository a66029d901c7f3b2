/*
 * Plain mutable holder for id, cbname, cbdesc, iconpath, absopath, parentid and status. Every
 * setter stores its argument unchanged, with no trimming and no checks.
 */
package com.obvizo.rda.entity;

public class CarBrandModel{
	private Long id;
	private String cbname;
	private String cbdesc;
	private String iconpath;
	private String absopath;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getCbname() {
		return cbname;
	}
	public void setCbname(String cbname) {
		this.cbname = cbname;
	}
	public String getCbdesc() {
		return cbdesc;
	}
	public void setCbdesc(String cbdesc) {
		this.cbdesc = cbdesc;
	}
	public Long getParentid() {
		return parentid;
	}
	public void setParentid(Long parentid) {
		this.parentid = parentid;
	}
	public String getAbsopath() {
		return absopath;
	}
	public void setAbsopath(String absopath) {
		this.absopath = absopath;
	}
	public Long getStatus() {
		return status;
	}
	public void setStatus(Long status) {
		this.status = status;
	}
	/**
	 * These fields are declared after the accessors that use them, which is legal because field
	 * order has no effect in Java. Both read as null until set.
	 */
	private Long parentid;
	private Long status;

	public String getIconpath() {
		return iconpath;
	}
	public void setIconpath(String iconpath) {
		this.iconpath = iconpath;
	}

}
