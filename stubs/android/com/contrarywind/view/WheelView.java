/* Stand-in for the Android-PickerView WheelView library (not served by Maven Central): a plain View
 * showing the current item's text (String.valueOf) in the middle and its neighbours greyed above
 * and below. A vertical swipe turns it by one item per item height; when the swipe ends,
 * selectItem(index) sets the current item and tells the OnItemSelectedListener. */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 3;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private WheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    private int currentItem;
    private float downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        centerPaint.setTextSize(18 * density);
        centerPaint.setColor(Color.BLACK);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(15 * density);
        outerPaint.setColor(Color.GRAY);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        itemHeight = 40 * density;
    }

    /** Whether turning past the last item comes back to the first (and the other way). */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Shows these items, the first one current. */
    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        this.currentItem = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Makes index current (wrapped when cyclic, else clamped) without telling the listener. */
    public void setCurrentItem(int index) {
        currentItem = normalize(index);
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * What the end of a swipe does: makes index current (wrapped when cyclic, else clamped) and
     * tells the OnItemSelectedListener.
     */
    public void selectItem(int index) {
        setCurrentItem(index);
        if (listener != null && count() > 0) listener.onItemSelected(currentItem);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int steps = Math.round((downY - event.getY()) / itemHeight);
                if (steps != 0) selectItem(currentItem + steps);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        if (count == 0) return;
        float x = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        for (int offset = -(VISIBLE_ITEMS / 2); offset <= VISIBLE_ITEMS / 2; offset++) {
            int index = currentItem + offset;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            Paint paint = offset == 0 ? centerPaint : outerPaint;
            float baseline = centerY + offset * itemHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(adapter.getItem(index)), x, baseline, paint);
        }
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int normalize(int index) {
        int count = count();
        if (count == 0) return 0;
        if (cyclic) return ((index % count) + count) % count;
        return Math.max(0, Math.min(count - 1, index));
    }
}
