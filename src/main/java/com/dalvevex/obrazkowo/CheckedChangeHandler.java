package com.dalvevex.obrazkowo;

import android.widget.CompoundButton;

/**
 * mode 0 drives the report content field.
 */
public final class CheckedChangeHandler
implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Object target;

    public CheckedChangeHandler(Object target, int n) {
        this.mode = n;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (this.mode) {
            case 0: {
                ReportActivity reportActivity = (ReportActivity)this.target;
                // The content field is visible and enabled only while checked. Otherwise it is
                // GONE (8) and disabled.
                if (checked) {
                    reportActivity.contentEditText.setVisibility(0);
                } else {
                    reportActivity.contentEditText.setVisibility(8);
                }
                reportActivity.contentEditText.setEnabled(checked);
                return;
            }
        }
    }
}
