package com.dalvevex.obrazkowo

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.internal.ads.pt
import com.google.android.material.appbar.AppBarLayout
import com.dalvevex.obrazkowo.service.SettingsStore
import core.GlobalRegistry
import logging.Logger
import app.util.AppUtils
import java.util.concurrent.ConcurrentHashMap
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity

/**
 * Base for app screens: wraps each screen's content in the app bar container and keeps the
 * requested orientation in step with settings.
 */
abstract class BaseActivity : i.l_2(), uk.c_2 {

    lateinit var contentContainer: ViewGroup
    lateinit var toolbar: Toolbar
    lateinit var appBarLayout: AppBarLayout

    var useScrollingLayout = false

    companion object {
        /**
         * Reading GlobalRegistry.entries here forces its initialization before LOG and registry
         * are created.
         */
        init {
            // Ensures GlobalRegistry is initialized first
            GlobalRegistry.entries
        }

        val LOG = Logger(BaseActivity::class.java)
        val registry = ConcurrentHashMap<Any, Any>()
    }

    /**
     * Request codes 100 and 101 must match showSettingsDialogIfDenied, which reacts only to these
     * two.
     */
    @uk.a_2(100)
    private fun permissionsRequestShare() {
        AppUtils.requestPermissionsAndRun(this, 100, DeferredActionRunnable(this, 0), null)
    }

    @uk.a_2(101)
    private fun permissionsRequestDownload() {
        AppUtils.requestPermissionsAndRun(this, 101, DeferredActionRunnable(this, 1), null)
    }

    /**
     * TV always gets full sensor. Otherwise the IS_ORIENTATION_ENABLED flag in the package-named
     * preferences decides, and portrait is used when it is unset.
     */
    fun getPreferredOrientation(): Int {
        if (AppUtils.isTv(this)) {
            LOG.debug("TV USER")
            return ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }

        SettingsStore.getInstance(this)

        return if (getSharedPreferences(packageName, MODE_PRIVATE).getBoolean("IS_ORIENTATION_ENABLED", false)) {
            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * contentContainer is only set in onCreate, so calling this earlier throws. The layout goes
     * into the container, and the container into root, before root becomes the content view.
     */
    fun attachContentLayout(root: k1.g_2, layout: LinearLayout) {
        this.contentContainer.addView(layout)
        if (useScrollingLayout && !AppUtils.isTv(this)) {
            (layout.layoutParams as h0.e_2).b(AppBarLayout.ScrollingViewBehavior(layout.context, null))
        }
        root.addView(this.contentContainer)
        super.setContentView(root)
    }

    fun createOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // True when the configuration is not in night mode.
        val getIsNightLogic1 = { resources: Resources ->
            (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO
        }

        val p0 = d.i0_2(
            0,
            0,
            getIsNightLogic1,
        )
        val p1 = d.i0_2(
            d.o_2.a,
            d.o_2.b,
            getIsNightLogic1,
        )

        val dv = window.decorView
        val isNightMode0 = getIsNightLogic1(dv.resources)
        val isNightMode1 = getIsNightLogic1(dv.resources)

        // Implementation is chosen by API level (30, 29, 28, 26, else the oldest). It runs before
        // super.onCreate.
        val impl: nd.a_2 = if (Build.VERSION.SDK_INT >= 30) {
            d.t_2()
        } else if (Build.VERSION.SDK_INT >= 29) {
            d.s_2()
        } else if (Build.VERSION.SDK_INT >= 28) {
            d.r_2()
        } else if (Build.VERSION.SDK_INT >= 26) {
            d.q_2()
        } else {
            d.p_2()
        }
        impl.q(p0, p1, window, dv, isNightMode0, isNightMode1)
        impl.a(window)

        super.onCreate(savedInstanceState)
        // Assigned only on change, so an equal value is not set again.
        if (requestedOrientation != getPreferredOrientation()) {
            requestedOrientation = getPreferredOrientation()
        }

        // Subclasses must set useScrollingLayout before this runs. TV never gets the scrolling
        // layout.
        contentContainer = when {
            useScrollingLayout && !AppUtils.isTv(this) -> {
                layoutInflater.inflate(
                    R.layout.app_bar_scrollable_main,
                    null,
                ) as ViewGroup
            }
            else -> layoutInflater.inflate(
                R.layout.app_bar_main,
                null,
            ) as ViewGroup
        }

        toolbar = contentContainer.findViewById(R.id.toolbar)
        appBarLayout = contentContainer.findViewById(R.id.appBarLayout)

        // The toolbar must be installed before v() can return an action bar to configure, and v()
        // may still return null.
        x(toolbar)
        val actionBar = v()
        if (actionBar != null) {
            actionBar.A()
            actionBar.E()
            actionBar.z(true)
            actionBar.B()
        }
    }

    override fun onResume() {
        // Checked again on resume so a preference changed elsewhere applies when the screen
        // returns.
        if (requestedOrientation != getPreferredOrientation()) {
            requestedOrientation = getPreferredOrientation()
        }
        super.onResume()
    }

    final override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are forwarded to the permission helper after super.
        com.facebook.imagepipeline.nativecode.b_2.m(requestCode, permissions, grantResults, this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }

            // Item id 40 opens the app settings screen.
            40 -> {
                startActivity(Intent(this, AppSettingsActivity::class.java))
                return true
            }

            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * With the scrolling layout, the view's layout params must be h0.e_2 or the cast throws.
     */
    override fun setContentView(view: View) {
        contentContainer.addView(view)
        if (useScrollingLayout && !AppUtils.isTv(this)) {
            (view.layoutParams as h0.e_2).b(AppBarLayout.ScrollingViewBehavior(view.context, null))
        }
        super.setContentView(this.contentContainer)
    }

    final override fun setContentView(layoutResId: Int) {
        // attachToRoot is true, so the inflated layout is already inside the container.
        layoutInflater.inflate(layoutResId, this.contentContainer, true)
        super.setContentView(this.contentContainer)
    }

    @Suppress("deprecation")
    fun showSettingsDialogIfDenied(requestCode: Int, perms: List<String>) {
        val activity = this
        if (requestCode == 100 || requestCode == 101) {
            val helper = a3.d_2.q(activity)
            var iter = perms.iterator()
            while (iter.hasNext()) {
                val deniedPerm = iter.next()
                if (helper.w(deniedPerm)) {
                    continue
                }

                val rationale = activity.getString(R.string.rationale_permission_required)
                var rationaleNeverAskAgain = activity.getString(R.string.rationale_write_external_storage_ask_again)
                if (TextUtils.isEmpty(rationaleNeverAskAgain)) {
                    rationaleNeverAskAgain = activity.getString(R.string.rationale_ask_again)
                }
                val title = if (TextUtils.isEmpty(rationale)) {
                    activity.getString(R.string.title_settings_dialog)
                } else {
                    rationale
                }
                val positiveButton = if (TextUtils.isEmpty(null)) {
                    activity.getString(android.R.string.ok)
                } else {
                    null
                }
                val negativeButton = if (TextUtils.isEmpty(null)) {
                    activity.getString(android.R.string.cancel)
                } else {
                    null
                }
                // 16061 is both the dialog config value and the request code passed to
                // startActivityForResult below, so the two must stay equal.
                val config = uk.b_2(
                    activity,
                    rationaleNeverAskAgain,
                    title,
                    positiveButton,
                    negativeButton,
                    16061,
                )
                val intent = Intent(activity, AppSettingsDialogHolderActivity::class.java)
                intent.putExtra("extra_app_settings", config)
                val host = config.h
                if (pt.s(host)) {
                    host.startActivityForResult(intent, 16061)
                }
                return
            }
            return
        }
    }

}
