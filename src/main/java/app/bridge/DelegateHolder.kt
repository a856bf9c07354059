/*
 * Implements many unrelated listener and callback interfaces in one class, with each override
 * casting the single `delegate` field to the type it needs and forwarding the call. Each
 * constructor sets `kind` and builds or stores the delegate that matching callbacks will use.
 * Nothing checks that an instance is used only through the callbacks that fit its delegate, so a
 * mismatched call fails with a ClassCastException. The HTTP path runs through `convert`, which
 * parses a response body with a Gson adapter, and then `onResponse` or `onFailure`, which resume a
 * waiting continuation. The connection callbacks `j`, `k` and `p` all run under the lock taken
 * from the delegate's `l`.
 */
package app.bridge

import android.content.ClipDescription
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.util.Log
import android.view.View

import androidx.datastore.core.CorruptionException

import audio.AudioRenderer
import audio.DispatchTask

import cache.CacheKey

import chain.Link

import com.facebook.FacebookSdk
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.internal.client.zzfe
import com.google.android.gms.ads.internal.util.client.zzo
import com.google.android.gms.ads.internal.zzk
import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.internal.zabz
import com.google.android.gms.internal.ads.qb_2
import com.google.android.gms.internal.ads.zzbhu
import com.google.android.gms.internal.ads.zzbim
import com.google.android.gms.internal.ads.zzfsq
import com.google.android.gms.internal.consent_sdk.zzdr
import com.google.android.gms.measurement.internal.zzic
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.Strictness
import com.google.gson.TypeAdapter
import com.dalvevex.obrazkowo.api.ApiService

import compat.ContentInfoApi25

import content.ContentInfoBase
import content.ContentSource

import coroutine.ContinuationResumer

import dispatch.EventDispatcher

import events.EventSink

import feed.AdSource

import functions.Transform

import http.ApiCall
import http.ApiInvocation
import http.ApiResponse
import http.ResponseCallback
import http.SortItemSelectedListener

import inject.ValueProvider

import insets.InsetsListener
import insets.InsetsSnapshot

import java.io.File
import java.io.FileInputStream
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap

import jsonstream.JsonTextReader
import jsonstream.TokenType

import keys.KeyObserver
import app.obrazkowo.util.Provider

import kotlin.KotlinNullPointerException

import mediautil.ByteReader
import mediautil.MediaLog

import okhttp3.Request
import okhttp3.ResponseBody

import org.json.JSONObject

import persist.CorruptionFallback

import provision.ValueFactory

import result.Results

import retrofit2.HttpException

import settings.FileStore

import ui.UiListener

import util.StreamUtils

/** Shared delegate implementation; [kind] selects what [delegate] holds and how it is used. */
class DelegateHolder : zzbhu,
	InsetsListener,
	zabz,
	CorruptionFallback,
	UiListener,
	EventSink,
	zzdr,
	Provider,
	zzfsq,
	ValueFactory,
	ContentSource,
	ResponseCallback,
	SortItemSelectedListener,
	CustomEventNativeListener {

	/**
	 * Set once by a constructor: 6 for an ad source, 9 for the settings file, 18 from `create`, 24
	 * for content info and 25 for a type adapter; other values come from the caller. Only
	 * `toString` (12) and `get` (10) branch on it.
	 */
	@JvmField
	val kind: Int

	/**
	 * Untyped and publicly writable, so its type is only checked when an override casts it.
	 */
	@JvmField
	var delegate: Any? = null

	/**
	 * Leaves `delegate` null until it is assigned through the public field.
	 */
	constructor(kind: Int, flag: Boolean) {
		this.kind = kind
	}

	constructor(delegate: Any?, kind: Int) {
		this.kind = kind
		this.delegate = delegate
	}

	/**
	 * The cast throws ClassCastException if the source's payload is not a `qb_2`.
	 */
	constructor(source: AdSource) {
		kind = 6
		delegate = source.payload as qb_2
	}

	/**
	 * Kind 5 gets an empty concurrent map and kind 17 gets a `ByteReader(10)`. Every other kind
	 * reads the Facebook SDK application context at construction time and stores its access-token
	 * preferences.
	 */
	constructor(kind: Int) {
		this.kind = kind
		when (kind) {
			5 -> delegate = ConcurrentHashMap<Any, Any>()
			17 -> delegate = ByteReader(10)
			else -> {
				val sharedPreferences: SharedPreferences = FacebookSdk
					.getApplicationContext()
					.getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", 0)
				delegate = sharedPreferences
			}
		}
	}

	/**
	 * Only the adapter is kept; `convert` reads with it.
	 */
	constructor(gson: Gson, adapter: TypeAdapter<*>) {
		kind = 25
		delegate = adapter
	}

	/**
	 * Points at the settings cache file under the store's root directory, which
	 * `readCachedSettings` reads.
	 */
	constructor(fileStore: FileStore) {
		kind = 9
		delegate = File(fileStore.rootDir as File, "com.crashlytics.settings.json")
	}

	/**
	 * The check picks the implementation at runtime; for example, a device on API 24 gets
	 * `ContentInfoBase`.
	 */
	constructor(uri: Uri, description: ClipDescription, linkUri: Uri) {
		kind = 24
		if (Build.VERSION.SDK_INT >= 25) {
			delegate = ContentInfoApi25(uri, description, linkUri)
		} else {
			delegate = ContentInfoBase(uri, description, linkUri)
		}
	}

	companion object {
		@JvmStatic
		fun create(instance: Any?): DelegateHolder {
			if (instance == null) {
				throw NullPointerException("instance cannot be null")
			}
			return DelegateHolder(instance, 18)
		}
	}

	/**
	 * Only kind 12 prints its JSON content. Other kinds fall back to the default
	 * `Object.toString`.
	 */
	override fun toString(): String {
		return when (kind) {
			12 -> (delegate as JSONObject).toString()
			else -> super.toString()
		}
	}

	override fun a(url: String?, status: Int, error: Throwable?, body: ByteArray?, headers: Map<*, *>?) {
		(delegate as zzic).i(status, error, body)
	}

	/**
	 * The replacement value is whatever the stored transform returns for the corruption exception.
	 */
	override fun produceReplacement(exception: CorruptionException): Any? {
		return (delegate as Transform).invoke(exception)
	}

	/**
	 * Each branch resumes the continuation once. A non-successful raw response fails with
	 * HttpException. A successful response with a null body fails with a
	 * KotlinNullPointerException that names the service method taken from the request's
	 * ApiInvocation tag, and the `!!` throws if that tag is absent. Otherwise the body is
	 * delivered.
	 */
	override fun onResponse(call: ApiCall, response: ApiResponse) {
		val continuation = delegate as ContinuationResumer
		if (!response.raw.isSuccessful) {
			continuation.resumeWith(Results.failure(HttpException(response)))
			return
		}

		val body = response.body
		if (body == null) {
			val request: Request = call.request()
			val method = request.tag(ApiInvocation::class)!!.method
			continuation.resumeWith(
				Results.failure(
					KotlinNullPointerException(
						"Response from ${ApiService::class.java.getName()}.${method.getName()} was null but response body type was declared as non-null"
					)
				)
			)
			return
		}

		continuation.resumeWith(body)
	}

	override fun e(code: Int, startTimeMillis: Long, detail: String?) {
		// Elapsed time is the current time minus the start time; for example, a start of 1000 and
		// a current time of 1250 give 250 ms.
		val executionTimeMillis = System.currentTimeMillis() - startTimeMillis
		(delegate as zzk)
			.h
			.e(code, executionTimeMillis, null, null, detail)
	}

	/**
	 * Uses legacy-strict parsing. After reading one value it requires END_DOCUMENT, so input such
	 * as `{} {}` raises JsonIOException. The `finally` block closes the body whether parsing
	 * succeeds or throws.
	 */
	override fun convert(value: Any?): Any? {
		val body = value as ResponseBody
		val reader = JsonTextReader(body.charStream())
		reader.setStrictness(Strictness.LEGACY_STRICT)
		try {
			val result = (delegate as TypeAdapter<*>).read(reader)
			if (reader.peek() != TokenType.END_DOCUMENT) {
				throw JsonIOException("JSON document was not fully consumed.")
			}
			return result
		} finally {
			body.close()
		}
	}

	override fun onKeyCreated(key: Any?) {
		key as CacheKey
		(delegate as KeyObserver).javaClass
	}

	/**
	 * Kind 10 returns the package name of the provided Context and throws if it is null. Every
	 * other kind returns the delegate itself, such as kind 5's map.
	 */
	override fun get(): Any? {
		return when (kind) {
			10 -> ((delegate as ValueProvider).get() as Context).packageName
				?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
			else -> delegate
		}
	}

	override fun onKeyUpdated(key: Any?) {
		key as CacheKey
		(delegate as KeyObserver).javaClass
	}

	override fun i(code: Int, startTimeMillis: Long) {
		val executionTimeMillis = System.currentTimeMillis() - startTimeMillis
		(delegate as zzk).h.b(code, executionTimeMillis)
	}

	/**
	 * Under the manager's lock: if `k` is unset and the stored result `j` is non-null with `c0()`
	 * true, it sets `k`, forwards the suspension cause to `d` and returns early. Every other case
	 * clears `k` and hands the cause to the static `h`. The `finally` block releases the lock on
	 * both paths.
	 */
	override fun j(cause: Int) {
		val googleApiManager = delegate as com.google.android.gms.common.api.internal.a_2
		val lock = googleApiManager.l
		lock.lock()
		try {
			if (!googleApiManager.k) {
				val connectionResult = googleApiManager.j
				if (connectionResult != null && connectionResult.c0()) {
					googleApiManager.k = true
					googleApiManager.d.onConnectionSuspended(cause)
					return
				}
			}

			googleApiManager.k = false
			com.google.android.gms.common.api.internal.a_2.h(googleApiManager, cause)
		} finally {
			lock.unlock()
		}
	}

	/**
	 * Keeps the first hint as the bundle and merges later non-null hints into it. A null hint
	 * leaves the bundle unchanged. It then stores `ConnectionResult.e` and calls `i`, all under
	 * the lock.
	 */
	override fun k(connectionHint: Bundle?) {
		val googleApiManager = delegate as com.google.android.gms.common.api.internal.a_2
		googleApiManager.l.lock()

		try {
			val bundle = googleApiManager.h
			if (bundle == null) {
				googleApiManager.h = connectionHint
			} else if (connectionHint != null) {
				bundle.putAll(connectionHint)
			}

			googleApiManager.i = ConnectionResult.e
			com.google.android.gms.common.api.internal.a_2.i(googleApiManager)
		} finally {
			googleApiManager.l.unlock()
		}
	}

	/**
	 * Always logs the error. The event is posted with code 8 only if the dispatcher has a Handler
	 * target; otherwise the error is only logged.
	 */
	fun onAudioSinkError(error: Exception) {
		MediaLog.error("MediaCodecAudioRenderer", "Audio sink error", error)

		val eventDispatcher = (delegate as AudioRenderer).eventDispatcher
		val handler = eventDispatcher.target as Handler?
		if (handler != null) {
			handler.post(DispatchTask(eventDispatcher, error, 8))
		}
	}

	override fun onKeyReleased(key: Any?) {
		key as CacheKey
		(delegate as KeyObserver).javaClass
	}

	override fun onFailure(call: ApiCall, error: Throwable) {
		(delegate as ContinuationResumer).resumeWith(Results.failure(error))
	}

	/**
	 * Keeps the insets only when the app bar fits system windows, and stores null otherwise. It
	 * redraws and relayouts only when the stored value changes. It returns the incoming insets
	 * unchanged, so other consumers still see them.
	 */
	override fun onApplyInsets(view: View?, windowInsets: InsetsSnapshot?): InsetsSnapshot? {
		val appBarLayout = delegate as AppBarLayout
		val insets = if (appBarLayout.getFitsSystemWindows()) windowInsets else null
		if (!Objects.equals(appBarLayout.g, insets)) {
			appBarLayout.g = insets
			appBarLayout.setWillNotDraw(!(appBarLayout.x != null && appBarLayout.getTopInset() > 0))
			appBarLayout.requestLayout()
		}

		return windowInsets
	}

	/**
	 * Stores the result and calls `i` under the same lock that `j` and `k` use.
	 */
	override fun p(result: ConnectionResult) {
		val googleApiManager = delegate as com.google.android.gms.common.api.internal.a_2
		googleApiManager.l.lock()

		try {
			googleApiManager.i = result
			com.google.android.gms.common.api.internal.a_2.i(googleApiManager)
		} finally {
			googleApiManager.l.unlock()
		}
	}

	/**
	 * Each call wraps the delegate link's next element in a new EventDispatcher.
	 */
	override fun zza(): Any? {
		val next = (delegate as Link).next
		val eventDispatcher = EventDispatcher(0)
		eventDispatcher.target = next
		return eventDispatcher
	}

	/**
	 * Returns null when the file is missing or when reading or parsing fails, logging the failure.
	 * The `finally` block runs even on the early return, so `closeOrLog` can receive a null
	 * stream.
	 */
	fun readCachedSettings(): JSONObject? {
		if (android.util.Log.isLoggable("FirebaseCrashlytics", android.util.Log.DEBUG)) {
			Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
		}

		var stream: FileInputStream? = null
		return try {
			val cacheFile = delegate as File
			if (!cacheFile.exists()) {
				if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
					Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
				}

				return null
			}

			stream = FileInputStream(cacheFile)
			val json = StreamUtils.readFully(stream)
			JSONObject(json)
		} catch (ex: java.lang.Exception) {
			Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", ex)
			null
		} finally {
			StreamUtils.closeOrLog(stream, "Error while closing settings cache file.")
		}
	}

	/**
	 * Returns early if the view's `b` is null. A `zzfe` or null content calls `z0(null)`, and any
	 * other content only logs a message. A RemoteException is logged, not rethrown.
	 */
	fun setMediaContent(mediaContent: MediaContent?) {
		val adDelegate: zzbim = (delegate as NativeAdView).b ?: return

		try {
			if (mediaContent is zzfe) {
				adDelegate.z0(null)
			} else if (mediaContent == null) {
				adDelegate.z0(null)
			} else {
				zzo.a("Use MediaContent provided by NativeAd.getMediaContent")
			}
		} catch (e: RemoteException) {
			zzo.d("Unable to call setMediaContent on delegate", e)
		}
	}
}
