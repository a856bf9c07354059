/*
 * Feeds WebView callbacks back into the host chosen by mode. Console messages carry captcha tokens
 * into a RegistrationFragment, and page progress is shown as the action bar subtitle of a
 * WebviewActivity.
 */
package com.dalvevex.obrazkowo

import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import org.apache.commons.lang3.StringUtils

/**
 * One client serves two hosts chosen by mode: 0 expects a RegistrationFragment, 1 a
 * WebviewActivity. The target must match the mode or the cast throws; any other mode keeps the
 * default WebChromeClient behaviour.
 */
class ObrazkowoWebChromeClient : WebChromeClient {

    val mode: Int
    val target: Any?

    constructor(target: Any?, mode: Int) : super() {
        this.mode = mode
        this.target = target
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        when (mode) {
            0 -> {
                val fragment = (target as RegistrationFragment)
                val message = consoleMessage.message()

                // A console line 'captchatoken:abc' stores 'abc' as inviteCode, 13 being the
                // prefix length, and reveals the captcha view. An 'expiredtoken:' line clears
                // inviteCode, and every message still goes to the default handler.
                if (message.startsWith("captchatoken:")) {
                    fragment.inviteCode = message.substring(13)
                    fragment.captchaWebView.visibility = View.VISIBLE
                } else if (message.startsWith("expiredtoken:")) {
                    fragment.inviteCode = null
                }

                return super.onConsoleMessage(consoleMessage)
            }
            else -> {
                return super.onConsoleMessage(consoleMessage)
            }
        }
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        when (mode) {
            1 -> {
                val activity = (target as WebviewActivity)

                // While the page loads, the subtitle reads for example '40% - Title', or just
                // '40%' when the activity has no subtitle.
                if (activity.subtitle != null) {
                    var subtitle = "$newProgress% - ${activity.subtitle}"
                    if (StringUtils.isBlank(subtitle)) {
                        subtitle = "-"
                    }

                    WebviewActivity.actionBar.setSubtitle(subtitle)
                } else {
                    var subtitle = "$newProgress%"
                    if (StringUtils.isBlank(subtitle)) {
                        subtitle = "-"
                    }

                    WebviewActivity.actionBar.setSubtitle(subtitle)
                }

                // At 100 the percentage is replaced by the bare subtitle, or by '-' when it is
                // null or blank, so the finished page shows no progress figure.
                if (newProgress == 100) {
                    var subtitle = activity.subtitle
                    if (StringUtils.isBlank(subtitle)) {
                        subtitle = "-"
                    }

                    WebviewActivity.actionBar.setSubtitle(subtitle)
                }
            }
            else -> {
                super.onProgressChanged(view, newProgress)
            }
        }
    }
}
