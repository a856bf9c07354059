/*
 * Wraps one comment's text, fixed at construction, with no setter.
 */
package com.dalvevex.obrazkowo.api.data;

public class CommentResponse {
    private final String content;

    public CommentResponse(String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }
}
