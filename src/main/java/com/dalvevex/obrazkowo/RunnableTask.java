package com.dalvevex.obrazkowo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.internal.ads.p6_2;
import com.dalvevex.obrazkowo.model.enums.ServiceEnum;
import log.Logger;
import toast.ToastHelper;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * The kind picks the action: 0 login toast, 1 logout toast and media reload, 2 menu header
 * refresh, 3 rate prompt setup, anything else the rate dialog check. Kind 3 posts kind 4 itself.
 */
public final class RunnableTask implements Runnable {
    public final int kind;
    public final ObrazkowoActivity activity;

    public RunnableTask(ObrazkowoActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Context context = this.activity;
                Logger logger2 = ObrazkowoActivity.logger;
                Typeface typeface = ToastHelper.typeface;
                ToastHelper.makeToast(context, context.getString(R.string.user_login), com.facebook.appevents.i_2.g(context, R.drawable.ic_check_white_24dp), context.getColor(R.color.successColor), context.getColor(R.color.defaultTextColor), 1, true).show();
                return;
            case 1:
                ObrazkowoActivity activity = this.activity;
                Logger logger3 = ObrazkowoActivity.logger;
                Typeface typeface2 = ToastHelper.typeface;
                ToastHelper.makeToast(activity, activity.getString(R.string.user_logout), com.facebook.appevents.i_2.g(activity, R.drawable.ic_clear_white_24dp), activity.getColor(R.color.errorColor), activity.getColor(R.color.defaultTextColor), 1, true).show();
                // Media reloads after logout so the shown items match the signed-out state.
                activity.mediaList.loadMedia(ServiceEnum.OBRAZKOWO, 1, false, true);
                return;
            case 2:
                ObrazkowoActivity activity2 = this.activity;
                Logger logger4 = ObrazkowoActivity.logger;
                activity2.updateMenuHeader((CoordinatorLayout) activity2.findViewById(R.id.navigation_view));
                return;
            case 3:
                ObrazkowoActivity activity3 = this.activity;
                Logger logger5 = ObrazkowoActivity.logger;
                // Double-checked creation: the inner check stops two threads that pass the outer
                // one from each creating an instance.
                if (pg.a_2.f == null) {
                    synchronized (pg.a_2.class) {
                        if (pg.a_2.f == null) {
                            pg.a_2.f = new pg.a_2(activity3);
                        }
                    }
                }
                pg.a_2 rateHelper = pg.a_2.f;
                // The default case reads these: a and c as day counts against the install and
                // remind times, b as the minimum launch count.
                rateHelper.a = 21;
                rateHelper.b = 10;
                rateHelper.c = 7;
                pg.c_2 rateDialogFlow = (pg.c_2) rateHelper.e;
                // The listener is held weakly. Once collected, the dialog buttons receive null
                // instead.
                rateDialogFlow.g = new WeakReference<>(new RateDialogListener());
                pg.c_2 rateDialogFlow2 = (pg.c_2) rateHelper.e;
                rateDialogFlow2.b = R.string.rate_dialog_title;
                rateDialogFlow2.e = R.string.rate_dialog_cancel;
                rateDialogFlow2.f = R.string.rate_dialog_no;
                rateDialogFlow2.d = R.string.rate_dialog_ok;
                rateDialogFlow2.a = pg.d_2.GOOGLE_PLAY;
                Context context2 = (Context) rateHelper.d;
                // The install date is written only while none is stored (read as 0), so later runs
                // keep the first date.
                if (u6.v_2.h(context2).getLong("android_rate_install_date", 0) == 0) {
                    long currentTimeMillis = System.currentTimeMillis();
                    SharedPreferences.Editor edit = u6.v_2.h(context2).edit();
                    edit.putLong("android_rate_install_date", currentTimeMillis);
                    edit.apply();
                }
                // Each kind-3 run counts one launch; the first run stores 1.
                int i = u6.v_2.h(context2).getInt("android_rate_launch_times", 0) + 1;
                SharedPreferences.Editor edit2 = u6.v_2.h(context2).edit();
                edit2.putInt("android_rate_launch_times", i);
                edit2.apply();
                // The dialog check is posted to the main looper, so it runs on the UI thread after
                // the counters above are written.
                new Handler(Looper.getMainLooper()).post(new RunnableTask(activity3, 4));
                return;
            default:
                ObrazkowoActivity activity4 = this.activity;
                Logger logger6 = ObrazkowoActivity.logger;
                pg.a_2 rateHelper2 = pg.a_2.f;
                Context context3 = (Context) rateHelper2.d;
                // All four must hold: not opted out, at least b launches, a days since install, c
                // days since the remind time. Example: installed 20 days ago with 15 launches
                // shows nothing until day 21. A missing remind time reads 0, so that condition
                // passes.
                if (u6.v_2.h(context3).getBoolean("android_rate_is_agree_show_dialog", true) && u6.v_2.h(context3).getInt("android_rate_launch_times", 0) >= rateHelper2.b && System.currentTimeMillis() - context3.getSharedPreferences("android_rate_pref_file", 0).getLong("android_rate_install_date", 0) >= TimeUnit.DAYS.toMillis((long) rateHelper2.a) && System.currentTimeMillis() - context3.getSharedPreferences("android_rate_pref_file", 0).getLong("android_rate_remind_interval", 0) >= TimeUnit.DAYS.toMillis((long) rateHelper2.c)) {
                    pg.a_2 rateHelper3 = pg.a_2.f;
                    // A finishing activity gets no dialog.
                    if (!activity4.isFinishing()) {
                        pg.c_2 rateDialogFlow3 = (pg.c_2) rateHelper3.e;
                        final Reference weakReference = rateDialogFlow3.g;
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity4, R.style.DialogTheme);
                        builder.setMessage(activity4.getString(rateDialogFlow3.c));
                        builder.setTitle(activity4.getString(rateDialogFlow3.b));
                        // Not cancelable, so the dialog closes only through one of its three
                        // buttons.
                        builder.setCancelable(false);
                        RateDialogListener listener = weakReference != null ? (RateDialogListener) weakReference.get() : null;
                        builder.setPositiveButton(activity4.getString(rateDialogFlow3.d), new p6_2(rateDialogFlow3, activity4, listener));
                        builder.setNeutralButton(activity4.getString(rateDialogFlow3.e), new pg.b_2(activity4, listener, 0));
                        builder.setNegativeButton(activity4.getString(rateDialogFlow3.f), new pg.b_2(activity4, listener, 1));
                        builder.create().show();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
