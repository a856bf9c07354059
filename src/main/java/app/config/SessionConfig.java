package app.config;

import android.content.Context;

import java.util.HashMap;

import clock.ClockHolder;

public final class SessionConfig {
    public final ClockHolder provider;
    public final HashMap entries;

    /**
     * The context argument is never stored, and entries always starts empty.
     */
    public SessionConfig(Context context, ClockHolder provider) {
        this.provider = provider;
        this.entries = new HashMap();
    }
}
