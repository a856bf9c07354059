/*
 * Shows and enables the report screen's content field while the button is checked, and hides and
 * disables it when unchecked; any other mode does nothing.
 */
package com.dalvevex.obrazkowo;

import android.view.View;
import android.widget.CompoundButton;

/**
 * mode 0 drives the report content field.
 */
public final class CheckedChangeHandler
implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Object target;

    public CheckedChangeHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (this.mode) {
            case 0: {
                ReportActivity reportActivity = (ReportActivity)this.target;
                if (checked) {
                    reportActivity.contentEditText.setVisibility(View.VISIBLE);
                } else {
                    reportActivity.contentEditText.setVisibility(View.GONE);
                }
                // The enabled state follows the checked state, so the field takes input only while
                // it is visible.
                reportActivity.contentEditText.setEnabled(checked);
                return;
            }
        }
    }
}
