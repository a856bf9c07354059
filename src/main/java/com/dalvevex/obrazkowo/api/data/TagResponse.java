/*
 * Read-only tag data: a display name, a name, and nested per-user state whose only flag says
 * whether the tag is blocked.
 */
package com.dalvevex.obrazkowo.api.data;

public class TagResponse {

    private String friendlyName;

    private String name;

    private UserTagResponse userTag;

    public String getFriendlyName() {
        return friendlyName;
    }

    /**
     * MediaModel.updateTag calls equals on this value of each stored tag, so stored tags need a
     * non-null name.
     */
    public String getName() {
        return name;
    }

    public UserTagResponse getUserTag() {
        return userTag;
    }

    @SuppressWarnings("unused")
    public static class UserTagResponse {
        private boolean isBlocked;

        public boolean isBlocked() {
            return isBlocked;
        }
    }
}
