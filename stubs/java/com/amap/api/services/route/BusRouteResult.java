package com.amap.api.services.route;

/**
 * Stand-in for the AMap route SDK's bus answer; the stand-in plans no bus routes.
 */
public class BusRouteResult {
}
