/*
 * Declares the one operation that scrapers provide: loading a list of parsed items for a category
 * and page number, with progress and cancellation handled through the given task.
 */
package scraper;

import com.dalvevex.obrazkowo.cache.impl.CacheSerializer;
import com.dalvevex.obrazkowo.parser.data.enums.ServiceSource;
import com.dalvevex.obrazkowo.service.LoadMediaTask;
import parser.ParsedItem;

import java.io.IOException;
import java.util.LinkedList;

public abstract class BaseScraper {
    public abstract LinkedList<ParsedItem> load(ServiceSource category, int pageNumber, boolean nextPage, LoadMediaTask task, CacheSerializer cacheSerializer) throws IOException;
}
