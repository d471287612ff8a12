/* Stand-in for the AMap SDK (see com.amap.api.AMapData): a callback type of OnTrackListener; this
 * stand-in answers only latest-point queries, so it never makes one. */
package com.amap.api.track.query.model;

public class QueryTrackResponse {
}
