/*
 * Backs a list of bank cards. setData hands over the list, and getCount reports its size, which is
 * zero until a list is set. getView inflates a row view once, binds a ViewHolder to it through
 * ButterKnife and keeps the holder in the view's tag. Recycled rows reuse that holder to fill the
 * bank name, the tail-number line and the owner name.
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
import com.ralrera.shundaolahuo.bean.Card;

import java.util.List;

/**
 * List adapter for the bound bank cards: bank name, then the last four digits and card type.
 */
public class CardListAdapter extends BaseAdapter {
    private Context context;
    private List<Card.Data> dataList;

    public CardListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list reference as given. Call notifyDataSetChanged after changing it.
     */
    public void setData(List<Card.Data> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the list view can be attached before data arrives;
        // getItem and getView still expect a list to be set.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_card_list, null);
            viewHolder = new ViewHolder();
            ButterKnife.bind(viewHolder, view);
            // The tag carries the holder to later calls that get this view back as the recycled
            // view, so the id lookups run once per row view.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Card.Data data = dataList.get(i);
        viewHolder.bankName.setText(data.bankName);
        // Same wording as the card shown on the withdraw screen.
        viewHolder.bankDesc.setText("尾号" + data.last4gigNum + " " + (data.cardType == null ? "" : data.cardType));
        viewHolder.ownerName.setText(data.ownerName);
        return view;
    }

    class ViewHolder {
        @BindView(R.id.bank_name)
        TextView bankName;
        @BindView(R.id.bank_desc)
        TextView bankDesc;
        @BindView(R.id.owner_name)
        TextView ownerName;
    }
}
