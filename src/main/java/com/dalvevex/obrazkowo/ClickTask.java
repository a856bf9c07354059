/*
 * Click listener for two kinds of view, chosen by kind. Kind 0 starts a Play Billing purchase for
 * one subscription offer through the fragment's billing handler; ConsumerTask creates these for
 * each offer's buy button. Any other kind flips a service's favourite flag and rebuilds the menu
 * list. It then scrolls to the service when it has just become a favourite, re-marks the selected
 * row and saves the favourites as JSON in shared preferences.
 */
package com.dalvevex.obrazkowo;

import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import dispatch.TaggedDispatcher;
import app.obrazkowo.util.ObrazkowoHelper;
import app.util.AppUtils;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.dalvevex.obrazkowo.model.enums.ServiceEnum;
import com.dalvevex.obrazkowo.service.BillingPurchaseHandler;
import com.dalvevex.obrazkowo.service.SettingsStore;
import menu.MenuAdapter;
import menu.MenuHolder;
import menu.MenuItemModel;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class ClickTask implements View.OnClickListener {
    /**
     * 0 selects the purchase branch; every other value selects the favourite-toggle branch.
     */
    public final int kind;
    /**
     * target, value and extra are cast by kind. For 0 they are an InactiveSubscriptionFragment, a
     * String offer token and the ProductDetails; otherwise a MenuAdapter, a ServiceEnum and a
     * MenuHolder. A mismatch throws ClassCastException in onClick.
     */
    public final Object target;
    public final Object value;
    public final Object extra;

    public ClickTask(Object target, Object value, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SubscriptionActivity.InactiveSubscriptionFragment fragment = (SubscriptionActivity.InactiveSubscriptionFragment) this.target;
                String offerToken = (String) this.value;
                ProductDetails productDetails = (ProductDetails) this.extra;
                // An empty or null offer token fails before any purchase parameters are built. A
                // one-time purchase offer brings its own token, which replaces this one.
                BillingFlowParams.ProductDetailsParams productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setOfferToken(offerToken).setProductDetails(productDetails).build();
                // The flow gets exactly one product entry.
                List list = Collections.singletonList(productParams);
                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(list).build();
                // If the handler's getValue returns null, reading billingClient on the next line
                // throws NullPointerException.
                BillingPurchaseHandler handler = fragment.billingViewModel.billingHandler.getValue();
                // requireActivity throws IllegalStateException when the fragment is not attached
                // to an activity.
                FragmentActivity fragmentActivity = fragment.requireActivity();
                handler.billingClient.launchBillingFlow(fragmentActivity, flowParams);
                return;
            default:
                MenuAdapter adapter = (MenuAdapter) this.target;
                ServiceEnum service = (ServiceEnum) this.value;
                MenuHolder holder = (MenuHolder) this.extra;
                RecyclerView recyclerView = adapter.recyclerView;
                // The flag is flipped first, so the list rebuild and the saved favourites below
                // both come after the change.
                service.setFavourtite(!service.isFavourtite());
                ObrazkowoActivity activity = adapter.activity;
                ObrazkowoHelper helper = ObrazkowoHelper.getInstance(activity);
                // The list is replaced before any position search, so every index found below
                // refers to the rebuilt list.
                adapter.menuItems = helper.buildMenuItems(TaggedDispatcher.getInstance().hasValidAccount());

                // Scrolling happens only when the service has just become a favourite; unmarking
                // it leaves the scroll position alone.
                if (service.isFavourtite()) {
                    int favouritePosition = RecyclerView.NO_POSITION;
                    LinkedList<MenuItemModel> menuItems = adapter.menuItems;
                    ObrazkowoHelper.getInstance(activity);
                    // If the service is not in the list, favouritePosition stays NO_POSITION.
                    for (int i = 0; i < menuItems.size(); i = i + 1) {
                        if (!service.equals(menuItems.get(i).service)) {
                            continue;
                        }
                        favouritePosition = i;
                        break;
                    }
                    recyclerView.smoothScrollToPosition(favouritePosition);
                }
                // -1 means nothing is selected. Otherwise the selected id is recomputed
                // against the rebuilt list.
                if (adapter.selectedId != -1) {
                    ObrazkowoHelper.getInstance(activity);
                    // selectedId is recomputed from selectedService against the new list, since
                    // the service's index may have moved after the toggle.
                    adapter.selectedId = ObrazkowoHelper.getMenuItemId(adapter.menuItems, adapter.selectedService);
                    ObrazkowoHelper.getInstance(activity);
                    int selectedPosition = RecyclerView.NO_POSITION;
                    LinkedList<MenuItemModel> models = adapter.menuItems;
                    ServiceEnum selected = adapter.selectedService;
                    // find position of the selected menu item
                    for (int i = 0; i < models.size(); i = i + 1) {
                        if (!selected.equals(models.get(i).service)) {
                            continue;
                        }
                        selectedPosition = i;
                        break;
                    }
                    // findViewHolderForAdapterPosition returns null for a row that is not laid
                    // out, so only a visible row gets the highlight; notifyDataSetChanged then
                    // rebinds all rows.
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(selectedPosition);
                    if (viewHolder != null) {
                        viewHolder.itemView.findViewById(R.id.menu_row).setSelected(true);
                    }
                }
                adapter.notifyDataSetChanged();
                List<String> favourites = ServiceEnum.getFavoritesEnumName(activity);
                // Preferences come from the holder view's context; commit writes synchronously,
                // before onClick returns.
                SharedPreferences.Editor editor = SettingsStore.getInstance(holder.view.getContext()).prefs.edit();
                // Gson serialises the name list as a JSON array; two names A and B become
                // ["A","B"], stored under FAVOURITES.
                String newFavourites = AppUtils.gson.toJson(favourites);
                editor.putString("FAVOURITES", newFavourites);
                editor.commit();
        }
    }
}
