/*
 * Error kinds a player can report, with UNKNOWN first; getEntries returns the cached constants in
 * declaration order.
 */
package app.player;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum PlayerError {

    UNKNOWN,

    INVALID_PARAMETER_IN_REQUEST,

    HTML_5_PLAYER,

    VIDEO_NOT_FOUND,

    VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER,

    REQUEST_MISSING_HTTP_REFERER;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());


    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
