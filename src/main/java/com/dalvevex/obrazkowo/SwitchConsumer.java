/*
 * A single Consumer whose kind picks one of seven actions on the event, casting target and event
 * to the types that action needs. The actions are ending a billing connection, or refreshing a
 * subscription view model on an activity or a fragment. They also cover passing loaded media to a
 * LoadMediaTask, appending a jsoup Element to an Elements list, setting an intent's target
 * package, or setting an action bar title from a resource id. A target or event of the wrong type
 * fails with ClassCastException at the cast.
 */
package com.dalvevex.obrazkowo;

import android.content.Intent;

import com.dalvevex.obrazkowo.model.MediaModel;
import com.dalvevex.obrazkowo.model.SubscriptionInfo;
import com.dalvevex.obrazkowo.service.BillingPurchaseHandler;
import com.dalvevex.obrazkowo.service.LoadMediaTask;

import androidx.appcompat.app.ActionBar;

import java.util.function.Consumer;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class SwitchConsumer implements Consumer {

    /**
     * Values 0 to 5 pick a fixed action; any other value takes the action bar branch.
     */
    public final int kind;

    public final Object target;

    public SwitchConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object event) {
        switch (kind) {
            // The subscription value is not used. Any event ends the connection under the handler's
            // lock.
            case 0: {
                BillingPurchaseHandler billingPurchaseHandler = (BillingPurchaseHandler)target;
                SubscriptionInfo subscription = (SubscriptionInfo)event;

                synchronized (billingPurchaseHandler) {
                    billingPurchaseHandler.billingClient.endConnection();
                }
                break;
            }
            case 1: {
                SubscriptionActivity subscriptionActivity = (SubscriptionActivity)target;
                SubscriptionInfo info= (SubscriptionInfo)event;

                subscriptionActivity.infoViewModel.refresh(info);
                break;
            }
            case 2: {
                SubscriptionActivity.ActiveSubscriptionFragment fragment = (SubscriptionActivity.ActiveSubscriptionFragment)target;
                SubscriptionInfo info = (SubscriptionInfo)event;

                fragment.infoViewModel.refresh(info);
                break;
            }
            case 3: {
                LoadMediaTask loadTask = (LoadMediaTask)target;
                MediaModel media= (MediaModel)event;

                loadTask.onMediaLoaded(media);
                break;
            }
            case 4: {
                Elements elements = (Elements)target;
                Element element = (Element)event;

                // Elements is a list, so adding the same element twice stores it twice.
                elements.add(element);
                break;
            }
            case 5: {
                Intent intent = (Intent)target;
                String packageName = (String)event;

                // Setting the package limits the intent to activities of that app when it is
                // resolved.
                intent.setPackage(packageName);
                break;
            }
            // Any kind outside 0 to 5 treats target as an ActionBar and event as a string
            // resource id.
            default: {
                ActionBar actionBar = (ActionBar)target;
                Integer titleResId = (Integer)event;

                // setTitle with an int resolves the id as a string resource.
                actionBar.setTitle(titleResId);
            }
        }
    }
}
