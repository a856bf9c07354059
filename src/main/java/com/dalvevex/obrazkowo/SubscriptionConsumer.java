package com.dalvevex.obrazkowo;

import com.android.billingclient.api.ProductDetails;
import com.dalvevex.obrazkowo.model.SubscriptionInfo;

import java.util.function.Consumer;

/**
 * Generic SAM consumer delegating payload processing and application state updates to an underlying fragment context.
 */
public final class SubscriptionConsumer implements Consumer {
    /**
     * Injected fragment reference containing the context for processing the billing details.
     */
    public final SubscriptionActivity.InactiveSubscriptionFragment fragment;
    /**
     * 0 forwards subscription info, and any other value adds product details to the fragment.
     */
    public final int mode;

    /**
     * Constructs the generic consumer targeted at the specified fragment.
     *
     * @param fragment the subscription fragment context to execute the consumer logic.
     * @param mode     specifies the handling of the payload.
     */
    public SubscriptionConsumer(SubscriptionActivity.InactiveSubscriptionFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void accept(Object response) {
        switch (mode) {
            case 0 -> {
                // A null info is passed to the view model unchanged.
                SubscriptionInfo info = (SubscriptionInfo) response;

                // Pass the subscription state to the view model
                fragment.infoViewModel.refresh(info);
            }
            // The payload must be a ProductDetails, or the cast fails.
            default -> fragment.addProductDetails((ProductDetails) response);
        }
    }

}
