// Stand-in for the app's web server (stubs/api): the paths of ObrazkowoApiService the app uses,
// served over HTTP on 127.0.0.1 by the JDK's HttpServer, with JSON through Gson. The state and its
// rules are in ApiState, seeded from stubs/api/data.json; images are small PNG/GIF pictures drawn
// on request. Run it alone with main (prints the base URL) or start it in-process from a test.
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class ApiServer {
    /** A report the server accepted. */
    public record Report(String reporter, String reportType, String mediaId, Long commentId, String reportedFor, String content) {
    }

    /** Dates as ISO-8601 in UTC (2024-01-10T21:58:44Z), which Gson's default Date adapter reads. */
    static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, context) ->
                    new JsonPrimitive(date.toInstant().truncatedTo(ChronoUnit.SECONDS).toString()))
            .create();

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "api-stub");
        t.setDaemon(true);
        return t;
    });
    private final ApiState state;
    private final String baseUrl;
    private final Map<String, byte[]> images = new HashMap<>();

    private ApiServer(Path data, int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        state = new ApiState(JsonParser.parseString(Files.readString(data)).getAsJsonObject(), baseUrl);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts on a free port with the seed data of stubs/api/data.json (or -Dapistub.data). */
    public static ApiServer start() {
        return start(Path.of(System.getProperty("apistub.data", "stubs/api/data.json")), 0);
    }

    public static ApiServer start(Path data, int port) {
        try {
            return new ApiServer(data, port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** http://127.0.0.1:port/ - the app's API base URL. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The link of the last activation or password-reset e-mail the server "sent" to this address. */
    public String lastMailLink(String email) {
        synchronized (state) {
            return state.mails.get(email.toLowerCase());
        }
    }

    public List<Report> reports() {
        synchronized (state) {
            return new ArrayList<>(state.reports);
        }
    }

    /** A token for a seeded user, as api_v2/token/create would give after a login. */
    public String issueToken(String username) {
        synchronized (state) {
            return state.issueToken(state.users.get(username.toLowerCase()));
        }
    }

    /** Arguments: [port [data file]]. Runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ApiServer server = args.length > 1 ? start(Path.of(args[1]), port) : start(Path.of(System.getProperty("apistub.data", "stubs/api/data.json")), port);
        System.out.println("API stand-in at " + server.baseUrl());
        Thread.currentThread().join();
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().substring(1);
        int status = 200;
        byte[] body;
        String contentType = "application/json; charset=utf-8";
        try {
            if (path.startsWith("images/")) {
                contentType = path.endsWith(".gif") ? "image/gif" : "image/png";
                body = image(path);
            } else {
                Object reply;
                synchronized (state) {
                    reply = route(ex, path);
                }
                body = reply == null ? new byte[0] : GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiState.ApiError e) {
            status = e.status;
            contentType = "application/json; charset=utf-8";
            body = GSON.toJson(errorJson(e, path)).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    /** The answer's JSON object, or null for an empty 200. */
    private Object route(HttpExchange ex, String path) throws IOException {
        String method = ex.getRequestMethod();
        boolean get = method.equals("GET"), post = method.equals("POST");
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        String token = ex.getRequestHeaders().getFirst("Token");
        JsonObject body = post ? body(ex) : new JsonObject();
        String[] seg = path.split("/");
        for (int i = 0; i < seg.length; i++) {
            seg[i] = URLDecoder.decode(seg[i], StandardCharsets.UTF_8);
        }

        // Calls that prove the user some other way than by a session.
        switch (method + " " + path) {
            case "POST api_v2/token/create":
                return state.createToken(ApiState.str(body, "username"), ApiState.str(body, "password"));
            case "POST api_v2/registration/register":
                state.register(body);
                return null;
            case "GET api_v2/registration/confirmEmail":
                state.confirmEmail(query.get("activationCode"));
                return null;
            case "POST api_v2/user/password/request":
                state.requestPassword(ApiState.str(body, "email"));
                return null;
            case "POST api_v2/user/password/change":
                state.changePassword(body, token);
                return null;
            default:
        }

        ApiState.User user = state.session(token);
        // Pluses of a logged-out user count per client (the ClientId header or the body's clientId).
        String clientId = body.has("clientId") ? ApiState.str(body, "clientId") : ex.getRequestHeaders().getFirst("ClientId");
        String voter = user != null ? "u:" + user.username : clientId == null || clientId.isEmpty() ? null : "c:" + clientId;

        if (get && path.equals("api_v2/session/current")) {
            JsonObject session = new JsonObject();
            session.addProperty("username", ApiState.required(user).username);
            return session;
        }
        if (get && seg.length >= 3 && seg[0].equals("api_v2") && seg[1].equals("media")) {
            String list = path.substring("api_v2/media/".length());
            if (list.equals("random")) {
                return state.random(user, voter);
            }
            if (seg.length == 3 && !List.of("best", "waitingRoom", "pluses", "favourites").contains(list)) {
                return state.mediaJson(state.media(seg[2]), user, voter);
            }
            return state.page(list, user, voter, query.get("lastElementId"), intParam(query.get("page")));
        }
        if (get && path.equals("api_v2/tag/blocked")) {
            return state.blockedTags(ApiState.required(user));
        }
        if (get && seg.length == 4 && seg[0].equals("api_v2") && seg[1].equals("tag") && seg[3].equals("block")) {
            return state.toggleTag(seg[2], ApiState.required(user));
        }
        if (seg.length == 4 && seg[0].equals("api") && seg[1].equals("comments") && seg[2].equals("medias")) {
            if (get) {
                return state.comments(seg[3], query.get("sortType"));
            }
            if (post) {
                return state.addComment(seg[3], ApiState.required(user), ApiState.str(body, "content"));
            }
        }
        if (get && seg.length == 3 && seg[0].equals("api") && seg[1].equals("users")) {
            return state.profile(seg[2]);
        }
        if (post && seg.length == 4 && seg[0].equals("api") && seg[1].equals("medias")) {
            if (seg[3].equals("like")) {
                return state.togglePlus(seg[2], user, voter);
            }
            if (seg[3].equals("favourite")) {
                return state.toggleFavourite(seg[2], ApiState.required(user), voter);
            }
        }
        if (post && path.equals("api/reports/")) {
            state.report(ApiState.required(user), body);
            return null;
        }
        throw new ApiState.ApiError(404, "Not found");
    }

    /** ErrorResponseDto: a code list with no codes is left out. */
    private static Map<String, Object> errorJson(ApiState.ApiError e, String path) {
        List<Object> global = new ArrayList<>();
        if (e.getMessage() != null) {
            global.add(ApiState.obj("message", e.getMessage()));
        }
        List<Object> fields = new ArrayList<>();
        for (String[] f : e.fieldErrors) {
            fields.add(ApiState.obj("field", f[0], "message", f[1]));
        }
        return ApiState.obj("correlationId", UUID.randomUUID().toString(), "exc", e.status == 485 ? "BusinessException" : null,
                "path", "/" + path, "timestamp", new Date(), "globalErrorCodes", global.isEmpty() ? null : global,
                "fieldErrorCodes", fields.isEmpty() ? null : fields);
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (text.isBlank()) {
            return new JsonObject();
        }
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiState.ApiError(400, "Malformed JSON");
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                map.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static int intParam(String value) {
        try {
            return value == null ? 1 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ApiState.ApiError(400, "Bad number: " + value);
        }
    }

    /** images/{internalId}/{ORIGINAL|MEDIUM}.{png|gif}: a plain picture of the media's size, its colour taken from the id. */
    private byte[] image(String path) throws IOException {
        synchronized (images) {
            byte[] cached = images.get(path);
            if (cached != null) {
                return cached;
            }
        }
        String[] seg = path.split("/");
        ApiState.Media m;
        synchronized (state) {
            m = seg.length == 3 ? state.media.get(seg[1]) : null;
        }
        String type = seg.length == 3 ? seg[2].replaceAll("\\..*", "") : "";
        if (m == null || m.width == 0 || !List.of("ORIGINAL", "MEDIUM").contains(type) || !state.imageUrl(m, type).endsWith("/" + seg[2])) {
            throw new ApiState.ApiError(404, "No such image");
        }
        int scale = type.equals("MEDIUM") ? 2 : 1;
        BufferedImage picture = new BufferedImage(m.width / scale, m.height / scale, BufferedImage.TYPE_INT_RGB);
        Color colour = new Color(Integer.parseInt(m.id.substring(0, 6), 16));
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                picture.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, seg[2].endsWith(".gif") ? "gif" : "png", out);
        synchronized (images) {
            images.put(path, out.toByteArray());
        }
        return out.toByteArray();
    }
}
