/*
 * Stand-in for Google Play Billing's PurchasesResponseListener: the purchase query answer.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
