package com.dalvevex.obrazkowo;

import com.android.billingclient.api.ProductDetails;
import com.dalvevex.obrazkowo.api.data.MediaResponse;

import java.util.function.Predicate;

import org.jsoup.nodes.Element;

/**
 * Universal Predicate implementation for media evaluation.
 */
public final class MediaPredicate implements Predicate<Object> {

    /**
     * 0 checks products for offers, 1 checks jsoup elements for the "image" class, and any other
     * value checks images for type ORIGINAL.
     */
    public final int mode;

    public MediaPredicate(int mode) {
        this.mode = mode;
    }

    /**
     * Evaluates the filter criteria based on the type and selection
     * mode applied during construction.
     *
     * @param object the object instance to check.
     * @return `true` if correct state.
     */
    @Override
    public boolean test(Object object) {
        return switch (mode) {
            case 0 -> ((ProductDetails) object).getSubscriptionOfferDetails() != null;
            case 1 -> ((Element) object).hasClass("image");
            // The type match is exact and case-sensitive.
            default -> ((MediaResponse.ImageResponse) object).getType().equals("ORIGINAL");
        };
    }
}
