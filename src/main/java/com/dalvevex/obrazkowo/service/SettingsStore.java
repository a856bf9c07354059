/*
 * Keeps app settings in one private SharedPreferences file named after the package, shared through
 * a synchronized lazy singleton. At construction it loads a CurrentState from JSON under
 * CURRENT_STATE and falls back to a fresh one; saveSubscriptionInfo changes that in-memory state
 * and writes it back whole. The other entries are favourites, stored as a JSON string list, and
 * values under keys derived through PreferenceKey.
 */
package com.dalvevex.obrazkowo.service;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppUtils;

import org.apache.commons.lang3.StringUtils;

import com.google.gson.JsonSyntaxException;
import com.dalvevex.obrazkowo.model.CurrentState;
import com.dalvevex.obrazkowo.model.SubscriptionInfo;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class SettingsStore {
    public static final DateTimeFormatter DATE_TIME_FORMAT;
    public static SettingsStore instance;

    static {
        DATE_TIME_FORMAT = DateTimeFormatter.ISO_LOCAL_DATE_TIME;
    }

    public final SharedPreferences prefs;
    public final CurrentState state;

    public SettingsStore(final Context context) {
        final Context appContext = context.getApplicationContext();
        this.prefs = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
        CurrentState currentState;
        try {
            // fromJson yields null when nothing is stored, so PoolSupplier(0) supplies a new
            // CurrentState; malformed JSON goes to the catch below with the same result.
            currentState = (CurrentState) Objects.requireNonNullElseGet(AppUtils.gson.fromJson(this.prefs.getString("CURRENT_STATE", null), CurrentState.class), new PoolSupplier(0));
        } catch (JsonSyntaxException e) {
            currentState = new CurrentState();
        }
        this.state = currentState;
    }

    /**
     * The first caller's context decides the store for the whole process; contexts passed on later
     * calls are ignored.
     */
    public static synchronized SettingsStore getInstance(final Context context) {
        if (instance == null) {
            instance = new SettingsStore(context);
        }
        return instance;
    }

    public final List<String> getFavourites() {
        final String preference = this.prefs.getString("FAVOURITES", "");
        // A missing or empty entry gives an immutable empty list, not null.
        if (StringUtils.isEmpty(preference)) {
            return Collections.emptyList();
        }
        return AppUtils.gson.fromJson(preference, new StringListTypeToken().getType());
    }

    public final void setLastGdprShowDateTime(final LocalDateTime dateTime) {
        final SharedPreferences.Editor editor = prefs.edit();
        final String formattedDateTime = dateTime.format(DATE_TIME_FORMAT);
        editor.putString(PreferenceKey.saveKeyOf(PreferenceKey.LAST_GDPR_SHOW_DATE_TIME), formattedDateTime);
        editor.apply();
    }

    public final void putLongPreference(final PreferenceKey key, final Long value) {
        final SharedPreferences.Editor editor = prefs.edit();
        // value is unboxed here, so a null Long throws NullPointerException.
        editor.putLong(PreferenceKey.saveKeyOf(key), value);
        editor.apply();
    }

    public final void saveSubscriptionInfo(final SubscriptionInfo subscriptionInfo) {
        final CurrentState updatedState = state;
        updatedState.updateSubscriptionInfo(subscriptionInfo);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("CURRENT_STATE", AppUtils.gson.toJson(updatedState));
        // commit writes synchronously, unlike the apply used by the other setters, so the
        // subscription is on disk when this returns.
        editor.commit();
    }
}
