/*
 * Supplies list rows that each show a comment's text and a star rating, reading from a list that
 * may hold two different comment types. setData must be called before the list asks for its count,
 * because getCount reads the list directly. A row is inflated only when no view is given to reuse.
 * The holder created then is kept in the view's tag and fetched back on later calls.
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
import com.ralrera.shundaolahuo.bean.DriverComment;
import com.ralrera.shundaolahuo.bean.DriverInfo;
import com.ralrera.shundaolahuo.view.StarBar;

import java.util.List;

public class JugdeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds elements of either comment type. Elements of any other type are skipped, so a reused
     * row keeps its previous text and stars.
     */
    private List<Object> dataList;

    public JugdeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list reference rather than a copy, so the rows read whatever that list
     * holds at draw time.
     */
    public void setData(List<Object> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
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
        ViewHolder viewHolder;
        // A null view means there is no row to reuse. Binding the new holder once here lets later
        // calls skip the view lookups.
        if (view == null) {
            view = View.inflate(context, R.layout.item_jugde, null);
            viewHolder = new ViewHolder();
            ButterKnife.bind(viewHolder, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Object object = dataList.get(i);
        if (object instanceof DriverInfo.Data.Comment) {
            DriverInfo.Data.Comment data = (DriverInfo.Data.Comment) object;
            viewHolder.content.setText(data.content);
            String commentLevel = data.averageScore;
            if (commentLevel != null) {
                // The score string is parsed as a decimal and truncated toward zero, so "4.7"
                // gives 4 stars. A string that is not a number makes parseDouble throw.
                int level = (int) Double.parseDouble(commentLevel);
                viewHolder.jugde.setStarMark(level);
            } else {
                // A missing score sets zero stars rather than leaving a reused row's old rating.
                viewHolder.jugde.setStarMark(0);
            }
        } else if (object instanceof DriverComment.Data) {
            // Same handling as the branch above, for the other comment type with the same two
            // fields.
            DriverComment.Data data = (DriverComment.Data) object;
            viewHolder.content.setText(data.content);
            String commentLevel = data.averageScore;
            if (commentLevel != null) {
                int level = (int) Double.parseDouble(commentLevel);
                viewHolder.jugde.setStarMark(level);
            } else {
                viewHolder.jugde.setStarMark(0);
            }
        }
        return view;
    }

    /**
     * One instance per inflated row, kept in that row's tag. Its fields are set by the generated
     * binding class.
     */
    class ViewHolder {
        @BindView(R.id.jugde)
        StarBar jugde;
        @BindView(R.id.content)
        TextView content;

    }
}
