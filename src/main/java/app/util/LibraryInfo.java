/*
 * Holds a library version string, the DelegatingAdapter class name, and one shared
 * DelegatingAdapter built with the argument 0.
 */
package app.util;

public final class LibraryInfo {
    public static final LibraryInfo INSTANCE = new LibraryInfo();
    public static final String VERSION = "1.6.99";
    public static final String CLASS_NAME = DelegatingAdapter.class.getName();

    public final DelegatingAdapter logFormatter = new DelegatingAdapter(0);
}
