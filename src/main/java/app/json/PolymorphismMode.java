/*
 * Three constants, NONE, ALL_JSON_OBJECTS and POLYMORPHIC, plus a Kotlin EnumEntries list built
 * once from values().
 */
package app.json;

public enum PolymorphismMode {
    NONE,
    ALL_JSON_OBJECTS,
    POLYMORPHIC,
    ;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return entries;
    }
}
