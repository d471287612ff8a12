/*
 * Builds the custom popup shown for a map marker, filling in address, arrival time and leave time
 * from the place point attached to that marker. getInfoWindow inflates a fresh view on each call
 * and points the three fields at its text views. getInfoContents contributes nothing.
 */
package com.ralrera.shundaolahuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.bean.RouteOrderDetail;

public class InfoWinAdapter implements AMap.InfoWindowAdapter{
    private Context context;

    private TextView address;
    private TextView arrTime;
    private TextView leaveTime;

    public InfoWinAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        return initView(marker);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    private View initView(Marker marker) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_infowindow, null);
        address = view.findViewById(R.id.address);
        arrTime = view.findViewById(R.id.arr_time);
        leaveTime = view.findViewById(R.id.leave_time);

        // The marker's attached object must be a RouteOrderDetail place point, or the cast throws.
        RouteOrderDetail.Data.PlacePoint placePoint = (RouteOrderDetail.Data.PlacePoint)marker.getObject();

        address.setText(placePoint.address);
        arrTime.setText(placePoint.arriveTime);
        leaveTime.setText(placePoint.leaveTime);

        return view;
    }

}
