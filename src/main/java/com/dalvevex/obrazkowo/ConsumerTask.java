/*
 * Builds one buy row for a subscription offer each time accept is called with an offer, so
 * iterating a product's offers yields one row per offer. The row shows the product title and the
 * first pricing phase's price, with its billing period spelled out from plural strings. Its buy
 * button gets a ClickTask of kind 0 carrying that offer's token and the ProductDetails, which
 * starts the purchase.
 */
package com.dalvevex.obrazkowo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;

import java.time.Period;
import java.util.function.Consumer;

/**
 * Kind 0 adds a subscription product row. payload and extra are cast per kind, so the constructor
 * arguments must match the kind (the library role of the other kind, a time-unit format copy, is in
 * ConsumerTaskRoles, out of the build).
 */
public final class ConsumerTask implements Consumer {
    public final int kind;
    /**
     * For kind 0, payload is the InactiveSubscriptionFragment whose productListView receives the
     * rows, and extra is the ProductDetails the offers belong to.
     */
    public final Object payload;
    public final Object extra;

    public ConsumerTask(int kind, Object payload, Object extra) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public void accept(Object item) {
        // Only kind 0 has a case; any other kind makes accept do nothing.
        switch (this.kind) {
            case 0:
                SubscriptionActivity.InactiveSubscriptionFragment fragment = (SubscriptionActivity.InactiveSubscriptionFragment) this.payload;
                ProductDetails productDetails = (ProductDetails) this.extra;
                ProductDetails.SubscriptionOfferDetails offer = (ProductDetails.SubscriptionOfferDetails) item;
                Context context = fragment.productListView.getContext();
                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflated with attachToRoot false so the parent's layout params apply; the row is
                // added to the list explicitly at the end.
                View productRow = inflater.inflate(R.layout.subscription_product_row, fragment.productListView, false);
                TextView productTitle = productRow.findViewById(R.id.product_title);
                TextView priceView = productRow.findViewById(R.id.product_price);
                Button productBuy = productRow.findViewById(R.id.product_buy);

                productTitle.setText(productDetails.getTitle());
                String offerToken = offer.getOfferToken();

                // Only the first pricing phase is shown; an empty phase list throws
                // IndexOutOfBoundsException.
                ProductDetails.PricingPhase pricingPhase = offer.getPricingPhases().getPricingPhaseList().get(0);
                String price = pricingPhase.getFormattedPrice();
                // getBillingPeriod is an ISO-8601 period. Period.parse turns weeks into days, so
                // P1W gives 7 days and P1Y6M gives 1 year and 6 months; a malformed string throws
                // DateTimeParseException.
                Period period = Period.parse(pricingPhase.getBillingPeriod());
                StringBuilder periodBuilder = new StringBuilder();
                // Years, months and days with a positive count are joined with a comma and space,
                // and zero parts are skipped. If all are zero, the price text ends in " / " with
                // nothing after it.
                if (period.getYears() > 0) {
                    periodBuilder.append(context.getResources().getQuantityString(R.plurals.years, period.getYears(), period.getYears()));
                }
                if (period.getMonths() > 0) {
                    if (periodBuilder.length() > 0) {
                        periodBuilder.append(", ");
                    }
                    periodBuilder.append(fragment.getResources().getQuantityString(R.plurals.months, period.getMonths(), period.getMonths()));
                }
                if (period.getDays() > 0) {
                    if (periodBuilder.length() > 0) {
                        periodBuilder.append(", ");
                    }
                    periodBuilder.append(fragment.getResources().getQuantityString(R.plurals.days, period.getDays(), period.getDays()));
                }
                priceView.setText(price + " / " + periodBuilder);

                productBuy.setOnClickListener(new ClickTask(fragment, offerToken, productDetails, 0));
                fragment.productListView.addView(productRow);
                return;
        }
    }

    /**
     * Returns the default composition: this task's accept, then the given consumer's.
     */
    public Consumer andThen(Consumer consumer) {
        int kind = this.kind;
        return Consumer.super.andThen(consumer);
    }
}
