package network;

import okhttp3.OkHttpClient;

/**
 * The app's shared OkHttp client (images and scraped pages).
 */
public final class HttpClients {
    public static final OkHttpClient mHttpClient = new OkHttpClient();

    private HttpClients() {
    }
}
