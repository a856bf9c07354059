/*
 * Three report categories, exposed through values() and through a Kotlin EnumEntries list that the
 * static initializer builds once from values().
 */
package diagnostics;

/**
 * Kategoria zgłoszenia (statyczny enum).
 */
public enum ReportType {
    CRASHLYTICS, PERFORMANCE, MATT_SAYS_HI;

    private static final kotlin.enums.EnumEntries $ENTRIES;

    static {
        $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
