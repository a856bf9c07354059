package com.dalvevex.obrazkowo.api.data;

/**
 * Result of a plus or favourite toggle: the media's state after it, and a code where 3 means the
 * mark was removed.
 */
public class MediaDataResponse {
    private MediaData data;
    private int code;

    public MediaData getData() {
        return this.data;
    }

    public int getCode() {
        return this.code;
    }
}
