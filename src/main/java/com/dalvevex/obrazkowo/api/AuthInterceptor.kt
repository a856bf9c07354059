/*
 * Adds auth and client headers to every outgoing API request and reacts to failed responses by
 * status code. Each reaction is posted as a runnable to the main looper so it runs on the main
 * thread rather than the calling thread. A 401 or 403 also drops the stored token and removes the
 * account before notifying activities. A 485 body is parsed for global error codes and then
 * rebuilt so callers can still read it.
 */
package com.dalvevex.obrazkowo.api

import android.accounts.AccountManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.dispatch.ClientIdProvider
import dispatch.TaggedDispatcher
import com.dalvevex.obrazkowo.ObrazkowoApplication
import com.dalvevex.obrazkowo.api.data.ErrorResponseDto
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.internal.http.RealInterceptorChain
import tasks.ApiErrorRunnable

class AuthInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // The cast throws if this interceptor ever runs with a chain of another type.
        val realChain = chain as RealInterceptorChain

        val request = realChain.request()
            .newBuilder()

        val taggedDispatcher = TaggedDispatcher.getInstance()
        val account = taggedDispatcher.getAccount()
        // peekAuthToken only reads the cached token without prompting, so with no account or no
        // cached token the Token header is sent empty.
        val authToken = if (account != null) {
            (taggedDispatcher.primary as AccountManager).peekAuthToken(account, "password")
        } else {
            null
        }

        request
            .addHeader("Token", authToken ?: "")
            .addHeader("Client", "OBRAZKOWO_APP_11036280")
            .addHeader("ClientId", ClientIdProvider.getInstance(ObrazkowoApi.appContext).clientId)

        val appContext = ObrazkowoApplication.appContext
        val response = realChain
            .proceed(request.build())
        val responseSuccess = response.isSuccessful
        val responseBody = response.body
        val responseCode = response.code

        if (!responseSuccess) {
            Log.d(ObrazkowoApi.TAG, "Http error: $responseCode")

            // Code 0 is posted while the dispatcher still reports a valid account, and 1
            // otherwise. The check happens before the account is removed below.
            if (responseCode == 401) { // unauthorized
                if (TaggedDispatcher.getInstance().hasValidAccount()) {
                    Handler(Looper.getMainLooper()).post(
                        ApiActionRunnable(
                            appContext,
                            0,
                        )
                    )
                } else {
                    Handler(Looper.getMainLooper()).post(
                        ApiActionRunnable(
                            appContext,
                            1,
                        )
                    )
                }

                // The token is cleared and the account removed before activities are notified with
                // both flags false.
                val dispatcher = TaggedDispatcher.getInstance()
                val accountManager = dispatcher.primary as AccountManager
                val storedAccount = dispatcher.getAccount()
                if (storedAccount != null) {
                    accountManager.setAuthToken(storedAccount, "password", null)
                    accountManager.removeAccountExplicitly(storedAccount)
                }
                dispatcher.notifyActivities(false, false)
            } else if (responseCode == 403) { // forbidden
                Handler(Looper.getMainLooper()).post(
                    ApiActionRunnable(
                        appContext,
                        2,
                    )
                )

                val dispatcher = TaggedDispatcher.getInstance()
                val accountManager = dispatcher.primary as AccountManager
                val storedAccount = dispatcher.getAccount()
                if (storedAccount != null) {
                    accountManager.setAuthToken(storedAccount, "password", null)
                    accountManager.removeAccountExplicitly(storedAccount)
                }
                dispatcher.notifyActivities(false, false)
            } else if (responseCode == 404) { // not found
                Handler(Looper.getMainLooper()).post(
                    ApiActionRunnable(
                        appContext,
                        3,
                    )
                )
            } else if (responseCode == 485) { // business logic exception
                ObrazkowoApi.log.debug("Business error")
                // string() reads the body, which can be consumed only once, so a fresh body is
                // built below from rawBody.
                val rawBody = responseBody!!
                    .string()
                val responseDto = ObrazkowoApi.gson.fromJson(
                    rawBody,
                    ErrorResponseDto::class.java
                )

                // One ApiErrorRunnable is posted per global error code, and none when the list is
                // null or empty.
                for (globalErrorCode in responseDto.globalErrorCodes.orEmpty()) {
                    Handler(Looper.getMainLooper()).post(
                        ApiErrorRunnable(
                            10,
                            appContext,
                            globalErrorCode,
                        )
                    )
                }

                val builder = response
                    .newBuilder()
                // The new body keeps the original content type so later converters parse it as
                // before.
                builder.body(rawBody.toResponseBody(responseBody.contentType()))

                return builder.build()
            } else {
                ObrazkowoApi.log.debug(
                    "Unknown error",
                    responseCode,
                    response.message,
                )

                // Any other non-success code, for example 500, posts code 4 after logging.
                Handler(Looper.getMainLooper()).post(
                    ApiActionRunnable(
                        appContext,
                        4,
                    )
                )
            }
        }

        return response
    }

}
