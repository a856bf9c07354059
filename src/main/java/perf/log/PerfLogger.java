/*
 * Lazily creates one process-wide logger that writes messages to the Android log under a fixed
 * tag. Every method does nothing until enabled is set to true; it starts as false. The format
 * variants build the text with String.format and then log it at debug, info, warning or error
 * level.
 */
package perf.log;

import android.util.Log;

import java.util.Locale;

public final class PerfLogger {
    private static final String LOG_TAG = "FirebasePerformance";

    /**
     * volatile is needed for the double-checked locking in getInstance, so that no thread can see
     * a partly built instance.
     */
    public static volatile PerfLogger instance = null;

    /**
     * Not synchronized or volatile, so a change made on one thread may not be seen at once by
     * another.
     */
    public boolean enabled = false;

    public static PerfLogger getInstance() {
        if (instance == null) {
            synchronized (PerfLogger.class) {
                if (instance == null) {
                    instance = new PerfLogger();
                }
            }
        }
        return instance;
    }

    public final void logDebugFormat(String str, Object... arr) {
        if (enabled) {
            // Locale.ENGLISH keeps numbers and dates formatted the same whatever the device locale
            // is.
            String format = String.format(Locale.ENGLISH, str, arr);
            Log.d(LOG_TAG, format);
        }
    }

    public final void logWarningFormat(String str, Object... arr) {
        if (enabled) {
            String format = String.format(Locale.ENGLISH, str, arr);
            Log.w(LOG_TAG, format);
        }
    }

    public final void logWarning(String str) {
        if (enabled) {
            Log.w(LOG_TAG, str);
        }
    }

    public final void logErrorFormat(String str, Object... arr) {
        if (enabled) {
            String format = String.format(Locale.ENGLISH, str, arr);
            Log.e(LOG_TAG, format);
        }
    }

    public final void logDebug(String str) {
        if (enabled) {
            Log.d(LOG_TAG, str);
        }
    }

    public final void logInfoFormat(String str, Object... arr) {
        if (enabled) {
            String format = String.format(Locale.ENGLISH, str, arr);
            Log.i(LOG_TAG, format);
        }
    }
}
