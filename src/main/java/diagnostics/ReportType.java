package diagnostics;

/**
 * Kategoria zgłoszenia (statyczny enum).
 */
public enum ReportType {
    CRASHLYTICS, PERFORMANCE, MATT_SAYS_HI;

    private static final mi.a_2 $ENTRIES;

    static {
        // Built once from values() at class load; getEntries always returns this same object.
        $ENTRIES = nd.a_2.h(values());
    }

    public static mi.a_2 getEntries() {
        return $ENTRIES;
    }
}
