package ads

import android.app.Activity
import android.content.Context
import android.view.View
import com.dalvevex.obrazkowo.cloud.ads.view.AdParentView
import com.dalvevex.obrazkowo.service.SettingsStore
import kotlin.math.max

/**
 * The constructors fix kind and what first and second hold. Each method casts them to the types
 * its own kind stores, so calling a method meant for another kind throws ClassCastException.
 */
class MultiHandler(
    @JvmField var kind: Int,
    @JvmField var first: Any?,
    @JvmField var second: Any?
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
            shouldShowAds() -> getOrCreateCache().let {
                it.getBannerView(placement, activity)
            }

            else -> AdParentView<View>(activity)
        }
    }

    /**
     * Synchronized so that two threads cannot each create an AdManager when second is still null.
     */
    @Synchronized
    fun getOrCreateCache(): AdManager {
        if (second == null) {
            second = AdManager(first as Context?)
        }

        return second as AdManager
    }

    fun shouldShowAds() =
        !SettingsStore.getInstance(first as Context?).state.hasSubscription()

    /**
     * The ad is due once the interval has passed since the stored time, which is raised to at
     * least startTimeMillis. For example, with a stored time of 1,000,000 and an interval of
     * 600,000, show runs at 1,600,000 or later.
     */
    fun maybeShowAd(activity: Activity) {
        if (!shouldShowAds()) {
            return
        }

        // The check and show run while holding adCache's lock, so concurrent calls see one
        // consistent due time.
        getOrCreateCache().let { adCache ->
            synchronized(adCache) {
                val dueDate =
                    max(
                        adCache.appService.prefs.getLong("vCYqtlxRndVU7F33", 0L),
                        AdManager.startTimeMillis
                    ) + when {
                        adCache.churnUser -> AdManager.refreshIntervalMillis
                        else -> AdManager.retryDelayMillis
                    }
                val currentTime = System.currentTimeMillis()
                if (currentTime >= dueDate) {
                    adCache.showInterstitial(activity)
                }
            }
        }
    }

    /**
     * Only the application context is kept, so the shared instance never holds on to an activity.
     * The AdManager is created here only when ads are shown; otherwise getOrCreateCache creates it
     * later.
     */
    constructor(context: Context) : this(
        0,
        context.applicationContext,
        null
    ) {
        if (shouldShowAds()) {
            second = AdManager(context.applicationContext)
        }
    }
}
