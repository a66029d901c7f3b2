/*
 * Declares a single void call, uploadJmagic, taking one String; Guice injects UploadHttp by
 * default.
 */
package com.obvizo.rda.service;

import com.obvizo.base.BaseService;
import com.obvizo.rda.http.UploadHttp;
import com.google.inject.ImplementedBy;

@ImplementedBy( UploadHttp.class )
public interface UploadService extends  BaseService{

    void uploadJmagic(String param);
}
