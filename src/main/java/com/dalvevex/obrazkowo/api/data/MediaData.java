/*
 * Mutable bean for one media item returned by the api/ list endpoints. It holds ids, text, image,
 * gif, video and YouTube references, vote counts, per-item flags, size and comment count. Every
 * field is read and written through plain getters and setters with no checks, except isBest, which
 * has neither a setter nor any true value.
 */
package com.dalvevex.obrazkowo.api.data;

import java.util.Date;

import com.dalvevex.obrazkowo.parser.data.enums.ServiceSource;

public class MediaData {
    private String description;
    private String gifUrl;
    /**
     * This is a boxed Long, so it stays null until set, and unboxing it to a long then throws
     * NullPointerException.
     */
    private Long id;
    private String imageUrl;
    private String internalId;
    /**
     * This field is final and false, with no setter. isBest() returns the literal false without
     * reading it, so every instance reports false.
     */
    private final boolean isBest = false;
    private String mediaType;
    private int minus;
    /**
     * plus, minus and points are stored independently. With plus 10 and minus 3, getPoints still
     * returns whatever setPoints stored, not 7.
     */
    private int plus;
    private int points;
    /**
     * This is an enum here, whereas MediaResponse keeps service as a String.
     */
    private ServiceSource service;
    private String siteUrl;
    private String textContent;
    private String title;
    private String videoUrl;
    private String youTubeVideoId;
    /**
     * Defaults to the moment the object is constructed, so it is never null unless
     * setCreateDate(null) is called.
     */
    private Date createDate = new Date();
    /**
     * Width and height both default to 0 until they are set.
     */
    private int width = 0;
    private int height = 0;
    private boolean plusAdded = false;
    private boolean favourite = false;
    /**
     * Starts at 0 and changes only through setCommentNumber; nothing in this class counts
     * comments.
     */
    private int commentNumber = 0;

    public int getCommentNumber() {
        return this.commentNumber;
    }

    public Date getCreateDate() {
        return this.createDate;
    }

    public String getDescription() {
        return this.description;
    }

    public String getGifUrl() {
        return this.gifUrl;
    }

    public int getHeight() {
        return this.height;
    }

    public Long getId() {
        return this.id;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getInternalId() {
        return this.internalId;
    }

    public String getMediaType() {
        return this.mediaType;
    }

    public int getMinus() {
        return this.minus;
    }

    public int getPlus() {
        return this.plus;
    }

    public int getPoints() {
        return this.points;
    }

    public ServiceSource getService() {
        return this.service;
    }

    public String getSiteUrl() {
        return this.siteUrl;
    }

    public String getTextContent() {
        return this.textContent;
    }

    public String getTitle() {
        return this.title;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public int getWidth() {
        return this.width;
    }

    public String getYouTubeVideoId() {
        return this.youTubeVideoId;
    }

    public boolean isBest() {
        return false;
    }

    public boolean isFavourite() {
        return this.favourite;
    }

    public boolean isPlusAdded() {
        return this.plusAdded;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setInternalId(String internalId) {
        this.internalId = internalId;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setMinus(int minus) {
        this.minus = minus;
    }

    public void setPlus(int plus) {
        this.plus = plus;
    }

    public void setPlusAdded(boolean plusAdded) {
        this.plusAdded = plusAdded;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setService(ServiceSource service) {
        this.service = service;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setYouTubeVideoId(String youTubeVideoId) {
        this.youTubeVideoId = youTubeVideoId;
    }
}
