package com.dalvevex.obrazkowo;

import com.google.gson.Gson;

import app.util.AppUtils;

/**
 * Runs an action deferred by a {@link BaseActivity}, taking its arguments from the activity registry.
 */
public final class DeferredActionRunnable implements Runnable {
    /**
     * The identifier for sharing the file.
     */
    private static final int SHARE_FILE = 0;

    /**
     * Context reference.
     */
    public final BaseActivity activity;
    public final int mode;

    /**
     * Deferred action trigger constructor.
     *
     * @param mode  deferred action type.
     * @param activity the host/owner {@link BaseActivity} that is executing this runnable.
     */
    public DeferredActionRunnable(BaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case SHARE_FILE -> {
                // Both entries are removed from the registry, so a repeated run finds nothing.
                // Sharing happens only when both were present.
                String url = (String) BaseActivity.registry.remove(100);
                String mimeType = (String) BaseActivity.registry.remove(1000);

                if (url != null && mimeType != null) {
                    Gson gson = AppUtils.gson;
                    // Holds the AppUtils class lock, so it never overlaps other code that locks
                    // AppUtils.class.
                    synchronized (AppUtils.class) {
                        AppUtils.shareFile(activity, url, mimeType, 0);
                    }
                }
            }
            default -> {
                // Every mode other than 0 downloads; the key 101 entry is removed and passed on as
                // it is.
                String url = (String) BaseActivity.registry.remove(101);
                AppUtils.downloadMedia(activity, url, false);
            }
        }
    }
}
