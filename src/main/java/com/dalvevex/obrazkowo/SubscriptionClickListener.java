package com.dalvevex.obrazkowo;

import android.content.Context;
import android.view.View;

import app.util.AppUtils;

import com.dalvevex.obrazkowo.service.BillingPurchaseHandler;

/**
 * Click listener for the buttons of the inactive subscription screen.
 */
public final class SubscriptionClickListener implements View.OnClickListener {

    /**
     * SubscriptionActivity.InactiveSubscriptionFragment instance.
     */
    public final SubscriptionActivity.InactiveSubscriptionFragment fragment;
    /**
     * 0 loads the products, and any other value opens the store's subscription management page.
     */
    public final int mode;

    /**
     * Constructs the SubscriptionClickListener.
     *
     * @param fragment the InactiveSubscriptionFragment instance.
     * @param mode     specifies the action of the click.
     */
    public SubscriptionClickListener(SubscriptionActivity.InactiveSubscriptionFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0 -> {
                // Load the products
                fragment.loadProducts();
            }
            default -> {
                // Open the subscription management page of the store
                BillingPurchaseHandler handler = fragment.billingViewModel.billingHandler.getValue();
                // requireActivity throws IllegalStateException when the fragment is not attached.
                // The package name and product id pick the subscription shown in the store.
                Context context = fragment.requireActivity();
                AppUtils.openUrl(context,
                        "https://play.google.com/store/account/subscriptions?package=" + context.getPackageName()
                        + "&product=obrazkowo_subscription");
            }
        }
    }
}
