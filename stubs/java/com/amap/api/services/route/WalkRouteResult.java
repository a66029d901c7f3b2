package com.amap.api.services.route;

/**
 * Stand-in for the AMap route SDK's walking answer; the stand-in plans no walking routes.
 */
public class WalkRouteResult {
}
