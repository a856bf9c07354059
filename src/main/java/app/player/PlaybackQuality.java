package app.player;

import enums.EnumEntryList;

import runtime.EnumSupport;

/**
 * ENTRIES is built once from values(), so its order always follows the declaration order here.
 */
public enum PlaybackQuality {

    UNKNOWN,

    SMALL,

    MEDIUM,

    LARGE,

    HD720,

    HD1080,

    HIGH_RES,

    DEFAULT;

    private static final EnumEntryList ENTRIES = EnumSupport.entriesOf(values());


    public static EnumEntryList getEntries() {
        return ENTRIES;
    }
}
