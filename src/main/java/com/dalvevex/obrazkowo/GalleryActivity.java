/*
 * Opens a gallery screen. onCreate reads the serialized gallery list and title from the intent
 * extras, sets the title on the action bar, and sets a centered progress view as the whole
 * content. It then hands the list string to an AsyncTaskRunner built with this activity.
 */
package com.dalvevex.obrazkowo;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import logging.Logger;
import androidx.appcompat.app.ActionBar;

import registry.Registry;
import com.dalvevex.obrazkowo.view.CustomProgressBarView;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity {

    public static final Logger logger;

    static {
        ArrayList entries = Registry.entries;
        logger = new Logger(GalleryActivity.class);
    }
    
    public LinearLayout rootLayout;
    public CustomProgressBarView progressBarView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the flag is already set when the base activity's
        // creation code runs.
        setUseScrollingLayout(true);
        super.onCreate(savedInstanceState);

        BaseBundle extras = getIntent().getExtras();

        String mediaModelGalleryListString = null;
        String title = null;
        // Without extras both values stay null, and the null list string is still passed to the
        // runner.
        if (extras != null) {
            mediaModelGalleryListString = extras.getString("mediaModelGalleryList");
            title = extras.getString("title");
        }

        ActionBar actionBar = getSupportActionBar();
        // No null check here, so this screen needs a theme that provides an action bar.
        actionBar.setTitle(title);
        actionBar.show();

        // Create a new LinearLayout with MATCH_PARENT width and height
        rootLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        rootLayout.setLayoutParams(layoutParams);
        rootLayout.setGravity(Gravity.CENTER); // Center the child views within the LinearLayout

        // Create a new ProgressBar
        progressBarView = new CustomProgressBarView(this);
        progressBarView.initViews(this);


        // Add the ProgressBar to the LinearLayout
        rootLayout.addView(progressBarView);

        // Set the LinearLayout as the content view for the activity
        this.setContentView(rootLayout);

        // Any exception thrown while starting the runner is logged under a fixed tag, and the
        // screen keeps showing the progress view.
        try {
            new AsyncTaskRunner(this, this).execute(mediaModelGalleryListString);
        } catch (Exception e) {
            logger.error(e, "SCIN_KP_20250811215411");
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
