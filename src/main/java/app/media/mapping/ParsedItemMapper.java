/*
 * Converts a list of parsed items into a LinkedList of media models by copying each field onto a
 * new model. Nested galleries are converted by recursion with the same rules. Positions are
 * preserved: each null input item becomes a null entry at the same index. The category is mapped
 * by enum constant name with a default, while the media type is mapped strictly.
 */
package app.media.mapping;

import parser.ParsedItem;

import com.dalvevex.obrazkowo.model.MediaModel;
import com.dalvevex.obrazkowo.model.enums.ServiceEnum;

import com.dalvevex.obrazkowo.parser.data.enums.ServiceSource;

import java.util.LinkedList;
import java.util.List;

public abstract class ParsedItemMapper {
    /**
     * A null input list returns null rather than an empty list, so callers must handle both null
     * and empty results.
     */
    public static LinkedList toMediaModels(final List parsedItems) {
        LinkedList linkedList = null;
        if(parsedItems != null) {
            linkedList = new LinkedList();
            for(ParsedItem parsedItem : (List<ParsedItem>) parsedItems) {
                MediaModel model;
                // The null is kept instead of skipped so the output has the same size and order as
                // the input.
                if(parsedItem == null) {
                    model = null;
                } else {
                    model = new MediaModel(parsedItem.id);

                    // a missing or unknown category falls back to OBRAZKOWO
                    ServiceSource category = parsedItem.category;
                    ServiceEnum serviceEnum = ServiceEnum.OBRAZKOWO;
                    if(category != null) {
                        try {
                            // Matching is by constant name, so a category whose name has no
                            // ServiceEnum counterpart hits the empty catch and keeps the default.
                            serviceEnum = ServiceEnum.valueOf(category.name());
                        } catch(IllegalArgumentException e) {
                        }
                    }
                    model.setServiceEnum(serviceEnum);

                    // No fallback here: a null type throws NullPointerException and an
                    // unmatched name throws IllegalArgumentException.
                    model.setMediaType(MediaModel.MediaType.valueOf(parsedItem.type.name()));
                    model.setTitle(parsedItem.title);
                    model.setDescription(parsedItem.description);
                    model.setImageUrl(parsedItem.imageUrl);
                    model.setSiteUrl(parsedItem.linkUrl);
                    model.setVideoUrl(parsedItem.movieUrl);
                    model.setYouTubeVideoId(parsedItem.youtubeId);
                    model.setIframe(parsedItem.iframeUrl);
                    model.setTextContent(parsedItem.text);
                    List gallery = parsedItem.gallery;
                    if(gallery != null)
                        model.setGallery(toMediaModels(gallery));
                    model.setGifUrl(parsedItem.gifUrl);
                }
                // Adds null models too, which keeps output indices aligned with input indices.
                linkedList.add(model);
            }
        }
        return linkedList;
    }
}
