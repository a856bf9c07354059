/*
 * Handles the main screen's back gesture in three steps. If the start drawer is open, back closes
 * it. If the media list is not at its top, back scrolls it to the top and expands the app bar.
 * Only at the top does back reach the activity's intercept check or finish it. For example, at
 * position 7 the first back scrolls to 0 and the next one exits.
 */
package com.dalvevex.obrazkowo

import android.view.Gravity
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.RecyclerView
import com.dalvevex.obrazkowo.view.medialist.VideoPlayerRecyclerView

/**
 * The main screen's back: wraps ObrazkowoActivity and starts enabled. (The NavController's own
 * back of mode 1 is in BackPressCallbackRoles.kt, out of the build.)
 */
class BackPressCallback : OnBackPressedCallback {

    /**
     * Only the single constructor sets this, always to 0, so just the first branch of
     * handleOnBackPressed runs.
     */
    val mode: Int
    val target: Any?

    constructor(target: ObrazkowoActivity) : super(true) {
        mode = 0
        this.target = target
    }

    override fun handleOnBackPressed() {
        when (mode) {
            0 -> {
                val activity = (target as ObrazkowoActivity)

                // Focus moves from the drawer's menu list to the content so it does not stay on
                // views the closed drawer hides.
                if (activity.drawerLayout.isDrawerOpen(Gravity.START)) {
                    activity.drawerLayout.closeDrawers()
                    activity.menuRecyclerView.clearFocus()
                    activity.contentLayout.requestFocus()
                } else if ((activity.mediaList.listView as VideoPlayerRecyclerView).let {
                        (it.layoutManager != null
                            && it.getMostVisiblePosition() == 0)
                            || it.getMostVisiblePosition() == RecyclerView.NO_POSITION
                    } && activity.isActive) {
                    // The companion check decides whether the activity handles this back itself
                    // instead of finishing.
                    if (ObrazkowoActivity.shouldInterceptBack(activity)) {
                        ObrazkowoActivity.interceptBack(activity)
                    } else {
                        activity.finish()
                    }
                } else {
                    (activity.mediaList.listView as VideoPlayerRecyclerView).scrollToPosition(0)
                    activity.appBarLayout.setExpanded(true, true)
                }
            }
        }
    }

}
