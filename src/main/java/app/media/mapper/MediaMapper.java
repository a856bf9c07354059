/*
 * Converts API media responses into MediaModel objects. toMediaModel copies each response field,
 * picks the image URL by a fallback order, keeps only http-style source links and, for YouTube
 * video URLs, pulls the video id out of the URL, using parseMediaType and the shared PrettyTime
 * formatter along the way. toMediaModels applies it to a whole list. The logger and formatter are
 * static and are set up once in the class initializer.
 */
package app.media.mapper;

import android.util.Pair;

import app.util.AppUtils;

import com.google.gson.Gson;
import com.dalvevex.obrazkowo.api.data.MediaResponse;
import com.dalvevex.obrazkowo.api.data.MediaResponse.ImageResponse;
import com.dalvevex.obrazkowo.model.MediaModel;
import com.dalvevex.obrazkowo.model.enums.ServiceEnum;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.Logger;

import org.ocpsoft.prettytime.units.Hour;
import org.ocpsoft.prettytime.units.JustNow;
import org.ocpsoft.prettytime.units.Millisecond;
import org.ocpsoft.prettytime.units.Minute;
import org.ocpsoft.prettytime.units.Second;

import org.apache.commons.lang3.StringUtils;
import org.ocpsoft.prettytime.PrettyTime;

import registry.Registry;

public abstract class MediaMapper {

    public static final Logger log;

    public static final PrettyTime dateFormatter;

    static {
        // the shared registry is loaded before the logger is created
        ArrayList registeredEntries = Registry.entries;
        log = new Logger(MediaMapper.class);
        dateFormatter = new PrettyTime();
        // With the JustNow, millisecond, second, minute and hour units removed, the smallest
        // PrettyTime unit left is the day, so ages are never phrased in hours, minutes or seconds.
        dateFormatter.removeUnit(JustNow.class);
        dateFormatter.removeUnit(Millisecond.class);
        dateFormatter.removeUnit(Second.class);
        dateFormatter.removeUnit(Minute.class);
        dateFormatter.removeUnit(Hour.class);
    }


    /**
     * Matches the API type name to an enum constant by exact, case-sensitive name. Null, unknown
     * names and GALLERY all come back as EMPTY, so callers never get null or GALLERY.
     */
    public static MediaModel.MediaType parseMediaType(String apiMediaType) {
        if (apiMediaType == null) {
            return MediaModel.MediaType.EMPTY;
        }
        try {
            MediaModel.MediaType mediaType = MediaModel.MediaType.valueOf(apiMediaType);
            if (MediaModel.MediaType.GALLERY.equals(mediaType)) {
                mediaType = MediaModel.MediaType.EMPTY;
            }
            return mediaType;
        } catch (IllegalArgumentException e) {
            // valueOf throws for any name with no matching constant, such as a lowercase variant.
            // The raw value is logged at debug level and the mapping goes on.
            log.debug(e, "SCIN_KP_20250811215532", new Object[]{apiMediaType});
            return MediaModel.MediaType.EMPTY;
        }
    }

    /**
     * Returns null for a null response. The user media part is read without a null check, so it
     * must be present.
     */
    public static MediaModel toMediaModel(MediaResponse response) {
        MediaModel model = null;
        if (response != null) {
            model = new MediaModel(response.getInternalId());
            model.setServiceEnum(ServiceEnum.OBRAZKOWO);
            model.setMediaType(parseMediaType(response.getMediaType()));
            model.setTitle(response.getTitle());
            model.setDescription(response.getDescription());

            // The image URL comes from the first medium-quality image, then from the first image
            // of any quality, then from the response's own imageUrl. An empty list falls through
            // to the last of these.
            List<ImageResponse> images = response.getImages();
            if (images != null) {
                //try to take medium image first
                model.setImageUrl(images.stream().filter(i -> i.isMediumQuality())
                        .map(ImageResponse::getUrl)
                        .findFirst()
                        .orElseGet(() -> images.stream().map(ImageResponse::getUrl)
                                .findFirst()
                                .orElse(response.getImageUrl())));
            } else {
                model.setImageUrl(response.getImageUrl());
            }
            String sourceLink = response.getSource();
            // A source that does not start with "http" leaves the site URL null. This also covers
            // empty and null sources, while https links pass.
            if (StringUtils.isNotEmpty(sourceLink) && sourceLink.startsWith("http")) {
                model.setSiteUrl(sourceLink);
            } else {
                model.setSiteUrl(null);
            }
            model.setVideoUrl(response.getVideoUrl());
            model.setYouTubeVideoId(response.getYouTubeVideoId());

            String videoUrl = response.getVideoUrl();
            // AppUtils is initialized before the video id lookup
            Gson sharedGson = AppUtils.gson;
            String youTubeId = null;
            // The id parsed here replaces the one copied from the response only when it is found.
            // For a URL ending in "watch?v=abcdefghijk&t=5", the lookbehind matches after
            // "watch?v=" and the match stops at '&', which gives "abcdefghijk".
            if (videoUrl != null && videoUrl.contains("youtube")) {
                // YouTube video ids are eleven characters long
                Matcher matcher = Pattern.compile("(?<=watch\\?v=|v/|/videos/|embed\\/)[^#\\&\\?]*").matcher(videoUrl);
                // Only the first match is checked. A match of any other length is dropped and the
                // response's id stays.
                if (matcher.find()) {
                    String candidate = matcher.group();
                    if (candidate.length() == 11) {
                        youTubeId = candidate;
                    }
                }
            }
            if (StringUtils.isNotBlank(youTubeId)) {
                model.setYouTubeVideoId(youTubeId);
            }

            model.setTextContent(response.getTextContent());
            model.setPlusNumber((int) response.getPlus());
            // The comment count is not read from the response; it always starts at zero.
            model.setCommentNumber(0);
            model.setTimeAgo(dateFormatter.format(response.getCreateDateTime()));
            model.setTags(response.getTags());
            // The size is set only when an image tagged ORIGINAL exists, as a width-height pair.
            ImageResponse originalSize = response.findImageResponse("ORIGINAL");
            if (originalSize != null) {
                model.setSize(new Pair<>(originalSize.getWidth(), originalSize.getHeight()));
            }
            model.setFavourite(response.getUserMediaResponse().isFavourite());
            model.setPlusAdded(response.getUserMediaResponse().isPlusAdded());
        }
        return model;

    }

    /**
     * A null list gives null, not an empty list. Order is kept, and null entries become null
     * models.
     */
    public static LinkedList<MediaModel> toMediaModels(List<MediaResponse> responses) {
        LinkedList<MediaModel> mediaModels = null;
        if (responses != null) {
            mediaModels = new LinkedList<>();
            for (MediaResponse response : responses) {
                mediaModels.add(toMediaModel(response));
            }
        }
        return mediaModels;
    }
}
