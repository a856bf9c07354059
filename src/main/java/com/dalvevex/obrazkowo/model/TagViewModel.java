/*
 * Indexes MediaViewModels by tag so a changed tag can be pushed to every media item registered
 * under it. addMediaViewModel registers a view model under a tag. updateTagForAllMedia replaces
 * the matching tag in each registered item and republishes the item.
 */
package com.dalvevex.obrazkowo.model;

import androidx.lifecycle.ViewModel;

import com.dalvevex.obrazkowo.api.data.TagResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagViewModel extends ViewModel {

    private final Map<String, List<MediaViewModel>> tagToMediaMap = new HashMap<>();

    public void addMediaViewModel(String tag, MediaViewModel mediaViewModel) {
        // Creates the list on the first registration of a tag. Registering the same view model
        // twice stores it twice.
        List<MediaViewModel> mediaViewModels = tagToMediaMap.computeIfAbsent(tag, TagViewModel::createMediaList);
        mediaViewModels.add(mediaViewModel);
    }

    /**
     * Ignores its argument. The String parameter only lets it serve as the computeIfAbsent mapping
     * function.
     */
    public static List<MediaViewModel> createMediaList(String tag) {
        return new ArrayList<>();
    }

    public void updateTagForAllMedia(String tag, TagResponse tagResponse) {
        // An unknown tag leaves everything unchanged.
        List<MediaViewModel> mediaViewModels = tagToMediaMap.get(tag);
        if (mediaViewModels != null) {
            for (MediaViewModel mediaViewModel : mediaViewModels) {
                MediaModel mediaModel = (MediaModel) mediaViewModel.getMedia().getValue();
                if (mediaModel != null) {
                    // updateTag matches on tagResponse's name, not on the key used for this
                    // lookup.
                    mediaModel.updateTag(tagResponse);
                    // Sets the same instance again so observers are notified. Because setMedia
                    // uses setValue, this must run on the main thread.
                    mediaViewModel.setMedia(mediaModel);
                }
            }
        }
    }
}
