/*
 * Keeps arrowDrawable and its open or close description in step with the START drawer of
 * drawerLayout, and handles navigation clicks. The constructor picks the delegate that hosts the
 * icon: a TaggedHolder around a given toolbar, which also gets a navigation click listener, or a
 * SwitchAdapter over the activity's delegate. syncState reads the drawer state to choose progress
 * 1 or 0 and the matching description, then hands both to the delegate. setArrowProgress drives
 * the drawable, and onNavigationClick acts on the drawer unless its lock mode forbids it.
 */
package com.dalvevex.obrazkowo;

import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;

import app.holder.TaggedHolder;
import app.media.SwitchAdapter;

public final class DrawerToggleHelper implements k1.c_2 {
    public final i.a_2 delegate;
    public final k1.g_2 drawerLayout;
    public final int openDescRes;
    public final int closeDescRes;
    /**
     * Starts false and becomes true after the first warning, so the warning is logged at most once
     * per instance.
     */
    public boolean indicatorWarned;
    public final k.f_2 arrowDrawable;

    /**
     * delegate is assigned in either branch before arrowDrawable, because the drawable is built
     * from delegate.f().
     */
    public DrawerToggleHelper(ObrazkowoActivity activity, k1.g_2 drawerLayout, Toolbar toolbar) {
        indicatorWarned = false;
        if (toolbar != null) {
            delegate = new TaggedHolder(toolbar);
            toolbar.setNavigationOnClickListener(new com.google.android.material.datepicker.k_2(this, 4));
        } else {
            i.a0_2 appCompatDelegate = (i.a0_2) activity.u();
            delegate = new SwitchAdapter(appCompatDelegate, 9);
        }
        this.drawerLayout = drawerLayout;
        this.openDescRes = R.string.menu_open;
        this.closeDescRes = R.string.menu_close;
        arrowDrawable = new k.f_2(delegate.f());
        delegate.l();
    }

    /**
     * The drawable's flag i changes only at exactly 1.0 or 0.0, and invalidateSelf runs only when
     * it changes. A value such as 0.5 leaves the flag as it was and only sets the progress.
     */
    public final void setArrowProgress(float progress) {
        k.f_2 drawerArrowDrawable = arrowDrawable;
        if (progress == 1.0f) {
            if (!drawerArrowDrawable.i) {
                drawerArrowDrawable.i = true;
                drawerArrowDrawable.invalidateSelf();
            }
        } else if (progress == 0.0f && drawerArrowDrawable.i) {
            drawerArrowDrawable.i = false;
            drawerArrowDrawable.invalidateSelf();
        }
        drawerArrowDrawable.setProgress(progress);
    }

    // Syncing Drawable State
    public final void syncState() {
        View drawerView = drawerLayout.e(GravityCompat.START);
        if (drawerView != null && k1.g_2.m(drawerView)) {
            setArrowProgress(1.0f);
        } else {
            setArrowProgress(0.0f);
        }
        View drawerView2 = drawerLayout.e(GravityCompat.START);
        // Picks menu_close when the START drawer view passes the check and menu_open otherwise,
        // matching the progress chosen above.
        int resId = (drawerView2 != null && k1.g_2.m(drawerView2))
                ? this.closeDescRes
                : this.openDescRes;

        if (!this.indicatorWarned && !this.delegate.e()) {
            Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            this.indicatorWarned = true;
        }
        this.delegate.h(this.arrowDrawable, resId);
    }

    // Drawer Opened/Closed
    public final void onNavigationClick() {
        // The lock mode is read once and gates both branches below.
        int lockMode = drawerLayout.g(GravityCompat.START);
        View drawerView = drawerLayout.e(GravityCompat.START);
        // 2: locked open, 1: locked closed
        if ((drawerView != null && k1.g_2.o(drawerView)) && lockMode != 2) {
            drawerLayout.c();
            return;
        }
        // Reached when the drawer view is absent or fails the check, or when the lock mode is 2.
        if (lockMode != 1) {
            drawerLayout.q();
        }
    }
}
