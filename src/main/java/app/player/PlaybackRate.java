/*
 * Playback speeds from 0.25 to 2 in steps of 0.25, plus UNKNOWN; getEntries returns them cached in
 * declaration order.
 */
package app.player;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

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

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());


    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
