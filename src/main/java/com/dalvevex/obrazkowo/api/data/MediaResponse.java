/*
 * Mutable bean for one media item returned by the api_v2/ endpoints, with nested types for image
 * variants and for favourite and plusAdded flags. Images are held as a list of typed entries, and
 * findImageResponse picks one entry by its type string, such as the ORIGINAL or MEDIUM constants.
 * Apart from that lookup, every member is a plain getter or setter with no checks.
 */
package com.dalvevex.obrazkowo.api.data;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class MediaResponse {
    /**
     * comments and tags have no default and stay null until set, unlike images.
     */
    private List<CommentResponse> comments;
    private Date createDateTime;
    private String description;
    private String imageUrl;
    /**
     * Starts as an empty LinkedList, so findImageResponse on a fresh object returns null instead
     * of throwing.
     */
    private List<ImageResponse> images = new LinkedList();
    private String internalId;
    private String mediaType;
    /**
     * This is a long here, whereas MediaData keeps plus as an int.
     */
    private long plus;
    private String service;
    private String source;
    private String status;
    private List<TagResponse> tags;
    private String textContent;
    private String title;
    /**
     * Stays null until set, so callers must check it before reading its flags.
     */
    private UserMediaResponse userMediaResponse;
    private String videoUrl;
    private String youTubeVideoId;

    public static class ImageResponse {
        public static final String IMAGE_TYPE_ORIGINAL = "ORIGINAL";
        public static final String IMAGE_TYPE_MEDIUM = "MEDIUM";
        private int height;
        private String type;
        private String url;
        private int width;

        /**
         * Reads the private type field directly, giving the same result as getType().
         */
        public static String typeOf(ImageResponse imageResponse) {
            return imageResponse.type;
        }

        public int getHeight() {
            return this.height;
        }

        /**
         * The medium-size image is the one a feed row shows first.
         */
        public boolean isMediumQuality() {
            // Putting the constant first makes a null type return false instead of throwing.
            return IMAGE_TYPE_MEDIUM.equals(this.type);
        }

        public String getType() {
            return this.type;
        }

        public String getUrl() {
            return this.url;
        }

        public int getWidth() {
            return this.width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    public static class UserMediaResponse {
        private boolean favourite;
        private boolean plusAdded;

        public boolean isFavourite() {
            return this.favourite;
        }

        public boolean isPlusAdded() {
            return this.plusAdded;
        }

        public void setFavourite(boolean favourite) {
            this.favourite = favourite;
        }

        public void setPlusAdded(boolean plusAdded) {
            this.plusAdded = plusAdded;
        }
    }

    public ImageResponse findImageResponse(String type) {
        // Searches in list order. With images [MEDIUM, ORIGINAL], asking for "ORIGINAL" returns
        // the second entry, and when two entries share a type the first one wins.
        for (ImageResponse imageResponse : this.images) {
            // equals is called on each entry's type, so an entry with a null type throws
            // NullPointerException. A null argument matches nothing, and matching is
            // case-sensitive.
            if (ImageResponse.typeOf(imageResponse).equals(type)) {
                return imageResponse;
            }
        }
        // Reached when no entry has the requested type, including when the list is empty.
        return null;
    }

    public List<CommentResponse> getComments() {
        return this.comments;
    }

    public Date getCreateDateTime() {
        return this.createDateTime;
    }

    public String getDescription() {
        return this.description;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public List<ImageResponse> getImages() {
        return this.images;
    }

    public String getInternalId() {
        return this.internalId;
    }

    public String getMediaType() {
        return this.mediaType;
    }

    public long getPlus() {
        return this.plus;
    }

    public String getService() {
        return this.service;
    }

    public String getSource() {
        return this.source;
    }

    public String getStatus() {
        return this.status;
    }

    public List<TagResponse> getTags() {
        return this.tags;
    }

    public String getTextContent() {
        return this.textContent;
    }

    public String getTitle() {
        return this.title;
    }

    public UserMediaResponse getUserMediaResponse() {
        return this.userMediaResponse;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public String getYouTubeVideoId() {
        return this.youTubeVideoId;
    }

    public void setComments(List<CommentResponse> comments) {
        this.comments = comments;
    }

    public void setCreateDateTime(Date createDateTime) {
        this.createDateTime = createDateTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Setting the list to null makes a later findImageResponse throw NullPointerException when it
     * loops.
     */
    public void setImages(List<ImageResponse> images) {
        this.images = images;
    }

    public void setInternalId(String internalId) {
        this.internalId = internalId;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setPlus(long plus) {
        this.plus = plus;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTags(List<TagResponse> tags) {
        this.tags = tags;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserMediaResponse(UserMediaResponse userMediaResponse) {
        this.userMediaResponse = userMediaResponse;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setYouTubeVideoId(String youTubeVideoId) {
        this.youTubeVideoId = youTubeVideoId;
    }
}
