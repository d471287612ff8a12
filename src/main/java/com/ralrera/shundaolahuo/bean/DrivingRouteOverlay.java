package com.ralrera.shundaolahuo.bean;

import android.content.Context;
import android.util.DisplayMetrics;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.ralrera.shundaolahuo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 在地图上画一条驾车路线: 一条经过路线各点的折线, 可选的节点标记 (路线各段的衔接点) 和途经点标记.
 * The line's colour tells the leg's state, as WaitArrivalActivity decides it:
 * 1 from the driver's position to the next stop, 2 a leg still to drive, 3 a leg already driven,
 * anything else the default colour.
 */
public class DrivingRouteOverlay {
    private static final int COLOR_TO_NEXT_STOP = 0xFF2E7CF6;
    private static final int COLOR_PENDING = 0xFF1AAD19;
    private static final int COLOR_DONE = 0xFFA0A0A0;
    private static final int COLOR_DEFAULT = 0xFF537EDC;
    private static final float LINE_WIDTH = 18f;
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 19f;

    private final Context context;
    private final AMap aMap;
    private final DrivePath drivePath;
    private final LatLonPoint start;
    private final LatLonPoint end;
    private final List<LatLonPoint> throughPoints;
    private final int legState;
    private boolean nodeIconVisible = true;
    private boolean colorfulLine;
    private Polyline polyline;
    private final List<Marker> markers = new ArrayList<>();

    /**
     * @param throughPoints points the route passes that get a marker of their own (may be null)
     * @param legState      the leg's state, see the class comment
     */
    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPoints, int legState) {
        this.context = context;
        this.aMap = aMap;
        this.drivePath = drivePath;
        this.start = start;
        this.end = end;
        this.throughPoints = throughPoints;
        this.legState = legState;
    }

    /** Whether addToMap marks the nodes where one step of the path meets the next. */
    public void setNodeIconVisibility(boolean visible) {
        this.nodeIconVisible = visible;
    }

    /**
     * Whether the line would show traffic by colour. The route search gives no traffic data, so the
     * line keeps the leg's colour either way.
     */
    public void setIsColorfulline(boolean colorful) {
        this.colorfulLine = colorful;
    }

    /** Draws the line, and the node and through-point markers, on the map. */
    public void addToMap() {
        removeFromMap();
        polyline = aMap.addPolyline(new PolylineOptions().addAll(linePoints()).color(lineColor()).width(LINE_WIDTH));
        if (nodeIconVisible) {
            List<DriveStep> steps = drivePath.getSteps();
            for (int i = 1; i < steps.size(); i++) {
                List<LatLonPoint> stepPoints = steps.get(i).getPolyline();
                if (!stepPoints.isEmpty()) addMarker(stepPoints.get(0));
            }
        }
        if (throughPoints != null) {
            for (LatLonPoint point : throughPoints) addMarker(point);
        }
    }

    /** Takes what addToMap drew off the map. */
    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        for (Marker marker : markers) marker.remove();
        markers.clear();
    }

    /** Moves the camera to the centre of the route, zoomed so the whole route fits the screen. */
    public void zoomToSpan() {
        List<LatLng> points = linePoints();
        if (points.isEmpty()) return;
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLng point : points) {
            minLat = Math.min(minLat, point.latitude);
            maxLat = Math.max(maxLat, point.latitude);
            minLng = Math.min(minLng, point.longitude);
            maxLng = Math.max(maxLng, point.longitude);
        }
        LatLng centre = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
        double span = Math.max(maxLat - minLat, maxLng - minLng);
        float zoom = MAX_ZOOM;
        if (span > 0) {
            // At zoom z a 256dp tile covers 360 / 2^z degrees; keep a fifth of the screen as margin.
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            double screenDp = Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density;
            double z = Math.log(360.0 * screenDp * 0.8 / (256.0 * span)) / Math.log(2);
            zoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centre, zoom));
    }

    /** start, every step's points, end; a point equal to the one before it is left out. */
    private List<LatLng> linePoints() {
        List<LatLng> points = new ArrayList<>();
        addPoint(points, start);
        for (DriveStep step : drivePath.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) addPoint(points, point);
        }
        addPoint(points, end);
        return points;
    }

    private static void addPoint(List<LatLng> points, LatLonPoint point) {
        if (point == null) return;
        LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
        if (points.isEmpty() || !points.get(points.size() - 1).equals(latLng)) points.add(latLng);
    }

    private void addMarker(LatLonPoint point) {
        markers.add(aMap.addMarker(new MarkerOptions()
                .position(new LatLng(point.getLatitude(), point.getLongitude()))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.spec_position))));
    }

    private int lineColor() {
        switch (legState) {
            case 1:
                return COLOR_TO_NEXT_STOP;
            case 2:
                return COLOR_PENDING;
            case 3:
                return COLOR_DONE;
            default:
                return COLOR_DEFAULT;
        }
    }
}
