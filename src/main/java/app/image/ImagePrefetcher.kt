/*
 * Warms Fresco's disk cache for media images and works out an image's width and height for a
 * MediaModel. prefetchImage adds each data source to activeRequests, and cancelAll closes the
 * unfinished ones and empties the set. ensureImageSize tries MediaDataCache first, then the
 * model's own size, and only then getImageDimensions, which fetches the image over a copy of the
 * shared OkHttp client.
 */
package app.image

import android.content.Context
import android.net.Uri
import android.util.Log
import android.util.Pair
import app.util.AppUtils
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.common.Priority
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.imageutils.BitmapUtil
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.dalvevex.obrazkowo.cache.impl.MediaDataCache
import com.dalvevex.obrazkowo.model.MediaModel
import logging.Logger
import network.HttpClients
import java.io.IOException
import java.io.InputStream
import java.io.InterruptedIOException
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Prefetch obrazów przez Fresco, anulowanie aktywnych żądań
 * oraz ustalanie wymiarów obrazów.
 */
object ImagePrefetcher {


    @JvmField
    val logger = Logger(ImagePrefetcher::class.java)
    val executor: ExecutorService = Executors.newSingleThreadExecutor(
        AppUtils.threadFactory("fresco-cache")
    )

    /**
     * Backed by a ConcurrentHashMap so that adding from prefetchImage and iterating or clearing in
     * cancelAll can happen on different threads.
     */
    @JvmField
    val activeRequests: MutableSet<DataSource<*>?> =
        Collections.newSetFromMap(ConcurrentHashMap<DataSource<*>?, Boolean>())

    /**
     * callTimeout bounds the whole call, including reading the body; when it expires OkHttp throws
     * InterruptedIOException, which the retry loop below treats specially.
     */
    val httpClient: OkHttpClient =
        HttpClients.mHttpClient
            .newBuilder()
            .callTimeout(15, TimeUnit.SECONDS)
            .build()

    @JvmStatic
    fun prefetchImage(context: Context?, model: MediaModel, priority: Priority?) {
        val uri = Uri.parse(model.imageUrl)
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
            .setProgressiveRenderingEnabled(true)
            .setRequestPriority(priority)
            .build()

        val imagePipeline = ImagePipelineFactory.getInstance().imagePipeline
        val dataSource = imagePipeline.prefetchToDiskCache(imageRequest, context, Priority.MEDIUM)

        // Added before subscribing, so a cancelAll running at the same time can still find and
        // close it.
        activeRequests.add(dataSource)
        dataSource.subscribe(DataSourceUnsubscriber(), executor)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun getImageDimensions(imageUrl: String): Pair<Int, Int>? {
        val request: Request = Request.Builder()
            .header(
                "User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.106 Safari/537.36"
            )
            .url(imageUrl)
            .build()

        // Two attempts; an interrupted attempt is retried without keeping its error
        var response: Response? = null
        var lastError: IOException? = null
        var attempt = 0
        // InterruptedIOException extends IOException, so it must be caught first; it uses up an
        // attempt but leaves lastError unset. If both attempts time out, nothing is thrown, and
        // the method returns null at the body check.
        while (attempt < 2) {
            try {
                response = FirebasePerfOkHttpClient.execute(httpClient.newCall(request))
                break
            } catch (e: InterruptedIOException) {
                attempt++
            } catch (e: IOException) {
                lastError = e
                attempt++
            }
        }

        if (response == null && lastError != null) {
            throw IOException(lastError)
        }
        // The response is closed before throwing because the caller never gets it; a 404, for
        // example, becomes an IOException carrying the response text.
        if (response != null && !response.isSuccessful) {
            response.close()
            throw IOException("Unexpected code $response")
        }
        val body: ResponseBody = response?.body ?: return null

        var stream: InputStream? = null
        try {
            stream = body.source().inputStream()
            return BitmapUtil.decodeDimensions(stream)
        } finally {
            // The body and its stream are closed on every path, even when decoding throws, so the
            // connection is released.
            body.close()
            if (stream != null) {
                AppUtils.closeQuietly(stream)
            }
        }
    }

    @JvmStatic
    fun cancelAll() {
        for (dataSource in activeRequests) {
            if (dataSource != null && !dataSource.isFinished) {
                dataSource.close()
            }
        }
        activeRequests.clear()
        Log.d(ImagePrefetcher::class.java.getSimpleName(), "Wszystkie aktywne żądania zostały anulowane")
    }

    /**
     * Ustala rozmiar obrazu (z cache, z modelu albo z sieci) i zapisuje go w modelu.
     * Zwraca true, gdy rozmiar był pobierany z sieci.
     */
    @JvmStatic
    fun ensureImageSize(model: MediaModel): Boolean {
        var size: Pair<Int, Int>? = null
        var fromNetwork = false

        try {
            val imageUrl = model.imageUrl
            val imageUrlKey = AppUtils.md5(imageUrl)

            // A cache hit skips both the model check and the network.
            size = MediaDataCache.getCache().get(imageUrlKey) as Pair<Int, Int>?

            if (size == null) {
                if (model.isSizeOfTheImageCorrect) {
                    size = model.size
                } else {
                    size = getImageDimensions(imageUrl)
                    fromNetwork = true
                }

                // Sizes with a zero side are not cached, so a later call looks again; (0, 480)
                // still reaches the model below.
                if (size != null && size.first != 0 && size.second != 0) {
                    MediaDataCache.getCache().put(size, imageUrlKey)
                }
            }
        } catch (e: InterruptedIOException) {
            // An exception from getImageDimensions comes before fromNetwork is set, so the method
            // returns false and the model keeps its old size.
            Log.w(ImagePrefetcher::class.java.getSimpleName(), "Not critical")
        } catch (e: IOException) {
            logger.error(e, "SCIN_KP_20230325082520", "IMAGE SIZE")
        }

        size?.let { model.size = it }
        return fromNetwork
    }
}
