package app.player;

import enums.EnumEntryList;

import runtime.EnumSupport;

/**
 * ENTRIES follows the declaration order of these constants, so moving a constant changes its
 * position.
 */
public enum PlayerState {

    UNKNOWN,

    UNSTARTED,

    ENDED,

    PLAYING,

    PAUSED,

    BUFFERING,

    VIDEO_CUED;

    private static final EnumEntryList ENTRIES = EnumSupport.entriesOf(values());


    public static EnumEntryList getEntries() {
        return ENTRIES;
    }
}
