/*
 * Sets up process-wide services once, when Android creates the application: Firebase, the security
 * provider, the Fresco image pipeline, toast style, Remote Config, the API, the HTTP helper and
 * the layered caches stored on MediaDataCache. Everything runs inside onCreate on the main thread
 * except five startup tasks on one background thread and the provider install and config fetch,
 * and onCreate waits for none of these. The shared state is the static appContext, crashLogger,
 * the HttpClients.mHttpClient client given to both Fresco and HttpHelper, and the cache fields on
 * MediaDataCache.
 */
package com.dalvevex.obrazkowo

import android.app.ActivityManager
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import app.util.AppUtils
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.common.util.ByteConstants
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.cache.DefaultBitmapMemoryCacheParamsSupplier
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.dalvevex.obrazkowo.api.ObrazkowoApi
import com.dalvevex.obrazkowo.cache.impl.CacheSerializer
import com.dalvevex.obrazkowo.cache.impl.MediaDataCache
import androidx.multidex.MultiDexApplication
import es.dmoral.toasty.Toasty
import java.util.concurrent.Executors
import layeredcache.Cache
import layeredcache.CacheBuilder
import layeredcache.DiskCacheMode
import layeredcache.RamCacheMode
import logging.Logger
import network.HttpClients
import registry.Registry
import scraper.HttpHelper

class ObrazkowoApplication : MultiDexApplication() {

    companion object {
        /**
         * Reading this before onCreate has assigned it throws
         * UninitializedPropertyAccessException, because it is lateinit.
         */
        lateinit var appContext: Context

        // Forces the registry to be initialized before the logger is created
        init {
            Registry.entries
        }

        @JvmField
        val crashLogger = Logger(ObrazkowoActivity::class.java)
    }

    override fun onCreate() {
        // Assigned before super.onCreate() so that the context is set before every later step in
        // this method runs, including the superclass call.
        appContext = applicationContext
        super.onCreate()

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)

        FirebaseApp.initializeApp(this)

        val providerContext = applicationContext
        // A synchronous failure is only logged, so startup goes on. The result of the async
        // install is reported to ProviderInstallCallback.
        try {
            ProviderInstaller.installIfNeededAsync(providerContext, ProviderInstallCallback())
        } catch (e: Exception) {
            crashLogger.logError(e, "ProviderInstaller.installIfNeededAsync error")
        }

        // One thread runs StartupTaskRunnable 0 to 4 strictly in submission order; shutdown() lets the queued
        // tasks finish but accepts no new ones, and onCreate does not wait for them.
        val init = Executors.newSingleThreadExecutor(AppUtils.threadFactory("init"))
        init.execute(StartupTaskRunnable(this, 0))
        init.execute(StartupTaskRunnable(this, 1))
        init.execute(StartupTaskRunnable(this, 2))
        init.execute(StartupTaskRunnable(this, 3))
        init.execute(StartupTaskRunnable(this, 4))
        init.shutdown()

        // Fresco image pipeline
        val diskCacheConfig = DiskCacheConfig.newBuilder(this)
            .setMaxCacheSize((20 * ByteConstants.MB).toLong())
            .setMaxCacheSizeOnLowDiskSpace((5 * ByteConstants.MB).toLong())
            .build()
        // HttpHelper reads this same property below, so image downloads and HttpHelper requests go
        // through the client HttpClients exposes.
        val okHttpClient = HttpClients.mHttpClient
        val config =
            ImagePipelineConfig.newBuilder(this).setNetworkFetcher(OkHttpNetworkFetcher(okHttpClient))
        config.setMainDiskCacheConfig(diskCacheConfig)
        config.setDownsampleEnabled(true)
        // Encoded images in Java-heap buffers, so the pipeline needs none of Fresco's native libraries.
        config.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
        config.setBitmapMemoryCacheParamsSupplier(DefaultBitmapMemoryCacheParamsSupplier(getSystemService(ACTIVITY_SERVICE) as ActivityManager))
        // The dimension is half the texture limit, rounded down to 8192, 6144, 4096 or 2048. For
        // example, a limit of 16384 gives 8192, which is not above 8192 but is above 6144, so the
        // result is 6144. A limit of 4096 gives 2048.
        val maxBitmapSize = AppUtils.maxTextureSize / 2
        config.experiment().setMaxBitmapDimension(
            if (maxBitmapSize > 8192) 8192 else if (maxBitmapSize > 6144) 6144 else if (maxBitmapSize > 4096) 4096 else 2048
        )
        Fresco.initialize(this, config.build())

        // Re-applies the current toast settings with queueing disabled
        Toasty.Config.getInstance()
            .allowQueue(false)
            .supportDarkTheme(true)
            .apply()

        // Firebase Remote Config
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // Setting the defaults and fetching both return tasks that are not awaited, so values read
        // early in the session may still be defaults or earlier activated values.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        remoteConfig.fetchAndActivate()

        ObrazkowoApi.configure(applicationContext)

        HttpHelper.getInstance()
        val client = HttpClients.mHttpClient
        HttpHelper.client = client

        // Image size cache
        val imageSizeCacheBuilder = CacheBuilder("image_size_cache")
        // The same serializer instance handles both the RAM layer and the disk layer of this
        // cache.
        val sizeSerializer = MediaDataCache.serializer
        val ramMode = RamCacheMode.ENABLE_WITH_SPECIFIC_SERIALIZER
        imageSizeCacheBuilder.ramMode = ramMode
        imageSizeCacheBuilder.maxRamSize = 15360
        imageSizeCacheBuilder.ramSerializer = sizeSerializer
        imageSizeCacheBuilder.useDiskSerializer(sizeSerializer, this)
        MediaDataCache.cache = imageSizeCacheBuilder.build()

        // RAM-only caches
        val smallSerializer = CacheSerializer(2)
        val diskMode = DiskCacheMode.DISABLE
        if (ramMode == null) {
            throw IllegalStateException("No ram mode set")
        }
        if (diskMode == null) {
            throw IllegalStateException("No disk mode set")
        }
        // Built directly with the disk layer disabled, so entries live only in RAM. The next check
        // throws only if the built cache reports its RAM layer disabled as well.
        val smallCache = Cache(Logger(Cache::class.java), ramMode, smallSerializer, 102400, diskMode, null, 0, null)
        val disabledRamMode = RamCacheMode.DISABLE
        if (smallCache.ramMode == disabledRamMode && smallCache.diskMode == diskMode) {
            throw IllegalStateException("The ram cache layer and the disk cache layer are disable. You have to use at least one of those layers.")
        }
        MediaDataCache.activeCache = smallCache

        val largeSerializer = CacheSerializer(3)
        // Same setup as the small cache, but with 512000 instead of 102400 and its own serializer.
        val largeCache = Cache(Logger(Cache::class.java), ramMode, largeSerializer, 512000, diskMode, null, 0, null)
        if (largeCache.ramMode == disabledRamMode && largeCache.diskMode == diskMode) {
            throw IllegalStateException("The ram cache layer and the disk cache layer are disable. You have to use at least one of those layers.")
        }
        MediaDataCache.largeRamCache = largeCache

        // Image gallery cache
        val gallerySerializer = CacheSerializer(0)
        // Built the same way as the image size cache, with RAM and disk layers sharing one
        // serializer.
        val galleryCacheBuilder = CacheBuilder("image_gallery_cache")
        galleryCacheBuilder.ramMode = ramMode
        galleryCacheBuilder.maxRamSize = 15360
        galleryCacheBuilder.ramSerializer = gallerySerializer
        galleryCacheBuilder.useDiskSerializer(gallerySerializer, this)
        MediaDataCache.imageGalleryCache = galleryCacheBuilder.build()

        HttpHelper.getInstance()
        // HttpHelper gets its own serializer instance. No two caches or helpers here share a
        // CacheSerializer.
        HttpHelper.serializer = CacheSerializer(4)
    }

}
