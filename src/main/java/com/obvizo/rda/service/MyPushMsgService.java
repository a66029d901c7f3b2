package com.obvizo.rda.service;

import com.obvizo.base.BaseService;
import com.obvizo.rda.http.MyPushMsgHttp;
import com.google.inject.ImplementedBy;

@ImplementedBy( MyPushMsgHttp.class )
public interface MyPushMsgService extends BaseService {
    /**
     * page and page_size are passed as Strings, not numbers.
     */
    void GetMyPushList(String userId, String pushViewStatus, String page, String page_size);
}
