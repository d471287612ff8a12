/*
 * Supplies ViewPager pages from a list of vehicle types. instantiateItem builds a fresh ImageView
 * for each position, starts loading that type's picture into it, adds it to the container and
 * returns the view itself as the page key. isViewFromObject then matches that key by identity, and
 * destroyItem removes the view.
 */
package com.ralrera.shundaolahuo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralrera.shundaolahuo.bean.IndexInfo;
import com.ralrera.shundaolahuo.util.ImageUtils;

import java.util.List;

/**
 * Pager adapter for the vehicle pictures on the home screen: page i shows the picture of vehicle
 * type i (typeInfo.image), in an ImageView made in code.
 */
public class ImagePageAdapter extends PagerAdapter {
    private Context context;
    private List<IndexInfo.Data.VehicleTypeInfo> vehicleTypeInfoList;

    public ImagePageAdapter(Context context, List<IndexInfo.Data.VehicleTypeInfo> vehicleTypeInfoList) {
        this.context = context;
        this.vehicleTypeInfoList = vehicleTypeInfoList;
    }

    @Override
    public int getCount() {
        return vehicleTypeInfoList == null ? 0 : vehicleTypeInfoList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        IndexInfo.Data.VehicleTypeInfo.TypeInfo typeInfo = vehicleTypeInfoList.get(position).typeInfo;
        // A type with no typeInfo still gets a page, left blank, so the page count stays equal to
        // the list size.
        if (typeInfo != null) {
            ImageUtils.loadImage(imageView, typeInfo.image);
        }
        // MATCH_PARENT makes the picture fill the pager, and FIT_CENTER scales it to fit without
        // cropping.
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
