/*
 * Declares one void call taking four Strings, whose order the compiler cannot check; Guice injects
 * MyPushMsgHttp by default.
 */
package com.obvizo.rda.service;

import com.obvizo.base.BaseService;
import com.obvizo.rda.http.MyPushMsgHttp;
import com.google.inject.ImplementedBy;

@ImplementedBy( MyPushMsgHttp.class )
public interface MyPushMsgService extends BaseService {
    void GetMyPushList(String userClid, String userGuid, String name, String puType);
}
