/* Stand-in for the SuperSwipeRefreshLayout library (not served by Maven Central): a plain
 * FrameLayout that turns a vertical pull into a refresh. Pulling down by 64dp while its content is
 * at the top calls the listener with Direction.TOP; pulling up while the content is at the bottom
 * calls it with Direction.BOTTOM. Either puts it in the refreshing state until setRefreshing(false).
 * No pull animation is drawn. */
package com.king.view.superswiperefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SuperSwipeRefreshLayout extends FrameLayout {
    private static final int TRIGGER_DP = 64;

    /** Where the pull came from: TOP refreshes, BOTTOM loads more. */
    public enum Direction {
        TOP,
        BOTTOM
    }

    public interface OnRefreshListener {
        void onRefresh(Direction direction);
    }

    private final int touchSlop;
    private final float trigger;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float startY;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = TRIGGER_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the refreshing state (does not call the listener). */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - startY;
                return Math.abs(dy) > touchSlop && !contentCanScroll(dy > 0 ? -1 : 1);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - startY;
                if (dy >= trigger && !contentCanScroll(-1)) {
                    pulled(Direction.TOP);
                } else if (dy <= -trigger && !contentCanScroll(1)) {
                    pulled(Direction.BOTTOM);
                }
                return true;
            default:
                return true;
        }
    }

    private void pulled(Direction direction) {
        if (refreshing || listener == null) return;
        refreshing = true;
        listener.onRefresh(direction);
    }

    /** Whether the content can still scroll that way (-1 up, 1 down). */
    private boolean contentCanScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && child.canScrollVertically(direction)) return true;
        }
        return false;
    }
}
