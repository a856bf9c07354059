package ads

import android.app.Activity
import android.content.Context
import android.view.View
import com.dalvevex.obrazkowo.cloud.ads.view.AdParentView
import com.dalvevex.obrazkowo.service.SettingsStore
import kotlin.math.max

/**
 * The constructors fix kind and what appContext and adManager hold. Each method casts them to the types
 * its own kind stores, so calling a method meant for another kind throws ClassCastException.
 */
class MultiHandler(
    @JvmField var kind: Int,
    @JvmField var appContext: Any?,
    @JvmField var adManager: Any?
) {
    companion object {
        @JvmField
        var instance: MultiHandler? = null

        /**
         * Synchronized so that concurrent first calls create only one instance, which then stays
         * for the life of the process.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): MultiHandler =
            instance ?: MultiHandler(context).apply { instance = this }
    }

    /**
     * When shouldShowAds is false, an empty AdParentView is returned, so callers always get a view
     * to place.
     */
    fun createAdView(placement: AdPlacement, activity: Activity): AdParentView<*> {
        return when {
            shouldShowAds() -> getOrCreateAdManager().let {
                it.getBannerView(placement, activity)
            }

            else -> AdParentView<View>(activity)
        }
    }

    /**
     * Synchronized so that two threads cannot each create an AdManager when adManager is still null.
     */
    @Synchronized
    fun getOrCreateAdManager(): AdManager {
        if (adManager == null) {
            adManager = AdManager(appContext as Context?)
        }

        return adManager as AdManager
    }

    fun shouldShowAds() =
        !SettingsStore.getInstance(appContext as Context?).state.hasSubscription()

    /**
     * The ad is due once the interval has passed since the stored time, which is raised to at
     * least startTimeMillis. For example, with a stored time of 1,000,000 and an interval of
     * 600,000, show runs at 1,600,000 or later.
     */
    fun maybeShowAd(activity: Activity) {
        if (!shouldShowAds()) {
            return
        }

        // The check and show run while holding adManager's lock, so concurrent calls see one
        // consistent due time.
        getOrCreateAdManager().let { adManager ->
            synchronized(adManager) {
                val dueDate =
                    max(
                        adManager.settingsStore.prefs.getLong("vCYqtlxRndVU7F33", 0L),
                        AdManager.startTimeMillis
                    ) + when {
                        adManager.churnUser -> AdManager.refreshIntervalMillis
                        else -> AdManager.retryDelayMillis
                    }
                val currentTime = System.currentTimeMillis()
                if (currentTime >= dueDate) {
                    adManager.showInterstitial(activity)
                }
            }
        }
    }

    /**
     * Only the application context is kept, so the shared instance never holds on to an activity.
     * The AdManager is created here only when ads are shown; otherwise getOrCreateAdManager creates it
     * later.
     */
    constructor(context: Context) : this(
        0,
        context.applicationContext,
        null
    ) {
        if (shouldShowAds()) {
            adManager = AdManager(context.applicationContext)
        }
    }
}
