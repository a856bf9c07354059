/*
 * Holds the current subscription info, where null means none. updateSubscriptionInfo(null) clears
 * it.
 */
package com.dalvevex.obrazkowo.model;

public class CurrentState {
    private SubscriptionInfo subscriptionInfo;


    /**
     * Returns whether subscription info has been set.
     */
    public boolean hasSubscription() {
        return subscriptionInfo != null;
    }

    /**
     * May return null. Check hasSubscription first.
     */
    public SubscriptionInfo provideSubscriptionInfo() {
        return subscriptionInfo;
    }

    public void updateSubscriptionInfo(SubscriptionInfo subscriptionInfo) {
        this.subscriptionInfo = subscriptionInfo;
    }
}
