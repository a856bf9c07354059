/*
 * Converts cached values to and from JSON text with the shared Gson instance in AppUtils, and the
 * mode fixed at construction picks the Java type. Each mode has its own TypeToken subclass, so
 * Gson can rebuild the full generic type that a plain class literal loses by erasure. A string
 * must be read back with the same mode that wrote it.
 */
package com.dalvevex.obrazkowo.cache.impl;

import android.util.Pair;

import com.dalvevex.obrazkowo.api.data.MediaDataResponse;
import com.dalvevex.obrazkowo.model.MediaModel;

import parser.ParsedItem;
import app.util.AppUtils;

import java.util.List;

public final class CacheSerializer {

    // Selects the type of the cached value: 0 list of items, 1 size pair, 2 timed media response, else timed media list
    public final int mode;

    public CacheSerializer(int mode) {
        this.mode = mode;
    }

    /**
     * Any mode other than 0, 1 or 2, negative ones included, is read as a timed media list.
     */
    public Object deserialize(String value) {
        switch (mode) {
            case 0:
            return   (List<ParsedItem>) AppUtils.gson.fromJson(value, new ListMediaTypeToken().getType());
            case 1:
            return   (Pair<Integer, Integer>) AppUtils.gson.fromJson(value, new PairIntTypeToken().getType());
            case 2:
            return   (Pair<String, Pair<Long, MediaDataResponse>>) AppUtils.gson.fromJson(value, new CachedMediaTypeToken().getType());
            default:
            return       (Pair<Long, List<MediaModel>>) AppUtils.gson.fromJson(value, new MediaListPairTypeToken().getType());
        }
    }

    /**
     * The casts check only the raw type under erasure: a value that is not a List in mode 0, or
     * not a Pair in the other modes, throws ClassCastException, but element types are not checked.
     */
    public String serialize(Object o) {
        switch (mode) {
            case 0:
                List<ParsedItem> list = (List<ParsedItem>) o;
                return AppUtils.gson.toJson(list);
            case 1:
                Pair<Integer, Integer> pair = (Pair<Integer, Integer>) o;
                return AppUtils.gson.toJson(pair);
            case 2:
                Pair<String, Pair<Long, MediaDataResponse>> timedResponse = (Pair<String, Pair<Long, MediaDataResponse>>) o;
                return AppUtils.gson.toJson(timedResponse);
            default:
                Pair<Long, List<MediaModel>> timedList = (Pair<Long, List<MediaModel>>) o;
                return AppUtils.gson.toJson(timedList);
        }
    }
}
