/*
 * Publishes subscription info as LiveData. init copies the value held in the SettingsStore state,
 * and refresh pushes a new one.
 */
package com.dalvevex.obrazkowo.model;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalvevex.obrazkowo.service.SettingsStore;

/**
 * @see MediaViewModel
 */
@SuppressWarnings("FieldCanBeLocal")
public class SubscriptionInfoViewModel extends ViewModel {

    private final MutableLiveData<SubscriptionInfo> subscriptionInfo = new MutableLiveData<>();

    public LiveData<SubscriptionInfo> getSubscriptionInfo() {
        return subscriptionInfo;
    }

    /**
     * Uses setValue, so it must be called on the main thread. A null value means no subscription
     * is stored.
     */
    public void init(Context context) {
        SettingsStore settingsStore = SettingsStore.getInstance(context);
        subscriptionInfo.setValue(settingsStore.state.provideSubscriptionInfo());
    }

    @SuppressWarnings("unused")
    public void refresh(SubscriptionInfo subscriptionInfo) {
        // postValue can be called from any thread and delivers later on the main thread, so it can
        // overwrite a value set by init in the meantime.
        this.subscriptionInfo.postValue(subscriptionInfo);
    }
}
