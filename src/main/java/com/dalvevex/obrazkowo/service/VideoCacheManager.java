package com.dalvevex.obrazkowo.service;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Pair;

import com.dalvevex.obrazkowo.model.MediaModel;
import com.dalvevex.obrazkowo.model.enums.ServiceEnum;
import com.dalvevex.obrazkowo.cache.impl.MediaDataCache;

import cacheconfig.CacheConfig;

import diskusage.DiskUsageLimit;

import logging.Logger;

import logsetup.LogRegistry;

import logsink.LogSink;

import naming.IdGenerator;

import tasks.BackgroundTask;

import videodb.CacheDatabaseHelper;

import videoproxy.ProxyServer;
import videoproxy.ProxyStorage;
import videoproxy.ProxyUrls;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import app.util.lists.ListUtils;

import memcache.Cache;

/**
 * Gives access to the local video cache proxy and keeps fetched media lists for a short time.
 */
public final class VideoCacheManager {
    public static final Logger LOG;
    public static VideoCacheManager instance;
    public final ProxyServer cache;

    static {
        final ArrayList registeredLoggers = LogRegistry.entries;
        LOG = new Logger(VideoCacheManager.class);
    }

    public VideoCacheManager(final Context context) {
        final Context appContext = context.getApplicationContext();
        ProxyServer ret = null;
        int attemtps = 3;
        do {
            try {
                final CacheDatabaseHelper db = new CacheDatabaseHelper(appContext, "AndroidVideoCache.db", null, 1);
                final LogSink storageLog = ProxyStorage.logger;
                String storageState = "";
                try {
                    storageState = Environment.getExternalStorageState();
                } catch (final NullPointerException e) {
                    // storage state unavailable, treated as not mounted
                }
                File baseDir;
                if ("mounted".equals(storageState)) {
                    final File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
                    baseDir = new File(new File(dataDir, appContext.getPackageName()), "cache");
                    if (!baseDir.exists() && !baseDir.mkdirs()) {
                        storageLog.warn("Unable to create external cache directory");
                        baseDir = null;
                    }
                } else {
                    baseDir = null;
                }
                if (baseDir == null) {
                    baseDir = appContext.getCacheDir();
                }
                if (baseDir == null) {
                    final String fallbackPath = "/data/data/" + appContext.getPackageName() + "/cache/";
                    storageLog.warn("Can't define system cache directory! '" + fallbackPath + "%s' will be used.");
                    baseDir = new File(fallbackPath);
                }
                final File cacheDir = new File(baseDir, "video-cache");
                new DiskUsageLimit(536870912L);
                ret = new ProxyServer(
                        new CacheConfig(
                                cacheDir,
                                new IdGenerator(6),
                                new DiskUsageLimit(96L * 1024 * 1024),
                                db,
                                new IdGenerator(4)));
            } catch (final Exception e) {
                LOG.error(e, new Object[]{"SCIN_KP_20210812195618"});
            }
        } while (ret == null && --attemtps > 0);
        this.cache = ret;
    }

    public static synchronized VideoCacheManager getInstance(final Context context) {
        final Context appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new VideoCacheManager(appContext);
        }
        return instance;
    }

    public static void putList(final int pageNumber, final boolean longBlackList, final ServiceEnum service, final LinkedList<MediaModel> list) {
        if (hasPlayableMedia(list)) {
            final String pageKey = pageNumber + "_" + longBlackList + "_" + service;
            final long now = System.currentTimeMillis();
            final Pair<Long, List<MediaModel>> listWithDate = new Pair<Long, List<MediaModel>>(now, list);
            final Cache mediaCache = MediaDataCache.cache;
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
                if (model != null && !MediaModel.MediaType.EMPTY.equals(model.getMediaType())) {
                    hasPlayableMedia = true;
                    break;
                }
            }
        }
        return hasPlayableMedia;
    }

    public static List<MediaModel> getList(final int pageNumber, final boolean longBlackList, final ServiceEnum service) {
        final String pageKey = pageNumber + "_" + longBlackList + "_" + service;
        final Cache mediaCache = MediaDataCache.cache;
        if (mediaCache == null) {
            throw new IllegalStateException("Cache has not been initialized");
        }
        final Pair<Long, List<MediaModel>> listWithDate = (Pair<Long, List<MediaModel>>) mediaCache.get(pageKey);
        List<MediaModel> list = null;
        if (listWithDate != null && (listWithDate.first + 120000L) > System.currentTimeMillis()) {
            list = listWithDate.second;
        } else {
            final Cache expiredCache = MediaDataCache.cache;
            if (expiredCache == null) {
                throw new IllegalStateException("Cache has not been initialized");
            }
            expiredCache.remove(pageKey);
        }
        return hasPlayableMedia(list) ? list : null;
    }

    public final String proxyUrl(final String url) {
        final ProxyServer server = cache;
        if (server != null) {
            final CacheConfig config = server.config;
            if (url == null) {
                throw new NullPointerException("Url can't be null!");
            }
            if (new File((File) config.cacheRoot, IdGenerator.generate(url)).exists()) {
                final File cachedFile = new File((File) config.cacheRoot, IdGenerator.generate(url));
                try {
                    // keeps the IOException handler reachable
                    if (false) {
                        throw (IOException) null;
                    }
                    final DiskUsageLimit diskUsage = (DiskUsageLimit) config.diskUsage;
                    diskUsage.executor.submit(new BackgroundTask(15, diskUsage, cachedFile, false));
                } catch (IOException e) {
                    ProxyServer.logger.error("Error touching file " + cachedFile, e);
                }
                return Uri.fromFile(cachedFile).toString();
            }
            if (server.isAlive()) {
                final Locale locale = Locale.US;
                final int port = server.port;
                final LogSink urlLog = ProxyUrls.logger;
                String encodedUrl;
                try {
                    encodedUrl = URLEncoder.encode(url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException("Error encoding url", e);
                }
                return "http://127.0.0.1:" + port + "/" + encodedUrl;
            }
            return url;
        }
        return url;
    }
}
