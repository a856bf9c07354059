/*
 * Loads items from a JSON endpoint. The subclass supplies the URL, and the response is fetched as
 * a string and parsed by Gson into a map. The subclass then picks out the entry maps and turns
 * each one into a ParsedItem; an entry that yields null is skipped. Progress is reported after
 * each entry, and cancellation is checked after each entry as well.
 */
package scraper;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.dalvevex.obrazkowo.cache.impl.CacheSerializer;
import com.dalvevex.obrazkowo.parser.data.enums.ServiceSource;
import com.dalvevex.obrazkowo.service.LoadMediaTask;
import parser.ParsedItem;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.LinkedList;

import org.jsoup.HttpStatusException;

public abstract class JsonScraper extends BaseScraper {
    /**
     * Shared by all subclasses; Gson instances are thread-safe, so concurrent loads can use this
     * one.
     */
    public static final Gson gson = new Gson();

    @Override
    public final LinkedList<ParsedItem> load(ServiceSource category, int pageNumber, boolean nextPage, LoadMediaTask task, CacheSerializer cacheSerializer) throws IOException {
        {
            String url = null;
            // A true nextPage selects getSearchUrl; otherwise getPageUrl is used.
            if (nextPage) {
                url = getSearchUrl(pageNumber);
            } else {
                url = getPageUrl(pageNumber);
            }
            String json = null;
            try {
                // If the second attempt also fails, its exception leaves load.
                json = HttpHelper.fetchString(url);
            } catch (SocketException | SocketTimeoutException | HttpStatusException ignore) {
                // one retry on a failed connection
                json = HttpHelper.fetchString(url);
            }
            // The top level of the response must be a JSON object, or this line fails.
            LinkedTreeMap object = gson.fromJson(json, TypeToken.get(LinkedTreeMap.class));
            LinkedList<ParsedItem> output = new LinkedList<>();
            ArrayList<LinkedTreeMap> items = getItems(object);
            for (int i = 0; i < items.size(); i++) {
                ParsedItem item = parseItem(items.get(i));
                if (item != null) {
                    output.add(item);
                }
                int elements_count = items.size();
                if (!task.silent) {
                    // The total is twice the entry count, so this loop moves progress to halfway
                    // at most. For example, 5 entries report 1/10 up to 5/10.
                    task.progressReporter.report(i + 1, elements_count * 2);
                }
                // Checked after the entry is added, so a cancelled load still returns the items
                // parsed so far.
                if (task.isCancelled()) {
                    break;
                }
            }
            return output;
        }
    }

    public abstract String getPageUrl(int pageNumber);

    public abstract String getSearchUrl(int pageNumber);

    public abstract ArrayList<LinkedTreeMap> getItems(LinkedTreeMap jsonObject);

    /**
     * Returning null drops the entry from the output.
     */
    public abstract ParsedItem parseItem(LinkedTreeMap jsonEntry);
}
