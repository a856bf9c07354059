/*
 * Holds an error report: a fixed timestamp and path, a mutable correlationId and exc, and two
 * lists of error codes, one global and one per field. The constructor is private, so instances
 * come only from inside this class or through reflection.
 */
package com.dalvevex.obrazkowo.api.data;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ErrorResponseDto {
    private String correlationId;
    private String exc;
    private final List<FieldErrorCode> fieldErrorCodes;
    private final List<ErrorCode> globalErrorCodes;
    private final String path;
    private final Date timestamp;

    /**
     * ErrorCode and FieldErrorCode are inner classes, not static ones, so creating one needs an
     * enclosing instance, as in dto.new ErrorCode(message).
     */
    public class ErrorCode {
        private final String message;

        public ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return this.message;
        }
    }

    public class FieldErrorCode extends ErrorCode {
        private final String field;

        public FieldErrorCode(String field, String message) {
            super(message);
            this.field = field;
        }

        public String getField() {
            return this.field;
        }
    }

    private ErrorResponseDto(Date timestamp, String path) {
        // Both lists start empty here, so for an instance built through this constructor the list
        // getters never return null.
        this.globalErrorCodes = new LinkedList();
        this.fieldErrorCodes = new LinkedList();
        this.timestamp = timestamp;
        this.path = path;
    }

    public void addFieldErrorCode(FieldErrorCode fieldErrorCode) {
        this.fieldErrorCodes.add(fieldErrorCode);
    }

    public void addGlobalErrorCode(ErrorCode errorCode) {
        this.globalErrorCodes.add(errorCode);
    }

    public String getCorrelationId() {
        return this.correlationId;
    }

    public String getExc() {
        return this.exc;
    }

    /**
     * The live list is returned, not a copy, so changes a caller makes to it show up in this
     * object.
     */
    public List<FieldErrorCode> getFieldErrorCodes() {
        return this.fieldErrorCodes;
    }

    public List<ErrorCode> getGlobalErrorCodes() {
        return this.globalErrorCodes;
    }

    public String getPath() {
        return this.path;
    }

    public Date getTimestamp() {
        return this.timestamp;
    }

    public void updateCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }

    public void updateExc(String exc) {
        this.exc = exc;
    }

    /**
     * These are collection overloads of the single-item adders. addAll throws NullPointerException
     * on a null collection, and duplicates are kept.
     */
    public void addFieldErrorCode(Collection<? extends FieldErrorCode> collection) {
        this.fieldErrorCodes.addAll(collection);
    }

    public void addGlobalErrorCode(Collection<? extends ErrorCode> collection) {
        this.globalErrorCodes.addAll(collection);
    }
}
