package com.dalvevex.obrazkowo.utils.exception;

public class ScinSecurityException extends ScinException {

    /**
     * Creates a new instance with exactly the same functionality as its base
     * class.
     */
    protected ScinSecurityException() {
        // The message is always null; only subclasses or this package can construct it.
        super(null);
    }
}
