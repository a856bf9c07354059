package com.dalvevex.obrazkowo

import android.graphics.Bitmap
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import aj.l_2
import ck.e_2
import og.f_2

/**
 * One client serves three hosts chosen by mode: 0 expects a RegistrationFragment, 1 a
 * WebviewActivity, 2 an f_2. The target must match the mode or the cast throws; any other mode
 * keeps the default WebChromeClient behaviour.
 */
class ObrazkowoWebChromeClient : WebChromeClient {

    val mode: Int
    val target: Any?

    constructor(target: Any?, mode: Int) : super() {
        this.mode = mode
        this.target = target
    }

    override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
        when (mode) {
            0 -> {
                val f = (target as RegistrationFragment)
                val message = cm.message()

                // "captchatoken:" is 13 characters, so substring(13) keeps only what follows, e.g.
                // "captchatoken:abc" gives "abc". An "expiredtoken:" message clears the stored
                // code instead.
                if (message.startsWith("captchatoken:")) {
                    f.inviteCode = message.substring(13)
                    f.captchaWebView.visibility = View.VISIBLE
                } else if (message.startsWith("expiredtoken:")) {
                    f.inviteCode = null
                }

                // The message still goes to super in every case.
                return super.onConsoleMessage(cm)
            }
            else -> {
                return super.onConsoleMessage(cm)
            }
        }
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

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        when (mode) {
            1 -> {
                val f = (target as WebviewActivity)

                if (f.subtitle != null) {
                    var subtitle = "$newProgress% - ${f.subtitle}"
                    if (e_2.b(subtitle)) {
                        subtitle = "-"
                    }

                    WebviewActivity.actionBar.H(subtitle)
                } else {
                    var subtitle = "$newProgress%"
                    if (e_2.b(subtitle)) {
                        subtitle = "-"
                    }

                    WebviewActivity.actionBar.H(subtitle)
                }

                // At 100% the progress prefix is dropped and the plain subtitle replaces the text
                // set just above.
                if (newProgress == 100) {
                    var subtitle = f.subtitle
                    if (e_2.b(subtitle)) {
                        subtitle = "-"
                    }

                    WebviewActivity.actionBar.H(subtitle)
                }
            }
            else -> {
                super.onProgressChanged(view, newProgress)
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
