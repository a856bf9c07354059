/*
 * Scrapes a paginated HTML feed in which each article element is one post, and yields only a link
 * and plain text per post. Every other media getter returns null. The page and search URLs append
 * the page counter to two fixed paths.
 */
package app.feeds;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.safety.Safelist;

import java.util.List;

import scraper.PageScraper;

public final class AnonimowePageSource extends PageScraper {

    @Override
    public String getSubtitle(Element item) {
        return null;
    }

    @Override
    public List<Element> selectElements(Document document) {
        return document.getElementsByTag("article");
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
        return null;
    }

    @Override
    public String getLinkUrl(Element item) {
        // The first anchor anywhere inside the article supplies the link, and its href is returned
        // as written, with no host added.
        Node el = item.getElementsByTag("a").first();

        return el != null ? el.attr("href") : null;
    }

    @Override
    public String getText(Element item) {
        if (item != null) {
            Element section = item.getElementsByTag("section").first();

            if (section != null) {
                // Strips every tag from the section's inner HTML and keeps only the text; pretty
                // printing is off so the original whitespace is not reformatted.
                return Jsoup.clean(section.html(), "", Safelist.none(), new Document.OutputSettings().prettyPrint(false));
            }
        }

        return null;
    }

    @Override
    public String getDescription(Element item) {
        return null;
    }

    @Override
    public String getPageUrl(int count) {
        return "https://anonimowe.pl/" + count;
    }

    @Override
    public String getSearchUrl(int count) {
        return "https://anonimowe.pl/poczekalnia/najnowsze/" + count;
    }

    @Override
    public String getMovieUrl(Element item) {
        return null;
    }

    @Override
    public String getYoutubeId(Element item) {
        return null;
    }
}
