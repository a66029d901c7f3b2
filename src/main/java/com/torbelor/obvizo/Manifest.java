/*
 * Exposes the app's custom push-message permission name as a string constant.
 */
package com.torbelor.obvizo;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.torbelor.obvizo.permission.JPUSH_MESSAGE";
    }
}
