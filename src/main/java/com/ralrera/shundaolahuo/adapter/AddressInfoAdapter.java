/*
 * Lists the points of a route: row 0 is the start, the last row is the end, and any rows between
 * are waypoints. getView fills each row from its Address and picks the marker, connector lines and
 * add or remove icon from the row's position. Clicks on add or close in ViewHolder change the
 * shared list directly and redraw. Removing a point also posts UPDATE_COST through EventBus.
 * setData must be called before the adapter is shown, because getCount reads the list.
 */
package com.ralrera.shundaolahuo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.bean.Address;
import com.ralrera.shundaolahuo.bean.MessageEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddressInfoAdapter extends BaseAdapter {
    private Context context;
    private List<Address> addressList;

    public AddressInfoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only the reference is stored, so the edits made in ViewHolder.oncick change the caller's
     * list.
     */
    public void setData(List<Address> addressList) {
        this.addressList = addressList;
    }

    @Override
    public int getCount() {
        return addressList.size();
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
        ViewHolder viewHolder = null;
        // A new row is inflated and bound once, and its holder kept in the tag; recycled rows
        // reuse that holder.
        if (view == null) {
            view = View.inflate(context, R.layout.item_address_info, null);
            viewHolder = new ViewHolder();
            ButterKnife.bind(viewHolder, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Address address = addressList.get(i);
        if (address.isHasValue) {
            viewHolder.startPointName.setText(address.placeName);
            viewHolder.startPointAddr.setText(address.placeAddress);
            // Cleared first because a recycled row may still show the previous row's contact.
            viewHolder.userAndPhone.setText("");
            if (!TextUtils.isEmpty(address.contactName)) {
                viewHolder.userAndPhone.setText(address.contactName + "   " + address.contactPhone);
            }
            viewHolder.desc.setVisibility(View.GONE);
        } else {
            viewHolder.startPointName.setText("");
            viewHolder.startPointAddr.setText("");
            viewHolder.userAndPhone.setText("");
            viewHolder.desc.setVisibility(View.VISIBLE);
        }

        // The start row has no line above and no add or close icon.
        if (i == 0) {
            viewHolder.top.setVisibility(View.GONE);
            viewHolder.bottom.setVisibility(View.VISIBLE);
            viewHolder.add.setVisibility(View.GONE);
            viewHolder.close.setVisibility(View.GONE);
            viewHolder.defaultCircle.setVisibility(View.INVISIBLE);
            viewHolder.circle.setVisibility(View.VISIBLE);
            viewHolder.circle.setImageResource(R.drawable.circle_fa);
            if (!address.isHasValue) {
                viewHolder.desc.setText("点击选择起点");
            }
        } else if (i == addressList.size() - 1) {//终点
            // Index 1 as the end row means the list has only start and end. The end then shows add
            // instead of close, so it cannot be removed.
            if (i == 1) {
                viewHolder.add.setVisibility(View.VISIBLE);
                viewHolder.close.setVisibility(View.GONE);
            } else {
                viewHolder.add.setVisibility(View.GONE);
                viewHolder.close.setVisibility(View.VISIBLE);
            }
            viewHolder.top.setVisibility(View.VISIBLE);
            viewHolder.bottom.setVisibility(View.GONE);
            viewHolder.defaultCircle.setVisibility(View.INVISIBLE);
            viewHolder.circle.setVisibility(View.VISIBLE);
            viewHolder.circle.setImageResource(R.drawable.circle_shou);
            if (!address.isHasValue) {
                viewHolder.desc.setText("点击选择终点");
            }

        } else {
            if (i == 1) {
                viewHolder.add.setVisibility(View.VISIBLE);
                viewHolder.close.setVisibility(View.GONE);
            } else {
                viewHolder.add.setVisibility(View.GONE);
                viewHolder.close.setVisibility(View.VISIBLE);
            }
            viewHolder.top.setVisibility(View.VISIBLE);
            viewHolder.bottom.setVisibility(View.VISIBLE);
            viewHolder.circle.setVisibility(View.INVISIBLE);
            viewHolder.defaultCircle.setVisibility(View.VISIBLE);
            viewHolder.circle.setImageResource(R.drawable.main_circle_green);
            if (!address.isHasValue) {
                viewHolder.desc.setText("点击选择途径点");
            }
        }
        // The position is stored on both icons so oncick knows which row was tapped.
        viewHolder.add.setTag(i);
        viewHolder.close.setTag(i);
        return view;
    }

    class ViewHolder {
        @BindView(R.id.circle)
        ImageView circle;
        @BindView(R.id.default_circle)
        ImageView defaultCircle;
        @BindView(R.id.start_point_name)
        TextView startPointName;
        @BindView(R.id.start_point_addr)
        TextView startPointAddr;
        @BindView(R.id.user_and_phone)
        TextView userAndPhone;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.top)
        View top;
        @BindView(R.id.bottom)
        View bottom;
        @BindView(R.id.add)
        ImageView add;
        @BindView(R.id.close)
        ImageView close;

        /**
         * 添加或删除地点
         * @param view
         */
        @OnClick({R.id.add, R.id.close})
        public void oncick(View view) {
            int index = (int) view.getTag();
            switch (view.getId()) {
                case R.id.add:
                    // New points are always appended at the end. Example: [start, end] becomes
                    // [start, end, blank], so the old end at index 1 is now a waypoint with add,
                    // and the blank row is the end with close.
                    addressList.add(new Address(false));
                    break;
                case R.id.close:
                    // Removal is by position. close is only shown from index 2 on, so the start
                    // and row 1 are never removed this way.
                    addressList.remove(index);

                    // Only removal posts UPDATE_COST; an added point is blank until it is filled
                    // in.
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_COST, null));

                    break;

            }
            // Redraws the list after either change so every row re-derives its role from its new
            // position.
            notifyDataSetChanged();
        }


    }
}
