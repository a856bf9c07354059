/*
 * Static holder for several Cache instances, plus helpers that store media responses under their
 * URL with a timestamp and return them for up to one minute. getCache lazily builds a RAM-only
 * Cache with the shared mode-1 serializer. putMedia and getMedia use activeCache instead.
 * activeCache must be assigned before either is called, or both throw IllegalStateException.
 */
package com.dalvevex.obrazkowo.cache.impl;

import android.util.Pair;

import com.dalvevex.obrazkowo.api.data.MediaDataResponse;

import layeredcache.Cache;
import layeredcache.DiskCacheMode;
import layeredcache.RamCacheMode;
import logging.Logger;

public abstract class MediaDataCache {

    public static Cache cache;
    /**
     * Mode 1 of CacheSerializer encodes values as pairs of integers.
     */
    public static final CacheSerializer serializer = new CacheSerializer(1);
    public static Cache imageGalleryCache;
    public static Cache diskCache;
    public static Cache activeCache;
    public static Cache largeRamCache;

    public static Cache getCache() {
        if (cache == null) {
            RamCacheMode ramMode = RamCacheMode.ENABLE_WITH_SPECIFIC_SERIALIZER;
            DiskCacheMode diskMode = DiskCacheMode.DISABLE;
            if (ramMode == null) {
                throw new IllegalStateException("No ram mode set");
            }
            if (diskMode == null) {
                throw new IllegalStateException("No disk mode set");
            }
            Cache newCache = new Cache(new Logger(Cache.class), ramMode, serializer, 15360, diskMode, null, 0, null);
            // RAM was requested as ENABLE_WITH_SPECIFIC_SERIALIZER, so this throws only if the
            // built cache reports RAM as DISABLE. diskDisabled is true whenever the cache kept the
            // requested DISABLE disk mode.
            boolean ramDisabled = newCache.ramMode.equals(RamCacheMode.DISABLE);
            boolean diskDisabled = newCache.diskMode.equals(diskMode);
            if (ramDisabled && diskDisabled) {
                throw new IllegalStateException("The ram cache layer and the disk cache layer are disable. You have to use at least one of those layers.");
            }
            cache = newCache;
        }
        return cache;
    }

    public static void putMedia(String url, MediaDataResponse mediaDataResponse) {
        // The URL is both the key and part of the stored value, and the timestamp is the insertion
        // time that getMedia checks.
        Pair<String, Pair<Long, MediaDataResponse>> pair = new Pair<>(url, new Pair<>(System.currentTimeMillis(), mediaDataResponse));
        if (activeCache != null) {
            // Arguments go value first, key second.
            activeCache.put(pair, url);
        } else {
            throw new IllegalStateException("Cache has not been initialized");
        }
    }

    public static MediaDataResponse getMedia(String url) {
        if (activeCache != null) {
            Object cachedValue = activeCache.get(url);
            if (cachedValue != null) {
                Pair<String, Pair<Long, MediaDataResponse>> pair =
                        (Pair<String, Pair<Long, MediaDataResponse>>) cachedValue;
                long currentTimeMillis = System.currentTimeMillis();
                // Entries are valid for one minute after being stored
                if (pair.second.first + 60000L > currentTimeMillis) {
                    return pair.second.second;
                } else {
                    if (activeCache != null) {
                        activeCache.remove(url);
                    } else {
                        throw new IllegalStateException("Cache has not been initialized");
                    }
                }
                // An expired entry has already been removed at this point, so the next lookup is a
                // plain miss.
                return null;
            }
            return null;
        } else {
            throw new IllegalStateException("Cache has not been initialized");
        }
    }
}
