package com.dalvevex.obrazkowo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import j$.time.Period;
import j$.util.concurrent.ConcurrentHashMap;
import j$.util.function.Consumer$_CC;
import time.SharedHelper;
import time.UnitFormat;

import java.util.function.Consumer;

import org.ocpsoft.prettytime.impl.ResourcesTimeUnit;

/**
 * One Consumer serving two jobs, picked by kind. Kind 0 adds a subscription product row; any other
 * value copies a unit format into a map. payload and extra are cast per kind, so the constructor
 * arguments must match the kind.
 */
public final class ConsumerTask implements Consumer {
    public final int kind;
    public final Object payload;
    public final Object extra;

    public ConsumerTask(int kind, Object payload, Object extra) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public void accept(Object item) {
        int kind = this.kind;
        Object extra = this.extra;
        Object payload = this.payload;
        switch (kind) {
            case 0:
                SubscriptionActivity.InactiveSubscriptionFragment fragment = (SubscriptionActivity.InactiveSubscriptionFragment) payload;
                d6.l_2 productResponse = (d6.l_2) extra;
                d6.k_2 productGroup = (d6.k_2) item;
                Context context = fragment.productListView.getContext();
                LayoutInflater inflater = LayoutInflater.from(context);
                View productRow = inflater.inflate(R.layout.subscription_product_row, fragment.productListView, false);
                TextView productTitle = productRow.findViewById(R.id.product_title);
                TextView productDetails = productRow.findViewById(R.id.product_price);
                Button productBuy = productRow.findViewById(R.id.product_buy);

                productTitle.setText(productResponse.f);
                String offerToken = productGroup.a;

                // Only the first pricing phase is shown. An empty phase list throws here.
                d6.i_2 pricingPhase = (d6.i_2) productGroup.b.a.get(0);
                String price = pricingPhase.a;
                // Period.parse reads ISO-8601 text, e.g. "P1Y2M" becomes "1 year, 2 months" and
                // "P1W" becomes 7 days. A zero period leaves the builder empty, so the text ends
                // in " / ".
                Period period = Period.parse(pricingPhase.c);
                StringBuilder periodBuilder = new StringBuilder();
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
                productDetails.setText(price + " / " + periodBuilder);

                // The buy button gets this group's offer token; the click handler may still
                // replace it.
                productBuy.setOnClickListener(new ClickTask(fragment, offerToken, productResponse, 0));
                fragment.productListView.addView(productRow);
                return;
            default:
                SharedHelper helper = (SharedHelper) payload;
                ConcurrentHashMap map = (ConcurrentHashMap) extra;
                ResourcesTimeUnit unit = (ResourcesTimeUnit) item;
                // Keyed by the unit's toString, so a second unit with the same text overwrites the
                // first.
                map.put(unit.toString(), (UnitFormat) helper.formats.get(unit));
                return;
        }
    }

    /**
     * Returns a consumer that runs this one, then the given one.
     */
    public Consumer andThen(Consumer consumer) {
        int kind = this.kind;
        return Consumer$_CC.$default$andThen(this, consumer);
    }
}
