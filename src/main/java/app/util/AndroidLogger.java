/*
 * Writes log output through android.util.Log, with the inherited field a passed as the tag.
 * Single-message methods map to the Android priorities error 6, debug 3, info 4 and warn 5, and
 * print only when Log.isLoggable allows that level for the tag. The two fixed-text methods go
 * through formatAndLog, which fills "{}" placeholders and always logs at warn.
 */
package app.util;

import android.util.Log;

import app.holder.TaggedHolder;

import java.util.Date;
import java.util.HashMap;

import u6.v_2;

public final class AndroidLogger extends sk.a_2 {
    @Override
    public final void a(String msg) {
        logIfEnabled(6, msg, null);
    }

    @Override
    public final void b(Date date, Object file) {
        formatAndLog("Last modified date {} is not set for file {}", new Object[]{date, file});
    }

    @Override
    public final void c(String msg, Throwable t) {
        logIfEnabled(6, msg, t);
    }

    @Override
    public final void d(String msg) {
        logIfEnabled(3, msg, null);
    }

    @Override
    public final void e(String msg) {
        logIfEnabled(4, msg, null);
    }

    @Override
    public final void f(String msg) {
        logIfEnabled(5, msg, null);
    }

    @Override
    public final void g(Object msg) {
        // If msg is a Throwable, it is split off as the stack trace, no arguments remain, and the
        // "{}" stays in the message as literal text.
        formatAndLog("Failed to close socket on proxy side: {}. It seems client have already closed connection.", new Object[]{msg});
    }

    // Fills "{}" placeholders; a trailing Throwable argument is logged as the stack trace
    public final void formatAndLog(String format, Object... arguments) {
        // Checks warn level because the result is always printed at priority 5.
        boolean isLoggable = Log.isLoggable(a, 5);
        if (isLoggable) {
            Throwable th;
            if (arguments.length != 0) {
                Object last = arguments[arguments.length - 1];
                th = last instanceof Throwable ? (Throwable) last : null;
            } else {
                th = null;
            }
            if (th != null) {
                if (arguments.length == 0) {
                    throw new IllegalStateException("non-sensical empty or null argument array");
                }
                // Copies every argument except the trailing throwable, so the placeholders are
                // filled only from the remaining values.
                Object[] objArr = new Object[(arguments.length - 1)];
                if (objArr.length > 0) {
                    System.arraycopy(arguments, 0, objArr, 0, objArr.length);
                }
                arguments = objArr;
            }
            // Sized to the format plus 50 characters as room for the substituted values.
            StringBuilder sb = new StringBuilder((format.length() + 50));
            int len = format.length();
            TaggedHolder z;
            int i = 0;
            int p = 0;
            // i indexes the next argument and p marks where the unconsumed format text begins.
            // Example: "a {} b {}" with the argument 1 gives "a 1" and p=4; arguments then run
            // out, so " b {}" is copied unchanged.
            mainLoop: while (true) {
                if (i >= arguments.length) {
                    sb.append(format.substring(p, len));
                    z = new TaggedHolder(th, sb.toString(), arguments);
                    break;
                } else {
                    int j;
                    j = format.indexOf("{}", p);
                    if (j == -1) {
                        // When the format has no placeholder at all, it is used as-is without
                        // copying into sb.
                        if (p == 0) {
                            z = new TaggedHolder(th, format, arguments);
                        } else {
                            sb.append(format.substring(p, len));
                            z = new TaggedHolder(th, sb.toString(), arguments);
                        }
                        break;
                    } else {
                        if (j != 0) {
                            if (format.charAt((j - 1)) == '\\') {
                                // A single backslash escapes the placeholder
                                if (j < 2 || format.charAt((j - 2)) != '\\') {
                                    sb.append(format.substring(p, (j - 1)));
                                    sb.append('{');
                                    // p now points at the "}", so the output shows a literal "{}"
                                    // and no argument is consumed.
                                    j += 1;
                                    p = j;
                                    continue mainLoop;
                                }
                                // Two backslashes: the copy stops before the second one, so a
                                // single backslash is output and the placeholder is still filled.
                                sb.append(format.substring(p, (j - 1)));
                                v_2.c(sb, arguments[i], new HashMap<>());
                                j += 2;
                                p = j;
                                i++;
                                continue mainLoop;
                            }
                        }
                        // An ordinary placeholder copies the text before it, consumes
                        // arguments[i], and moves p past the two characters.
                        sb.append(format.substring(p, j));
                        v_2.c(sb, arguments[i], new HashMap<>());
                        j += 2;
                        p = j;
                        i++;
                        continue mainLoop;
                    }
                }
            }
            // The holder returns the throwable split off earlier and the built message, and the
            // stack trace is appended on a new line.
            Throwable throwable = (Throwable) z.primary;
            String message = (String) z.secondary;
            if (throwable != null) {
                message = message + "\n" + Log.getStackTraceString(throwable);
            }
            Log.println(5, a, message);
        }
    }

    /**
     * Checks the level first so nothing is printed when the tag is not enabled at that priority.
     */
    public final void logIfEnabled(int level, String message, Throwable t) {
        boolean isLoggable = Log.isLoggable(a, level);
        if (isLoggable) {
            printLog(level, message, t);
        }
    }

    /**
     * Prints without any level check of its own; the stack trace, when present, follows the
     * message on a new line.
     */
    public final void printLog(int level, String msg, Throwable t) {
        if (t != null) {
            msg = msg + "\n" + Log.getStackTraceString(t);
        }
        Log.println(level, a, msg);
    }
}
