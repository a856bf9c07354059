package com.dalvevex.obrazkowo;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.InstallStatus;
import kotlin.Lazy;
import logging.Logger;

/**
 * Shows a snackbar offering an install action. The action completes the update through the
 * lazily provided updateManager.
 */
public final class UpdateSnackbarHelper {

    public final ObrazkowoActivity activity;
    public final Lazy<AppUpdateManager> updateManager;

    public UpdateSnackbarHelper(ObrazkowoActivity activity, Lazy<AppUpdateManager> updateManager) {
        this.activity = activity;
        this.updateManager = updateManager;
    }

    public final void showUpdateDownloadedSnackbar(InstallState installState) {
        final ObrazkowoActivity activity = this.activity;
        final Lazy<AppUpdateManager> updateManager = this.updateManager;
        Logger logger = ObrazkowoActivity.logger;
        // Any other state value leaves the screen unchanged.
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            //popup windows with info
            View view = activity.contentLayout;
            CharSequence text = view.getResources().getText(R.string.update_downloaded_ready_for_instal);
            // Snackbar.make looks for the closest parent that can host the snackbar.
            Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_INDEFINITE);
            // The install action completes the downloaded update.
            View.OnClickListener installListener = v -> updateManager.getValue().completeUpdate();
            CharSequence actionText = view.getContext().getText(R.string.update_install_button);
            snackbar.setAction(actionText, installListener);
            // show the snackbar through the snackbar manager
            snackbar.show();
        }
    }
}
