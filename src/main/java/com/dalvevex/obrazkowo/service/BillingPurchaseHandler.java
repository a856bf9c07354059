package com.dalvevex.obrazkowo.service;

import android.content.Context;

import app.html.BillingConnection;
import app.html.BillingResponse;
import app.html.BillingSetup;
import app.html.PurchaseUpdateListener;

import com.android.billingclient.api.Purchase;
import com.dalvevex.obrazkowo.model.SubscriptionInfo;

import logging.Logger;

import logsetup.LogRegistry;

import options.BillingOption;

import params.RequestParams;

import j$.time.Instant;
import j$.time.LocalDateTime;
import j$.time.ZoneId;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BillingPurchaseHandler {
    public static final Logger LOG;
    public final BillingConnection billingClient;
    public final SettingsStore settings;

    static {
        final ArrayList registeredLoggers = LogRegistry.entries;
        LOG = new Logger(BillingPurchaseHandler.class);
    }

    public BillingPurchaseHandler(Context context, PurchaseUpdateListener purchasesUpdatedListener) {
        BillingSetup setup = new BillingSetup(context);
        setup.option = new BillingOption(4);
        setup.listener = purchasesUpdatedListener;
        BillingConnection connection = setup.build();
        this.billingClient = connection;
        this.settings = SettingsStore.getInstance(context);
    }

    public final void handlePurchases(BillingResponse result, List<Purchase> list, Consumer<SubscriptionInfo> consumer) {
        if (result.responseCode != 0 || list == null) {
            return;
        }
        if (list.isEmpty()) {
            this.settings.saveSubscriptionInfo(null);
            consumer.accept(null);
            return;
        }
        Purchase purchase = list.iterator().next();
        if (purchase.a() == 1) {
            if (!((JSONObject) purchase.c).optBoolean("acknowledged", true)) {
                String optString = ((JSONObject) purchase.c).optString("token", ((JSONObject) purchase.c).optString("purchaseToken"));
                if (optString == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                RequestParams params = new RequestParams(6, false);
                params.value = optString;
                com.facebook.imageutils.a_2 callback = new com.facebook.imageutils.a_2(20);
                this.billingClient.acknowledge(params, callback);
            }
            LocalDateTime purchaseTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(((JSONObject) purchase.c).optLong("purchaseTime")), ZoneId.systemDefault());
            ArrayList productIds = new ArrayList();
            if (((JSONObject) purchase.c).has("productIds")) {
                JSONArray productIdArray = ((JSONObject) purchase.c).optJSONArray("productIds");
                if (productIdArray != null) {
                    for (int i = 0; i < productIdArray.length(); i++) {
                        productIds.add(productIdArray.optString(i));
                    }
                }
            } else if (((JSONObject) purchase.c).has("productId")) {
                productIds.add(((JSONObject) purchase.c).optString("productId"));
            }
            SubscriptionInfo subscriptionInfo = new SubscriptionInfo((String) productIds.get(0), purchaseTime, ((JSONObject) purchase.c).optString("token", ((JSONObject) purchase.c).optString("purchaseToken")), ((JSONObject) purchase.c).optBoolean("autoRenewing"));
            this.settings.saveSubscriptionInfo(subscriptionInfo);
            consumer.accept(subscriptionInfo);
            return;
        }
        if (purchase.a() == 2) {
            LOG.info("Zakup oczekuje na finalizację. Użytkownik musi dokończyć płatność.");
        } else if (purchase.a() == 0) {
            LOG.info("Nieznany stan zakupu.");
            this.settings.saveSubscriptionInfo(null);
        }
    }
}
