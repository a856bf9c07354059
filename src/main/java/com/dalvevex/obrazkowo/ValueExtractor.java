package com.dalvevex.obrazkowo;

import billing.PricingPhase;
import billing.ProductOffer;
import app.html.ProductResponse;

import com.dalvevex.obrazkowo.api.data.MediaResponse;
import com.dalvevex.obrazkowo.model.MediaModel;
import com.dalvevex.obrazkowo.model.TagViewModel;

import j$.util.DesugarCollections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.function.Function;

import selector.ElementSelector;

import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.parser.TagSet;
import org.jsoup.parser.TokenQueue;
import org.jsoup.select.Evaluator;
import org.ocpsoft.prettytime.impl.ResourcesTimeUnit;

/**
 * Maps an object to a value chosen by mode; modes 2 to 5 ignore the argument.
 */
public final class ValueExtractor implements Function<Object, Object> {
    public final int mode;

    public ValueExtractor(int mode) {
        this.mode = mode;
    }

    @Override
    public Object apply(Object t) {
        return switch (mode) {
            // Takes the price of the first phase of the first offer. An empty offers or phases
            // list throws IndexOutOfBoundsException.
            case 0 -> ((PricingPhase) ((ProductOffer) ((ProductResponse) t).offers
                    .get(0))
                    .pricing.phases.get(0)).price;
            case 1 -> ((Element) t).text();
            // Each call returns a new empty collection, so callers never share one instance.
            case 2 -> new ArrayList<>();
            case 3 -> new HashSet<>();
            case 4 -> new HashMap<>();
            case 5 -> new IdentityHashMap<>();
            case 6 -> ((StringUtil.StringJoiner) t).complete();
            case 7 -> DesugarCollections.unmodifiableList((List) t);
            case 8 -> {
                // Whole text of text nodes, line breaks for <br> elements
                Node n = (Node) t;
                List l = Element.g;
                // For example, the nodes text "a", <br> and text "b" map to "a", "\n" and "b";
                // other elements give an empty string.
                yield n instanceof TextNode ? ((TextNode) n).getWholeText() : n.nameIs("br") ? "\n" : "";
            }
            case 9 -> TokenQueue.escapeCssIdentifier((String) t);
            case 10 -> ((Element) t).html();
            case 11 -> ((Node) t).outerHtml();
            case 12 -> new ElementSelector((Evaluator) t);
            case 13 -> ((ResourcesTimeUnit) t).c;
            case 14 -> {
                String tagname = (String) t;

                TagSet tagSet = TagSet.d;
                yield new HashMap<>();
            }
            case 15 -> ((MediaResponse.ImageResponse) t).getUrl();
            case 16 -> ((MediaModel) t).getVideoUrl();
            // Any mode above 16 builds a media list from the string.
            default -> TagViewModel.createMediaList((String) t);
        };
    }
}
