/*
 * Mutable model of one feed media item: identity, text, size, URLs for several media kinds, the
 * service, nested gallery items, tags, counters and flags. isSizeOfTheImageCorrect validates the
 * size pair, and updateTag swaps one tag in place by name. Fields left unset stay null, or false
 * for the two booleans.
 */
package com.dalvevex.obrazkowo.model;

import android.util.Pair;

import com.dalvevex.obrazkowo.api.data.TagResponse;
import com.dalvevex.obrazkowo.model.enums.ServiceEnum;

import java.util.List;

public class MediaModel {

    /**
     * Has no setter. Only the String constructor sets it, so the no-argument constructor leaves it
     * null.
     */
    private String internalId;
    private String title;
    private String description;
    /**
     * Boxed pair in which either element may be null. isSizeOfTheImageCorrect rejects that case.
     */
    private Pair<Integer, Integer> size;
    private String imageUrl;
    private MediaType mediaType;
    private String siteUrl;
    private String videoUrl;
    private String youTubeVideoId;
    private String iframe;
    private String textContent;
    private ServiceEnum serviceEnum;
    /**
     * Nested items of the same type, which toString prints recursively.
     */
    private List<MediaModel> gallery;
    private String gifUrl;
    private boolean isPlusAdded;
    /**
     * Boxed, so it stays null until set, unlike a primitive that would default to zero.
     */
    private Integer plusNumber;
    private String timeAgo;
    private List<TagResponse> tags;
    private boolean isFavourite;
    private Integer commentNumber;

    public Integer getCommentNumber() {
        return commentNumber;
    }

    public String getDescription() {
        return description;
    }

    public List<MediaModel> getGallery() {
        return gallery;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public String getIframe() {
        return iframe;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getInternalId() {
        return internalId;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public Integer getPlusNumber() {
        return plusNumber;
    }

    public ServiceEnum getServiceEnum() {
        return serviceEnum;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public Pair<Integer, Integer> getSize() {
        return size;
    }

    public List<TagResponse> getTags() {
        return tags;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getTimeAgo() {
        return timeAgo;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getYouTubeVideoId() {
        return youTubeVideoId;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public boolean isPlusAdded() {
        return isPlusAdded;
    }

    public boolean isSizeOfTheImageCorrect() {
        // The null checks run before each comparison, so unboxing never throws. Example: (640,
        // 480) gives true, while (640, 0), (null, 480) or a null pair gives false.
        return size != null && size.first != null && size.first > 0 && size.second != null && size.second > 0;
    }

    public void setCommentNumber(Integer commentNumber) {
        this.commentNumber = commentNumber;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public void setGallery(List<MediaModel> gallery) {
        this.gallery = gallery;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public void setIframe(String iframe) {
        this.iframe = iframe;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setPlusAdded(boolean plusAdded) {
        isPlusAdded = plusAdded;
    }

    public void setPlusNumber(Integer plusNumber) {
        this.plusNumber = plusNumber;
    }

    public void setServiceEnum(ServiceEnum serviceEnum) {
        this.serviceEnum = serviceEnum;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setSize(Pair<Integer, Integer> size) {
        this.size = size;
    }

    public void setTags(List<TagResponse> tags) {
        this.tags = tags;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setTimeAgo(String timeAgo) {
        this.timeAgo = timeAgo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setYouTubeVideoId(String youTubeVideoId) {
        this.youTubeVideoId = youTubeVideoId;
    }

    @Override
    public String toString() {
        // Omits gifUrl, tags, timeAgo, the counters and both flags.
        return "MediaModel{" +
                "internalId='" + internalId + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", size=" + size +
                ", imageUrl='" + imageUrl + '\'' +
                ", mediaType=" + mediaType +
                ", siteUrl='" + siteUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", youTubeVideoId='" + youTubeVideoId + '\'' +
                ", iframe='" + iframe + '\'' +
                ", textContent='" + textContent + '\'' +
                ", serviceEnum=" + serviceEnum +
                ", gallery=" + gallery +
                '}';
    }

    public enum MediaType {
        AD_SQUARE, IMAGE, GIF, GALLERY, MOVIE, IFRAME, FOOTER, TEXT, EMPTY, YOU_TUBE, AD_SMART_BANER
    }

    /**
     * Replaces the first tag whose name equals the new tag's name, then stops. If the list is
     * null, empty or has no match, nothing changes.
     */
    public void updateTag(TagResponse newResponse) {
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                // A null newResponse, or a stored tag with a null name, throws
                // NullPointerException here when the list is non-empty.
                if (tags.get(i).getName().equals(newResponse.getName())) {
                    // Changes the list in place, so any holder of the list from getTags sees the
                    // new tag.
                    tags.set(i, newResponse);
                    return;
                }
            }
        }
    }

    /**
     * Leaves internalId null, because only the String constructor sets it.
     */
    @Deprecated
    public MediaModel() {
    }

    public MediaModel(String internalId) {
        this.internalId = internalId;
    }

}
