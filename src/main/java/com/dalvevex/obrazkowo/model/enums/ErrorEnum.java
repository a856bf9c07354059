/*
 * Seven error kinds covering parsing, connection, timeout, memory, non-critical, empty-page and
 * unavailable-service cases.
 */
package com.dalvevex.obrazkowo.model.enums;

public enum ErrorEnum {
    PARSE_ERROR,
    DISCONNECTED,
    SOCKET_TIMEOUT,
    OUT_OF_MEMORY,
    NOT_CRITICAL,
    EMPTY_PAGE,
    SERVICE_UNAVAILABLE;
}
