/*
 * Generic page of results: content of type T plus a lastElementId cursor and page counts, all
 * settable with no checks.
 */
package com.dalvevex.obrazkowo.api.data;

import java.util.List;

public class PageResponse<T> {
    private List<T> content;
    private String lastElementId;
    /**
     * number, size, totalElements and totalPages are Strings, so arithmetic on them needs parsing.
     * Integer.parseInt("3") gives 3, while a null or non-numeric value makes parseInt throw
     * NumberFormatException.
     */
    private String number;
    private String size;
    private String totalElements;
    private String totalPages;

    public List<T> getContent() {
        return this.content;
    }

    public String getLastElementId() {
        return this.lastElementId;
    }

    public String getNumber() {
        return this.number;
    }

    public String getSize() {
        return this.size;
    }

    public String getTotalElements() {
        return this.totalElements;
    }

    public String getTotalPages() {
        return this.totalPages;
    }

    public void setContent(List<T> content) {
        this.content = content;
    }

    public void setLastElementId(String lastElementId) {
        this.lastElementId = lastElementId;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTotalElements(String totalElements) {
        this.totalElements = totalElements;
    }

    public void setTotalPages(String totalPages) {
        this.totalPages = totalPages;
    }
}
