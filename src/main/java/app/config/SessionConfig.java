/*
 * Holds the provider object passed to the constructor and a new, empty HashMap of entries, both as
 * public final fields.
 */
package app.config;

import android.content.Context;

import java.util.HashMap;

public final class SessionConfig {
    public final Object provider;
    public final HashMap entries;

    public SessionConfig(Context context, Object provider) {
        this.provider = provider;
        this.entries = new HashMap();
    }
}
