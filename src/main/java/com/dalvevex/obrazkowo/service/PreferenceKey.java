/*
 * Names preference entries whose stored key is AppUtils.md5 of the constant name, so renaming a
 * constant orphans its saved value.
 */
package com.dalvevex.obrazkowo.service;

import app.util.AppUtils;

public enum PreferenceKey {
    LAST_GDPR_SHOW_DATE_TIME, NEXT_UPDATE_REMINDER_DATE_TIME, NUMBER_OF_MISSED_GDPR_FORM_VIEWS;

    public static String saveKeyOf(PreferenceKey preferenceKey) {
        return preferenceKey.toSaveKey();
    }

    private String toSaveKey() {
        return AppUtils.md5(name());
    }
}
