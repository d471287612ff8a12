/*
 * Feeds an AdapterView with a balance history. Position 0 is always drawn as a header row from its
 * own layout, and every other position shows one balance change from the list passed to setData.
 * Rows are recycled through convertView, and a holder is stored in the view's tag so the child
 * views are looked up once per inflated view. setData must be called before the widget asks for
 * getCount, because the list starts out null and is read without a check. setData itself does not
 * notify the widget that the data changed.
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
import com.ralrera.shundaolahuo.bean.Balance;
import com.ralrera.shundaolahuo.util.ResUtils;

import java.util.List;

public class BalanceDetailAdapter extends BaseAdapter {
    /**
     * Null until setData runs. Its size is the row count, header included.
     */
    private List<Balance.Data.BalanceChange> balanceChangeList;
    private Context context;

    public BalanceDetailAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Balance.Data.BalanceChange> balanceChangeList) {
        this.balanceChangeList = balanceChangeList;
    }

    @Override
    public int getCount() {
        return balanceChangeList.size();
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
     * Two view types keep recycled header and detail views apart, so the convertView passed to
     * each builder always comes from that builder's own layout.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header. For a list of three changes, getCount gives 3:
        // position 0 gets the title view and positions 1 and 2 become detail rows.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0:
                convertView = getTitleView(position, convertView, parent);
                break;
            case 1:
                convertView = getBalanceDetailView(position, convertView, parent);
                break;
        }
        return convertView;
    }

    /**
     * Inflates and binds a detail row only when there is no view to recycle. Otherwise it reuses
     * the holder from the tag, then writes every field from the change at this position.
     */
    private View getBalanceDetailView(int position, View convertView, ViewGroup parent) {
        DetailViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_balance_detail, null);
            holder = new DetailViewHolder();
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (DetailViewHolder) convertView.getTag();
        }
        Balance.Data.BalanceChange bean = balanceChangeList.get(position);
        holder.date.setText(bean.changeTime);
        // Codes "1" and "2" are shown with a leading plus in color_0b3, and code "3" with a
        // leading minus in color_f0. For example, code "3" with amount "50" displays "-50". For
        // any other code, the label, amount and colours a recycled view showed before stay as they
        // were.
        if (bean.changeType.equals("1")) {
            holder.desc.setText("拉货收入");
            holder.changeAmount.setText("+" + bean.changeAmount);
            holder.desc.setTextColor(ResUtils.getColor(R.color.color_0b3));
            holder.changeAmount.setTextColor(ResUtils.getColor(R.color.color_0b3));
        } else if (bean.changeType.equals("2")) {
            holder.desc.setText("业绩提现");
            holder.changeAmount.setText("+" + bean.changeAmount);
            holder.desc.setTextColor(ResUtils.getColor(R.color.color_0b3));
            holder.changeAmount.setTextColor(ResUtils.getColor(R.color.color_0b3));
        } else if (bean.changeType.equals("3")) {
            holder.desc.setText("提现");
            holder.changeAmount.setText("-" + bean.changeAmount);
            holder.desc.setTextColor(ResUtils.getColor(R.color.color_f0));
            holder.changeAmount.setTextColor(ResUtils.getColor(R.color.color_f0));
        }
        holder.balanceAfterChange.setText(bean.balanceAfterChange);
        return convertView;
    }

    /**
     * The header has no bound fields, so nothing is set per position. A recycled header view is
     * returned as it is.
     */
    private View getTitleView(int position, View convertView, ViewGroup parent) {
        TitleViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_balance_detail_title, null);
            holder = new TitleViewHolder();
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (TitleViewHolder) convertView.getTag();
        }
        return convertView;
    }

    class TitleViewHolder {
    }

    /**
     * The fields are package-visible so the generated binding class can assign them directly.
     */
    class DetailViewHolder {
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.change_amount)
        TextView changeAmount;
        @BindView(R.id.balance_after_change)
        TextView balanceAfterChange;
    }
}
