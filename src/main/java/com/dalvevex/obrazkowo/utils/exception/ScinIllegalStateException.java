package com.dalvevex.obrazkowo.utils.exception;

public class ScinIllegalStateException extends ScinException {

    /**
     * Creates a new instance with exactly the same functionality as its base
     * class.
     */
    protected ScinIllegalStateException() {
        // The message is always null; only subclasses or this package can construct it.
        super(null);
    }
}
