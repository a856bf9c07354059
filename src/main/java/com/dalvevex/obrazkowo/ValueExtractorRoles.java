package com.dalvevex.obrazkowo;

import j$.util.DesugarCollections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;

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
 * The library roles that were merged into ValueExtractor (modes 2 to 14: jsoup's collection
 * suppliers, joiners, text and selector helpers, PrettyTime's unit key). No app code builds these
 * modes; kept out of the build.
 */
final class ValueExtractorRoles {
    public final int mode;

    ValueExtractorRoles(int mode) {
        this.mode = mode;
    }

    public Object apply(Object t) {
        return switch (mode) {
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
            default -> null;
        };
    }
}
