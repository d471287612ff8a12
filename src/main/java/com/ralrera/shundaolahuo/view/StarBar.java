package com.ralrera.shundaolahuo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars drawn in code (plain filled and outlined star shapes, no images) showing a
 * mark from 0 to 5. With a listener set, touching the n-th star sets the mark to n (or to the
 * touched fraction when integer marks are off) and reports it, also when the touched star is the
 * current mark; a bar with no listener only shows its mark. setStarMark changes the mark and
 * reports it to a listener already set.
 */
public class StarBar extends View {
    private static final int STAR_COUNT = 5;
    private static final int FILL_COLOR = Color.parseColor("#FFB400");
    private static final int EMPTY_COLOR = Color.parseColor("#CCCCCC");

    private final float starSize;
    private final float starSpacing;
    private final Paint fillPaint;
    private final Paint emptyPaint;
    private final Path starPath = new Path();

    private float starMark;
    private boolean integerMark;
    private OnStarChangeListener onStarChangeListener;

    public interface OnStarChangeListener {
        void onStarChange(StarBar starBar, float mark);
    }

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        starSize = 24 * density;
        starSpacing = 8 * density;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(FILL_COLOR);
        emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        emptyPaint.setStyle(Paint.Style.STROKE);
        emptyPaint.setStrokeWidth(1.5f * density);
        emptyPaint.setColor(EMPTY_COLOR);
    }

    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    /**
     * With true, marks are whole stars: a mark given or touched is rounded up to the next whole
     * number.
     */
    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    /**
     * Shows mark (kept within 0 to 5, rounded up to a whole star with integer marks on, else to one
     * decimal) and reports it to the listener, if one is set.
     */
    public void setStarMark(float mark) {
        starMark = normalize(mark);
        invalidate();
        if (onStarChangeListener != null) onStarChangeListener.onStarChange(this, starMark);
    }

    public float getStarMark() {
        return starMark;
    }

    private float normalize(float mark) {
        if (mark < 0) {
            mark = 0;
        } else if (mark > STAR_COUNT) {
            mark = STAR_COUNT;
        }
        if (integerMark) {
            return (float) Math.ceil(mark);
        }
        return Math.round(mark * 10) / 10f;
    }

    /**
     * The drawn star size: 24dp, smaller when the view is too short or narrow for it.
     */
    private float size() {
        float size = starSize;
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (h > 0 && h < size) {
            size = h;
        }
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        float fit = (w - starSpacing * (STAR_COUNT - 1)) / STAR_COUNT;
        if (w > 0 && fit > 0 && fit < size) {
            size = fit;
        }
        return size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (starSize * STAR_COUNT + starSpacing * (STAR_COUNT - 1)) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = size();
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + starSpacing);
            makeStar(left, top, size);
            canvas.drawPath(starPath, emptyPaint);
            float filled = starMark - i;
            if (filled >= 1) {
                canvas.drawPath(starPath, fillPaint);
            } else if (filled > 0) {
                // A part star is filled from its left edge up to the fraction.
                canvas.save();
                canvas.clipRect(left, top, left + size * filled, top + size);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
        }
    }

    /**
     * Sets starPath to a five-pointed star inside the square at (left, top) of the given size.
     */
    private void makeStar(float left, float top, float size) {
        float cx = left + size / 2;
        float cy = top + size / 2;
        float outer = size / 2;
        float inner = outer * 0.4f;
        starPath.reset();
        for (int p = 0; p < 10; p++) {
            double angle = Math.toRadians(-90 + p * 36);
            float r = p % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (p == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    /**
     * The mark for a touch at x: n for a touch on (or in the gap after) the n-th star, at least 1.
     * With integer marks off, a touch inside a star gives the touched fraction of it.
     */
    private float markAt(float x) {
        float size = size();
        float offset = x - getPaddingLeft();
        if (offset <= 0) {
            return integerMark ? 1 : 0.1f;
        }
        int index = (int) (offset / (size + starSpacing));
        if (index >= STAR_COUNT) {
            return STAR_COUNT;
        }
        if (integerMark) {
            return index + 1;
        }
        float inStar = offset - index * (size + starSpacing);
        if (inStar >= size) {
            return index + 1;
        }
        return Math.max(0.1f, index + inStar / size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onStarChangeListener == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A press always reports, so touching the star already shown still counts as a
                // choice.
                changeMark(markAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                changeMark(markAt(event.getX()), false);
                return true;
            case MotionEvent.ACTION_UP:
                changeMark(markAt(event.getX()), false);
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Sets a mark chosen by touch and reports it when it differs from the current one, or always
     * when force is set.
     */
    private void changeMark(float mark, boolean force) {
        mark = normalize(mark);
        if (force || mark != starMark) {
            starMark = mark;
            invalidate();
            onStarChangeListener.onStarChange(this, starMark);
        }
    }
}
