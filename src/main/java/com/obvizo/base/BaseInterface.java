/*
 * Declares the onEventMainThread(RdaResultPack) callback for receivers of HTTP results on the bus.
 */
package com.obvizo.base;

public interface BaseInterface {
	   /** 
     * 基类EventBus_Http回调方法
     * @param http
     */
    public void onEventMainThread(RdaResultPack http);
}
