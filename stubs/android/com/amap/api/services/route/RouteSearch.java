/* Stand-in for the AMap SDK (see com.amap.api.AMapData): route search without a road network. A
 * route is one path through from, the waypoints and to; its distance is the sum of the great-circle
 * (haversine) lengths of its legs, its duration that distance at 40 km/h. Answers with code 1000
 * (1901 and no path when from or to is missing) on the main thread. */
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.AMapData;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    private static final int CODE_OK = 1000;
    private static final int CODE_INVALID_PARAMS = 1901;
    private static final double SPEED_M_PER_S = 40_000.0 / 3600.0;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public interface OnTruckRouteSearchListener {
        void onTruckRouteSearched(TruckRouteRestult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final List<LatLonPoint> passedByPoints;

        /** mode: driving strategy; avoidPolygons and avoidRoad may be null or empty (not used here). */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedByPoints = passedByPoints;
        }
    }

    public static class TruckRouteQuery {
        private final FromAndTo fromAndTo;
        private final List<LatLonPoint> passedByPoints;

        /** mode: strategy; truckSize: vehicle class (not used here). */
        public TruckRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints, int truckSize) {
            this.fromAndTo = fromAndTo;
            this.passedByPoints = passedByPoints;
        }
    }

    private OnRouteSearchListener routeListener;
    private OnTruckRouteSearchListener truckListener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.routeListener = listener;
    }

    public void setOnTruckRouteSearchListener(OnTruckRouteSearchListener listener) {
        this.truckListener = listener;
    }

    /**
     * Builds the route at once on the calling thread and only posts the answer, whereas the SDK
     * runs the search in the background before calling back.
     */
    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        List<LatLonPoint> points = routePoints(query.fromAndTo, query.passedByPoints);
        List<DrivePath> paths = new ArrayList<>();
        if (points != null) {
            List<DriveStep> steps = new ArrayList<>();
            for (int i = 0; i + 1 < points.size(); i++) {
                // Each step holds just the two ends of a straight leg, while the SDK's steps
                // follow the roads through many points.
                steps.add(new DriveStep(Arrays.asList(points.get(i), points.get(i + 1))));
            }
            paths.add(new DrivePath(steps));
        }
        final DriveRouteResult result = new DriveRouteResult(paths,
                query.fromAndTo == null ? null : query.fromAndTo.from,
                query.fromAndTo == null ? null : query.fromAndTo.to);
        final int code = points == null ? CODE_INVALID_PARAMS : CODE_OK;
        final OnRouteSearchListener target = routeListener;
        if (target != null) AMapData.post(() -> target.onDriveRouteSearched(result, code));
    }

    public void calculateTruckRouteAsyn(TruckRouteQuery query) {
        List<LatLonPoint> points = routePoints(query.fromAndTo, query.passedByPoints);
        List<TruckPath> paths = new ArrayList<>();
        if (points != null) {
            double distance = length(points);
            paths.add(new TruckPath((float) distance, Math.round(distance / SPEED_M_PER_S)));
        }
        final TruckRouteRestult result = new TruckRouteRestult(paths);
        final int code = points == null ? CODE_INVALID_PARAMS : CODE_OK;
        final OnTruckRouteSearchListener target = truckListener;
        if (target != null) AMapData.post(() -> target.onTruckRouteSearched(result, code));
    }

    /** from, the waypoints (nulls skipped) and to; null when from or to is missing. */
    private static List<LatLonPoint> routePoints(FromAndTo fromAndTo, List<LatLonPoint> waypoints) {
        if (fromAndTo == null || fromAndTo.from == null || fromAndTo.to == null) return null;
        List<LatLonPoint> points = new ArrayList<>();
        points.add(fromAndTo.from);
        for (LatLonPoint point : waypoints == null ? Collections.<LatLonPoint>emptyList() : waypoints) {
            if (point != null) points.add(point);
        }
        points.add(fromAndTo.to);
        return points;
    }

    private static double length(List<LatLonPoint> points) {
        double metres = 0;
        for (int i = 0; i + 1 < points.size(); i++) {
            LatLonPoint a = points.get(i);
            LatLonPoint b = points.get(i + 1);
            metres += AMapData.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
        }
        return metres;
    }
}
