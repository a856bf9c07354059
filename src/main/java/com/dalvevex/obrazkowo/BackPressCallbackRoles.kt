package com.dalvevex.obrazkowo

/**
 * Mode 1 of BackPressCallback: the NavController's own back callback (g4.y_2), which only the
 * navigation library registers. Kept out of the build.
 */
class BackPressCallbackRoles : d.z_2 {

    val mode: Int
    val target: Any?

    constructor(target: g4.y_2?) : super(false) {
        mode = 1
        this.target = target
    }

    override fun e() {
        when (mode) {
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
