/*
 * Receives boolean values from WebView JavaScript and hands each one, with its callback id, to a
 * BooleanValueTask posted on the main thread.
 */
package app.player;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import callbacks.BooleanValueTask;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.concurrent.atomic.AtomicLong;

public final class JsBridge {

    public final ConcurrentHashMap pendingValues = new ConcurrentHashMap();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public JsBridge() {
        new AtomicLong(0L);
    }

    /**
     * JavaScript interface calls arrive on a WebView background thread, so the work is posted to
     * mainHandler instead of running here.
     */
    @JavascriptInterface
    public final void sendBooleanValue(long callbackId, boolean value) {
        BooleanValueTask runnable = new BooleanValueTask(this, callbackId, value);
        mainHandler.post(runnable);
    }
}
