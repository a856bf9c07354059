package com.dalvevex.obrazkowo;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.dalvevex.obrazkowo.service.BillingPurchaseHandler;

import java.util.List;
import java.util.function.Consumer;

/**
 * Written from its caller, the start-up billing listener (dispatch.TaggedDispatcher kind 28): kind 2
 * hands the "subs" purchase query answer to the handler, which saves or clears the subscription.
 */
public final class TaggedCallback implements PurchasesResponseListener {
    public final int kind;
    public final BillingPurchaseHandler handler;
    public final Consumer consumer;

    public TaggedCallback(int kind, BillingPurchaseHandler handler, Consumer consumer) {
        this.kind = kind;
        this.handler = handler;
        this.consumer = consumer;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        handler.handlePurchases(billingResult, purchases, consumer);
    }
}
