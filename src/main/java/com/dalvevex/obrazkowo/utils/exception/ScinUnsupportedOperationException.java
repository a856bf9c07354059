package com.dalvevex.obrazkowo.utils.exception;

public class ScinUnsupportedOperationException extends ScinException {

    /**
     * Creates a new instance with exactly the same functionality as its base
     * class.
     */
    protected ScinUnsupportedOperationException() {
        // The message is always null; only subclasses or this package can construct it.
        super(null);
    }
}
