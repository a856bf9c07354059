package com.dalvevex.obrazkowo;

import android.view.View;

import androidx.lifecycle.Observer;

import holders.MediaListHolder;
import androidx.navigation.NavController;

import com.dalvevex.obrazkowo.model.MediaModel;
import com.dalvevex.obrazkowo.model.SubscriptionInfo;
import com.dalvevex.obrazkowo.view.medialist.MediaListAdapter;

/**
 * Reactive listener for LiveData state changes of the subscription screens and the media list.
 */
public final class LiveDataObserver implements Observer<Object> {
    /**
     * The navigation controller, layout or media list holder updated when the state changes.
     */
    public final Object target;
    /**
     * 0 switches between subscription screens, 1 updates the auto-renewal texts, and any other
     * value refreshes a media list row.
     */
    public final int mode;


    /**
     * Constructs the active state listener.
     *
     * @param target the object updated when the state changes.
     * @param mode   specifies the update to perform.
     */
    public LiveDataObserver(Object target, int mode) {
        this.mode = mode;
        this.target = target;

    }

    @Override
    public void onChanged(Object response) {
        switch (mode) {
            case 0 -> {
                NavController controller = (NavController) target;
                SubscriptionInfo subscriptionInfo = (SubscriptionInfo) response;

                // Non-null info leads to the active screen; null leads to the inactive one.
                if (subscriptionInfo != null) {
                    // Redirect to active subscription
                    if (controller.getCurrentBackStackEntry() == null ||
                            controller.getCurrentBackStackEntry().getDestination().getId() != R.id.activeSubscriptionFragment) {
                        // Skipped when that screen is already the current destination, so repeated
                        // updates never stack the same screen twice.
                        controller.navigate(R.id.activeSubscriptionFragment);
                    }
                } else {
                    // Redirect to inactive subscription
                    if (controller.getCurrentBackStackEntry() == null || controller.getCurrentBackStackEntry().getDestination().getId() != R.id.inactiveSubscriptionFragment) {
                        controller.navigate(R.id.inactiveSubscriptionFragment);
                    }
                }
            }
            case 1 -> {
                View layout = (View) target;
                SubscriptionInfo subscriptionInfo = (SubscriptionInfo) response;

                // Null info leaves both auto-renewal texts as they were.
                if (subscriptionInfo != null) {
                    // Show/hide text indicating if the auto-renewal of the subscription is enabled
                    // or disabled.
                    if (subscriptionInfo.isAutoRenewing()) {
                        layout.findViewById(R.id.subscription_auto_renewal_enabled_text)
                                .setVisibility(View.VISIBLE);
                        layout.findViewById(R.id.subscription_auto_renewal_disabled_text)
                                .setVisibility(View.GONE);
                    } else {
                        layout.findViewById(R.id.subscription_auto_renewal_enabled_text)
                                .setVisibility(View.GONE);
                        layout.findViewById(R.id.subscription_auto_renewal_disabled_text)
                                .setVisibility(View.VISIBLE);
                    }
                }
            }
            default -> {
                MediaListHolder holder = (MediaListHolder) target;
                MediaListAdapter adapter = holder.adapter;
                // The changed value must be a MediaModel; rows are matched by internal id.
                String internalId = ((MediaModel) response).getInternalId();

                for (int i = 0; i < adapter.items.size(); i++) {
                    MediaModel item = (MediaModel) adapter.items.get(i);

                    // Refresh the row that shows the updated media
                    if (item.getInternalId().equals(internalId)) {
                        // Only the first matching row is redrawn, and if no row matches nothing
                        // changes.
                        adapter.notifyItemChanged(i);
                        break;
                    }

                }
            }
        }
    }
}
