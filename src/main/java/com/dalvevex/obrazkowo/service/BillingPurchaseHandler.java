/*
 * Wraps a Google Play Billing client for the single product PRODUCT_ID and keeps the store's
 * answer in SettingsStore. The constructor builds the client with the caller's purchase-update
 * listener and pending-purchase support for one-time products, and takes the shared SettingsStore.
 * Callers look up product details or existing subscriptions asynchronously, then pass the
 * resulting BillingResult and purchase list to handlePurchases, which acknowledges, converts,
 * saves and reports the purchase. queryProductDetails needs a client that is already ready.
 */
package com.dalvevex.obrazkowo.service;

import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.dalvevex.obrazkowo.model.SubscriptionInfo;

import logging.Logger;

import registry.Registry;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public final class BillingPurchaseHandler {
    public static final Logger LOG;
    public static final String PRODUCT_ID = "obrazkowo_subscription";
    public final BillingClient billingClient;
    public final SettingsStore settings;

    static {
        final ArrayList registeredLoggers = Registry.entries;
        LOG = new Logger(BillingPurchaseHandler.class);
    }

    public BillingPurchaseHandler(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.billingClient = BillingClient.newBuilder(context).setListener(purchasesUpdatedListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
        this.settings = SettingsStore.getInstance(context);
    }

    /**
     * Looks up the subscription product (a one-time product when oneTime is set) and hands the
     * store's answer to onResult; onError runs instead when the client is not connected.
     */
    public final void queryProductDetails(ProductDetailsResponseListener onResult, Runnable onError, boolean oneTime) {
        if (!this.billingClient.isReady()) {
            onError.run();
            return;
        }
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder().setProductId(PRODUCT_ID)
                .setProductType(oneTime ? BillingClient.ProductType.INAPP : BillingClient.ProductType.SUBS).build();
        this.billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(product)).build(), onResult);
    }

    /**
     * Asks the store for the user's subscription purchases.
     */
    public final void queryPurchases(PurchasesResponseListener listener) {
        // Unlike queryProductDetails this has no isReady check, and it asks only for
        // subscriptions, never one-time products.
        this.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), listener);
    }

    /**
     * A non-OK result or a null list changes nothing and skips the consumer, an empty list clears
     * the saved info and passes null, and otherwise only the first purchase in the list is
     * examined.
     */
    public final void handlePurchases(BillingResult result, List<Purchase> list, Consumer<SubscriptionInfo> consumer) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null) {
            return;
        }
        if (list.isEmpty()) {
            this.settings.saveSubscriptionInfo(null);
            consumer.accept(null);
            return;
        }
        Purchase purchase = list.iterator().next();
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // An unacknowledged purchase is acknowledged with its token; the call is asynchronous
            // and its callback does nothing, so the saving below does not wait for it.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                this.billingClient.acknowledgePurchase(params, billingResult -> { });
            }
            // Purchase time arrives in epoch milliseconds and is turned into a local date-time in
            // the device's default zone, which drops the zone itself.
            LocalDateTime purchaseTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(purchase.getPurchaseTime()), ZoneId.systemDefault());
            List<String> productIds = purchase.getProducts();
            // Only the first product id of the purchase is kept, together with the token and the
            // auto-renew flag.
            SubscriptionInfo subscriptionInfo = new SubscriptionInfo(productIds.get(0), purchaseTime, purchase.getPurchaseToken(), purchase.isAutoRenewing());
            this.settings.saveSubscriptionInfo(subscriptionInfo);
            consumer.accept(subscriptionInfo);
            return;
        }
        // A pending purchase is only logged; the stored info and the consumer are left untouched
        // until a later update reports PURCHASED.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            LOG.info("Zakup oczekuje na finalizację. Użytkownik musi dokończyć płatność.");
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            LOG.info("Nieznany stan zakupu.");
            this.settings.saveSubscriptionInfo(null);
        }
    }
}
