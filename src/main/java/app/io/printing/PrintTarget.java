/*
 * Wraps either a PrintStream or a PrintWriter behind one Object field, choosing between them by an
 * int mode at each call, so callers can print Serializable values and chain calls.
 */
package app.io.printing;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Serializable;

public final class PrintTarget {
    public final int mode;
    public final Object target;

    // mode 0 wraps a PrintStream, any other mode a PrintWriter
    public PrintTarget(final Object target, final int mode) {
        this.mode = mode;
        this.target = target;
    }

    public final PrintTarget print(final Serializable obj) {
        switch (mode) {
            // A target whose type does not match the mode throws ClassCastException here.
            case 0: ((PrintStream)target).print(obj);
                    break;
            default: ((PrintWriter)target).print(obj);
        }

        // Returning this lets several print calls chain on one target.
        return this;
    }
}
