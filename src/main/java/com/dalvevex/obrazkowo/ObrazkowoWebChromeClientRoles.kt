// Library role of ObrazkowoWebChromeClient.kt (mode 2: the YouTube player web view's chrome client, whose
// f_2 target is that library's player; only the library's internals construct it), moved here unchanged.
// This file stays out of the build (see README.md). Modes 0 and 1 stay in ObrazkowoWebChromeClient.kt.
package com.dalvevex.obrazkowo

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebChromeClient
import aj.l_2
import og.f_2

class ObrazkowoWebChromeClientRoles : WebChromeClient {

    val mode: Int
    val target: Any?

    constructor(target: Any?, mode: Int) : super() {
        this.mode = mode
        this.target = target
    }

    override fun getDefaultVideoPoster(): Bitmap? {
        when (mode) {
            2 -> {
                var result = super.getDefaultVideoPoster()
                if (result == null) {
                    // In mode 2 a 1x1 RGB_565 bitmap stands in when the platform gives no poster,
                    // so callers never get null.
                    result = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565)
                }
                return result
            }
            else -> {
                return super.getDefaultVideoPoster()
            }
        }
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        when (mode) {
            2 -> {
                super.onShowCustomView(view, callback)
                val f = (target as f_2)
                f.a.a(view, l_2(callback, 7))
            }
            else -> {
                super.onShowCustomView(view, callback)
            }
        }
    }

    override fun onHideCustomView() {
        when (mode) {
            2 -> {
                super.onHideCustomView()
                val f = (target as f_2)
                f.a.b()
            }
            else -> {
                super.onHideCustomView()
            }
        }
    }
}
