/*
 * Serializable row for one approval step: the flow, the object under approval, the approver, the
 * step's position and its status.
 */
package com.obvizo.rda.entity;

import java.io.Serializable;

/**
 * 审核流程明细
 *
 * dtAprStatus: 0 待审核，1 通过，2 被拒绝。
 */
public class SysFlowDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dtFiGuid;//流程guid
	private String dtAprGuid;//审核对象guid
	private Long dtAprClid;//审核人clid
	/**
	 * Order and status are Long wrappers. Sort by dtAprOrder with Long.compare after null checks,
	 * and test status with equals: Long.valueOf(2).equals(dtAprStatus) is true only for a rejected
	 * step and never unboxes a null.
	 */
	private Long dtAprOrder;//审核顺序
	private Long dtAprStatus;//审核状态

	public String getDtFiGuid() {
		return dtFiGuid;
	}

	public void setDtFiGuid(String dtFiGuid) {
		this.dtFiGuid = dtFiGuid;
	}

	public String getDtAprGuid() {
		return dtAprGuid;
	}

	public void setDtAprGuid(String dtAprGuid) {
		this.dtAprGuid = dtAprGuid;
	}

	public Long getDtAprClid() {
		return dtAprClid;
	}

	public void setDtAprClid(Long dtAprClid) {
		this.dtAprClid = dtAprClid;
	}

	public Long getDtAprOrder() {
		return dtAprOrder;
	}

	public void setDtAprOrder(Long dtAprOrder) {
		this.dtAprOrder = dtAprOrder;
	}

	public Long getDtAprStatus() {
		return dtAprStatus;
	}

	public void setDtAprStatus(Long dtAprStatus) {
		this.dtAprStatus = dtAprStatus;
	}
}
