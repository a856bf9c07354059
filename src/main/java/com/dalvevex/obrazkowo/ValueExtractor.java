package com.dalvevex.obrazkowo;

import com.android.billingclient.api.ProductDetails;
import com.dalvevex.obrazkowo.api.data.MediaResponse;
import com.dalvevex.obrazkowo.model.MediaModel;

import java.util.ArrayList;
import java.util.function.Function;

import org.jsoup.nodes.Element;

/**
 * Maps an object to a value chosen by mode (the library roles of modes 2 to 14, jsoup and
 * PrettyTime internals, are in ValueExtractorRoles, out of the build).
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
            case 0 -> ((ProductDetails) t).getSubscriptionOfferDetails()
                    .get(0)
                    .getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
            case 1 -> ((Element) t).text();
            case 15 -> ((MediaResponse.ImageResponse) t).getUrl();
            case 16 -> ((MediaModel) t).getVideoUrl();
            // Any mode above 16 gives a new media list for the tag key (TagViewModel's per-tag list).
            default -> new ArrayList<>();
        };
    }
}
