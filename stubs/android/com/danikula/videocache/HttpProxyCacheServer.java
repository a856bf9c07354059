/*
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer (not served by Maven Central): no local
 * caching proxy is started, so getProxyUrl hands back the source URL and the player streams it
 * directly.
 */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    private HttpProxyCacheServer() {
    }

    public String getProxyUrl(String url) {
        if (url == null) {
            throw new NullPointerException("Url can't be null!");
        }
        return url;
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder maxCacheSize(long maxSize) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer();
        }
    }
}
