package parser;

import com.dalvevex.obrazkowo.parser.data.enums.ServiceSource;

import java.util.List;

/**
 * One item scraped from a page or a gallery page. The scrapers fill it, app.media.mapping.ParsedItemMapper
 * turns it into a MediaModel, and CacheSerializer mode 0 stores gallery lists of it.
 */
public class ParsedItem {
    public String id;
    public ServiceSource category;
    /**
     * Stays EMPTY until a scraper finds something; EMPTY items are dropped.
     */
    public ItemType type = ItemType.EMPTY;
    public String title;
    public String description;
    public String subtitle;
    public String text;
    public String imageUrl;
    public String gifUrl;
    public String movieUrl;
    public String youtubeId;
    public String linkUrl;
    public String iframeUrl;
    public List<ParsedItem> gallery;
}
