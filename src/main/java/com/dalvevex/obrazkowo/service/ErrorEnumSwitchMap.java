package com.dalvevex.obrazkowo.service;

import com.dalvevex.obrazkowo.model.enums.ErrorEnum;

// Ordinal lookup table for switches over ErrorEnum.
public abstract class ErrorEnumSwitchMap {
    public static final int[] $SwitchMap$com$dalvevex$obrazkowo$model$enums$ErrorEnum;

    static {
        int[] iArr = new int[ErrorEnum.values().length];
        $SwitchMap$com$dalvevex$obrazkowo$model$enums$ErrorEnum = iArr;
        try {
            iArr[ErrorEnum.DISCONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$dalvevex$obrazkowo$model$enums$ErrorEnum[ErrorEnum.SERVICE_UNAVAILABLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$dalvevex$obrazkowo$model$enums$ErrorEnum[ErrorEnum.PARSE_ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$dalvevex$obrazkowo$model$enums$ErrorEnum[ErrorEnum.OUT_OF_MEMORY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$dalvevex$obrazkowo$model$enums$ErrorEnum[ErrorEnum.NOT_CRITICAL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$dalvevex$obrazkowo$model$enums$ErrorEnum[ErrorEnum.EMPTY_PAGE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$dalvevex$obrazkowo$model$enums$ErrorEnum[ErrorEnum.SOCKET_TIMEOUT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
