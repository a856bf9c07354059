package com.dalvevex.obrazkowo.utils.exception;

import org.apache.commons.lang3.StringUtils;

/**
 * Base runtime exception.
 */
public class ScinException extends RuntimeException {

    /**
     * Returns "msg", or, if "extra" is not empty, "msg: extra".
     *
     * @return A String consisting of msg and extra
     */
    public static String formatMessage(final String msg, final String extra) {
        // msg must not be null, because the StringBuilder constructor throws on a null String.
        final StringBuilder builder = new StringBuilder(msg);
        // An empty extra adds no separator: ("Bad id", "") gives "Bad id", while ("Bad id", "7")
        // gives "Bad id: 7".
        if (!StringUtils.isEmpty(extra)) {
            builder.append(": ").append(extra);
        }
        return builder.toString();
    }

    /**
     * Creates a new instance.
     *
     * @param msg the message this exception type to provide.
     */
    public ScinException(final String msg) {
        super(msg);
    }
}
