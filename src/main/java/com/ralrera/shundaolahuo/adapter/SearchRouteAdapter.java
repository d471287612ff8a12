package com.ralrera.shundaolahuo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.bean.TipInfo;

import java.util.List;

/**
 * List adapter for the place search box: one row per TipInfo, either an input tip (isSearch "1")
 * or a saved history entry. The list is the caller's own, so call notifyDataSetChanged after
 * changing it.
 */
public class SearchRouteAdapter extends BaseAdapter {
    private Context context;
    private List<TipInfo> tips;

    public SearchRouteAdapter(Context context, List<TipInfo> tips) {
        this.context = context;
        this.tips = tips;
    }

    @Override
    public int getCount() {
        return tips == null ? 0 : tips.size();
    }

    @Override
    public Object getItem(int i) {
        return tips.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_search_route, null);
            viewHolder = new ViewHolder();
            ButterKnife.bind(viewHolder, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        TipInfo tipInfo = tips.get(i);
        viewHolder.name.setText(tipInfo.name);
        // Input tips often carry only the district, so it stands in for an empty address.
        String address = tipInfo.address;
        if (TextUtils.isEmpty(address)) {
            address = tipInfo.district;
        }
        viewHolder.address.setText(address);
        viewHolder.address.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
        // History entries remember the contact last confirmed for the place.
        String contact = "";
        if (!"1".equals(tipInfo.isSearch)) {
            if (!TextUtils.isEmpty(tipInfo.username)) {
                contact = tipInfo.username;
            }
            if (!TextUtils.isEmpty(tipInfo.tel)) {
                contact = TextUtils.isEmpty(contact) ? tipInfo.tel : contact + "   " + tipInfo.tel;
            }
        }
        viewHolder.contact.setText(contact);
        viewHolder.contact.setVisibility(TextUtils.isEmpty(contact) ? View.GONE : View.VISIBLE);
        viewHolder.history.setVisibility("1".equals(tipInfo.isSearch) ? View.GONE : View.VISIBLE);
        return view;
    }

    class ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.address)
        TextView address;
        @BindView(R.id.contact)
        TextView contact;
        @BindView(R.id.history)
        TextView history;
    }
}
