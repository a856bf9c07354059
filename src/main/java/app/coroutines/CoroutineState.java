package app.coroutines;

import enums.EnumEntryList;

import runtime.EnumSupport;

/**
 * ENTRIES is built once from values(), in the order the constants are declared.
 */
public enum CoroutineState {

    COROUTINE_SUSPENDED,

    UNDECIDED,

    RESUMED;

    private static final EnumEntryList ENTRIES = EnumSupport.entriesOf(values());


    public static EnumEntryList getEntries() {
        return ENTRIES;
    }
}
