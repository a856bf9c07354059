/*
 * Runs one of several jobs on the main activity, chosen by kind. Kinds 0 and 1 show Toasty login
 * and logout toasts, and 1 also reloads page 1 of the OBRAZKOWO media list. Kind 2 refreshes the
 * menu header from the navigation view. Kind 3 sets up the AppRate prompt and posts a kind 4 task
 * to the main looper; 4 or any other kind runs the rate-dialog check.
 */
package com.dalvevex.obrazkowo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;

import com.dalvevex.obrazkowo.model.enums.ServiceEnum;
import es.dmoral.toasty.Toasty;
import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.StoreType;
import logging.Logger;

public final class RunnableTask implements Runnable {
    /**
     * 0 to 3 have their own cases; every other value falls to the rate-dialog check.
     */
    public final int kind;
    public final ObrazkowoActivity activity;

    public RunnableTask(ObrazkowoActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Context context = this.activity;
                Logger logger2 = ObrazkowoActivity.logger;
                // Uses successColor as the tint and defaultTextColor for the text, shown with
                // LENGTH_LONG.
                Toasty.custom(context, context.getString(R.string.user_login), AppCompatResources.getDrawable(context, R.drawable.ic_check_white_24dp), context.getColor(R.color.successColor), context.getColor(R.color.defaultTextColor), Toast.LENGTH_LONG, true, true).show();
                return;
            case 1:
                ObrazkowoActivity activity = this.activity;
                Logger logger3 = ObrazkowoActivity.logger;
                // Same toast form as kind 0, but with errorColor and the clear icon.
                Toasty.custom(activity, activity.getString(R.string.user_logout), AppCompatResources.getDrawable(activity, R.drawable.ic_clear_white_24dp), activity.getColor(R.color.errorColor), activity.getColor(R.color.defaultTextColor), Toast.LENGTH_LONG, true, true).show();
                // After logout the media list restarts at page 1 of the OBRAZKOWO service.
                activity.mediaList.loadPage(ServiceEnum.OBRAZKOWO, 1, false, true);
                return;
            case 2:
                ObrazkowoActivity activity2 = this.activity;
                Logger logger4 = ObrazkowoActivity.logger;
                // The menu header is rebuilt from the view with id navigation_view, looked up on
                // the activity.
                activity2.updateMenuHeader(activity2.findViewById(R.id.navigation_view));
                return;
            case 3:
                ObrazkowoActivity activity3 = this.activity;
                Logger logger5 = ObrazkowoActivity.logger;
                // The rate prompt shows after 21 days from install and 10 launches, and again 7
                // days after "later". monitor() stores the install date once and counts this
                // launch.
                AppRate.with(activity3)
                        .setInstallDays(21)
                        .setLaunchTimes(10)
                        .setRemindInterval(7)
                        .setOnClickButtonListener(new RateDialogListener())
                        .setTitle(R.string.rate_dialog_title)
                        .setTextLater(R.string.rate_dialog_cancel)
                        .setTextNever(R.string.rate_dialog_no)
                        .setTextRateNow(R.string.rate_dialog_ok)
                        .setStoreType(StoreType.GOOGLEPLAY)
                        .monitor();
                // Posting makes the condition check run in a later main-thread message, after
                // monitor has recorded this launch.
                new Handler(Looper.getMainLooper()).post(new RunnableTask(activity3, 4));
                return;
            default:
                ObrazkowoActivity activity4 = this.activity;
                Logger logger6 = ObrazkowoActivity.logger;
                // Shows the dialog only when the user has not opted out and the launches, install
                // days and remind days are all reached; a finishing activity gets no dialog.
                AppRate.showRateDialogIfMeetsConditions(activity4);
                return;
        }
    }
}
