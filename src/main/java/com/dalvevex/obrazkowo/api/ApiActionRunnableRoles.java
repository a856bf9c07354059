/*
 * Runs one of several start-up jobs, chosen by the apiActionId the constructor stores alongside a
 * Context. Ids 5 and 6 each make one static cf_2 call with the context. Id 7 hands locale settings
 * to the system and then sets q_2.f. Id 9 starts a one-thread executor that runs a new
 * ApiActionRunnable with id 10. Id 10 and every unmatched id fall to the default branch, which
 * calls r4.f_2.t. Each branch returns at its end, so one run call does exactly one job.
 */
package com.dalvevex.obrazkowo.api;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import b9.s_2;

import com.inmobi.media.cf_2;

import i.a0_2;
import i.n_2;
import i.o_2;
import i.q_2;

import j0.g_2;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import r0.f_2;
import r0.i_2;

/**
 * Library roles that were merged into ApiActionRunnable (InMobi ids 5 and 6, AppCompat's locale
 * hand-over 7, ProfileInstaller 9 and 10). No app code posts these ids; kept out of the build.
 */
final class ApiActionRunnableRoles {
    public final int apiActionId;
    public final Context context;

    ApiActionRunnableRoles(Context context, int apiActionId) {
        this.apiActionId = apiActionId;
        this.context = context;
    }

    public final void run() {
        switch (apiActionId) {
            case 5:
                cf_2.b(context);
                return;
            case 6:
                cf_2.d(context);
                return;
            case 7: {
                // On API 33+, hands the stored app locales over to the system locale manager once.
                int sdkInt = Build.VERSION.SDK_INT;
                // Below API 33 no hand-over happens, but q_2.f is still set to true after this if.
                if (sdkInt >= 33) {
                    Context context = this.context;
                    ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // 1 is PackageManager.COMPONENT_ENABLED_STATE_ENABLED. The component is
                    // enabled at the end of this block, so a later run skips the whole hand-over.
                    if (context.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
                        f_2 locales;
                        resolveLocales:
                        {
                            if (sdkInt >= 33) {
                                w.f_2 delegates = q_2.g;
                                w.a_2 it = new w.a_2(delegates);
                                // Walks the weak references in q_2.g in order. It skips cleared
                                // references and entries whose a0_2 k context is null, and takes
                                // the "locale" system service of the first entry left. When the
                                // iterator runs out, localeManager stays null and locales becomes
                                // f_2.b.
                                while (true) {
                                    Object localeManager;
                                    if (it.hasNext()) {
                                        q_2 delegate = (q_2) ((WeakReference) it.next()).get();
                                        if (delegate == null) {
                                            continue;
                                        }
                                        Context delegateContext = ((a0_2) delegate).k;
                                        if (delegateContext == null) {
                                            continue;
                                        }
                                        localeManager = delegateContext.getSystemService("locale");
                                    } else {
                                        localeManager = null;
                                    }
                                    if (localeManager != null) {
                                        LocaleList localeList = o_2.a(localeManager);
                                        locales = new f_2(new i_2(localeList));
                                        break resolveLocales;
                                    }
                                    break;
                                }
                                locales = f_2.b;
                            } else {
                                locales = q_2.c;
                                if (locales == null) {
                                    locales = f_2.b;
                                }
                            }
                        }
                        // Tags from g_2.f(context) are pushed to the system service only when the
                        // resolved list is empty. A non-empty list is left untouched.
                        if (locales.a.isEmpty()) {
                            String languageTags = g_2.f(context);
                            Object systemService = context.getSystemService("locale");
                            if (systemService != null) {
                                o_2.b(systemService, n_2.a(languageTags));
                            }
                        }
                        // New state 1 is enabled, and flag 1 is PackageManager.DONT_KILL_APP, so
                        // the app keeps running while the component is switched on.
                        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                q_2.f = true;
                return;
            }
            case 9:
                // The pool has core size 0, at most one thread and zero keep-alive. The queued job
                // runs off the calling thread, and that thread ends once it is idle.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new ApiActionRunnable(context, 10));
                return;
            default:
                p4.c_2 executor = new p4.c_2(0);
                s_2 callback = r4.f_2.a;
                r4.f_2.t(context, executor, callback, false);
                return;
        }
    }
}
