/*
 * Shows a centered circular progress indicator with a line of white text under it, sized to the
 * screen, and updates that text as loading advances. initViews builds the layout and leaves the
 * view hidden. showConnecting and showProgress then change only the text, posting each change to
 * the description view so it runs on the UI thread.
 */
package com.dalvevex.obrazkowo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.dalvevex.obrazkowo.R;

import java.util.Locale;

import app.util.AppUtils;
import callbacks.ProgressDescriptionTask;

public class CustomProgressBarView extends LinearLayout {

    /**
     * Set only by initViews, which the attribute constructor calls; every description update posts
     * on this view, so initViews must have run first.
     */
    public TextView descriptionView;

    public CustomProgressBarView(Context context) {
        super(context);
    }

    public CustomProgressBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public final void initViews(Context context) {

        this.setUpMainView(context);

        // Inflated with no parent, so layout attributes on the root of progress_bar are not
        // applied; the wrapping container does the centering.
        CircularProgressIndicator progressView = (CircularProgressIndicator) LayoutInflater
            .from(context)
            .inflate(R.layout.progress_bar, null);

        LinearLayout progressContainer = new LinearLayout(context);
        progressContainer.addView(progressView);
        progressContainer.setGravity(Gravity.CENTER);

        this.addView(progressContainer);

        TextView descriptionView = new TextView(context);
        descriptionView.setTextColor(Color.WHITE);
        descriptionView.setTextSize(15f);
        descriptionView.setGravity(Gravity.CENTER);
        this.descriptionView = descriptionView;

        this.addView(descriptionView);

        this.setProgressBarDesc(context.getResources().getString(R.string.progress_conntecting));
        // The view starts hidden, and no code in this class makes it visible again.
        this.setVisibility(GONE);
    }

    private void setUpMainView(Context context) {
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Inches come from pixels divided by densityDpi: 1080 by 1920 pixels at 480 dpi gives 2.25
        // by 4 inches, a diagonal of about 4.59, so the narrower branch below is taken.
        double widthInches = displayMetrics.widthPixels / (double) displayMetrics.densityDpi;
        double heightInches = displayMetrics.heightPixels / (double) displayMetrics.densityDpi;

        // Screens with a diagonal of at least 7 inches get the wider layout
        int preferredWidth;
        int maxWidth;
        if (Math.sqrt(Math.pow(heightInches, 2.0) + Math.pow(widthInches, 2.0)) >= 7.0) {
            preferredWidth = AppUtils.dpToPx(context, 320);
            maxWidth = AppUtils.dpToPx(context, AppUtils.pxToDp(context, widthPixels) - 64);
        } else {
            preferredWidth = AppUtils.dpToPx(context, 280);
            maxWidth = AppUtils.dpToPx(context, AppUtils.pxToDp(context, widthPixels) - 54);
        }
        // The width is the preferred size unless the screen width minus a margin of 64 or 54 dp is
        // smaller.
        int width = Math.min(preferredWidth, maxWidth);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        this.setLayoutParams(layoutParams);
        this.setOrientation(VERTICAL);
    }

    private void setProgressBarDesc(int id) {
        descriptionView.post(new ProgressDescriptionTask(this, id));
    }

    private void setProgressBarDesc(String description) {
        descriptionView.post(new ProgressDescriptionTask(this, description));
    }

    public final void showConnecting() {
        setProgressBarDesc(R.string.progress_conntecting);
    }

    public final void showProgress(int progress, int total) {
        if (progress > 0) {
            // The percent is rounded half up to a whole number, so 3 of 8 gives 37.5 and shows as
            // 38%; zero or negative progress shows the connecting text instead.
            String percent = String.format(Locale.getDefault(),"%.0f", (double) progress / total * 100.0);
            setProgressBarDesc(getContext().getResources().getString(R.string.progress_loading) + "  " + percent + "%");
        } else {
            setProgressBarDesc(R.string.progress_conntecting);
        }
    }
}
