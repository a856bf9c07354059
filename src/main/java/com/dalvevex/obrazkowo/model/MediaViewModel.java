/*
 * Exposes one MediaModel through raw-typed LiveData, so readers must cast the value. setMedia uses
 * setValue and therefore must run on the main thread.
 */
package com.dalvevex.obrazkowo.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * ViewModel holding a single media item as observable live data.
 */
@SuppressWarnings("FieldCanBeLocal")
public class MediaViewModel extends ViewModel {

    private final MutableLiveData mediaLiveData = new MutableLiveData();

    public LiveData getMedia() {
        return mediaLiveData;
    }

    public void setMedia(MediaModel mediaModel) {
       mediaLiveData.setValue(mediaModel);
    }
}
