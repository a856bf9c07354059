// Stand-in routing for the scraped sites: an OkHttp interceptor that sends requests for the hosts
// SiteStub serves to SiteStub on 127.0.0.1 (https://host/path?q becomes
// http://127.0.0.1:<port>/host/path?q). Tests and the run harness add it to the app's OkHttp client,
// so the scrapers keep their literal hosts.
package sitestub;

import java.io.IOException;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public final class SiteRouter implements Interceptor {
    public static final Set<String> HOSTS = Set.of("anonimowe.pl", "demotywatory.pl", "repostuj.pl", "9gag.com",
            "img-9gag-fun.9cache.com", "api.meczyki.pl");

    private final int port;

    public SiteRouter(int port) {
        this.port = port;
    }

    /**
     * The client with this router added in front of its other interceptors.
     */
    public static OkHttpClient route(OkHttpClient client, SiteStub stub) {
        OkHttpClient.Builder builder = client.newBuilder();
        builder.interceptors().add(0, new SiteRouter(stub.port()));
        return builder.build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        HttpUrl url = chain.request().url();
        if (!HOSTS.contains(url.host())) {
            return chain.proceed(chain.request());
        }
        HttpUrl.Builder local = new HttpUrl.Builder().scheme("http").host("127.0.0.1").port(port)
                .addPathSegment(url.host()).encodedQuery(url.encodedQuery());
        for (String segment : url.encodedPathSegments()) {
            local.addEncodedPathSegment(segment);
        }
        return chain.proceed(chain.request().newBuilder().url(local.build()).build());
    }
}
