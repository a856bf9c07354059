/*
 * Shared base for activities. onCreate inflates an app bar container, installs its toolbar as the
 * action bar and applies the orientation preference. Both setContentView forms and
 * attachContentLayout then place screen content inside that container. Content must be added only
 * after onCreate, because contentContainer, toolbar and appBarLayout are lateinit and set there.
 * Permission results are forwarded to EasyPermissions, which calls back into onPermissionsDenied
 * and the @AfterPermissionGranted methods for storage requests 100 and 101.
 */
package com.dalvevex.obrazkowo

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.appbar.AppBarLayout
import com.dalvevex.obrazkowo.service.SettingsStore
import registry.Registry
import logging.Logger
import app.util.AppUtils
import java.util.concurrent.ConcurrentHashMap
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.helper.PermissionHelper

abstract class BaseActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {

    lateinit var contentContainer: ViewGroup
    lateinit var toolbar: Toolbar
    lateinit var appBarLayout: AppBarLayout

    /**
     * onCreate reads this when it picks the layout, so it must be set before super.onCreate.
     * setContentView and attachContentLayout read it again and then require CoordinatorLayout
     * params on the added view.
     */
    var useScrollingLayout = false

    companion object {
        /**
         * Reading Registry.entries here forces its initialization before LOG and registry
         * are created.
         */
        init {
            // Ensures Registry is initialized first
            Registry.entries
        }

        @JvmField
        val LOG = Logger(BaseActivity::class.java)
        /**
         * Process-wide map shared by every subclass through the companion; ConcurrentHashMap
         * allows access from several threads without external locking.
         */
        @JvmField
        val registry = ConcurrentHashMap<Any, Any>()
    }

    /**
     * Request codes 100 and 101 must match onPermissionsDenied, which reacts only to these
     * two.
     */
    @AfterPermissionGranted(100)
    private fun permissionsRequestShare() {
        // EasyPermissions re-runs this after request 100 is granted; the runnable carries action
        // 0, while request 101 below uses action 1.
        AppUtils.requestStoragePermission(this, 100, DeferredActionRunnable(this, 0), null)
    }

    @AfterPermissionGranted(101)
    private fun permissionsRequestDownload() {
        AppUtils.requestStoragePermission(this, 101, DeferredActionRunnable(this, 1), null)
    }

    /**
     * TV devices always get full-sensor rotation. Otherwise the boolean IS_ORIENTATION_ENABLED, in
     * the preferences file named after the package, selects full sensor, and a missing key means
     * portrait.
     */
    fun getPreferredOrientation(): Int {
        if (AppUtils.isAndroidTv(this)) {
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
     * Puts the layout in the app bar container and the container into the drawer root, which
     * becomes the activity content; onCreate must have run first.
     */
    fun attachContentLayout(root: DrawerLayout, layout: LinearLayout) {
        this.contentContainer.addView(layout)
        if (useScrollingLayout && !AppUtils.isAndroidTv(this)) {
            (layout.layoutParams as CoordinatorLayout.LayoutParams).behavior = AppBarLayout.ScrollingViewBehavior(layout.context, null)
        }
        root.addView(this.contentContainer)
        super.setContentView(root)
    }

    /**
     * Calls AppCompatActivity's implementation directly, skipping any override of
     * onCreateOptionsMenu in a subclass.
     */
    fun createOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge bars, light or dark with the configuration's night mode. It runs before
        // super.onCreate.
        enableEdgeToEdge()

        super.onCreate(savedInstanceState)
        // Compared first so requestedOrientation is assigned only when it differs.
        if (requestedOrientation != getPreferredOrientation()) {
            requestedOrientation = getPreferredOrientation()
        }

        // TV devices always get the non-scrolling layout, even with useScrollingLayout set.
        contentContainer = when {
            useScrollingLayout && !AppUtils.isAndroidTv(this) -> {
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

        // Both layouts must contain these ids; the !! throws otherwise.
        toolbar = contentContainer.findViewById<Toolbar>(R.id.toolbar)!!
        appBarLayout = contentContainer.findViewById<AppBarLayout>(R.id.appBarLayout)!!

        // The toolbar must be installed before supportActionBar can return an action bar to
        // configure, and it may still return null.
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setDisplayShowTitleEnabled(true)
        }
    }

    override fun onResume() {
        // Rechecked on each resume so a preference change made while the activity was paused
        // applies on return.
        if (requestedOrientation != getPreferredOrientation()) {
            requestedOrientation = getPreferredOrientation()
        }
        super.onResume()
    }

    final override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Routes the toolbar's up button through onBackPressed so it follows the same back
            // handling.
            android.R.id.home -> {
                onBackPressed()
                return true
            }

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
     * With the scrolling layout, the view's layout params must be CoordinatorLayout.LayoutParams or
     * the cast throws.
     */
    override fun setContentView(view: View) {
        contentContainer.addView(view)
        if (useScrollingLayout && !AppUtils.isAndroidTv(this)) {
            (view.layoutParams as CoordinatorLayout.LayoutParams).behavior = AppBarLayout.ScrollingViewBehavior(view.context, null)
        }
        super.setContentView(this.contentContainer)
    }

    final override fun setContentView(layoutResId: Int) {
        // Inflates straight into the container with attachToRoot true, so no scrolling behaviour
        // is set on the inflated views here.
        layoutInflater.inflate(layoutResId, this.contentContainer, true)
        super.setContentView(this.contentContainer)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    /**
     * Shows at most one settings dialog, for the first denied permission whose rationale should
     * not be shown, which after a denial indicates the system will not ask again. If every denied
     * permission can still show a rationale, or the code is neither 100 nor 101, nothing happens.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        val activity = this
        if (requestCode == 100 || requestCode == 101) {
            val helper = PermissionHelper.newInstance(activity)
            var iter = perms.iterator()
            while (iter.hasNext()) {
                val deniedPerm = iter.next()
                if (helper.shouldShowRequestPermissionRationale(deniedPerm)) {
                    continue
                }

                val rationale = activity.getString(R.string.rationale_permission_required)
                // Falls back to the generic ask-again text when the storage-specific string is
                // empty.
                var rationaleNeverAskAgain = activity.getString(R.string.rationale_write_external_storage_ask_again)
                if (TextUtils.isEmpty(rationaleNeverAskAgain)) {
                    rationaleNeverAskAgain = activity.getString(R.string.rationale_ask_again)
                }
                val title = if (TextUtils.isEmpty(rationale)) {
                    activity.getString(R.string.title_settings_dialog)
                } else {
                    rationale
                }
                // TextUtils.isEmpty(null) is true, so the buttons always get the platform OK and
                // Cancel labels.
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
                AppSettingsDialog.Builder(activity)
                    .setRationale(rationaleNeverAskAgain)
                    .setTitle(title)
                    .setPositiveButton(positiveButton)
                    .setNegativeButton(negativeButton)
                    .setRequestCode(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE)
                    .build()
                    .show()
                return
            }
            return
        }
    }

}
