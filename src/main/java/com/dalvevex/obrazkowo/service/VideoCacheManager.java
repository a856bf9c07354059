/*
 * Holds a process-wide HTTP proxy cache server for video URLs and a short-lived RAM cache of media
 * lists keyed by page, waiting-room flag and service. The instance is created lazily from the
 * application context; if the server cannot be built, proxyUrl passes URLs through unchanged. The
 * static list methods use MediaDataCache.largeRamCache, which must be set before they run.
 */
package com.dalvevex.obrazkowo.service;

import android.content.Context;
import android.util.Pair;

import com.danikula.videocache.HttpProxyCacheServer;
import com.dalvevex.obrazkowo.model.MediaModel;
import com.dalvevex.obrazkowo.model.enums.ServiceEnum;
import com.dalvevex.obrazkowo.cache.impl.MediaDataCache;

import logging.Logger;

import registry.Registry;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.util.lists.ListUtils;

import layeredcache.Cache;

/**
 * Gives access to the local video cache proxy and keeps fetched media lists for a short time.
 */
public final class VideoCacheManager {
    public static final Logger LOG;
    public static VideoCacheManager instance;
    public final HttpProxyCacheServer cache;

    static {
        final ArrayList registeredLoggers = Registry.entries;
        LOG = new Logger(VideoCacheManager.class);
    }

    public VideoCacheManager(final Context context) {
        final Context appContext = context.getApplicationContext();
        HttpProxyCacheServer server = null;
        // Each failure is logged and decrements attempts, so building stops at the first success
        // or after the third failure, and cache is left null only if all three fail.
        int attempts = 3;
        do {
            try {
                // The library's default cache folder (video-cache in the app's cache directory),
                // kept to at most 96 MB.
                server = new HttpProxyCacheServer.Builder(appContext).maxCacheSize(96L * 1024 * 1024).build();
            } catch (final Exception e) {
                LOG.error(e, new Object[]{"SCIN_KP_20210812195618"});
            }
        } while (server == null && --attempts > 0);
        this.cache = server;
    }

    public static synchronized VideoCacheManager getInstance(final Context context) {
        final Context appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new VideoCacheManager(appContext);
        }
        return instance;
    }

    public static void putList(final int pageNumber, final boolean waitingRoom, final ServiceEnum service, final LinkedList<MediaModel> list) {
        // Lists with no playable entry are not cached, so a later getList for that page misses.
        if (hasPlayableMedia(list)) {
            // For example, page 2 with waitingRoom false gives "2_false_" followed by the
            // service's string form; getList must build the key the same way.
            final String pageKey = pageNumber + "_" + waitingRoom + "_" + service;
            final long now = System.currentTimeMillis();
            final Pair<Long, List<MediaModel>> listWithDate = new Pair<Long, List<MediaModel>>(now, list);
            final Cache mediaCache = MediaDataCache.largeRamCache;
            if (mediaCache == null) {
                throw new IllegalStateException("Cache has not been initialized");
            }
            mediaCache.put(listWithDate, pageKey);
        }
    }

    public static boolean hasPlayableMedia(final List<MediaModel> list) {
        boolean hasPlayableMedia = false;
        if (ListUtils.isNotEmpty(list)) {
            for (final MediaModel model : list) {
                // Null entries and the EMPTY media type don't count; a single other entry is
                // enough.
                if (model != null && !MediaModel.MediaType.EMPTY.equals(model.getMediaType())) {
                    hasPlayableMedia = true;
                    break;
                }
            }
        }
        return hasPlayableMedia;
    }

    public static List<MediaModel> getList(final int pageNumber, final boolean waitingRoom, final ServiceEnum service) {
        final String pageKey = pageNumber + "_" + waitingRoom + "_" + service;
        final Cache mediaCache = MediaDataCache.largeRamCache;
        if (mediaCache == null) {
            throw new IllegalStateException("Cache has not been initialized");
        }
        final Pair<Long, List<MediaModel>> listWithDate = (Pair<Long, List<MediaModel>>) mediaCache.get(pageKey);
        List<MediaModel> list = null;
        // Entries live 120000 ms: for a list stored at time t, a read at t+119999 returns it,
        // while a read at t+120000 or later falls to the else branch.
        if (listWithDate != null && (listWithDate.first + 120000L) > System.currentTimeMillis()) {
            list = listWithDate.second;
        } else {
            final Cache expiredCache = MediaDataCache.largeRamCache;
            if (expiredCache == null) {
                throw new IllegalStateException("Cache has not been initialized");
            }
            // Missing and expired entries are both removed here, and the method then returns null.
            expiredCache.remove(pageKey);
        }
        // Also returns null for a stored list that holds no playable entry.
        return hasPlayableMedia(list) ? list : null;
    }

    public final String proxyUrl(final String url) {
        final HttpProxyCacheServer server = cache;
        if (server != null) {
            return server.getProxyUrl(url);
        }
        return url;
    }
}
