package com.obvizo.rda.service;

import com.obvizo.base.BaseService;
import com.obvizo.entity.InsuranceInfo;
import com.obvizo.rda.http.InsuranceHttp;
import com.google.inject.ImplementedBy;

/**
 * Doc:保险信息接口
 *
 */
@ImplementedBy( InsuranceHttp.class )
public interface InsuranceService extends BaseService{

    void getInsuranceInfoByUserClid(String user_id);//根据用户获取保险信息

    void updateInsuranceInfo(InsuranceInfo info);//修改保险信息

    /**
     * Deletion is keyed by userClid, the same key getInsuranceInfoByUserClid reads by.
     */
    void deleteInsuranceInfo(String userClid);//删除保险信息
}
