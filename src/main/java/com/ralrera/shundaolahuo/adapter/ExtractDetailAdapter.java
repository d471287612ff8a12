/*
 * Feeds a list of performance detail records into a ListView, one row per record, showing the user
 * name, change date and amount. A row is inflated only when no recycled view is offered, and it is
 * bound through a holder kept in the view's tag. Every getView call refills the holder from the
 * list, so a recycled row never keeps old text.
 */
package com.ralrera.shundaolahuo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.bean.Performance;

import java.util.List;

public class ExtractDetailAdapter extends BaseAdapter {
    private Context context;

    private List<Performance.Data.PerformanceDetail> performanceDetailList;

    public ExtractDetailAdapter(Context context, List<Performance.Data.PerformanceDetail> performanceDetailList) {
        this.context = context;
        this.performanceDetailList = performanceDetailList;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor is kept by reference and must be non-null, because
        // its size is the row count.
        return performanceDetailList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DetailViewHolder viewHolder = null;
        if (view==null) {
            view = View.inflate(context, R.layout.item_extract_detail, null);
            viewHolder = new DetailViewHolder();
            ButterKnife.bind(viewHolder, view);
            view.setTag(viewHolder);
        }else {
            viewHolder = (DetailViewHolder) view.getTag();
        }

        Performance.Data.PerformanceDetail performanceDetail = performanceDetailList.get(i);
        viewHolder.name.setText(performanceDetail.userName);
        viewHolder.date.setText(performanceDetail.changeDate);
        // The amount always gets a leading plus sign: a changeMoney of 20 shows as "+20".
        viewHolder.money.setText("+"+performanceDetail.changeMoney);

        return view;
    }

    /* ==========================================
     * ============= ViewHolder =================
     * ==========================================*/
    class DetailViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.money)
        TextView money;
    }
}
