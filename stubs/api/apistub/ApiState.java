// Stand-in for the app's web server (part of stubs/api): the server's state - users and their
// tokens, media with tags and plus counts, per-user pluses, favourites and blocked tags, comments,
// reports, activation and reset codes - and the rules the calls apply to it. Seeded from
// stubs/api/data.json. ApiServer puts it on HTTP.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

final class ApiState {
    static final int PAGE_SIZE = 10;
    /** Host of the links the server mails; the app routes links of this host. */
    static final String LINK_BASE = "https://gallery.example/";

    /** A refused call: its HTTP status, global message (may be null) and field errors. */
    static final class ApiError extends RuntimeException {
        final int status;
        final List<String[]> fieldErrors = new ArrayList<>();

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }

        ApiError field(String field, String message) {
            fieldErrors.add(new String[] {field, message});
            return this;
        }
    }

    static final class User {
        String username, email, password, activationCode, resetCode;
        Date created;
        boolean active = true, blocked;
        final Set<String> favourites = new LinkedHashSet<>(), pluses = new LinkedHashSet<>(), blockedTags = new LinkedHashSet<>();
    }

    static final class Media {
        long numericId;
        String id, title, description, type, status, text, youTubeVideoId;
        Date created;
        int width, height;
        long plus;
        final List<String> tags = new ArrayList<>();
        /** "u:username" of logged-in voters, "c:clientId" of anonymous ones. */
        final Set<String> voters = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Comment {
        long id;
        String author, content;
        Date created;
        int plus;
    }

    final String baseUrl;
    final Map<String, String> tags = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Media> media = new LinkedHashMap<>();
    final Map<String, String> mails = new HashMap<>();
    final List<ApiServer.Report> reports = new ArrayList<>();
    private long commentIds;

    ApiState(JsonObject data, String baseUrl) {
        this.baseUrl = baseUrl;
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("tags").entrySet()) {
            tags.put(e.getKey(), e.getValue().getAsString());
        }
        for (JsonElement el : data.getAsJsonArray("users")) {
            JsonObject o = el.getAsJsonObject();
            User u = new User();
            u.username = str(o, "username");
            u.email = str(o, "email");
            u.password = str(o, "password");
            u.created = seconds(now - TimeUnit.DAYS.toMillis(o.get("daysAgo").getAsLong()));
            u.activationCode = str(o, "activationCode");
            u.active = u.activationCode == null;
            u.blocked = o.has("blocked") && o.get("blocked").getAsBoolean();
            addAll(u.favourites, o.getAsJsonArray("favourites"));
            addAll(u.pluses, o.getAsJsonArray("pluses"));
            addAll(u.blockedTags, o.getAsJsonArray("blockedTags"));
            users.put(u.username.toLowerCase(), u);
        }
        for (JsonElement el : data.getAsJsonArray("media")) {
            JsonObject o = el.getAsJsonObject();
            Media m = new Media();
            m.numericId = media.size() + 1;
            m.id = str(o, "id");
            m.title = str(o, "title");
            m.description = str(o, "description");
            m.type = str(o, "type");
            m.status = str(o, "status");
            m.text = str(o, "text");
            m.youTubeVideoId = str(o, "youTubeVideoId");
            m.created = seconds(now - TimeUnit.HOURS.toMillis(o.get("hoursAgo").getAsLong()));
            m.plus = o.get("plus").getAsLong();
            m.width = o.has("width") ? o.get("width").getAsInt() : 0;
            m.height = o.has("height") ? o.get("height").getAsInt() : 0;
            addAll(m.tags, o.getAsJsonArray("tags"));
            media.put(m.id, m);
        }
        // Seeded pluses are already part of the seeded counts.
        for (User u : users.values()) {
            for (String id : u.pluses) {
                media.get(id).voters.add("u:" + u.username);
            }
        }
        for (JsonElement el : data.getAsJsonArray("comments")) {
            JsonObject o = el.getAsJsonObject();
            Comment c = new Comment();
            c.id = ++commentIds;
            c.author = str(o, "author");
            c.content = str(o, "content");
            c.created = seconds(now - TimeUnit.MINUTES.toMillis(o.get("minutesAgo").getAsLong()));
            c.plus = o.get("plus").getAsInt();
            media.get(str(o, "media")).comments.add(c);
        }
    }

    // ---- session

    /** The user of a Token header; a token the server does not know (any more) is refused with 401. */
    User session(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        String name = tokens.get(token);
        if (name == null) {
            throw new ApiError(401, "Session expired, log in again");
        }
        return users.get(name);
    }

    static User required(User user) {
        if (user == null) {
            throw new ApiError(401, "Log in first");
        }
        if (user.blocked) {
            throw new ApiError(403, "This account is blocked");
        }
        return user;
    }

    Map<String, Object> createToken(String username, String password) {
        User u = username == null ? null : users.get(username.toLowerCase());
        if (u == null || !u.password.equals(password)) {
            throw new ApiError(485, "Wrong login or password");
        }
        if (!u.active) {
            throw new ApiError(485, "The account is not activated yet: open the link from the e-mail");
        }
        if (u.blocked) {
            throw new ApiError(403, "This account is blocked");
        }
        return obj("username", u.username, "token", issueToken(u));
    }

    String issueToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.username.toLowerCase());
        return token;
    }

    // ---- registration and passwords

    void register(JsonObject b) {
        String username = str(b, "username"), email = str(b, "email"), password = str(b, "password");
        ApiError error = new ApiError(485, null);
        if (username == null || !username.matches("[A-Za-z0-9_.-]{3,20}")) {
            error.field("username", "The login needs 3 to 20 letters, digits or . - _");
        } else if (users.containsKey(username.toLowerCase())) {
            error.field("username", "This login is already taken");
        }
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            error.field("email", "This is not a valid e-mail address");
        } else if (userByEmail(email) != null) {
            error.field("email", "This e-mail is already registered");
        }
        if (password == null || password.length() < 6) {
            error.field("password", "The password needs at least 6 characters");
        }
        if (!Objects.equals(password, str(b, "confirmPassword"))) {
            error.field("confirmPassword", "The passwords differ");
        }
        if (!error.fieldErrors.isEmpty()) {
            throw error;
        }
        User u = new User();
        u.username = username;
        u.email = email;
        u.password = password;
        u.created = seconds(System.currentTimeMillis());
        u.active = false;
        u.activationCode = UUID.randomUUID().toString().replace("-", "");
        users.put(username.toLowerCase(), u);
        mails.put(email.toLowerCase(), LINK_BASE + "registration/activate?code=" + u.activationCode);
    }

    void confirmEmail(String code) {
        for (User u : users.values()) {
            if (code != null && code.equals(u.activationCode)) {
                u.activationCode = null;
                u.active = true;
                return;
            }
        }
        throw new ApiError(485, "This activation link is invalid or was already used");
    }

    void requestPassword(String email) {
        User u = email == null ? null : userByEmail(email);
        if (u == null) {
            throw new ApiError(485, null).field("email", "No account has this e-mail");
        }
        u.resetCode = UUID.randomUUID().toString().replace("-", "");
        mails.put(u.email.toLowerCase(), LINK_BASE + "forgottenPassword/change?code=" + u.resetCode);
    }

    /** With a reset code the code proves the user; without one, the session and the current password do. */
    void changePassword(JsonObject b, String token) {
        String code = str(b, "code"), newPassword = str(b, "newPassword");
        User u = null;
        if (code != null && !code.isEmpty()) {
            for (User candidate : users.values()) {
                if (code.equals(candidate.resetCode)) {
                    u = candidate;
                }
            }
            if (u == null) {
                throw new ApiError(485, "This password reset link is invalid or was already used");
            }
        } else {
            u = required(session(token));
            if (!u.password.equals(str(b, "currentPassword"))) {
                throw new ApiError(485, null).field("currentPassword", "Wrong current password");
            }
        }
        if (newPassword == null || newPassword.length() < 6) {
            throw new ApiError(485, null).field("newPassword", "The password needs at least 6 characters");
        }
        u.password = newPassword;
        u.resetCode = null;
    }

    Map<String, Object> profile(String username) {
        User u = users.get(username.toLowerCase());
        if (u == null || !u.active) {
            throw new ApiError(404, "No such user");
        }
        return obj("login", u.username, "createDate", u.created);
    }

    // ---- media

    Media media(String id) {
        Media m = media.get(id);
        if (m == null) {
            throw new ApiError(404, "No such media");
        }
        return m;
    }

    /** One page of a list; lastElementId, when it names an element of the list, wins over page. */
    Map<String, Object> page(String list, User user, String voter, String lastElementId, int page) {
        List<Media> items = new ArrayList<>();
        long now = System.currentTimeMillis();
        Comparator<Media> newest = Comparator.comparing((Media m) -> m.created).reversed();
        Comparator<Media> hits = Comparator.comparingLong((Media m) -> m.plus).reversed().thenComparing(newest);
        switch (list) {
            case "best", "waitingRoom" -> {
                String status = list.equals("best") ? "BEST" : "WAITING";
                media.values().stream().filter(m -> m.status.equals(status) && visible(m, user)).sorted(newest).forEach(items::add);
            }
            case "hit/day", "hit/week", "hit/month" -> {
                long days = list.equals("hit/day") ? 1 : list.equals("hit/week") ? 7 : 30;
                long since = now - TimeUnit.DAYS.toMillis(days);
                media.values().stream().filter(m -> m.created.getTime() >= since && visible(m, user)).sorted(hits).forEach(items::add);
            }
            case "pluses", "favourites" -> {
                List<String> ids = new ArrayList<>(list.equals("pluses") ? required(user).pluses : required(user).favourites);
                Collections.reverse(ids);
                ids.forEach(id -> items.add(media.get(id)));
            }
            default -> throw new ApiError(404, "No such list");
        }
        int start = Math.max(0, (Math.max(page, 1) - 1) * PAGE_SIZE);
        for (int i = 0; lastElementId != null && i < items.size(); i++) {
            if (items.get(i).id.equals(lastElementId)) {
                start = i + 1;
            }
        }
        List<Media> content = items.subList(Math.min(start, items.size()), Math.min(start + PAGE_SIZE, items.size()));
        return pageJson(content, user, voter, Math.max(page, 1), items.size());
    }

    Map<String, Object> random(User user, String voter) {
        List<Media> items = new ArrayList<>(media.values().stream().filter(m -> visible(m, user)).toList());
        Collections.shuffle(items);
        return pageJson(items.subList(0, Math.min(PAGE_SIZE, items.size())), user, voter, 1, Math.min(PAGE_SIZE, items.size()));
    }

    private boolean visible(Media m, User user) {
        return user == null || Collections.disjoint(m.tags, user.blockedTags);
    }

    private Map<String, Object> pageJson(List<Media> content, User user, String voter, int number, int total) {
        List<Object> json = new ArrayList<>();
        content.forEach(m -> json.add(mediaJson(m, user, voter)));
        return obj("content", json,
                "lastElementId", content.isEmpty() ? null : content.get(content.size() - 1).id,
                "number", String.valueOf(number), "size", String.valueOf(PAGE_SIZE),
                "totalElements", String.valueOf(total), "totalPages", String.valueOf((total + PAGE_SIZE - 1) / PAGE_SIZE));
    }

    /** A media as MediaResponse, with the flags of the asking user (or anonymous client). */
    Map<String, Object> mediaJson(Media m, User user, String voter) {
        List<Object> images = new ArrayList<>();
        if (m.width > 0) {
            images.add(obj("type", "ORIGINAL", "url", imageUrl(m, "ORIGINAL"), "width", m.width, "height", m.height));
            images.add(obj("type", "MEDIUM", "url", imageUrl(m, "MEDIUM"), "width", m.width / 2, "height", m.height / 2));
        }
        List<Object> tagList = new ArrayList<>();
        m.tags.forEach(t -> tagList.add(tagJson(t, user)));
        List<Object> comments = new ArrayList<>();
        m.comments.forEach(c -> comments.add(obj("content", c.content)));
        return obj("internalId", m.id, "title", m.title, "description", m.description,
                "imageUrl", m.width > 0 ? imageUrl(m, "ORIGINAL") : null, "images", images,
                "mediaType", m.type, "plus", m.plus, "service", "OBRAZKOWO", "status", m.status,
                "tags", tagList, "comments", comments, "textContent", m.text, "youTubeVideoId", m.youTubeVideoId,
                "createDateTime", m.created,
                "userMediaResponse", obj("favourite", user != null && user.favourites.contains(m.id),
                        "plusAdded", voter != null && m.voters.contains(voter)));
    }

    String imageUrl(Media m, String type) {
        return baseUrl + "images/" + m.id + "/" + type + (m.type.equals("GIF") ? ".gif" : ".png");
    }

    /** A media as MediaData (the shape of the api/ calls). */
    private Map<String, Object> mediaData(Media m, User user, String voter) {
        return obj("id", m.numericId, "internalId", m.id, "title", m.title, "description", m.description,
                "imageUrl", m.width > 0 ? imageUrl(m, "ORIGINAL") : null, "textContent", m.text,
                "youTubeVideoId", m.youTubeVideoId, "mediaType", m.type, "service", "OBRAZKOWO",
                "plus", m.plus, "minus", 0, "points", m.plus, "width", m.width, "height", m.height,
                "plusAdded", voter != null && m.voters.contains(voter),
                "favourite", user != null && user.favourites.contains(m.id),
                "commentNumber", m.comments.size(), "createDate", m.created);
    }

    /** Code 1: the mark was set, 3: it was taken back. */
    Map<String, Object> togglePlus(String id, User user, String voter) {
        Media m = media(id);
        if (voter == null) {
            throw new ApiError(401, "Log in first");
        }
        boolean removed = m.voters.remove(voter);
        if (removed) {
            m.plus--;
        } else {
            m.voters.add(voter);
            m.plus++;
        }
        if (user != null) {
            if (removed) {
                user.pluses.remove(id);
            } else {
                user.pluses.add(id);
            }
        }
        return obj("data", mediaData(m, user, voter), "code", removed ? 3 : 1);
    }

    Map<String, Object> toggleFavourite(String id, User user, String voter) {
        Media m = media(id);
        boolean removed = user.favourites.remove(id);
        if (!removed) {
            user.favourites.add(id);
        }
        return obj("data", mediaData(m, user, voter), "code", removed ? 3 : 1);
    }

    // ---- comments and reports

    /** sortType OLDEST, BEST (most pluses first) or anything else: newest first. */
    Map<String, Object> comments(String id, String sortType) {
        List<Comment> list = new ArrayList<>(media(id).comments);
        Comparator<Comment> newest = Comparator.comparing((Comment c) -> c.created).thenComparingLong(c -> c.id).reversed();
        list.sort("OLDEST".equals(sortType) ? newest.reversed()
                : "BEST".equals(sortType) ? Comparator.comparingInt((Comment c) -> c.plus).reversed().thenComparing(newest)
                : newest);
        List<Object> json = new ArrayList<>();
        list.forEach(c -> json.add(commentJson(c)));
        return obj("content", json, "totalElements", list.size());
    }

    Map<String, Object> addComment(String id, User user, String content) {
        Media m = media(id);
        if (content == null || content.trim().length() < 5) {
            throw new ApiError(485, null).field("content", "The comment needs at least 5 characters");
        }
        Comment c = new Comment();
        c.id = ++commentIds;
        c.author = user.username;
        c.content = content.trim();
        c.created = seconds(System.currentTimeMillis());
        m.comments.add(c);
        return commentJson(c);
    }

    private static Map<String, Object> commentJson(Comment c) {
        return obj("id", c.id, "content", c.content, "author", c.author, "createDate", c.created, "plusNumber", c.plus);
    }

    void report(User user, JsonObject b) {
        String type = str(b, "reportType"), reason = str(b, "reportedFor"), mediaId = str(b, "reportedMediaInternalId");
        Long commentId = b.has("reportedCommentId") && !b.get("reportedCommentId").isJsonNull() ? b.get("reportedCommentId").getAsLong() : null;
        if (reason == null || reason.isBlank()) {
            throw new ApiError(485, null).field("reportedFor", "Choose a reason");
        }
        if ("MEDIA".equals(type)) {
            media(mediaId == null ? "" : mediaId);
        } else if ("COMMENT".equals(type)) {
            if (commentId == null || media.values().stream().flatMap(m -> m.comments.stream()).noneMatch(c -> c.id == commentId)) {
                throw new ApiError(404, "No such comment");
            }
        } else {
            throw new ApiError(485, null).field("reportType", "Unknown report type");
        }
        for (ApiServer.Report r : reports) {
            if (r.reporter().equals(user.username) && r.reportType().equals(type)
                    && Objects.equals(r.mediaId(), mediaId) && Objects.equals(r.commentId(), commentId)) {
                throw new ApiError(485, "You have already reported this");
            }
        }
        reports.add(new ApiServer.Report(user.username, type, mediaId, commentId, reason, str(b, "content")));
    }

    // ---- tags

    Map<String, Object> tagJson(String name, User user) {
        return obj("name", name, "friendlyName", tags.get(name),
                "userTag", obj("isBlocked", user != null && user.blockedTags.contains(name)));
    }

    Map<String, Object> toggleTag(String name, User user) {
        if (!tags.containsKey(name)) {
            throw new ApiError(404, "No such tag");
        }
        if (!user.blockedTags.remove(name)) {
            user.blockedTags.add(name);
        }
        return tagJson(name, user);
    }

    Map<String, Object> blockedTags(User user) {
        List<Object> json = new ArrayList<>();
        user.blockedTags.forEach(t -> json.add(tagJson(t, user)));
        int n = json.size();
        return obj("content", json, "lastElementId", n == 0 ? null : new ArrayList<>(user.blockedTags).get(n - 1),
                "number", "1", "size", String.valueOf(n), "totalElements", String.valueOf(n), "totalPages", "1");
    }

    // ---- helpers

    private User userByEmail(String email) {
        return users.values().stream().filter(u -> u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static void addAll(java.util.Collection<String> to, JsonArray from) {
        if (from != null) {
            from.forEach(e -> to.add(e.getAsString()));
        }
    }

    /** Dates go out with whole seconds, so a date read back compares equal to the stored one. */
    private static Date seconds(long millis) {
        return new Date(millis / 1000 * 1000);
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
