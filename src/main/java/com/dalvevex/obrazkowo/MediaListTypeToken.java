package com.dalvevex.obrazkowo;

import com.dalvevex.obrazkowo.model.MediaModel;

import java.util.LinkedList;

/**
 * Keeps the LinkedList<MediaModel> type argument so the Gson parse in AsyncTaskRunner yields that
 * list type.
 */
class MediaListTypeToken
extends bg.a_2<LinkedList<MediaModel>> {
    public MediaListTypeToken() {
    }
}
