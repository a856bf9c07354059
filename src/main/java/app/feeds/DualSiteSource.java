/*
 * Scrapes two HTML feeds with one class, choosing selectors, URL builders and media extraction by
 * the mode given to the constructor: 0 picks one site layout and any other value picks the other.
 * In mode 0 a post may be a gallery. getGallery then fetches the gallery page, turns each slide
 * into a ParsedItem and can keep the list in a shared in-memory cache keyed by the MD5 of the
 * gallery URL. The other mode hands galleries to the superclass and takes images from lazy-load
 * attributes or root-relative paths.
 */
package app.feeds;

import com.dalvevex.obrazkowo.MediaPredicate;
import com.dalvevex.obrazkowo.ValueExtractor;
import com.dalvevex.obrazkowo.cache.impl.CacheSerializer;
import com.dalvevex.obrazkowo.cache.impl.MediaDataCache;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import layeredcache.Cache;
import com.dalvevex.obrazkowo.parser.data.enums.ServiceSource;
import app.util.AppUtils;
import app.util.lists.ListUtils;
import parser.ItemType;
import parser.ParsedItem;
import org.apache.commons.lang3.StringUtils;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import scraper.PageScraper;

public final class DualSiteSource extends PageScraper {
    /**
     * Fixed at construction, and every method switches on it: 0 is one layout and every other
     * value falls to the default branch.
     */
    public final int mode;

    public DualSiteSource(int mode) {
        this.mode = mode;
    }

    @Override
    public String getSubtitle(Element item) {
        return switch (mode) {
            case 0 -> { // demotywatory
                yield null;
            }
            default -> { // jzolza
                if (item != null) {
                    Element title = item.getElementsByTag("h4").first();

                    if (title != null) {
                        yield title.text();
                    }
                }

                yield null;
            }
        };
    }

    @Override
    public List<Element> selectElements(Document document) {
        return switch (mode) {
            case 0 -> { // demotywatory
                // The ~= operator matches the id attribute against a regular expression, so any
                // div whose id contains the prefix followed by digits counts as a post.
                yield document.select("div[id~=demot[0-9]+]");
            }
            default -> { // jzolza
                // Only posts that pass MediaPredicate(1) are kept, and the collected stream is
                // cast to a raw List for the return type.
                yield (List) document.getElementsByClass("post").stream()
                        .filter(new MediaPredicate(1))
                        .collect(Collectors.toList());
            }
        };
    }

    @Override
    public List getGallery(Element item, ServiceSource category, CacheSerializer cacheSerializer) {
        return switch (mode) {
            case 0 -> { // demotywatory
                // Returns null when the post has no gallery-class element. Returns an empty list
                // when the gallery link is missing or its page cannot be read, and the slide list
                // otherwise.
                if (item.getElementsByClass("gallery").first() != null) {
                    Node linkEl = item.getElementsByTag("a").first();
                    String url = null;

                    if (linkEl != null) {
                        String link = linkEl.attr("href");

                        if (StringUtils.isNotEmpty(link)) {
                            // The href is taken as a path and prefixed with the site host; an
                            // empty href leaves url null.
                            url = "https://demotywatory.pl" + link;
                        }
                    }

                    if (url != null) {
                        // Passing a null serializer skips both the lookup here and the store after
                        // scraping; the key is the MD5 of the full gallery URL.
                        if (cacheSerializer != null) { // cache
                            String key = AppUtils.md5(url);
                            Cache ramCache = MediaDataCache.imageGalleryCache;

                            if (ramCache == null) {
                                // The static cache must be set up before any cached call;
                                // otherwise this fails at once instead of scraping.
                                throw new IllegalStateException("Cache has not been initialized");
                            }

                            List cached = (List) ramCache.get(key);

                            // A hit counts only for a non-empty list, so a cached empty list leads
                            // to a fresh fetch.
                            if (ListUtils.isNotEmpty(cached)) {
                                // store the cached list again under the same key
                                String storeKey = AppUtils.md5(url);
                                Cache storeCache = MediaDataCache.imageGalleryCache;

                                if (storeCache == null) {
                                    throw new IllegalStateException("Cache has not been initialized");
                                }

                                storeCache.put(cached, storeKey);
                                yield cached;
                            }
                        }

                        try {
                            List results = new LinkedList<>();

                            // Each element with the slide class on the fetched gallery page
                            // becomes at most one ParsedItem tagged with the caller's category.
                            for (Element innerItem : PageScraper.fetchDocument(url).getElementsByClass("pic_royal_off_single")) {
                                ParsedItem parsedItem = new ParsedItem();
                                parsedItem.category = category;

                                Element title = innerItem.getElementsByTag("h3").first();

                                if (title != null) {
                                    parsedItem.title = title.text();
                                }

                                Element text = innerItem.getElementsByTag("p").first();

                                if (text != null) {
                                    parsedItem.text = text.text();
                                }

                                Node image = innerItem.getElementsByTag("img").first();

                                // An absolute src is used as is and a root-relative one gets the
                                // host, so /a.jpg becomes host plus /a.jpg; any other src,
                                // including an empty one, adds no image row.
                                if (image != null && image.attr("src").startsWith("http")) {
                                    parsedItem.imageUrl = image.attr("src");
                                    parsedItem.type = ItemType.IMAGE;
                                    results.add(parsedItem);
                                } else if (image != null && image.attr("src").startsWith("/")) {
                                    parsedItem.imageUrl = "https://demotywatory.pl" + image.attr("src");
                                    parsedItem.type = ItemType.IMAGE;
                                    results.add(parsedItem);
                                }

                                Node movie = innerItem.getElementsByTag("source").first();

                                // A source tag turns the same object into a movie. If the image
                                // branch already added it, that row changes type in place and
                                // keeps its imageUrl; a slide with only a video is added here with
                                // no image.
                                if (movie != null) {
                                    parsedItem.movieUrl = movie.attr("src");
                                    parsedItem.type = ItemType.MOVIE;
                                    // A slide with an image is in the list already: one row each.
                                    if (!results.contains(parsedItem)) {
                                        results.add(parsedItem);
                                    }
                                }
                            }

                            if (cacheSerializer != null) {
                                // Results are stored even when empty, but an empty entry never
                                // counts as a hit above, so such a gallery is fetched again next
                                // time.
                                MediaDataCache.imageGalleryCache.put(results, AppUtils.md5(url));
                            }
                            yield results;
                        } catch (IOException e) {
                            // A failed fetch returns an empty list and is not cached.
                            yield Collections.emptyList();
                        }
                    }

                    yield Collections.emptyList();
                }

                yield null;
            }
            default -> { // jzolza
                yield super.getGallery(item, category, cacheSerializer);
            }
        };
    }

    @Override
    public String getGifUrl(Element item) {
        return switch (mode) {
            case 0 -> { // demotywatory
                Element el = item.getElementsByClass("demotivator_inner_image_wrapper").first();

                if (el != null) {
                    Node img = el.getElementsByTag("img").first();

                    // Only an img inside the image wrapper whose src ends in .gif, matched
                    // case-sensitively, counts as a GIF.
                    if (img != null && img.attr("src").endsWith(".gif"))
                        yield img.attr("src");
                }

                yield null;
            }
            default -> { // jzolza
                Node gif = item.getElementsByTag("img").first();

                if (gif != null) {
                    // This layout keeps the address in data-src. jsoup returns an empty string for
                    // a missing attribute, which fails the suffix test, so the result is null.
                    String src = gif.attr("data-src");

                    if (src != null && src.endsWith(".gif"))
                        yield src;
                }

                yield null;
            }
        };
    }

    @Override
    public String getIframeUrl(Element item) {
        return switch (mode) {
            case 0 -> { // demotywatory
                yield null;
            }
            default -> { // jzolza
                yield null;
            }
        };
    }

    @Override
    public String getImageUrl(Element item) {
        return switch (mode) {
            case 0 -> { // demotywatory
                // The first element with the demot class is taken as the image, and its src is
                // returned as written.
                Node img = item.getElementsByClass("demot").first();

                yield img != null ? img.attr("src") : null;
            }
            default -> { // jzolza
                Node img = item.getElementsByTag("img").first();
                // A root-relative src gets the site host, so /x.jpg becomes host plus /x.jpg; an
                // absolute src is returned unchanged.
                yield img != null ? img.attr("src").startsWith("/") ? "https://jestemzolza.pl" + img.attr("src") : img.attr("src") : null;
            }
        };
    }

    @Override
    public String getLinkUrl(Element item) {
        return switch (mode) {
            case 0 -> { // demotywatory
                Node a = item.getElementsByClass("picwrapper").first();

                // The wrapper's href is always prefixed with the host, so a wrapper without an
                // href still yields the bare host.
                yield a != null ? "https://demotywatory.pl" + a.attr("href") : null;
            }
            default -> { // jzolza
                Node a = item.getElementsByTag("a").first();
                yield a != null ? a.attr("href") : null;
            }
        };
    }

    @Override
    public String getDescription(Element item) {
        return switch (mode) {
            case 0 -> { // demotywatory
                // Prefers the link text inside the header, and a header without a link yields null
                // rather than falling back. Without a header, the first h2 is mapped through
                // ValueExtractor(1), and no h2 gives null.
                Element descEl = item.getElementsByClass("demot-header").first();

                if (descEl != null) {
                    Element aElement = descEl.getElementsByTag("a").first();
                    yield aElement != null ? aElement.text() : null;
                } else {
                    yield (String) item.getElementsByTag("h2")
                            .stream()
                            .findFirst()
                            .map(new ValueExtractor(1))
                            .orElse(null);
                }
            }
            default -> { // jzolza
                // Unlike the mode 0 branch, this one accepts a null item and returns null.
                if (item != null) {
                    Element title = item.getElementsByTag("h2").first();

                    if (title != null) {
                        yield title.text();
                    }
                }

                yield null;
            }
        };
    }

    @Override
    public String getPageUrl(int count) {
        // Mode 0 puts the counter in the URL path, while the other mode passes it as a page query
        // parameter; search URLs follow the same split.
        return switch (mode) {
            case 0 -> { // demotywatory
                yield "https://demotywatory.pl/page/" + count;
            }
            default -> { // jzolza
                yield "https://jestemzolza.pl/?page=" + count;
            }
        };
    }

    @Override
    public String getSearchUrl(int count) {
        return switch (mode) {
            case 0 -> { // demotywatory
                yield "https://demotywatory.pl/poczekalnia/page/" + count;
            }
            default -> { // jzolza
                yield "https://jestemzolza.pl/oczekujace?page=" + count;
            }
        };
    }

    @Override
    public String getMovieUrl(Element item) {
        return switch (mode) {
            case 0 -> { // demotywatory
                // The src of the first source inside the first video is returned with no host
                // added.
                Element videoNode = item.getElementsByTag("video").first();

                if (videoNode != null) {
                    Node source = videoNode.getElementsByTag("source").first();
                    yield source != null ? source.attr("src") : null;
                }

                yield null;
            }
            default -> { // jzolza
                yield null;
            }
        };
    }

    @Override
    public String getYoutubeId(Element item) {
        return switch (mode) {
            case 0 -> { // demotywatory
                Node iframe = item.getElementsByTag("iframe").first();
                // The shared PageScraper helper extracts the id from the first iframe's src.
                yield iframe != null ? PageScraper.extractYoutubeId(iframe.attr("src")) : null;
            }
            default -> { // jzolza
                yield null;
            }
        };
    }

}
