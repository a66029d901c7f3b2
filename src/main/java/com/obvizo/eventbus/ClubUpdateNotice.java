/*
 * clubUpdate posts one lazily created, reused ClubUpdateNotice to EBCache.EB_HTTP, reaching
 * subscribers registered on that bus.
 */
package com.obvizo.eventbus;

/**
 * 加入或创建车队 通知
 */
public class ClubUpdateNotice {
    private static ClubUpdateNotice instance;

    public static void clubUpdate() {
        if (instance == null) {
            instance = new ClubUpdateNotice();
        }
        EBCache.EB_HTTP.post(instance);
    }
}
