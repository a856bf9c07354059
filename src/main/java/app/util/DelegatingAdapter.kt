/*
 * Adapts one delegate object to many callback interfaces, and each method casts delegate to the
 * one type it needs. The kind only picks the starting delegate in the one-argument constructor and
 * picks the branch in onApplyWindowInsets. Every other method works on whatever delegate holds, so
 * an adapter must be built with the delegate its caller's interface expects, or the cast throws
 * ClassCastException. The roles include WebView boundary wrapping, content provider queries, a
 * jsoup text accumulator, CountDownLatch task listeners, logger caching with name abbreviation,
 * window inset handling and a synchronized map of per-key event queues.
 */
package app.util

import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2

import accessibility.ViewCommand
import appcomponents.AppComponents
import attribution.AttributionLookup
import cache.CacheEntry
import cache.ClientHolder
import cache.CountGetter
import cache.DefaultSettingsTransform
import callbacks.ResultCallback
import collectors.CollectorAdapter
import common.ValueHolder
import compat.CompatDelegate
import compat.ToolbarActionHost
import components.ComponentFactory
import crash.CrashController
import crash.CrashReportJob
import device.DeviceIdentity
import diagnostics.LogHelper
import events.EventListener
import firebase.FirebaseApp
import flow.Collector
import flow.Source
import flows.SourceFlow
import functional.Sink
import imaging.BitmapConsumer
import insets.Insets
import insets.InsetsListener
import insets.RootInsets
import insets.ViewInsetsCompat
import logbase.NamedLogger
import logging.Logger
import logging.LoggerFactory
import menu.MenuCallback
import menu.MenuModel
import pager.PageAccessibilityProvider
import provider.ValueProvider
import references.LeakHandler
import references.ManagedReference
import references.ReferenceListener
import safety.CrashGuard
import settings.AppSettings
import settings.SettingsTransform
import store.Store
import toolbar.ToolbarMenuListener
import transforms.SettingsV3Transform
import traversal.NodeWalker
import util.Holder
import webkit.BoundaryProxies
import webview.ProviderFactory
import widget.ViewUtils
import widget.ViewUtilsApi29

import com.google.android.gms.internal.ads.zy
import com.google.android.gms.internal.play_billing.zzco
import com.google.android.gms.measurement.internal.zzic
import com.google.android.gms.measurement.internal.zzlj
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.dalvevex.obrazkowo.R

import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.json.JSONException
import org.json.JSONObject
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode
import org.jsoup.select.NodeVisitor

/**
 * delegate is mutable and untyped, and each method below recasts it on every call, so replacing it
 * changes what every method works on.
 */
class DelegatingAdapter(var delegate: Any?, val kind: Int) :
    LoggerFactory,
    LeakHandler,
    SuccessContinuation<Any?, Void?>,
    ResultCallback,
    Source,
    InsetsListener,
    ComponentFactory,
    ViewCommand,
    NodeVisitor,
    ProviderFactory,
    MenuCallback,
    OnSuccessListener<Any?>,
    OnFailureListener,
    OnCanceledListener,
    Sink,
    CountGetter,
    ValueProvider,
    ReferenceListener,
    EventListener {
    /**
     * The starting delegate comes from initialDelegate: 24 gives null, 27 a Store, 18 a one-count
     * CountDownLatch for the task listeners, 4 a plain HashMap for the synchronized queue methods,
     * and any other kind a ConcurrentHashMap, as getLogger expects.
     */
    constructor(kind: Int) : this(initialDelegate(kind), kind)
    /**
     * acquireUnstableContentProviderClient may return null when no provider matches uri;
     * queryProvider and close handle that by returning null or doing nothing.
     */
    constructor(context: Context, uri: Uri) : this(
        delegate = context.contentResolver.acquireUnstableContentProviderClient(uri),
        kind = 19
    )
    /**
     * Only the holder's client is kept, cast to zzco, with kind 6.
     */
    constructor(holder: ClientHolder) : this(holder.client as zzco, 6)
    /**
     * source is not stored; only getter becomes the delegate, and getCountFor forwards to it.
     */
    constructor(source: zy?, getter: CountGetter) : this(getter, 20)
    /**
     * tag is not stored; the job becomes the delegate that then reads.
     */
    constructor(job: CrashReportJob, tag: String?) : this(job, 2)

    override fun unwrap(): Any? {
        return delegate
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so only a null or empty origin gets past the
     * check; any other origin throws before anything is logged.
     */
    override fun onEvent(origin: String?, name: String?, bundle: Bundle?) {
        val service = delegate as zzlj
        if (!TextUtils.isEmpty(origin)) {
            throw IllegalStateException("Unexpected call on client side")
        }
        (service.a as zzic).k!!
        // The !! above throws NullPointerException when k is null, so this line runs only with k
        // present; it passes the bundle under "auto" and "_err" with the current wall-clock
        // milliseconds.
        service.D("auto", "_err", bundle, true, true, System.currentTimeMillis())
    }

    /**
     * Logs, but does not close, a reference finalized while still open. The two hex values are the
     * identity hash codes of this adapter and of reference, the type is the class of the held
     * value or "<value is null>", and the stack part is empty when t is null.
     */
    override fun reportLeak(reference: ManagedReference<*>, t: Throwable?) {
        delegate as DefaultSettingsTransform
        val referenceClass = reference.get()?.javaClass?.name ?: "<value is null>"
        LogHelper.warn(
            "Fresco",
            "Finalized without closing: %x %x (type = %s).\nStack:\n%s",
            System.identityHashCode(this),
            System.identityHashCode(reference),
            referenceClass,
            t?.let { Log.getStackTraceString(it) } ?: ""
        )
    }

    /**
     * Releases the client only when the delegate is a ContentProviderClient; for any other
     * delegate, including null, this does nothing.
     */
    override fun close() {
        val client = (delegate as? ContentProviderClient)
        client?.release()
    }

    /**
     * Passes webview to the factory delegate and wraps the returned object as
     * WebViewProviderBoundaryInterface through BoundaryProxies.castTo; getProfileStore and
     * getStatics do the same for their objects.
     */
    override fun createWebView(webview: WebView): WebViewProviderBoundaryInterface {
        return BoundaryProxies.castTo(
            WebViewProviderBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).createWebView(webview)
        ) as WebViewProviderBoundaryInterface
    }

    /**
     * next is one past pager's page, while the move goes to provider.host, so the two agree only
     * when both are the same ViewPager2. Returns true even when viewPager.r is false and nothing
     * moves.
     */
    override fun scrollPagerForward(pager: View): Boolean {
        pager as ViewPager2
        val provider = delegate as PageAccessibilityProvider
        val next = pager.currentItem + 1
        val viewPager = provider.host as ViewPager2
        // Only move when user input is enabled on the pager
        if (viewPager.r) {
            viewPager.b(next)
        }
        return true
    }

    /**
     * Unwraps the entry's value reference and asks the wrapped CountGetter, so the count is that
     * of the cached value, which is null if the reference yields null.
     */
    override fun getCountFor(resource: Any?): Int {
        resource as CacheEntry
        return (delegate as CountGetter).getCountFor(resource.valueRef.get())
    }

    override fun queryProvider(
        inputUri: Uri,
        projection: Array<String>?,
        selectionArgs: Array<String>?
    ): Cursor? {
        // Returns null without querying when there is no client, for example when the acquire in
        // the constructor found no provider.
        val client = delegate as? ContentProviderClient ?: return null
        return try {
            // The selection is fixed at "query = ?", so selectionArgs must carry exactly the one
            // value bound to that placeholder; any cursor returned belongs to the caller to close.
            client.query(
                /* url = */ inputUri,
                /* projection = */ projection,
                /* selection = */  "query = ?",
                /* selectionArgs = */ selectionArgs,
                /* sortOrder = */ null,
                /* cancellationSignal = */ null
            )
        } catch (e: RemoteException) {
            // A failing provider process surfaces as RemoteException; it is logged and turned into
            // null, the same result as a missing client.
            Log.w("FontsProvider", "Unable to query the content provider", e)
            null
        }
    }

    override fun get(): Any? {
        // Expects a Holder whose value is a FirebaseApp, and fetches its components through
        // AppComponents.forApp on each call.
        val factory = (delegate as Holder).value as FirebaseApp
        return AppComponents.forApp(factory)
    }

    override fun getProfileStore(): ProfileStoreBoundaryInterface {
        return BoundaryProxies.castTo(
            ProfileStoreBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).profileStore
        ) as ProfileStoreBoundaryInterface
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return BoundaryProxies.castTo(
            StaticsBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface
    }

    /**
     * Returns one shared logger per derived key from the ConcurrentHashMap delegate. Names of 23
     * characters or fewer are used as they are, and longer names are abbreviated first, so
     * distinct long names that abbreviate alike share one logger.
     */
    override fun getLogger(name: String?): Logger {
        val map = delegate as ConcurrentHashMap<String, Logger>
        // A null name is keyed as the text "null".
        val loggerName: String = name ?: "null"

        var key = loggerName
        if (loggerName.length > 23) {
            // Abbreviate the leading package segments until the name fits
            val rootLogger = StringBuilder(CACHE_SIZE_TO_AVOID_REALLOCATION)

            // p is the start of the current package segment; dotCount holds the length of the
            // abbreviated prefix built so far.
            var p = 0
            var dotCount = 0
            var resolved = false

            out@ do {
                val i: Int = loggerName.indexOf('.', p)
                when (i) {
                    -1 -> {
                        // With no dot left, the last segment is kept whole if prefix plus segment
                        // fits in 23. For com.example.network.ImageLoader (31 chars) the prefix is
                        // c*.e*.n*. (9), and 9 + 11 = 20, giving c*.e*.n*.ImageLoader.
                        if (dotCount != 0) {
                            val currentDotCount = dotCount + (loggerName.length - p)
                            if (currentDotCount <= 23) {
                                rootLogger.append(loggerName, p, loggerName.length)
                                key = rootLogger.toString()
                                resolved = true
                                break@out
                            }
                        }
                        // Reached when the name has no dot at all, or when keeping the last
                        // segment would exceed 23 characters.
                        key = shortLoggerName(loggerName)
                        resolved = true
                        break@out
                    }
                    else -> {
                        // Each segment shrinks to its first character, plus * when the segment had
                        // more than one character, so a segment "a" becomes "a." with no star.
                        rootLogger.append(loggerName[p])
                        if (i - p > 1) {
                            rootLogger.append('*')
                        }
                        rootLogger.append('.')
                        p = i + 1
                        dotCount = rootLogger.length
                    }
                }
            } while (dotCount <= 23)

            // resolved stays false only when the prefix alone grew past 23 characters, which ends
            // the loop through its while condition.
            if (!resolved) {
                key = shortLoggerName(loggerName)
            }
        }

        val logger: Logger? = map[key]
        if (logger != null) {
            return logger
        }
        // New loggers carry the abbreviated key as their name, not the full name passed in.
        val created: NamedLogger = LoggerAdapter()
        created.name = key

        // If another thread stored a logger for this key after the lookup above, putIfAbsent
        // returns that one and the new instance is discarded.
        val existing = map.putIfAbsent(key, created)
        return existing ?: created
    }

    /**
     * All three task outcomes count the same latch down. With the count of 1 from kind 18, the
     * first outcome releases any waiter, and later calls change nothing.
     */
    override fun onCanceled() {
        (delegate as CountDownLatch).countDown()
    }

    override fun onFailure(e: Exception) {
        (delegate as CountDownLatch).countDown()
    }

    override fun onSuccess(result: Any?) {
        (delegate as CountDownLatch).countDown()
    }

    /**
     * Appends text nodes through Element.s. Before a block element or <br> it inserts one space,
     * unless the buffer is empty or TextNode.u(accum) holds.
     */
    override fun head(node: Node, depth: Int) {
        val accum: StringBuilder = delegate as StringBuilder
        when (node) {
            is TextNode -> Element.s(accum, node)
            is Element -> {
                if (accum.isNotEmpty() &&
                    (node.isBlock || node.nameIs("br")) &&
                    !TextNode.u(accum)
                ) {
                    accum.append(' ')
                }
            }
        }
    }

    /**
     * After a non-inline element (by node.d.isInline) whose next sibling is a text node or an
     * inline element, it appends a space under the same TextNode.u check as head.
     */
    override fun tail(node: Node, depth: Int) {
        val accum: StringBuilder = delegate as StringBuilder
        if (node is Element) {
            val next = node.nextSibling()
            if (!node.d.isInline &&
                (next is TextNode || (next is Element && next.d.isInline)) &&
                !TextNode.u(accum)
            ) {
                accum.append(' ')
            }
        }
    }

    /**
     * Walks node with this visitor; head and tail share the StringBuilder delegate, so the text
     * accumulates there across the walk.
     */
    override fun traverse(node: Node) {
        NodeWalker.walk(this, node)
    }

    override fun dispatchMenuItem(menu: MenuModel, item: MenuItem): Boolean {
        val listener = (delegate as ActionMenuView).A ?: return false
        val toolbar = (listener as ToolbarMenuListener).target as Toolbar
        return (toolbar.G.b as CopyOnWriteArrayList<*>).any {
            (it as androidx.fragment.app.b1_2).a.p(item)
        } || toolbar.I?.let {
            ((it as Holder).value as ToolbarActionHost).windowCallback.onMenuItemSelected(0, item)
        } ?: false
    }

    /**
     * Unlike the other factory methods, the feature names come back from the delegate without a
     * proxy wrap.
     */
    override fun getSupportedFeatures2(): Array<String> {
        return (delegate as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    /**
     * A null settings argument yields an already completed task, so a chained caller continues
     * without sending. Otherwise both tasks are requested here, and the returned task completes
     * only when both have completed.
     */
    override fun then(arg: Any?): Task<Void?> {
        val settings = arg as AppSettings?
        val controller = (delegate as CrashReportJob).controller

        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null as Throwable?)
            return Tasks.forResult(null as Void?)
        } else {
            val continuation: Task<*> = CrashController.runPending(controller)
            val updateTask: Task<*> = controller.uploader.upload(controller.worker.executor, null)
            return Tasks.whenAll(continuation, updateTask)
        }
    }

    override fun flush() {
        delegate as DefaultSettingsTransform
    }

    @Throws(JSONException::class)
    fun parseSettings(obj: JSONObject): AppSettings {
        // getInt throws JSONException when settings_version is missing or not numeric, and that
        // propagates to the caller.
        val settingsVersion = obj.getInt("settings_version")
        val spSource: SettingsTransform
        // Only version 3 has its own transform; every other version is logged and parsed with the
        // default transform.
        spSource = when (settingsVersion) {
            3 ->  SettingsV3Transform(6)
            else -> {
                val message =
                    "Could not determine SettingsJsonTransform for settings version " + settingsVersion + ". Using default settings values."
                Log.e("FirebaseCrashlytics", message, null as Throwable?)
                DefaultSettingsTransform(6)
            }
        }
        // The delegate is passed into parse as its first argument, so this adapter must hold a
        // DefaultSettingsTransform.
        return spSource.parse(delegate as DefaultSettingsTransform, obj)
    }

    override fun collectSuspend(collector: Collector, continuation: Continuation<Unit>): Any? {
        // The collector is wrapped in CollectorAdapter(collector, 0) before the SourceFlow
        // delegate collects.
        val result = (delegate as SourceFlow).collectSuspend(CollectorAdapter(collector, 0), continuation)
        // The suspension marker must be passed back unchanged so the caller suspends; any other
        // completed result is replaced by Unit.
        if (result === COROUTINE_SUSPENDED) {
            return result
        }
        return Unit
    }

    override fun getSettingsValue(): Any? {
        return (delegate as ValueHolder).value
    }

    override fun onApplyWindowInsets(v: View, insets: Insets): Insets {
        // Only kind 8 takes the sheet-dialog branch; every other kind treats the delegate as a
        // CompatDelegate.
        when (kind) {
            8 -> {
                val dialog = delegate as fc.SheetDialog
                // The previous callback is removed from dialog.behavior.a0_3 before a new one is
                // built from these insets, so the list does not gather one callback per inset
                // pass.
                dialog.edgeToEdgeCallback?.let { dialog.behavior.a0_3.remove(it) }
                dialog.edgeToEdgeCallback = fc.EdgeToEdgeCallback(dialog.sheet, insets).apply {
                    attachWindow(dialog.window)
                }
                val callbacks = dialog.behavior.a0_3
                val callback = dialog.edgeToEdgeCallback
                // The guarded add keeps the new callback registered once.
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback)
                }
                // Insets are returned unchanged, so this branch consumes nothing.
                return insets
            }
            else -> {
                // The incoming top is kept so the end of the method can tell whether newTopInset
                // changed.
                val systemWindowInsetTop = insets.top()
                val host = delegate as CompatDelegate
                val context: Context = host.context
                var newTopInset = insets.top()
                var showStatusGuard = false
                // Without an action mode view that uses margin layout params, only the guard
                // visibility and the dispatch of insets below run.
                if (host.actionModeView != null && host.actionModeView.layoutParams is ViewGroup.MarginLayoutParams) {
                    val lp: ViewGroup.MarginLayoutParams =
                        host.actionModeView.layoutParams as ViewGroup.MarginLayoutParams
                    var updateMarginsAndVisibility = false
                    if (host.actionModeView.isShown) {
                        // The two Rects are allocated once and reused on later passes; they are
                        // created together, so a non-null tempRect1 means tempRect2 exists too.
                        if (host.tempRect1 == null) {
                            host.tempRect1 = Rect()
                            host.tempRect2 = Rect()
                        }
                        // Need to query all the parent views for their insets, to determine the true insets we need
                        val contentRect = host.tempRect1
                        val insetsRect = host.tempRect2
                        contentRect.set(
                            insets.left(),
                            insets.top(),
                            insets.right(),
                            insets.bottom()
                        )
                        val group = host.subDecor
                        if (Build.VERSION.SDK_INT >= 29) {
                            ViewUtilsApi29.computeFitSystemWindows(group, contentRect, insetsRect)
                        } else {
                            // Else, call the hidden platform method through reflection
                            if (!ViewUtils.initialized) {
                                // initialized is set before the lookup, so a missing method is
                                // looked up only once, and later passes go straight to the null
                                // check on the cached method.
                                ViewUtils.initialized = true
                                try {
                                    ViewUtils.computeFitSystemWindowsMethod = View::class.java.getDeclaredMethod(
                                        "computeFitSystemWindows",
                                        Rect::class.java,
                                        Rect::class.java
                                    )
                                    if (!ViewUtils.computeFitSystemWindowsMethod.isAccessible) {
                                        ViewUtils.computeFitSystemWindowsMethod.isAccessible = true
                                    }
                                } catch (e: NoSuchMethodException) {
                                    Log.d(
                                        "ViewUtils",
                                        "Could not find method computeFitSystemWindows. Oh well."
                                    )
                                }
                            }
                            val method = ViewUtils.computeFitSystemWindowsMethod
                            // A null method leaves contentRect holding the raw insets, and those
                            // then become the margins.
                            if (method != null) {
                                try {
                                    method.invoke(group, contentRect, insetsRect)
                                } catch (e2: Exception) {
                                    // An invocation failure is logged at debug level and likewise
                                    // leaves contentRect as set above.
                                    Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e2)
                                }
                            }
                        }
                        // After the call, contentRect holds the margins to apply: top, left as
                        // start, right as end.
                        val newTopMargin = contentRect.top
                        val newStartMargin = contentRect.left
                        val newEndMargin = contentRect.right

                        val group2 = host.subDecor
                        // The guard's side margins come from the root view's insets, or 0 when
                        // RootInsets.of gives null.
                        var rootInsets = RootInsets.of(group2)
                        val systemWindowInsetLeft = if (rootInsets == null) 0 else rootInsets.left()
                        val systemWindowInsetRight = if (rootInsets == null) 0 else rootInsets.right()

                        // Margins are written only when one differs, and the flag then makes the
                        // layout params be set again below.
                        if (lp.topMargin != newTopMargin ||
                            lp.leftMargin != newStartMargin ||
                            lp.rightMargin != newEndMargin
                        ) {
                            updateMarginsAndVisibility = true
                            lp.topMargin = newTopMargin
                            lp.leftMargin = newStartMargin
                            lp.rightMargin = newEndMargin
                        }

                        // The guard is created once, on the first pass with a positive top margin,
                        // and starts GONE. Width -1 is MATCH_PARENT, and its height equals
                        // lp.topMargin, just set to newTopMargin. For example, a top margin of 63
                        // gives a full-width guard 63 pixels high at the top, added as the last
                        // child.
                        if (newTopMargin > 0 && host.statusGuard == null) {
                            host.statusGuard = View(context).apply {
                                visibility = View.GONE
                            }
                            val params = FrameLayout.LayoutParams(
                                /* width = */ -1,
                                /* height = */ lp.topMargin,
                                /* gravity = */ Gravity.TOP or Gravity.LEFT
                            ).also {
                                it.leftMargin = systemWindowInsetLeft
                                it.rightMargin = systemWindowInsetRight
                            }
                            host.subDecor.addView(host.statusGuard, -1, params)
                        } else {
                            // We already have the bar, update the height
                            host.statusGuard?.let { statusBarView ->
                                val lp2 = (statusBarView.layoutParams as ViewGroup.MarginLayoutParams)
                                // An existing guard is resized only when its height or side
                                // margins differ; this branch also runs when the top margin is 0,
                                // which gives the guard zero height.
                                if (lp2.height != lp.topMargin ||
                                    lp2.leftMargin != systemWindowInsetLeft ||
                                    lp2.rightMargin != systemWindowInsetRight
                                ) {
                                    lp2.height = lp.topMargin
                                    lp2.leftMargin = systemWindowInsetLeft
                                    lp2.rightMargin = systemWindowInsetRight
                                    statusBarView.layoutParams = lp2
                                }
                            }
                        }
                        val statusBarView = host.statusGuard
                        showStatusGuard = statusBarView != null

                        // The colour is set only while the guard is not yet visible, that is, when
                        // it is about to be shown.
                        if (showStatusGuard && statusBarView.visibility != View.VISIBLE) {
                            // Pick the guard colour that matches the light status bar flag
                            statusBarView.setBackgroundColor(
                                if (statusBarView.windowSystemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
                                    context.getColor(R.color.abc_decor_view_status_guard_light) else
                                    context.getColor(R.color.abc_decor_view_status_guard)
                            )
                        }

                        if (!host.overlayActionMode && showStatusGuard) {
                            // Update the inset so we draw over the inset area
                            newTopInset = 0
                        }
                    } else if (lp.topMargin != 0) {
                        // Reset the margin
                        updateMarginsAndVisibility = true
                        lp.topMargin = 0
                        showStatusGuard = false
                    } else {
                        // Else, nothing needs to change
                        showStatusGuard = false
                    }
                    if (updateMarginsAndVisibility) {
                        host.actionModeView.layoutParams = lp
                    }
                }
                // Visibility is applied on every pass, including passes without an action mode
                // view, where showStatusGuard stays false and an existing guard is hidden.
                if (host.statusGuard != null) {
                    host.statusGuard.visibility =
                        if (showStatusGuard) View.VISIBLE else View.GONE
                }
                // New insets are built only when the top changed. For example, a top of 63 with a
                // shown guard and no overlay action mode is dispatched as (left, 0, right,
                // bottom).
                return ViewInsetsCompat.dispatchApplyInsets(v,
                    if (systemWindowInsetTop != newTopInset)
                        insets.withInsets(insets.left(), newTopInset, insets.right(), insets.bottom()) else insets
                )
            }
        }
    }

    /**
     * These synchronized methods lock this adapter and treat the delegate as the HashMap from kind
     * 4, with b_2 keys and v_2 values.
     */
    @Synchronized
    fun getStateKeys(): Set<*> {
        // Returns the map's own key view, not a copy.
        return (delegate as HashMap<*, *>).keys
    }

    @Synchronized
    fun getOrCreateQueue(accessTokenAppIdPair: com.facebook.appevents.b_2): com.facebook.appevents.v_2? {
        var state: com.facebook.appevents.v_2? = (delegate as HashMap<*, *>)[accessTokenAppIdPair] as com.facebook.appevents.v_2?
        if (state == null) {
            val application: Context = com.facebook.p_2.a()
            val attributionIdentifiers: com.facebook.internal.c_2? = AttributionLookup.getIdentifiers(application)
            if (attributionIdentifiers != null) {
                state = com.facebook.appevents.v_2(
                    attributionIdentifiers,
                    DeviceIdentity.anonymousDeviceId(application)
                )
            }
        }
        // When no identifiers are available, nothing is stored and null is returned, so a later
        // call tries again.
        if (state == null) {
            return null
        }
        (delegate as HashMap<Any?, Any?>)[accessTokenAppIdPair] = state
        return state
    }

    @Synchronized
    fun sendEvents(events: com.facebook.appevents.u_2) {
        // When CrashGuard reports events as disabled, or reading events.a.entries throws, entries
        // stays null and the loop returns without adding anything; the throwable goes to
        // CrashGuard.handleThrowable.
        val disabled = CrashGuard.isDisabled(events)
        var entries: Set<Map.Entry<*, *>>? = null
        if (!disabled) {
            try {
                entries = events.a.entries
            } catch (th: Throwable) {
                CrashGuard.handleThrowable(events, th)
            }
        }
        for (entry in entries ?: return) {
            // getOrCreateQueue also locks this object, and the monitor is reentrant, so the nested
            // call does not block. Keys without a queue have their events dropped; the others get
            // each event through a, in list order.
            val queue: com.facebook.appevents.v_2? = getOrCreateQueue(entry.key as com.facebook.appevents.b_2)
            if (queue != null) {
                for (event in entry.value as List<com.facebook.appevents.e_2>) {
                    queue.a(event)
                }
            }
        }
    }

    @Synchronized
    fun getAccessTokenQueue(accessTokenAppIdPair: com.facebook.appevents.b_2): com.facebook.appevents.v_2? {
        // Lookup only; unlike getOrCreateQueue, this never creates or stores a value.
        return (delegate as HashMap<*, *>)[accessTokenAppIdPair] as com.facebook.appevents.v_2?
    }

    @Synchronized
    fun getPendingEventCount(): Int {
        // Sums b() over every stored value; an empty map gives 0.
        var result = 0

        for (obj in (delegate as HashMap<*, *>).values) {
            val queue = obj as com.facebook.appevents.v_2
            result += queue.b()
        }

        return result
    }

    /**
     * Does nothing when the ActionMenuView has no v.
     */
    override fun populateMenu(menu: MenuModel) {
        (delegate as ActionMenuView).v?.populateMenu(menu)
    }

    override fun consumeBitmap(bitmap: Any?) {
        val binary = bitmap as Bitmap
        // The bitmap is recycled in finally, even when accept throws, so the consumer must finish
        // with it before accept returns and must not keep it.
        try {
            (delegate as BitmapConsumer).accept(binary)
        } finally {
            binary.recycle()
        }
    }

    companion object {
        /**
         * This is only the starting capacity of the abbreviation buffer; a longer prefix still
         * grows it.
         */
        private const val CACHE_SIZE_TO_AVOID_REALLOCATION = 26;
        /**
         * Longest name shortLoggerName returns: either a tail of at most 23 characters, or * plus
         * 22 characters.
         */
        private const val MAX_NAME_LENGTH = 23;
        private fun initialDelegate(kind: Int) = when(kind) {
            24 -> null
            27 -> Store(22)
            18 -> CountDownLatch(1)
            4 -> HashMap<Any, Any>()
            else -> ConcurrentHashMap<Any, Any>()
        }

        /**
         * Keeps the part after the last dot if it has at most 23 characters. Otherwise, or when
         * there is no dot, it returns * plus the last 22 characters, 23 in all. For example, a
         * dotless 30-character name becomes * followed by its characters 9 to 30.
         */
        fun shortLoggerName(name: String): String {
            val length = name.length
            val lastDotIndex = name.lastIndexOf('.')
            if (lastDotIndex != -1 && (length - (lastDotIndex + 1)) <= MAX_NAME_LENGTH) {
                return name.substring(lastDotIndex + 1)
            }
            return "*" + name.substring(length - (MAX_NAME_LENGTH - 1))
        }
    }
}
