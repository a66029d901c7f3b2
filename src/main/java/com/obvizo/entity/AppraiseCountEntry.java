package com.obvizo.entity;

/**
 * Pairs an appraise GUID with a success flag. The accessors follow the bean pattern
 * isSuccess/setSuccess for the isSuccess field.
 */
public class AppraiseCountEntry {
	
	private String appriseGuid;
	
	private boolean isSuccess;
	
    public AppraiseCountEntry(String appriseGuid,boolean isSuccess){
    	this.appriseGuid=appriseGuid;
    	this.isSuccess=isSuccess;
    }

	public String getAppriseGuid() {
		return appriseGuid;
	}

	public void setAppriseGuid(String appriseGuid) {
		this.appriseGuid = appriseGuid;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

  
}
