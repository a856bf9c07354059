/*
 * Carries the generic type LinkedList of MediaModel so Gson can build that list from JSON.
 */
package com.dalvevex.obrazkowo;

import com.dalvevex.obrazkowo.model.MediaModel;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class MediaListTypeToken
extends TypeToken<LinkedList<MediaModel>> {
    public MediaListTypeToken() {
    }
}
