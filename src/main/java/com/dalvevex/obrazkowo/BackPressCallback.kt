package com.dalvevex.obrazkowo

import android.view.Gravity
import androidx.recyclerview.widget.RecyclerView
import com.dalvevex.obrazkowo.view.medialist.VideoPlayerRecyclerView

/**
 * Mode 0 wraps ObrazkowoActivity and starts enabled. Mode 1 wraps g4.y_2 and starts disabled.
 */
class BackPressCallback : d.z_2 {

    val mode: Int
    val target: Any?

    constructor(target: ObrazkowoActivity) : super(true) {
        mode = 0
        this.target = target
    }

    constructor(target: g4.y_2?) : super(false) {
        mode = 1
        this.target = target
    }

    override fun e() {
        when (mode) {
            0 -> {
                val f = (target as ObrazkowoActivity)

                // Order matters. An open start drawer closes first. If the list is at the top
                // (position 0, or NO_POSITION) and the activity is active, back is intercepted or
                // finishes. Otherwise the list scrolls to 0 and the app bar expands.
                if (f.drawerLayout.e(Gravity.START)?.let(k1.g_2::m) == true) {
                    f.drawerLayout.c()
                    f.menuRecyclerView.clearFocus()
                    f.contentLayout.requestFocus()
                } else if ((f.mediaList.listView as VideoPlayerRecyclerView).let {
                        (it.layoutManager != null
                            && it.getMostVisiblePosition() == 0)
                            || it.getMostVisiblePosition() == RecyclerView.NO_POSITION
                    } && f.isActive) {
                    if (ObrazkowoActivity.shouldInterceptBack(f)) {
                        ObrazkowoActivity.interceptBack(f)
                    } else {
                        f.finish()
                    }
                } else {
                    (f.mediaList.listView as VideoPlayerRecyclerView).h0(0)
                    f.appBarLayout.e(true, true, true)
                }
            }
            else -> {
                val f = (target as g4.y_2)

                // Acts only when f.b.f is non-empty. g() must then be non-null or the !! throws.
                if (!f.b.f.isEmpty()
                    && f.b.m(
                        f.b.g()!!.b.a,
                        true,
                        false,
                    )
                ) {
                    f.b.b()
                }
            }
        }
    }

}
