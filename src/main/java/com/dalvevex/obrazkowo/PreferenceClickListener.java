/*
 * Handles clicks on entries of the settings fragment, with kind picking one of ten actions. The
 * actions are logging out by removing the stored account, opening the subscription, password
 * change or BlockedActivity screens, sharing the app link, or opening the Facebook page. The
 * Facebook page opens in the Facebook app when that app is installed and enabled. The remaining
 * actions reload the consent form, open two web pages, or open the store listing. Every action
 * goes through the fragment's activity, so the fragment must be attached when clicked, and every
 * click returns true to mark it handled.
 */
package com.dalvevex.obrazkowo;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.google.android.ump.UserMessagingPlatform;
import com.dalvevex.obrazkowo.preference.block.BlockedActivity;
import com.dalvevex.obrazkowo.preference.password.UserPasswordChangeActivity;

import app.consent.ConsentLoadListener;
import app.consent.ConsentManager;
import dispatch.TaggedDispatcher;
import app.util.AppUtils;

public final class PreferenceClickListener implements Preference.OnPreferenceClickListener {

    public final int kind;

    public final com.dalvevex.obrazkowo.AppSettingsActivity.MySettingsFragment fragment;

    public PreferenceClickListener(com.dalvevex.obrazkowo.AppSettingsActivity.MySettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            case 0: {

                TaggedDispatcher taggedDispatcher = TaggedDispatcher.getInstance();
                // The dispatcher's primary object is used as the AccountManager; the cast fails if
                // it holds anything else.
                AccountManager accounts = (AccountManager)taggedDispatcher.primary;


                Account acc= taggedDispatcher.getAccount();
                // With no stored account, removal is skipped, but activities are still notified
                // and the screen still finishes.
                if (acc != null) {
                    // The stored password token is cleared before the account itself is removed.
                    accounts.setAuthToken(acc, "password", null);
                    accounts.removeAccountExplicitly(acc);
                }
                taggedDispatcher.notifyActivities(false, true);
                // finishing activity
                fragment.requireActivity().finish();
                break;
            }
            case 1: {
                fragment.startActivity(new Intent(fragment.requireActivity(), SubscriptionActivity.class));
                break;
            }
            case 2: {

                String appLink = "https://gallery.example/app";
                // The link is shared together with the description string resource.
                AppUtils.shareText(fragment.requireActivity(), R.string.recommend_to_friend_desc, appLink);
                break;
            }
            case 3: {
                Context context = fragment.requireActivity();
                String url = "https://www.facebook.com/gallerypage";
                Uri webpage = Uri.parse(url);
                try {
                    ApplicationInfo applicationInfo = null;
                    PackageManager packageManager = context.getPackageManager();
                    // getApplicationInfo throws NameNotFoundException when the Facebook app is not
                    // installed; the empty catch then keeps the plain web address.
                    applicationInfo = packageManager.getApplicationInfo("com.facebook.katana", 0);
                    if (applicationInfo.enabled) {
                        url = "fb://facewebmodal/f?href=" + url;
                        webpage = Uri.parse(url);
                    }
                } catch (Exception ignored) {
                }

                Intent urlIntent = new Intent(Intent.ACTION_VIEW, webpage);
                ComponentName componentName = null;
                PackageManager packageManager = context.getPackageManager();
                componentName = urlIntent.resolveActivity(packageManager);
                // If no activity resolves the intent, a plain web intent for the same page is
                // started instead.
                if (componentName != null) {
                    context.startActivity(urlIntent);
                } else {
                    url = "https://www.facebook.com/gallerypage";
                    webpage = Uri.parse(url);
                    urlIntent = new Intent(Intent.ACTION_VIEW, webpage);
                    context.startActivity(urlIntent);
                }
                break;
            }
            case 4: {
                ConsentManager consentManager = ConsentManager.getInstance(fragment.requireActivity());
                FragmentActivity activity = fragment.requireActivity();
                ConsentLoadListener consentListener = new ConsentLoadListener(consentManager, activity);
                // Two listeners built the same way serve as the load-success and load-failure
                // callbacks of loadConsentForm.
                ConsentLoadListener formListener = new ConsentLoadListener(consentManager, activity);
                UserMessagingPlatform.loadConsentForm(activity, consentListener, formListener);
                break;
            }
            case 5: {
                // The page is opened from the application context, not the activity.
                Context context = fragment.requireActivity().getApplicationContext();
                String url = "https://gallery.example/rodo";
                AppUtils.openUrl(context, url);
                break;
            }
            case 6: {
                Context context = fragment.requireActivity().getApplicationContext();
                String url = "https://gallery.example/terms";
                AppUtils.openUrl(context, url);
                break;
            }

            case 7: {

                if(AppUtils.isGooglePlayServicesAvailable(fragment.getActivity())) {
                    AppUtils.openUrlDirect(fragment.requireActivity().getApplicationContext(), "https://play.google.com/store/apps/details?id=com.example.gallery");
                } else {
                    AppUtils.openUrlDirect(fragment.requireActivity().getApplicationContext(), "https://play.google.com/store/apps/details?id=com.example.gallery");
                }
                break;
            }
            case 8: {
                Intent intent = new Intent(fragment.requireActivity(), UserPasswordChangeActivity.class);
                fragment.startActivity(intent);
                break;
            }
            // Any kind outside 0 to 8 opens the BlockedActivity screen.
            default: {
                Intent intent = new Intent(fragment.requireActivity(), BlockedActivity.class);
                fragment.startActivity(intent);
            }
        }
        return true;
    }
}
