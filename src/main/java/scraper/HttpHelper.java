/*
 * Shared helpers for fetching pages. Every request carries the same fixed browser user agent and
 * goes through the static client, so fetchString needs client set before its first call. Failed
 * answers become exceptions rather than error pages.
 */
package scraper;

import com.dalvevex.obrazkowo.cache.impl.CacheSerializer;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.jsoup.HttpStatusException;

/**
 * Fetches the pages and JSON of the scraped sites through the app's OkHttp client, which the
 * application sets at start.
 */
public final class HttpHelper {
    public static final String userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.106 Safari/537.36";
    public static OkHttpClient client;
    public static CacheSerializer serializer;
    private static HttpHelper instance;

    private HttpHelper() {
    }

    /**
     * Creates the single instance on first use; synchronized so two threads cannot each create
     * one.
     */
    public static synchronized HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    public static OkHttpClient getClient() {
        return client;
    }

    public static Request buildRequest(String url) {
        return new Request.Builder().url(url).header("User-Agent", userAgent).build();
    }

    public static String fetchString(String url) throws IOException {
        // execute runs the call on the calling thread, and try-with-resources closes the response
        // on return or on throw.
        try (Response response = client.newCall(buildRequest(url)).execute()) {
            if (!response.isSuccessful()) {
                // Any non-2xx status, e.g. 404, throws HttpStatusException carrying the code and
                // URL instead of returning the error page's body.
                throw new HttpStatusException("HTTP error fetching URL", response.code(), url);
            }
            // Reads the whole body into one string.
            return response.body().string();
        }
    }
}
