/*
 * Playback quality levels from UNKNOWN through HIGH_RES to DEFAULT; ENTRIES holds them once in
 * declaration order for getEntries.
 */
package app.player;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum PlaybackQuality {

    UNKNOWN,

    SMALL,

    MEDIUM,

    LARGE,

    HD720,

    HD1080,

    HIGH_RES,

    DEFAULT;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());


    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
