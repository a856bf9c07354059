package com.dalvevex.obrazkowo.cache.impl;

import android.util.Pair;

import com.google.gson.reflect.TypeToken;

import com.dalvevex.obrazkowo.model.MediaModel;

import java.util.List;

/**
 * Fixes the timestamp and MediaModel list shape used by CacheSerializer's default mode.
 */
class MediaListPairTypeToken extends TypeToken<Pair<Long, List<MediaModel>>> {}
