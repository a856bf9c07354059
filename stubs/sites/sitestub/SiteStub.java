// Stand-in for the scraped sites (anonimowe, demotywatory with its gallery pages, repostuj, 9gag's
// JSON feed, meczyki's JSON feed). It serves http://127.0.0.1:<port>/<host>/<path>, rendering each
// site's pages from the posts in stubs/sites/posts.json, in the structure the app's scrapers read,
// with the paging each site's URLs use. SiteRouter sends the app's requests for those hosts here.
package sitestub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.jsoup.nodes.Entities;

public final class SiteStub {
    public static final Path DATA = Paths.get("stubs/sites/posts.json");

    private final JsonObject data;
    private final int perPage;
    private final HttpServer server;
    private final byte[] png;

    public SiteStub(Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        perPage = data.get("perPage").getAsInt();
        BufferedImage image = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 12; y++) {
                image.setRGB(x, y, 0x3366cc);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        png = bytes.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        int slash = path.indexOf('/', 1);
        String host = slash < 0 ? path.substring(1) : path.substring(1, slash);
        String rest = slash < 0 ? "/" : path.substring(slash);
        String body = null;
        String type = "text/html; charset=utf-8";
        // Every path ending in .png, .jpg or .gif, on any host, gets the same 16×12 solid-colour
        // PNG sent as image/png, so a .jpg or .gif request gets PNG bytes rather than an image in
        // its own format, as a real site would send. No case matches /vid/….mp4, so the video
        // links written into the demotywatory and repostuj pages reach the 404 branch below
        // instead of returning a video.
        if (rest.matches(".*\\.(png|jpg|gif)")) {
            send(exchange, 200, "image/png", png);
            return;
        }
        Matcher m;
        switch (host) {
            case "anonimowe.pl":
                if ((m = Pattern.compile("/(\\d+)").matcher(rest)).matches()) {
                    body = anonimowe(feed("anonimowe", "main", page(m)));
                } else if ((m = Pattern.compile("/poczekalnia/najnowsze/(\\d+)").matcher(rest)).matches()) {
                    body = anonimowe(feed("anonimowe", "waiting", page(m)));
                }
                break;
            case "demotywatory.pl":
                if ((m = Pattern.compile("/page/(\\d+)").matcher(rest)).matches()) {
                    body = demotywatory(feed("demotywatory", "main", page(m)));
                } else if ((m = Pattern.compile("/poczekalnia/page/(\\d+)").matcher(rest)).matches()) {
                    body = demotywatory(feed("demotywatory", "waiting", page(m)));
                } else if ((m = Pattern.compile("/(\\d+)/[^/]*").matcher(rest)).matches()) {
                    body = demotywatoryGallery(m.group(1));
                }
                break;
            case "repostuj.pl":
                if ((m = Pattern.compile("/(?:strona/(\\d+))?").matcher(rest)).matches()) {
                    body = repostuj("main", "/strona/", m.group(1) == null ? 1 : page(m));
                } else if ((m = Pattern.compile("/popularne(?:/strona/(\\d+))?").matcher(rest)).matches()) {
                    body = repostuj("waiting", "/popularne/strona/", m.group(1) == null ? 1 : page(m));
                }
                break;
            case "9gag.com":
                if ((m = Pattern.compile("/v1/group-posts/group/default/type/(hot|trending)").matcher(rest)).matches()) {
                    body = nineGag(m.group(1).equals("hot") ? "main" : "waiting", query);
                    type = "application/json";
                }
                break;
            case "api.meczyki.pl":
                if (rest.equals("/api/sportbuzz/get-sportbuzzes") && query != null
                        && (m = Pattern.compile("type=([12])&page=(\\d+)").matcher(query)).matches()) {
                    body = meczyki(feed("meczyki", m.group(1).equals("1") ? "main" : "waiting", Integer.parseInt(m.group(2))));
                    type = "application/json";
                }
                break;
        }
        if (body == null) {
            send(exchange, 404, "text/plain", ("no such page: " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static int page(Matcher m) {
        return Integer.parseInt(m.group(1));
    }

    private JsonArray posts(String site, String feed) {
        return data.getAsJsonObject(site).getAsJsonArray(feed);
    }

    /**
     * Page n (from 1) of a feed: perPage posts, empty past the end.
     */
    private List<JsonObject> feed(String site, String feed, int page) {
        JsonArray all = posts(site, feed);
        List<JsonObject> out = new ArrayList<>();
        for (int i = (page - 1) * perPage; i >= 0 && i < Math.min(all.size(), page * perPage); i++) {
            out.add(all.get(i).getAsJsonObject());
        }
        return out;
    }

    private static String s(JsonObject post, String key) {
        JsonElement value = post.get(key);
        return value == null ? "" : value.getAsString();
    }

    private static String esc(String text) {
        return Entities.escape(text);
    }

    private static String html(String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }

    private String anonimowe(List<JsonObject> posts) {
        StringBuilder b = new StringBuilder();
        for (JsonObject p : posts) {
            b.append("<article><a href=\"https://anonimowe.pl/").append(s(p, "id")).append("\">#").append(s(p, "id"))
                    .append("</a><section><p>").append(esc(s(p, "text"))).append("</p></section></article>");
        }
        return html(b.toString());
    }

    private String demotywatory(List<JsonObject> posts) {
        StringBuilder b = new StringBuilder();
        for (JsonObject p : posts) {
            String id = s(p, "id");
            String link = "/" + id + "/" + s(p, "title").replace(' ', '-');
            b.append("<div id=\"demot").append(id).append("\" class=\"demotivator\"><div class=\"demot-header\"><a href=\"")
                    .append(link).append("\">").append(esc(s(p, "title"))).append("</a></div><a class=\"picwrapper\" href=\"")
                    .append(link).append("\">");
            switch (s(p, "kind")) {
                case "gallery":
                    b.append("<div class=\"gallery\"><img class=\"demot\" src=\"").append(base()).append("/img/").append(id).append(".jpg\"></div>");
                    break;
                case "gif":
                    b.append("<div class=\"demotivator_inner_image_wrapper\"><img src=\"").append(base()).append("/img/")
                            .append(id).append(".gif\"></div>");
                    break;
                case "video":
                    b.append("<video><source src=\"").append(base()).append("/vid/").append(id).append(".mp4\"></video>");
                    break;
                default:
                    b.append("<img class=\"demot\" src=\"").append(base()).append("/img/").append(id).append(".jpg\">");
            }
            b.append("</a></div>");
        }
        return html(b.toString());
    }

    private String demotywatoryGallery(String id) {
        for (JsonElement e : posts("demotywatory", "main")) {
            JsonObject p = e.getAsJsonObject();
            if (s(p, "id").equals(id) && p.has("gallery")) {
                StringBuilder b = new StringBuilder();
                int i = 0;
                for (JsonElement slide : p.getAsJsonArray("gallery")) {
                    JsonObject sl = slide.getAsJsonObject();
                    b.append("<div class=\"pic_royal_off_single\"><h3>").append(esc(s(sl, "title"))).append("</h3><p>")
                            .append(esc(s(sl, "text"))).append("</p><img src=\"/img/").append(id).append('_').append(++i)
                            .append(".jpg\"></div>");
                }
                return html(b.toString());
            }
        }
        return null;
    }

    private String repostuj(String feed, String nextPath, int page) {
        List<JsonObject> posts = feed("repostuj", feed, page);
        StringBuilder b = new StringBuilder();
        for (JsonObject p : posts) {
            String id = s(p, "id");
            b.append("<article><div class=\"title\">Repostuj | ").append(esc(s(p, "title"))).append("</div>");
            if (s(p, "kind").equals("video")) {
                b.append("<video><source src=\"/vid/").append(id).append(".mp4\"></video>");
            } else {
                b.append("<img src=\"/img/").append(id).append(".jpg\">");
            }
            b.append("<a class=\"btn-fb\" href=\"https://repostuj.pl/post/").append(id).append("\">Udostępnij</a></article>");
        }
        if (page * perPage < posts("repostuj", feed).size()) {
            b.append("<div class=\"navigator-wrapper\"><a href=\"").append(nextPath).append(page + 1).append("\">Następna</a></div>");
        }
        return html(b.toString());
    }

    /**
     * The cursor is "after=<last id>&c=<posts so far>"; no cursor gives the first page.
     */
    private String nineGag(String feed, String cursor) {
        int offset = 0;
        Matcher m = Pattern.compile("(?:^|&)c=(\\d+)").matcher(cursor == null ? "" : cursor);
        if (m.find()) {
            offset = Integer.parseInt(m.group(1));
        }
        List<JsonObject> posts = feed("9gag", feed, offset / perPage + 1);
        JsonArray out = new JsonArray();
        for (JsonObject p : posts) {
            JsonObject post = new JsonObject();
            post.addProperty("id", s(p, "id"));
            post.addProperty("type", s(p, "kind"));
            post.addProperty("title", s(p, "title"));
            out.add(post);
        }
        JsonObject dataObject = new JsonObject();
        dataObject.add("posts", out);
        if (!posts.isEmpty()) {
            dataObject.addProperty("nextCursor", "after=" + s(posts.get(posts.size() - 1), "id") + "&c=" + (offset + posts.size()));
        }
        JsonObject root = new JsonObject();
        root.add("data", dataObject);
        return root.toString();
    }

    private String meczyki(List<JsonObject> posts) {
        JsonArray out = new JsonArray();
        for (JsonObject p : posts) {
            JsonObject item = new JsonObject();
            item.addProperty("type", 1);
            item.addProperty("title", s(p, "title"));
            item.addProperty("image_url", base() + "/img/" + s(p, "id") + ".jpg");
            item.addProperty("url", "/sportbuzz/" + s(p, "id"));
            out.add(item);
        }
        JsonObject root = new JsonObject();
        root.add("sportbuzzes", out);
        return root.toString();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
