package app.json;

public enum PolymorphismMode {
    NONE,
    ALL_JSON_OBJECTS,
    POLYMORPHIC,
    ;

    /**
     * Built once from values(), so getEntries returns the same object each call.
     */
    private static final mi.a_2 entries = nd.a_2.h(values());

    public static mi.a_2 getEntries() {
        return entries;
    }
}
