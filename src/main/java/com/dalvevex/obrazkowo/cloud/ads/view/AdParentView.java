/*
 * Hosts one ad slot's view together with a placeholder mockup and shows the ad or the mockup
 * depending on whether the slot is cooling. setAd installs a slot and adds both children. The
 * attach and detach callbacks pick the visible child and resume or pause the banner, and a click
 * on the layout shows the ad content. The mockup's personalization and subscription hints depend
 * on Play Services availability, a remote-config flag and whether consent is required.
 */
package com.dalvevex.obrazkowo.cloud.ads.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvevex.obrazkowo.R;

import ads.AdSlot;
import ads.BannerAdState;
import app.consent.ConsentPreferences;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.util.AppUtils;

public class AdParentView<T extends View> extends RelativeLayout {
    public AdSlot adHolder;
    public Activity activity;
    /**
     * Inflated with attachToRoot false, so it becomes a child only when setAd adds it.
     */
    public final View mockupView;
    /**
     * showAdContent, showMockup, setAd and the attach and detach callbacks all synchronize on this
     * lock around adHolder and child visibility.
     */
    public final Object lock = new Object();

    /**
     * Both constructors set the same click listener and inflate the mockup the same way. The
     * activity field stays null until setAd.
     */
    public AdParentView(Activity activity) {
        super(activity);
        setOnClickListener(view -> showAdContent());
        mockupView = LayoutInflater.from(getContext()).inflate(R.layout.ad_mockup, this, false);
    }

    public final void showAdContent() {
        synchronized (lock) {
            // Only a cooling slot reveals its ad view. Otherwise the current children stay as they
            // are.
            if (adHolder != null && adHolder.cooling) {
                setBackgroundColor(Color.TRANSPARENT);
                adHolder.adView.setVisibility(VISIBLE);
                mockupView.setVisibility(GONE);
            }
        }
    }

    public final void showMockup() {
        synchronized (lock) {
            // Mirror of showAdContent: only a slot that is not cooling shows the mockup, on the
            // tinted background.
            if (adHolder != null && !adHolder.cooling) {
                setBackgroundColor(getResources().getColor(R.color.color_button_background_tint));
                adHolder.adView.setVisibility(GONE);
                mockupView.setVisibility(VISIBLE);
            }
        }
    }

    public final void setAd(AdSlot adHolder, Activity activity) {
        synchronized (lock) {
            // equals is called on the argument, so it must not be null. Passing the slot already
            // held keeps the existing children and activity.
            if (!adHolder.equals(this.adHolder)) {
                // Clears the previous children so the ad view and mockup are each added once.
                removeAllViews();
                this.adHolder = adHolder;
                this.activity = activity;
                // Converts the slot height from dp, so the layout keeps at least that height
                // whichever child is visible.
                setMinimumHeight(AppUtils.dpToPx(getContext(), this.adHolder.slotKey.size.getHeight()));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                addView(this.adHolder.adView, params);
                // Added after the ad view, so the mockup draws above it. Both children are
                // centered.
                addView(mockupView, params);
                // Runs after the activity field is set on the line above, which this method reads.
                updatePersonalizationViews();
            }
        }
    }

    /**
     * Not guarded by the lock. It reads activity, which stays null until setAd.
     */
    public final void updatePersonalizationViews() {
        View personalizationView = mockupView.findViewById(R.id.adMockPersonalization);
        View personalizationOrSubView = mockupView.findViewById(R.id.adMockPersonalizationOrSub);
        View subscriptionTextView = mockupView.findViewById(R.id.adMockSubscriptionText);
        // Cases: Play Services present and flag on, with consent required, shows the combined
        // hint; without consent required it shows the subscription text. Otherwise, only the
        // personalization hint shows, and only if consent is required. In every branch the other
        // hints are hidden.
        if (AppUtils.isGooglePlayServicesAvailable(activity) && FirebaseRemoteConfig.getInstance().getBoolean("subscription_android_enabled")) {
            personalizationView.setVisibility(GONE);
            if (ConsentPreferences.getInstance(activity).isConsentRequired()) {
                personalizationOrSubView.setVisibility(VISIBLE);
                subscriptionTextView.setVisibility(GONE);
            } else {
                personalizationOrSubView.setVisibility(GONE);
                subscriptionTextView.setVisibility(VISIBLE);
            }
        } else {
            if (ConsentPreferences.getInstance(activity).isConsentRequired()) {
                personalizationView.setVisibility(VISIBLE);
                personalizationOrSubView.setVisibility(GONE);
                subscriptionTextView.setVisibility(GONE);
            } else {
                personalizationView.setVisibility(GONE);
                personalizationOrSubView.setVisibility(GONE);
                subscriptionTextView.setVisibility(GONE);
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        synchronized (lock) {
            if (adHolder != null) {
                if (adHolder.cooling) {
                    showAdContent();
                } else {
                    showMockup();
                }
                ((BannerAdState) adHolder).bannerView.resume();
                // Recomputes the hints whenever the mockup is shown on attach, so they match the
                // current consent and config state.
                if (!adHolder.cooling)updatePersonalizationViews();
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        synchronized (lock) {
            if (adHolder != null) {
                // Has no effect unless the slot is cooling. The banner is paused either way.
                showAdContent();
                ((BannerAdState) adHolder).bannerView.pause();
            }
        }
    }

    /**
     * Constructor used for layout inflation. Like the activity constructor, it leaves activity
     * null until setAd.
     */
    public AdParentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(view -> showAdContent());
        mockupView = LayoutInflater.from(getContext()).inflate(R.layout.ad_mockup, this, false);
    }
}
