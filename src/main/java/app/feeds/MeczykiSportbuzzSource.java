/*
 * Turns a paginated JSON feed into image items. getItems takes the list under the sportbuzzes key,
 * and parseItem keeps only entries whose type field is 1.
 */
package app.feeds;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

import parser.ItemType;
import parser.ParsedItem;
import scraper.JsonScraper;

public final class MeczykiSportbuzzSource extends JsonScraper {

    @Override
    public ParsedItem parseItem(LinkedTreeMap item) {
        // Gson stores untyped JSON numbers as Double, so the type is compared with 1.0; any other
        // type gives null.
        if (item.get("type").equals(Double.valueOf("1"))) {
            ParsedItem parsedItem = new ParsedItem();
            parsedItem.type = ItemType.IMAGE;
            parsedItem.title = item.get("title").toString();
            parsedItem.imageUrl = item.get("image_url").toString();
            // The url field is a path and is appended to the site host.
            parsedItem.linkUrl = "https://www.meczyki.pl" + item.get("url");

            return parsedItem;
        }

        return null;
    }

    @Override
    public ArrayList getItems(LinkedTreeMap jsonObject) {
        return (ArrayList) jsonObject.get("sportbuzzes");
    }

    @Override
    public String getPageUrl(int count) {
        // The page and search feeds differ only in the type query parameter.
        return "https://api.meczyki.pl/api/sportbuzz/get-sportbuzzes?type=1&page=" + count;
    }

    @Override
    public String getSearchUrl(int count) {
        return "https://api.meczyki.pl/api/sportbuzz/get-sportbuzzes?type=2&page=" + count;
    }
}
