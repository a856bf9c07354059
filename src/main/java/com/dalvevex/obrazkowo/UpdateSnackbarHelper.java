package com.dalvevex.obrazkowo;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import action.MultiClickListener;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.InstallStatus;
import log.Logger;
import provider.ProvidedValue;

/**
 * Shows a snackbar offering an install action. The action reaches listener through
 * MultiClickListener.
 */
public final class UpdateSnackbarHelper {

    public final ObrazkowoActivity activity;
    public final ProvidedValue listener;

    public UpdateSnackbarHelper(ObrazkowoActivity activity, ProvidedValue listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public final void showUpdateDownloadedSnackbar(InstallState installState) {
        final ObrazkowoActivity activity = this.activity;
        final ProvidedValue listener = this.listener;
        Logger logger = ObrazkowoActivity.logger;
        // Any other state value leaves the screen unchanged.
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            //popup windows with info
            View view = activity.contentLayout;
            int[] styleAttrs = yc.j.C;
            CharSequence text = view.getResources().getText(R.string.update_downloaded_ready_for_instal);
            // look for the closest parent that can host the snackbar
            ViewGroup parentGroup = null;
            // Walks up from the content layout. A CoordinatorLayout or the android content frame
            // ends the walk. Any other FrameLayout is kept only as a fallback while the walk
            // continues outward.
            do {
                if (view instanceof CoordinatorLayout) {
                    parentGroup = (ViewGroup) view;
                    break;
                }
                if (view instanceof FrameLayout) {
                    if (view.getId() == android.R.id.content) {
                        parentGroup = (ViewGroup) view;
                        break;
                    }
                    parentGroup = (ViewGroup) view;
                }
                ViewParent parent = view.getParent();
                if (parent instanceof View) {
                    view = (View) parent;
                } else {
                    view = null;
                }
            } while (view != null);
            // Reached only when no CoordinatorLayout or FrameLayout lies on the path to the root.
            if (parentGroup == null) {
                throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
            }
            Context context = parentGroup.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            TypedArray array = context.obtainStyledAttributes(styleAttrs);
            // The mtrl layout is used only when both style attributes resolve. A -1 in either
            // falls back to the design layout.
            int buttonStyleId = array.getResourceId(0, -1);
            int textStyleId = array.getResourceId(1, -1);
            array.recycle();
            SnackbarContentLayout layout = (SnackbarContentLayout) inflater.inflate(buttonStyleId != -1
                    && textStyleId != -1 ? R.layout.mtrl_layout_snackbar_include
                    : R.layout.design_layout_snackbar_include, parentGroup, false);
            yc.j snackbar = new yc.j(context, parentGroup, layout, layout);
            ((SnackbarContentLayout) snackbar.i.getChildAt(0)).getMessageView().setText(text);
            snackbar.k = -2;
            MultiClickListener installListener = new MultiClickListener(listener, 5);
            CharSequence actionText = context.getText(R.string.update_install_button);
            Button actionView = ((SnackbarContentLayout) snackbar.i.getChildAt(0)).getActionView();
            // An empty action text hides the button and clears its listener, so no old click
            // handler stays attached.
            if (!TextUtils.isEmpty(actionText)) {
                snackbar.B = true;
                actionView.setVisibility(View.VISIBLE);
                actionView.setText(actionText);
                actionView.setOnClickListener(new ActionTask(6, snackbar, installListener));
            } else {
                actionView.setVisibility(View.GONE);
                actionView.setOnClickListener(null);
                snackbar.B = false;
            }
            // show the snackbar through the snackbar manager
            j5.i_2 manager = j5.i_2.h();
            int duration = snackbar.g();
            yc.f_2 callback = snackbar.t;
            // All queue changes happen under manager.b. When the callback is already current, only
            // its duration and schedule are renewed. Otherwise it becomes the single pending
            // entry, reused if already pending, and t() runs when d is empty or a(current, 4)
            // returns false.
            synchronized (manager.b) {
                if (!manager.j(callback)) {
                    yc.k_2 next = (yc.k_2) manager.e;
                    if (next != null && next.a.get() == callback) {
                        ((yc.k_2) manager.e).b = duration;
                    } else {
                        manager.e = new yc.k_2(duration, callback);
                    }
                    yc.k_2 current = (yc.k_2) manager.d;
                    if (current != null && manager.a(current, 4)) {
                        return;
                    }
                    manager.d = null;
                    manager.t();
                    return;
                }
                yc.k_2 current = (yc.k_2) manager.d;
                current.b = duration;
                ((Handler) manager.c).removeCallbacksAndMessages(current);
                manager.s((yc.k_2) manager.d);
            }
        }
    }
}
