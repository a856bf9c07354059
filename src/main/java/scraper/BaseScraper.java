package scraper;

import category.Category;
import com.dalvevex.obrazkowo.cache.impl.CacheSerializer;
import item.ParsedItem;
import app.media.SwitchAdapter;

import java.io.IOException;
import java.util.LinkedList;

/**
 * Loads one page of items for a category. It throws IOException when fetching fails.
 */
public abstract class BaseScraper {
    public abstract LinkedList<ParsedItem> load(Category category, int pageNumber, boolean nextPage, SwitchAdapter adapter, CacheSerializer cacheSerializer) throws IOException;
}
