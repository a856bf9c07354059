/*
 * Shows one user-facing message, chosen by an action id fixed at construction. Each instance keeps
 * a context and an id, and run() shows at most one message.
 */
package com.dalvevex.obrazkowo.api;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.dalvevex.obrazkowo.R;

import es.dmoral.toasty.Toasty;

/**
 * Runs one action picked by apiActionId. Ids 0 to 4 show fixed error toasts, id 8 the download
 * toast (the library roles of other ids are in ApiActionRunnableRoles, out of the build).
 */
public final class ApiActionRunnable implements Runnable {
    public final int apiActionId;
    public final Context context;

    public ApiActionRunnable(Context context, int apiActionId) {
        this.apiActionId = apiActionId;
        this.context = context;
    }

    @Override
    public final void run() {
        // Ids 5 to 7, and any other id without a case, match nothing and return silently.
        switch (apiActionId) {
            case 0:
                Toasty.normal(context, R.string.error_session_expired).show();
                return;
            case 1:
                Toasty.normal(context, R.string.error_not_logged_in).show();
                return;
            case 2:
                Toasty.normal(context, R.string.error_has_no_access).show();
                return;
            case 3:
                Toasty.normal(context, R.string.api_error_404).show();
                return;
            case 4:
                Toasty.normal(context, R.string.api_error_500).show();
                return;
            case 8:
                // For id 8 the context must be an Activity, or this cast throws
                // ClassCastException. An Activity that is finishing gets no toast.
                if (!((Activity) context).isFinishing()) {
                    // Unlike ids 0 to 4, this uses a plain Toast, and the string is resolved from
                    // resources before it is shown.
                    Toast.makeText(context, context.getResources().getString(R.string.download_strange_issue), Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
        }
    }
}
