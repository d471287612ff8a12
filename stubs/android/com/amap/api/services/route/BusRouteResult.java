/* Stand-in for the AMap SDK (see com.amap.api.AMapData): a result type of RouteSearch.OnRouteSearchListener;
 * this stand-in computes no such routes. */
package com.amap.api.services.route;

public class BusRouteResult {
}
