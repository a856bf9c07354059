package com.dalvevex.obrazkowo.api.data;

import java.util.Date;

/**
 * One comment of a media. A new comment is sent with only its content set.
 */
public class CommentData {
    private Long id;
    private String content;
    private String author;
    private Date createDate;
    private int plusNumber;

    public Long getId() {
        return this.id;
    }

    public String getContent() {
        return this.content;
    }

    public String getAuthor() {
        return this.author;
    }

    public Date getCreateDate() {
        return this.createDate;
    }

    public int getPlusNumber() {
        return this.plusNumber;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
