/*
 * Maps each ErrorEnum ordinal to a fixed case number from 1 to 7 for switches over the enum, so
 * the cases do not depend on declaration order; a slot left unset stays 0, which matches no case.
 */
package com.dalvevex.obrazkowo.service;

import com.dalvevex.obrazkowo.model.enums.ErrorEnum;

// Ordinal lookup table for switches over ErrorEnum.
public abstract class ErrorEnumSwitchMap {
    public static final int[] CASES;

    static {
        CASES = new int[ErrorEnum.values().length];
        try {
            // Each entry sits in its own try so that a constant absent at run time raises a
            // NoSuchFieldError that is swallowed, leaving only that slot at 0; for example
            // DISCONNECTED has ordinal 1 and gets 1, while PARSE_ERROR has ordinal 0 and gets 3.
            CASES[ErrorEnum.DISCONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASES[ErrorEnum.SERVICE_UNAVAILABLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASES[ErrorEnum.PARSE_ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASES[ErrorEnum.OUT_OF_MEMORY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASES[ErrorEnum.NOT_CRITICAL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASES[ErrorEnum.EMPTY_PAGE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASES[ErrorEnum.SOCKET_TIMEOUT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
