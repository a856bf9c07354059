/*
 * Holds the comments returned for one media item and a separate total. content stays null and
 * totalElements stays 0 until set, and neither is checked against the other.
 */
package com.dalvevex.obrazkowo.api.data;

import java.util.List;

public class CommentsResponseData {
    private List<CommentData> content;
    private int totalElements = 0;

    public List<CommentData> getContent() {
        return this.content;
    }

    public int getTotalElements() {
        return this.totalElements;
    }

    public void setContent(List<CommentData> content) {
        this.content = content;
    }

    public void setTotalElements(int totalElements) {
        this.totalElements = totalElements;
    }
}
