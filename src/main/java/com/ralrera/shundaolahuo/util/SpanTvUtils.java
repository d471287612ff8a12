/*
 * Turns a stretch of a string resource into a clickable link inside a TextView. The text is
 * wrapped in a SpannableString, and a ClickableSpan over start to end, end excluded, forwards
 * clicks to the listener and draws in color_0b3 without underline. LinkMovementMethod lets the
 * span receive the touches.
 */
package com.ralrera.shundaolahuo.util;

import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Description: 设置TextView中一段可点击文字的工具类
 */
public class SpanTvUtils {
    public static final SpanTvUtils instance = new SpanTvUtils();

    /**
     * 文字取自resId,从start到end(不含)的一段可点击,点击时调用listener
     */
    public void setSpanTv(TextView tv, int resId, int start, int end, final View.OnClickListener listener) {
        SpannableString span = new SpannableString(tv.getContext().getString(resId));
        // start and end must lie within the string's length, and start must not exceed end, or
        // setSpan throws.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                listener.onClick(view);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ResUtils.getColor(com.ralrera.shundaolahuo.R.color.color_0b3));
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(span);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
