package com.ralrera.shundaolahuo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that measures to the full height of all its rows, so it can sit inside scrolling
 * content and show every cell without its own scrolling.
 */
public class MyGraidView extends GridView {

    public MyGraidView(Context context) {
        super(context);
    }

    public MyGraidView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGraidView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a MeasureSpec can carry makes GridView add up every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
