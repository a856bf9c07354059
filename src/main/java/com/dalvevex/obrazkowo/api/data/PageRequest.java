/*
 * Immutable cursor pair for one page request: a lastElementId and a page number, the same two
 * values the api_v2 list endpoints take as query parameters.
 */
package com.dalvevex.obrazkowo.api.data;

public class PageRequest {
    private int size;
    private final int page;
    private final String lastElementId;

    public PageRequest(String lastElementId, int page) {
        this.lastElementId = lastElementId;
        this.page = page;
    }

    public String getLastElementId() {
        return this.lastElementId;
    }

    public int getPage() {
        return this.page;
    }

    public int getSize() {
        return this.size;
    }
}
