/*
 * Captures the full generic type of a URL-keyed, timestamped media response so Gson can rebuild
 * it.
 */
package com.dalvevex.obrazkowo.cache.impl;

import android.util.Pair;

import com.dalvevex.obrazkowo.api.data.MediaDataResponse;

import com.google.gson.reflect.TypeToken;

class CachedMediaTypeToken extends TypeToken<Pair<String, Pair<Long, MediaDataResponse>>> {}
