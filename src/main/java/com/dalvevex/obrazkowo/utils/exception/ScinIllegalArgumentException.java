package com.dalvevex.obrazkowo.utils.exception;

/**
 * Adds no behaviour; only the type differs, so callers can catch it separately.
 */
public class ScinIllegalArgumentException extends ScinException {

    /**
     * Creates a new instance with exactly the same functionality as its base
     * class.
     */
    public ScinIllegalArgumentException(final String msg) {
        super(msg);
    }
}
