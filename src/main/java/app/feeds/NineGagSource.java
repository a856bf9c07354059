/*
 * Reads a cursor-paginated JSON feed and maps photo posts to images and animated posts to movies;
 * any other type gives null. The two static fields carry paging state between calls. getPageUrl or
 * getSearchUrl records the page about to be loaded, and getItems then stores the response's next
 * cursor under that page. A URL call must therefore come before getItems for the same response,
 * and every instance shares this state.
 */
package app.feeds;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;

import parser.ItemType;
import parser.ParsedItem;
import org.jsoup.parser.Parser;
import scraper.JsonScraper;

public final class NineGagSource extends JsonScraper {
    public static String currentPage;
    /**
     * Maps a page key to the cursor that loads that page. Count 0 sets the key to "1" and the
     * response cursor is stored under "1"; count 1 then appends that cursor to the query. Search
     * keys carry a P suffix so the two feeds never share entries.
     */
    public static final HashMap<String, String> cursors = new HashMap<>();

    @Override
    public ParsedItem parseItem(LinkedTreeMap item) {
        if (item.get("type").equals("Photo")) {
            ParsedItem parsedItem = new ParsedItem();

            String title = (String) item.get("title");
            // Decodes HTML entities in the title, treating it as text rather than as an attribute
            // value.
            parsedItem.title = Parser.unescapeEntities(title, false);

            parsedItem.type = ItemType.IMAGE;

            String id = (String) item.get("id");

            // Media URLs are built from the post id with fixed suffixes, not read from the post.
            parsedItem.imageUrl = "https://img-9gag-fun.9cache.com/photo/" + id + "_700b.jpg";
            parsedItem.linkUrl = "https://9gag.com/gag/" + id;

            return parsedItem;
        } else if (item.get("type").equals("Animated")) {
            ParsedItem parsedItem = new ParsedItem();

            String title = (String) item.get("title");

            parsedItem.title = Parser.unescapeEntities(title, false);

            parsedItem.type = ItemType.MOVIE;

            String id = (String) item.get("id");

            parsedItem.imageUrl = "https://img-9gag-fun.9cache.com/photo/" + id + "_700b.jpg";
            parsedItem.linkUrl = "https://9gag.com/gag/" + id;
            parsedItem.movieUrl = "https://img-9gag-fun.9cache.com/photo/" + id + "_460sv.mp4";

            return parsedItem;
        }

        return null;
    }

    @Override
    public ArrayList getItems(LinkedTreeMap jsonObject) {
        jsonObject = (LinkedTreeMap) jsonObject.get("data");

        ArrayList postsObj = (ArrayList) jsonObject.get("posts");
        String nextCursor = (String) jsonObject.get("nextCursor");

        cursors.put(currentPage, nextCursor);

        return postsObj;
    }

    @Override
    public String getPageUrl(int count) {
        currentPage = String.valueOf(count + 1);

        String cursor = cursors.get(String.valueOf(count));

        return cursor != null ? "https://9gag.com/v1/group-posts/group/default/type/hot?".concat(cursor) : "https://9gag.com/v1/group-posts/group/default/type/hot?";
    }

    @Override
    public String getSearchUrl(int count) {
        currentPage = count + 1 + "P";

        String cursor = cursors.get(count + "P");

        return cursor != null ? "https://9gag.com/v1/group-posts/group/default/type/trending?".concat(cursor) : "https://9gag.com/v1/group-posts/group/default/type/trending?";
    }
}
