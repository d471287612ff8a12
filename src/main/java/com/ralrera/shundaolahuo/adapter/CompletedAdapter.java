/*
 * Renders order rows like the complaint-only adapter, with one extra control: a jugde TextView
 * that opens JugdeActivity when the order has no comment yet. Each row shows a date, a vehicle
 * type name, a nested list of place points built by the inner AddressAdapter from the shared
 * dataList, and a complaint button driven by complaintStatus. Both buttons pass the order's
 * orderId in a params map to IntentUtils.startActivity. setData must be called first, because
 * getCount reads the list without a null check.
 */
package com.ralrera.shundaolahuo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.ComplainActivity;
import com.ralrera.shundaolahuo.activity.JugdeActivity;
import com.ralrera.shundaolahuo.activity.SeeComplainActivity;
import com.ralrera.shundaolahuo.bean.Order;
import com.ralrera.shundaolahuo.util.IntentUtils;
import com.ralrera.shundaolahuo.view.ExpandListView;

import java.util.HashMap;
import java.util.List;

public class CompletedAdapter extends BaseAdapter {
    private Activity context;
    private List<Order.Data> dataList;

    public CompletedAdapter(Activity context) {
        this.context = context;
    }

    public void setData(List<Order.Data> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * position is final so both click listeners created below can read the list entry when tapped.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_completed, null);
            holder = new ViewHolder();
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Building a new inner adapter on each bind keeps a recycled row from showing another
        // order's points.
        holder.position.setAdapter(new AddressAdapter(position));
        // These calls stop the nested list from taking focus or presses, so it only displays the
        // points.
        holder.position.setFocusable(false);
        holder.position.setClickable(false);
        holder.position.setPressed(false);
        holder.position.setEnabled(false);
        final Order.Data bean = dataList.get(position);
        holder.date.setText(bean.userTime);
        holder.type.setText(bean.vehicleTypeName);
        // Any commentStatus other than "1", including null, counts as not yet commented. For
        // example, "0" shows the comment prompt and "1" shows the already-commented label.
        String commentStatus = dataList.get(position).commentStatus;
        if (!"1".equals(commentStatus)) {
            holder.jugde.setText("去评论");
        } else {
            holder.jugde.setText("已评论");
        }
        // commentStatus is read again from dataList at tap time, so the current entry at this
        // position decides the action. When it is "1", a tap does nothing.
        holder.jugde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commentStatus = dataList.get(position).commentStatus;
                if (!"1".equals(commentStatus)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("orderId", dataList.get(position).orderId);
                    IntentUtils.startActivity(context, JugdeActivity.class, params);
                }
            }
        });
        // "0" and "1" show the complaint button with different labels, and "-1" hides it. Other
        // values leave whatever the recycled view last showed.
        if ("0".equals(bean.complaintStatus)) {
            holder.complainState.setVisibility(View.VISIBLE);
            holder.complainState.setText("一键投诉");
        } else if ("1".equals(bean.complaintStatus)) {
            holder.complainState.setVisibility(View.VISIBLE);
            holder.complainState.setText("查看投诉");
        } else if ("-1".equals(bean.complaintStatus)) {
            holder.complainState.setVisibility(View.GONE);
        }
        // The tap re-checks complaintStatus on the captured bean. "0" opens the complaint form,
        // "1" opens the complaint view, and anything else is ignored.
        holder.complainState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(bean.complaintStatus)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("orderId", dataList.get(position).orderId);
                    IntentUtils.startActivity(context, ComplainActivity.class, params);
                } else if ("1".equals(bean.complaintStatus)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("orderId", dataList.get(position).orderId);
                    IntentUtils.startActivity(context, SeeComplainActivity.class, params);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.position)
        ExpandListView position;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.type)
        TextView type;
        @BindView(R.id.jugde)
        TextView jugde;
        @BindView(R.id.complain_state)
        TextView complainState;
    }

    /**
     * Inner adapter for one order's place points. It holds the list reference read at
     * construction, and a null list yields a count of zero.
     */
    class AddressAdapter extends BaseAdapter {
        private List<Order.Data.PlacePointList> placePointList;

        public AddressAdapter(int position) {
            placePointList = dataList.get(position).placePointList;
        }

        @Override
        public int getCount() {
            return placePointList == null ? 0 : placePointList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_address, null);
                holder = new ViewHolder();
                ButterKnife.bind(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The first point hides top, the last hides bottom and switches to main_circle_red,
            // and the rest show both views with main_circle_green. With two points, index 0
            // matches only the first branch and index 1 is the last. With one point, the first
            // branch wins and bottom stays visible.
            if (position == 0) {
                holder.top.setVisibility(View.GONE);
                holder.bottom.setVisibility(View.VISIBLE);
                holder.circle.setImageResource(R.drawable.main_circle_green);
            } else if (position == placePointList.size() - 1) {
                holder.top.setVisibility(View.VISIBLE);
                holder.bottom.setVisibility(View.GONE);
                holder.circle.setImageResource(R.drawable.main_circle_red);
            } else {
                holder.top.setVisibility(View.VISIBLE);
                holder.bottom.setVisibility(View.VISIBLE);
                holder.circle.setImageResource(R.drawable.main_circle_green);
            }
            Order.Data.PlacePointList bean = placePointList.get(position);
            holder.pointName.setText(bean.placeName);
            holder.pointAddr.setText(bean.address);
            return convertView;
        }

        /**
         * Holder for one point row. Its fields are package-visible so the generated binding can
         * assign them.
         */
        class ViewHolder {
            @BindView(R.id.point_name)
            TextView pointName;
            @BindView(R.id.point_addr)
            TextView pointAddr;
            @BindView(R.id.circle)
            ImageView circle;
            @BindView(R.id.top)
            View top;
            @BindView(R.id.bottom)
            View bottom;
        }
    }
}
