package app.player;

import enums.EnumEntryList;

import runtime.EnumSupport;

/**
 * ENTRIES copies values() once, so reordering the constants also reorders the returned entry list.
 */
public enum PlaybackRate {

    UNKNOWN,

    RATE_0_25,

    RATE_0_5,

    RATE_0_75,

    RATE_1,

    RATE_1_25,

    RATE_1_5,

    RATE_1_75,

    RATE_2;

    private static final EnumEntryList ENTRIES = EnumSupport.entriesOf(values());


    public static EnumEntryList getEntries() {
        return ENTRIES;
    }
}
