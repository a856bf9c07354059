/*
 * Each constant is one action from a media item's options menu, and each runs through its own
 * runOption override. Every override first casts the context to an Activity and returns, doing
 * nothing, if that activity is finishing. It then passes a string taken from the MediaModel to a
 * MediaActions helper that opens, copies, shares or saves it. The string is a URL, the text
 * content, or a link built from the internal id. REPORT instead starts ReportActivity. The enum
 * keeps no state, so a caller only needs an Activity and a media item.
 */
package com.dalvevex.obrazkowo.model.enums;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Patterns;

import com.dalvevex.obrazkowo.R;
import com.dalvevex.obrazkowo.ReportActivity;
import com.dalvevex.obrazkowo.model.MediaModel;

import actions.MediaActions;

import org.apache.commons.lang3.StringUtils;

public enum MediaOptionsEnum {
    OPEN_SOURCE {
        @Override
        public void runOption(Context context, MediaModel media) {
            // The cast requires an Activity context, so any other Context type throws
            // ClassCastException here, as in every option below. The finishing check stops a menu
            // tap that arrives during teardown from starting any action.
            if (((Activity) context).isFinishing()) {
                return;
            }
            MediaActions.openUrl(context, media.getSiteUrl());
        }

        ;
    },
    OPEN_IN_BROWSER {
        @Override
        public void runOption(Context context, MediaModel media) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            // OPEN_IN_BROWSER, COPY_LINK and SHARE_LINK build the same prefix-plus-internal-id
            // link, so changing the address means editing all three.
            MediaActions.openInBrowser(context, "https://pictures.example/" + media.getInternalId());
        }

        ;
    },
    COPY_IMAGE_URL {
        @Override
        public void runOption(Context context, MediaModel media) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            String imageUrl = media.getImageUrl();
            // The video URL is copied only when it is non-null and the media type is MOVIE. A
            // movie with a null video URL, or media of any other type, falls back to the image
            // URL. Calling equals on the constant means a null media type does not throw.
            String url = media.getVideoUrl() != null && MediaModel.MediaType.MOVIE.equals(media.getMediaType()) ?
                    media.getVideoUrl() : imageUrl;
            MediaActions.copyToClipboard(context, url);
        }

        ;
    },
    COPY_LINK {
        @Override
        public void runOption(Context context, MediaModel media) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            MediaActions.copyToClipboard(context, "https://pictures.example/" + media.getInternalId());
        }

        ;
    },
    SHARE_LINK {
        @Override
        public void runOption(Context context, MediaModel media) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            MediaActions.shareText(context, "https://pictures.example/" + media.getInternalId(), R.string.app_site_name);
        }

        ;
    },
    SHARE_SITE_URL {
        @Override
        public void runOption(Context context, MediaModel media) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            // The site URL goes to shareText with no null or empty check, unlike the video options
            // below.
            MediaActions.shareText(context, media.getSiteUrl(), R.string.media_menu_share_url);
        }

        ;
    },
    SHARE_IMAGE {
        @Override
        public void runOption(Context context, MediaModel media) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            String image = media.getImageUrl();
            // The GIF is shared only when it is a valid web URL. Otherwise the static image URL is
            // used.
            MediaActions.shareFile(activity,
                    media.getGifUrl() != null && Patterns.WEB_URL.matcher(media.getGifUrl()).matches() ? media.getGifUrl() : image,
                    R.string.media_menu_share);
        }

        ;
    },
    SHARE_VIDEO {
        @Override
        public void runOption(Context context, MediaModel media) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            String video = media.getVideoUrl();
            // A null or empty video URL makes this option do nothing, and the user gets no
            // message.
            if (StringUtils.isNotEmpty(video)) {
                MediaActions.shareFile(activity, video, R.string.media_menu_share);
            }
        }

        ;
    },
    SHARE_TEXT {
        @Override
        public void runOption(Context context, MediaModel media) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            MediaActions.shareText(context, media.getTextContent(), R.string.media_menu_share);
        }

        ;
    },
    COPY_TEXT {
        @Override
        public void runOption(Context context, MediaModel media) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            MediaActions.copyToClipboard(context, media.getTextContent());
        }

        ;
    },
    SAVE_IMAGE {
        @Override
        public void runOption(Context context, MediaModel media) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            // This uses isNotEmpty rather than a URL check, so any non-empty GIF string is saved in
            // preference to the image. That can differ from SHARE_IMAGE's choice.
            if (StringUtils.isNotEmpty(media.getGifUrl())) {
                MediaActions.saveFile(activity, media.getGifUrl());
            } else {
                MediaActions.saveFile(activity, media.getImageUrl());
            }
        }

        ;
    },
    SAVE_VIDEO {
        @Override
        public void runOption(Context context, MediaModel media) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            String video = media.getVideoUrl();
            if (StringUtils.isNotEmpty(video)) {
                // This uses the same guard as SHARE_VIDEO, so with no video URL the option does
                // nothing.
                MediaActions.saveFile(activity, media.getVideoUrl());
            }
        }

        ;
    },
    COPY_YOUTUBE_URL {
        @Override
        public void runOption(Context context, MediaModel media) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            // MediaActions.buildYouTubeUrl builds the link from the video id, and this option does
            // not check that the media has an id.
            MediaActions.copyToClipboard(context, MediaActions.buildYouTubeUrl(media.getYouTubeVideoId()));
        }

        ;
    },
    SHARE_YOUTUBE_URL {
        @Override
        public void runOption(Context context, MediaModel media) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            MediaActions.shareText(context, MediaActions.buildYouTubeUrl(media.getYouTubeVideoId()), R.string.media_menu_share);
        }

        ;
    },
    REPORT {
        @Override
        public void runOption(Context context, MediaModel media) {
            if (((Activity) context).isFinishing()) {
                return;
            }

            Intent intent = new Intent(context, ReportActivity.class);
            // ReportActivity receives only the internal id, under the literal key internalId, so
            // any code that reads the extra must use the same spelling.
            intent.putExtra("internalId", media.getInternalId());
            context.startActivity(intent);
        }

        ;
    };


    /**
     * Each constant supplies its own body. The context must be an Activity, and the media item
     * must be non-null, because every option reads from it once the finishing check passes.
     */
    public abstract void runOption(Context context, MediaModel media);
}
