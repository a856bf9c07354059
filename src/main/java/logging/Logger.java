package logging;

import android.util.Log;

import java.util.Arrays;

/**
 * The app's logger: one tag per class, writing to android.util.Log. Each call takes any values;
 * a leading Throwable is logged with its stack trace and the rest is joined into the message.
 */
public final class Logger {
    public final String tag;

    public Logger(Class<?> owner) {
        String name = owner.getSimpleName();
        this.tag = name.length() > 23 ? name.substring(0, 23) : name;
    }

    public void debug(Object... values) {
        write(Log.DEBUG, values);
    }

    public void info(Object... values) {
        write(Log.INFO, values);
    }

    public void warn(Object... values) {
        write(Log.WARN, values);
    }

    public void error(Object... values) {
        write(Log.ERROR, values);
    }

    public void log(Object... values) {
        write(Log.ERROR, values);
    }

    public void logError(Object... values) {
        write(Log.ERROR, values);
    }

    public void logMessage(Object... values) {
        write(Log.ERROR, values);
    }

    private void write(int priority, Object[] values) {
        Throwable error = null;
        Object[] rest = values;
        if (values.length > 0 && values[0] instanceof Throwable) {
            error = (Throwable) values[0];
            rest = Arrays.copyOfRange(values, 1, values.length);
        }
        String message = rest.length == 1 ? String.valueOf(rest[0]) : Arrays.deepToString(rest);
        if (error != null) {
            message = message + "\n" + Log.getStackTraceString(error);
        }
        Log.println(priority, tag, message);
    }
}
