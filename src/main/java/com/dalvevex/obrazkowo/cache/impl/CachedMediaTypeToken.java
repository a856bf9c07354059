package com.dalvevex.obrazkowo.cache.impl;

import android.util.Pair;

import com.dalvevex.obrazkowo.api.data.MediaDataResponse;

import json.GsonTypeToken;

/**
 * Fixes the URL, timestamp and response nesting for CacheSerializer mode 2.
 */
class CachedMediaTypeToken extends GsonTypeToken<Pair<String, Pair<Long, MediaDataResponse>>> {}
