/*
 * Scrapes items from an HTML page. The subclass chooses the elements and pulls fields from each
 * one through getters. load normalizes the URL fields, accepts only those that pass UrlValidator,
 * and sets the item's fields and type. Each later check can overwrite the type set by an earlier
 * one, and items left EMPTY are dropped. Static and instance helpers fetch pages, normalize URLs,
 * pull YouTube ids out of links and search script text for media URLs.
 */
package scraper;

import com.dalvevex.obrazkowo.cache.impl.CacheSerializer;
import com.dalvevex.obrazkowo.parser.data.enums.ServiceSource;
import com.dalvevex.obrazkowo.service.LoadMediaTask;
import parser.ItemType;
import parser.ParsedItem;

import app.util.lists.ListUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.UrlValidator;
import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public abstract class PageScraper extends BaseScraper {
    /**
     * Uses the default UrlValidator schemes (http, https, ftp); isValid returns false for null, so
     * a getter that returns null simply skips that field.
     */
    public final UrlValidator mediaChecker = new UrlValidator();

    /**
     * Matches http or https URLs whose host has at least one dot. The last character cannot be a
     * period, comma or colon, so trailing punctuation in the text is left out.
     */
    public final Pattern urlPattern = Pattern.compile("(http|https)://([\\w_-]+(?:(?:\\.[\\w_-]+)+))([\\w.,@?^=%&:/~+#-]*[\\w@?^=%&/~+#-])?");

    /**
     * Returns null for null input. A parse failure in the URL round trip does not abort; the raw
     * string goes on to the replacements below.
     */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        } else {
            try {
                URL u = new URL(url);
                // The multi-argument URI constructor percent-encodes illegal characters such as
                // spaces and non-ASCII text. It also always encodes '%', which the next step
                // undoes.
                URI uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), u.getRef());
                url = uri.toASCIIString();
            } catch (URISyntaxException | MalformedURLException ignored) {
            }
            // Undoes double encoding of input that was already escaped. For example, "a%20b"
            // becomes "a%2520b" in the URI and then "a%20b" again.
            url = StringsKt.replace(url, "%25", "%", true);
            // Covers strings that skipped the URI round trip because they failed to parse.
            url = StringsKt.replace(url, " ", "%20", true);
            url = url != null ? url.replaceFirst("^//", "https://") : null;
            // collapse repeated slashes, except the pair after the scheme
            url = url.replaceAll("(?<!(http:|https:))[//]+", "/");
            return url;
        }
    }

    /**
     * Uses the shared OkHttp client when there is one. Otherwise it uses jsoup with a 9 s timeout
     * and the page itself as referrer. The response is closed after the body is read. Either way an
     * error status throws HttpStatusException.
     */
    public static Document fetchDocument(final String url) throws IOException {
        if (HttpHelper.getClient() != null) {
            Request request = HttpHelper.buildRequest(url);
            try (Response response = HttpHelper.client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new HttpStatusException("HTTP error fetching URL", response.code(), url);
                }
                // Parsed without a base URI, unlike the jsoup branch, so on this path relative
                // links cannot be resolved with absUrl.
                return Jsoup.parse(response.body().string());
            }
        } else {
            return Jsoup.connect(url).userAgent(HttpHelper.userAgent).referrer(url).timeout(9000).get();
        }
    }

    @Override
    public final LinkedList<ParsedItem> load(ServiceSource category, int pageNumber, boolean nextPage, LoadMediaTask task, CacheSerializer cacheSerializer) throws IOException {
        LinkedList<ParsedItem> output = new LinkedList<>();
        String url;
        // As in the JSON scraper, a true nextPage selects getSearchUrl.
        if (nextPage) {
            url = getSearchUrl(pageNumber);
        } else {
            url = getPageUrl(pageNumber);
        }
        Document document;
        try {
            // One retry; if the second attempt fails, its exception leaves load.
            document = fetchDocument(url);
        } catch (SocketException | SocketTimeoutException | HttpStatusException ignore) {
            // one retry on a failed connection
            document = fetchDocument(url);
        }
        List<Element> elements = selectElements(document);
        int elements_count = elements.size();
        for (int i = 0; i < elements.size(); i++) {
            Element e = elements.get(i);
            // The type starts with whatever ParsedItem assigns, and only the checks below change
            // it.
            ParsedItem item = new ParsedItem();
            String postText = getText(e);
            final String linkUrl = normalizeUrl(getLinkUrl(e));
            final String imageUrl = normalizeUrl(getImageUrl(e));
            final String gifUrl = normalizeUrl(getGifUrl(e));
            final String movieUrl = normalizeUrl(getMovieUrl(e));
            final String youtubeId = getYoutubeId(e);
            final String iframeUrl = normalizeUrl(getIframeUrl(e));
            final List<ParsedItem> gallery = getGallery(e, category, cacheSerializer);
            if (StringUtils.isNotEmpty(postText)) {
                item.text = postText;
                item.type = ItemType.TEXT;
            }
            // A valid image URL is preferred as the still picture. If only the gif is valid, it
            // also serves as the still picture.
            if (mediaChecker.isValid(imageUrl)) {
                item.imageUrl = imageUrl;
                item.type = ItemType.IMAGE;
            } else if (mediaChecker.isValid(gifUrl)) {
                item.imageUrl = gifUrl;
                item.type = ItemType.IMAGE;
            }
            // The type follows the last check that matches, in this order: text, image, gif,
            // movie, YouTube, iframe, gallery. For example, an element with an image and an iframe
            // ends up as IFRAME but keeps its imageUrl.
            if (mediaChecker.isValid(gifUrl)) {
                item.gifUrl = gifUrl;
                item.type = ItemType.GIF;
            } else if (imageUrl != null && imageUrl.endsWith(".gif")) {
                if (mediaChecker.isValid(imageUrl)) {
                    item.gifUrl = imageUrl;
                    item.type = ItemType.GIF;
                }
            }
            if (mediaChecker.isValid(movieUrl)) {
                item.movieUrl = movieUrl;
                item.type = ItemType.MOVIE;
            }
            if (StringUtils.isNotEmpty(youtubeId)) {
                if (!item.type.equals(ItemType.IMAGE)) {
                    item.imageUrl = "https://img.youtube.com/vi/" + youtubeId + "/mqdefault.jpg";
                }
                item.youtubeId = youtubeId;
                item.type = ItemType.YOU_TUBE;
            }
            // A link never changes the type, so an element with only a link stays whatever type it
            // had.
            if (mediaChecker.isValid(linkUrl)) {
                item.linkUrl = linkUrl;
            }
            if (mediaChecker.isValid(iframeUrl)) {
                item.iframeUrl = iframeUrl;
                item.type = ItemType.IFRAME;
            }
            final LinkedList<ParsedItem> emptyList = new LinkedList<>();
            // Any non-null gallery, even an empty one, makes the item a GALLERY.
            if (gallery != null) {
                item.gallery = gallery;
                item.type = ItemType.GALLERY;
            } else if (ListUtils.isNotEmpty(emptyList)) {
                item.gallery = emptyList;
                item.type = ItemType.GALLERY;
            }
            String description = getDescription(e);
            // Description and subtitle never set a type, so an element that has only these is
            // dropped.
            if (StringUtils.isNotEmpty(description)) {
                item.description = description;
            }
            String subtitle = getSubtitle(e);
            if (StringUtils.isNotEmpty(subtitle)) {
                item.subtitle = subtitle;
            }
            if (!item.type.equals(ItemType.EMPTY)) {
                output.add(item);
            }
            if (!task.silent) {
                // Reports against twice the element count, so this stage reaches half of the total
                // at most.
                task.progressReporter.report(i + 1, elements_count * 2);
            }
            // Checked after the item is added, so a cancelled load returns a partial list.
            if (task.isCancelled()) {
                break;
            }
        }
        return output;
    }

    /**
     * An IOException thrown here leaves load before anything is fetched.
     */
    public abstract String getPageUrl(int pageNumber) throws IOException;

    public abstract String getSearchUrl(int pageNumber);

    public abstract List<Element> selectElements(Document document);

    /**
     * The default gives no text, so the item never becomes TEXT unless a subclass overrides this.
     */
    public String getText(Element element) {
        return null;
    }

    public abstract String getLinkUrl(Element element);

    public abstract String getImageUrl(Element element);

    public abstract String getGifUrl(Element element);

    public abstract String getMovieUrl(Element element);

    public abstract String getYoutubeId(Element element);

    public abstract String getIframeUrl(Element element);

    /**
     * The default null means no gallery; returning a list, even an empty one, forces the GALLERY
     * type.
     */
    public List<ParsedItem> getGallery(Element element, ServiceSource category, CacheSerializer cacheSerializer) {
        return null;
    }

    public abstract String getDescription(Element element);

    public abstract String getSubtitle(Element element);

    /**
     * Only URLs that contain "youtube" are checked, so other links return null. The id is taken
     * after "watch?v=", "v/", "/videos/" or "embed/" and runs up to '#', '&' or '?'. For example,
     * ".../watch?v=abcdefghijk&t=5" gives "abcdefghijk".
     */
    public static String extractYoutubeId(final String url) {
        if (url != null && url.contains("youtube")) {
            Pattern pattern = Pattern.compile("(?<=watch\\?v=|v/|/videos/|embed\\/)[^#\\&\\?]*");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                String yt = matcher.group();
                // video ids are 11 characters long
                if (yt.length() == 11) {
                    return yt;
                }
            }
        }
        return null;
    }

    public final String findMediaUrl(String ext, Element element) {
        if (element != null) {
            String js = element.html();
            if (StringUtils.isNotEmpty(js)) {
                Matcher m = urlPattern.matcher(js);
                while (m.find()) {
                    String text = m.group(0);
                    if (text.endsWith(ext) || text.contains(ext + "?")) {
                        return text;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Fetches the page with no retry, and any IOException gives null. Script tags are searched in
     * document order, and the first non-blank media URL found is returned.
     */
    public final String findInScripts(String url, String ext) {
        Document document = null;
        try {
            document = fetchDocument(url);
        } catch (IOException ignore) {
        }
        if (document != null) {
            ArrayList<Element> scripts = document.getElementsByTag("script");
            for (Element script : scripts) {
                String media = findMediaUrl(ext, script);
                if (StringUtils.isNotBlank(media)) {
                    return media;
                }
            }
        }
        return null;
    }

}
