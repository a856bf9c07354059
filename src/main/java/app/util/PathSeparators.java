/*
 * Holds the platform file separator and the other slash character, chosen once at class load.
 */
package app.util;

import java.io.File;

public abstract class PathSeparators {

    public static final char separator;         // e.g. '/'
    public static char altSeparator;

    static {
        if ((separator = File.separatorChar) == '\\')
            altSeparator = '/';
        else
            altSeparator = '\\';
    }
}
