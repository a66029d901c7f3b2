/*
 * Declares Find_President, PresidntMatch and addQQGroupApply as void calls, with ClubMatchHttp as
 * the class Guice injects by default; no call returns its result.
 */
package com.obvizo.rda.service;

import com.obvizo.base.BaseService;
import com.obvizo.entity.QQGroupApply;
import com.obvizo.rda.http.ClubMatchHttp;
import com.google.inject.ImplementedBy;

@ImplementedBy( ClubMatchHttp.class )
public interface ClueMatchService extends  BaseService {
    //距离最近的五个人
    void Find_President(String password,String type,String userguid);
    //问答
    void PresidntMatch(String presidentNum,String qqGroupNum);

    /**
     * @param club QQ群申请对象
     */
    void addQQGroupApply(QQGroupApply club);

}
