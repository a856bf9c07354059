/*
 * Player lifecycle states from UNSTARTED to VIDEO_CUED, plus UNKNOWN, cached once in ENTRIES for
 * getEntries.
 */
package app.player;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum PlayerState {

    UNKNOWN,

    UNSTARTED,

    ENDED,

    PLAYING,

    PAUSED,

    BUFFERING,

    VIDEO_CUED;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());


    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
