/*
 * Scrapes an HTML feed whose pages are reached by following a next link rather than by number.
 * selectElements saves the first navigator anchor's href under the key that getPageUrl or
 * getSearchUrl put in currentPage, and the next URL call looks up that link. Pages must therefore
 * be loaded in order from count 0, and search keys end in P to keep the two feeds apart.
 */
package app.feeds;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import scraper.PageScraper;

public final class RepostujSource extends PageScraper {
    public static String currentPage;
    public static final HashMap<String, String> nextPageLinks = new HashMap<>();

    @Override
    public String getSubtitle(Element item) {
        return null;
    }

    @Override
    public List<Element> selectElements(Document doc) {

        // need to get link for next page
        Element navigator = doc.getElementsByClass("navigator-wrapper").first();

        if (navigator != null) {
            Node paginationEl = navigator.getElementsByTag("a").first();

            if (paginationEl != null) {
                String link = paginationEl.attr("href");

                // Without a navigator or anchor nothing is stored, and the next page's URL falls
                // back to the feed's first page.
                nextPageLinks.put(currentPage, link);
            }
        }


        return doc.getElementsByTag("article");
    }

    @Override
    public String getGifUrl(Element item) {
        return null;
    }

    @Override
    public String getIframeUrl(Element item) {
        return null;
    }

    @Override
    public String getImageUrl(Element item) {
        Node img = item.getElementsByTag("img").first();
        // The src is always prefixed with the host, so it is taken as a root-relative path.
        return img != null ? "https://repostuj.pl" + img.attr("src") : null;
    }

    @Override
    public String getLinkUrl(Element item) {
        Node a = item.getElementsByClass("btn-fb").first();
        return a != null ? a.attr("href") : null;
    }

    @Override
    public String getDescription(Element item) {
        Element title = item.getElementsByClass("title").first();

        if (title != null) {
            String text = title.text();

            if (StringUtils.isNotBlank(text)) {
                // Only the part after the first separator is kept, so "A | B | C" becomes "B | C";
                // blank or missing titles give null.
                if (text.contains(" | "))
                    return text.substring(text.indexOf(" | ") + 3);

                return text;
            }
        }

        return null;
    }

    @Override
    public String getPageUrl(int count) {
        currentPage = String.valueOf(count + 1);

        String link = nextPageLinks.get(String.valueOf(count));

        return link != null ? "https://repostuj.pl" + link : "https://repostuj.pl";
    }

    @Override
    public String getSearchUrl(int count) {
        currentPage = count + 1 + "P";

        String link = nextPageLinks.get(count + "P");

        return link != null ? "https://repostuj.pl" + link : "https://repostuj.pl/popularne";
    }


    @Override
    public String getMovieUrl(Element item) {
        Element videoNode = item.getElementsByTag("video").first();

        if (videoNode != null) {
            Node source = videoNode.getElementsByTag("source").first();
            // As with images, the video src is prefixed with the host.
            return source != null ? "https://repostuj.pl" + source.attr("src") : null;
        }

        return null;
    }

    @Override
    public String getYoutubeId(Element item) {
        return null;
    }
}
