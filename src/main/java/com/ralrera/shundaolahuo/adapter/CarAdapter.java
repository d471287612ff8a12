package com.ralrera.shundaolahuo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.bean.IndexInfo;
import com.ralrera.shundaolahuo.util.ImageUtils;

import java.util.List;

/**
 * Grid adapter for the car menu on the home screen: one cell per vehicle type, its picture and
 * name. Cell i matches tab i and page i of the picture pager.
 */
public class CarAdapter extends BaseAdapter {
    private Context context;
    private List<IndexInfo.Data.VehicleTypeInfo> vehicleTypeInfoList;

    public CarAdapter(Context context, List<IndexInfo.Data.VehicleTypeInfo> vehicleTypeInfoList) {
        this.context = context;
        this.vehicleTypeInfoList = vehicleTypeInfoList;
    }

    @Override
    public int getCount() {
        return vehicleTypeInfoList == null ? 0 : vehicleTypeInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return vehicleTypeInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_car, null);
            viewHolder = new ViewHolder();
            ButterKnife.bind(viewHolder, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        IndexInfo.Data.VehicleTypeInfo.TypeInfo typeInfo = vehicleTypeInfoList.get(i).typeInfo;
        if (typeInfo != null) {
            viewHolder.carName.setText(typeInfo.typeName);
            // A recycled cell drops the old picture before the new one loads.
            viewHolder.carImage.setImageDrawable(null);
            ImageUtils.loadImage(viewHolder.carImage, typeInfo.image);
        } else {
            viewHolder.carName.setText("");
            viewHolder.carImage.setImageDrawable(null);
        }
        return view;
    }

    class ViewHolder {
        @BindView(R.id.car_image)
        ImageView carImage;
        @BindView(R.id.car_name)
        TextView carName;
    }
}
