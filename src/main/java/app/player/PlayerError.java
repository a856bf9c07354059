package app.player;

import enums.EnumEntryList;

import runtime.EnumSupport;

/**
 * ENTRIES is built once from values() at class load, in the same order as these constants.
 */
public enum PlayerError {

    UNKNOWN,

    INVALID_PARAMETER_IN_REQUEST,

    HTML_5_PLAYER,

    VIDEO_NOT_FOUND,

    VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER,

    REQUEST_MISSING_HTTP_REFERER;

    private static final EnumEntryList ENTRIES = EnumSupport.entriesOf(values());


    public static EnumEntryList getEntries() {
        return ENTRIES;
    }
}
