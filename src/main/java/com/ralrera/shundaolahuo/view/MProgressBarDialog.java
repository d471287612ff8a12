/*
 * Builds a self-drawn progress dialog once, in the constructor, from the values a Builder has
 * collected; after that only the bar's level and the message text change. Each Builder setter
 * stores one value and returns the builder, so calls chain, and build passes the whole builder to
 * the private constructor, which reads its fields directly. The constructor lays out a vertical
 * LinearLayout panel with the bar above the text, wraps it in a title-less Dialog and keeps the
 * bar, text and dialog in final fields for showProgress and dismiss to use. Every size from the
 * builder is taken as dp and multiplied by the screen density.
 */
package com.ralrera.shundaolahuo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Download progress dialog: a plain Dialog holding a horizontal ProgressBar (0 to 100) and a
 * message line, on a dark rounded panel. Made by Builder; showProgress shows it on first use and
 * updates it, dismiss closes it. The dialog can not be cancelled by the user. Only the horizontal
 * style is drawn; the circle widths are accepted and not used.
 */
public class MProgressBarDialog {
    /**
     * Fill of the panel behind the bar and the text; the window background is made transparent, so
     * this colour and the rounded corners are all that shows of the dialog.
     */
    private static final int PANEL_COLOR = Color.parseColor("#CC000000");

    /**
     * Kept so showProgress can check whether an owning activity is finishing before it shows the
     * dialog.
     */
    private final Context context;
    private final Dialog dialog;
    private final ProgressBar progressBar;
    private final TextView message;

    private MProgressBarDialog(Builder builder) {
        context = builder.context;
        // Pixels per dp: each dp size below is multiplied by this and cast to int, so 16dp padding
        // at density 2.0 gives 32 px, and any fraction of a pixel is dropped.
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (16 * density);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable panelBackground = new GradientDrawable();
        panelBackground.setColor(PANEL_COLOR);
        panelBackground.setCornerRadius(builder.cornerRadius * density);
        // With the default width of 0 no border is drawn; a positive width is scaled to px and
        // drawn in the bar's track colour, so changing that colour changes both.
        if (builder.strokeWidth > 0) {
            panelBackground.setStroke((int) (builder.strokeWidth * density), builder.progressbarBackgroundColor);
        }
        panel.setBackground(panelBackground);

        // The horizontal style attribute gives a determinate bar; the drawable set below replaces
        // its default look.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Progress values are read against this maximum, so 50 fills half the bar.
        progressBar.setMax(100);
        progressBar.setIndeterminate(false);
        progressBar.setProgressDrawable(progressDrawable(builder, density));
        // The bar is a fixed 220dp wide, and its height comes from the builder, 10dp unless set.
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams((int) (220 * density),
                (int) (builder.horizontalProgressBarHeight * density));
        panel.addView(progressBar, barParams);

        message = new TextView(context);
        message.setTextColor(builder.textColor);
        message.setTextSize(14);
        message.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (10 * density);
        panel.addView(message, textParams);

        dialog = new Dialog(context);
        // The framework needs window features requested before setContentView, so this call must
        // stay ahead of it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel);
        // Neither the back key nor a touch outside closes the dialog, so it stays up until dismiss
        // is called.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // Clears the default dialog background so only the panel's rounded shape is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * The bar's track and fill as rounded rectangles in the builder's colours.
     */
    private static Drawable progressDrawable(Builder builder, float density) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.progressbarBackgroundColor);
        // Track and fill share one radius, 0 (square corners) unless set, so the fill's ends match
        // the track.
        background.setCornerRadius(builder.progressCornerRadius * density);
        GradientDrawable progress = new GradientDrawable();
        progress.setColor(builder.progressColor);
        progress.setCornerRadius(builder.progressCornerRadius * density);
        // The track is drawn whole; the fill is wrapped in a ClipDrawable anchored left, which
        // shows only the share of it matching the current level.
        LayerDrawable layers = new LayerDrawable(new Drawable[]{background,
                new ClipDrawable(progress, Gravity.LEFT, ClipDrawable.HORIZONTAL)});
        // ProgressBar finds the layer to set its level on by android.R.id.progress, so the fill
        // grows with the progress while the track stays whole.
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        return layers;
    }

    /**
     * Sets the bar to progress (0 to 100) and the text to msg, showing the dialog if it is not
     * showing yet. Nothing is shown once the owning activity is finishing.
     */
    public void showProgress(int progress, String msg) {
        // Bar and text are set before the show check, so a call that returns early for a finishing
        // activity still leaves both updated.
        progressBar.setProgress(progress);
        message.setText(msg);
        // While the dialog is showing, further calls only change bar and text; show is reached
        // only when it is hidden.
        if (!dialog.isShowing()) {
            // The dialog is not shown for an activity that is finishing; a context that is not an
            // Activity skips this check.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            dialog.show();
        }
    }

    public void dismiss() {
        // Only a showing dialog is dismissed, so calling this twice, or before any showProgress,
        // does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Collects the look of the dialog. Sizes are in dp.
     */
    public static class Builder {
        private final Context context;
        private int style;
        /**
         * Defaults: white text and fill, grey track and border colour, 10dp panel corners, no
         * border, square bar corners and a 10dp tall bar.
         */
        private int textColor = Color.WHITE;
        private float strokeWidth;
        private float cornerRadius = 10;
        private int progressbarBackgroundColor = Color.GRAY;
        private int progressColor = Color.WHITE;
        private float circleProgressBarWidth;
        private float circleProgressBarBackgroundWidth;
        private float progressCornerRadius;
        private float horizontalProgressBarHeight = 10;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 0 is the horizontal bar, the only style drawn here.
         */
        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * Width of the panel's border, drawn in the progress bar's background colour.
         */
        public Builder setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setProgressbarBackgroundColor(int progressbarBackgroundColor) {
            this.progressbarBackgroundColor = progressbarBackgroundColor;
            return this;
        }

        public Builder setProgressColor(int progressColor) {
            this.progressColor = progressColor;
            return this;
        }

        public Builder setCircleProgressBarWidth(float circleProgressBarWidth) {
            this.circleProgressBarWidth = circleProgressBarWidth;
            return this;
        }

        public Builder setCircleProgressBarBackgroundWidth(float circleProgressBarBackgroundWidth) {
            this.circleProgressBarBackgroundWidth = circleProgressBarBackgroundWidth;
            return this;
        }

        public Builder setProgressCornerRadius(float progressCornerRadius) {
            this.progressCornerRadius = progressCornerRadius;
            return this;
        }

        public Builder setHorizontalProgressBarHeight(float horizontalProgressBarHeight) {
            this.horizontalProgressBarHeight = horizontalProgressBarHeight;
            return this;
        }

        /**
         * Each call makes a new dialog with its own views from the values set so far; setter calls
         * after it do not change a dialog already built.
         */
        public MProgressBarDialog build() {
            return new MProgressBarDialog(this);
        }
    }
}
