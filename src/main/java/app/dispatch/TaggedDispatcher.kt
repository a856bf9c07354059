package app.dispatch

import android.app.ActivityManager
import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Handler
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.Base64
import android.util.JsonWriter
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2

import accessibility.AppScope

import app.util.DelegatingAdapter

import api.ApiRepository
import api.ApiService

import bitmaps.BitmapPool

import checks.Checks

import com.facebook.imagepipeline.producers.k0_2
import com.google.android.gms.ads.internal.util.client.zzf
import com.google.android.gms.ads.internal.util.client.zzl
import com.google.android.gms.common.util.DefaultClock
import com.google.android.gms.internal.ads.zzapy
import com.google.android.gms.internal.ads.zzaqd
import com.google.android.gms.internal.ads.zzcca
import com.google.android.gms.internal.measurement.zzfb
import com.google.android.gms.measurement.internal.zzgu
import com.google.android.gms.measurement.internal.zzic
import com.google.android.gms.measurement.internal.zzlj
import com.google.android.gms.measurement.internal.zzoc
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.metrics.Trace
import com.dalvevex.obrazkowo.MediaActivity
import com.dalvevex.obrazkowo.model.enums.ServiceEnum

import counters.NamedCounter

import data.LocalDataSource

import emoji.MetadataLoader

import factory.InstanceFactory

import flow.AtomicState
import flow.StateFlows

import flowcore.NullMarker

import fonts.QueryWrapper

import app.bridge.DelegateHolder
import holders.InstanceHolder

import http.ResponseCallback

import inject.Lazy

import insets.InsetsImpl
import insets.InsetsListener
import insets.ViewHelpers
import insets.WindowInsetsWrapper

import `j$`.util.DesugarCollections
import `j$`.util.Objects
import `j$`.util.Optional

import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.IdentityHashMap
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import json.ParamsWriter

import kotlin.NoWhenBranchMatchedException

import layout.ChildLayoutParams

import menu.CascadingPopup
import menu.MenuEntry
import menu.MenuInfo
import menu.MenuModel

import metrics.SessionRecord
import metrics.TraceRecord
import metrics.TraceRecordBuilder

import modules.ContextComponent
import modules.ContextModule

import okhttp3.ResponseBody

import pager.PagerController

import prefs.MeasurementPrefs

import providers.ProvidesSupplier

import reports.ReportController

import services.ServiceClient

import sessions.SessionInfo

import settings.AppSettings
import settings.SettingsCallback

import sources.ModuleSource

import state.FinalState
import state.InitialState
import state.LoadState
import state.ResettableState
import state.VersionedState

import symbols.Symbol

import tasks.TaggedRunnable

import threads.NamedThreadFactory

import values.ValueHolder

import widget.MenuHoverListener
import widget.PageChangeListener
import widget.RefreshListener

/**
 * Shared implementation of many small callbacks; [tag] selects which role this instance plays
 * and [target] holds the object the role works on.
 */
class TaggedDispatcher(val target: Any?, val tag: Int) : BitmapPool, SuccessContinuation<Any?, Any?>,
    ProvidesSupplier, MetadataLoader, Lazy, InsetsListener, PageChangeListener, AppScope, InstanceFactory,
    MenuHoverListener, RefreshListener, QueryWrapper, ValueHolder, zzapy, ResponseCallback, ParamsWriter {

    constructor(tag: Int) : this(createTarget(tag), tag)

    constructor(context: Context, tag: Int) : this(createTarget(context, tag), tag)

    constructor(k: ModuleSource) : this(DelegatingAdapter(k, 22), 23)

    constructor(context: Context, uri: Uri) : this(context.contentResolver.acquireUnstableContentProviderClient(uri), 20)

    companion object {
        @JvmField
        var instance: TaggedDispatcher? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): TaggedDispatcher {
            if (instance == null) {
                instance = TaggedDispatcher(context, 0)
            }
            return instance!!
        }

        private fun createTarget(tag: Int): Any {
            return when (tag) {
                7 -> StateFlows.create(InitialState.instance)
                19 -> CopyOnWriteArrayList<Any>()
                else -> Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
            }
        }

        private fun createTarget(context: Context, tag: Int): Any {
            return when (tag) {
                4 -> com.facebook.appevents.k_2(context, null)
                15 -> context.applicationContext
                else -> FirebaseAnalytics.getInstance(context.applicationContext)
            }
        }
    }

    override fun release(obj: Any) {
        val bitmap = obj as Bitmap
        (target as MutableSet<in Bitmap?>).remove(bitmap)
        bitmap.recycle()
    }

    override fun initialize(callback: com.facebook.appevents.g_2) {
        val threadFactory = NamedThreadFactory("EmojiCompatInitializer", 1)
        val threadPoolExecutor =
            ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, LinkedBlockingDeque<Runnable>(), threadFactory)
        threadPoolExecutor.allowCoreThreadTimeOut(true)
        threadPoolExecutor.execute(androidx.fragment.app.e_2(this, callback, threadPoolExecutor, 24))
    }

    override fun removeCallbacks(menu: MenuModel, menuItem: MenuItem?) {
        val baseSnapshot: CascadingPopup = target as CascadingPopup
        baseSnapshot.handler.removeCallbacksAndMessages(menu)
    }

    override fun close() {
        val contentProviderClient: ContentProviderClient? = target as ContentProviderClient?
        if (contentProviderClient != null) {
            if (contentProviderClient is AutoCloseable) {
                (contentProviderClient as AutoCloseable).close()
                return
            }
            if (contentProviderClient is ExecutorService) {
                k0_2.m(contentProviderClient as ExecutorService)
                return
            }
            contentProviderClient.release()
        }
    }

    override fun scrollPager(view: View): Boolean {
        val viewPager2: ViewPager2 = view as ViewPager2
        val indicator: PagerController = target as PagerController
        val i: Int = viewPager2.currentItem - 1
        val viewPager: ViewPager2 = indicator.viewPager as ViewPager2
        val r: Boolean = viewPager.r
        if (r) {
            viewPager.b(i)
        }
        return true
    }

    @Throws(IOException::class)
    override fun writeParams(jsonWriter: JsonWriter) {
        val sharedState: Any? = zzl.b
        jsonWriter.name("params").beginObject()
        val bArr: ByteArray = this.target as ByteArray
        val length: Int = bArr.size
        val encodeToString: String = Base64.encodeToString(bArr, 0)
        if (length < 10000) {
            jsonWriter.name("body").value(encodeToString)
        } else {
            val d: String? = zzf.d(encodeToString, "MD5")
            if (d != null) {
                jsonWriter.name("bodydigest").value(d)
            }
        }
        jsonWriter.name("bodylength").value(length.toLong())
        jsonWriter.endObject()
    }

    override fun parseBody(body: Any): Any {
        return Optional.ofNullable((target as ResponseCallback).parseBody(body as ResponseBody))
    }

    override fun query(uri: Uri, strArr: Array<String>?, arg: Array<String>?): Cursor? {
        var cursor: Cursor? = null
        if (target as ContentProviderClient? != null) {
            try {
                return (target as ContentProviderClient).query(
                    uri,
                    strArr,
                    "query = ?",
                    arg,
                    null as String?,
                    null as CancellationSignal?
                )
            } catch (e: RemoteException) {
                Log.w("FontsProvider", "Unable to query the content provider", e)
            }

        }
        return cursor
    }

    override fun get(size: Int): Any {
        val createBitmap: Bitmap = Bitmap.createBitmap(
            1,
            Math.ceil(size / 2.0).toInt(),
            Bitmap.Config.RGB_565
        )
        (target as
                MutableSet<Bitmap?>).add(createBitmap)
        return createBitmap
    }

    override fun scheduleNext(newBaseSnapshot: MenuModel, timeout: MenuEntry) {
        val baseSnapshot: CascadingPopup = target as CascadingPopup
        val handler: Handler = baseSnapshot.handler
        handler.removeCallbacksAndMessages(null)
        val list = baseSnapshot.showingMenus
        val size: Int = list.size
        var i: Int = 0
        while (true) {
            if (i >= size) {
                i = -1
                break
            }
            if (newBaseSnapshot === (list[i] as MenuInfo).menu) {
                break
            }
            i++
        }
        if (i == -1) {
            return
        }
        i++
        val n: MenuInfo? = if (i < list.size) list[i] as MenuInfo else null
        handler.postAtTime(
            TaggedRunnable(
                this,
                n,
                timeout,
                newBaseSnapshot,
                7,
                false
            ), newBaseSnapshot, SystemClock.uptimeMillis() + 200L
        )
    }

    override fun onPageScrollStateChanged(p0: Int) {}

    override fun onRefresh() {
        val mediaActivity: MediaActivity = target as MediaActivity
        mediaActivity.storageManager(mediaActivity.currentFolder, mediaActivity.currentFilter)
        mediaActivity.swipeRefreshLayout.isRefreshing = false
    }

    override fun onPageSelected(position: Int) {}

    override fun onPageScrolled(arg0: Int, arg1: Float) {}

    override fun m(request: zzaqd) {
        (target as zzcca).d(request)
    }

    fun toProto(): TraceRecord {
        val k0: TraceRecordBuilder = TraceRecord.newBuilder()
        k0.setName((target as Trace).d)
        k0.setClientStartTime((target as Trace).k.a)
        val trace: Trace = target as Trace
        k0.setDuration(trace.k.c(trace.l))
        for (counter: NamedCounter in (trace.e.values as Collection<NamedCounter>)) {
            val name = counter.name
            k0.putCounter(counter.count.get(), name)
        }
        val traces = trace.h
        if (!traces.isEmpty()) {
            for (subtrace in traces) {
                k0.addSubtrace(TaggedDispatcher(subtrace as Trace, 8).toProto())
            }
        }
        val attributes: Map<String, String> = trace.getAttributes()
        k0.copyOnWrite()
        TraceRecord.mutableCustomAttributes(k0.instance as TraceRecord).putAll(attributes)
        val sessions: List<SessionInfo> = synchronized(trace.g) {
            val arrayList: ArrayList<SessionInfo> = ArrayList()
            for (perfSession: SessionInfo? in trace.g as List<SessionInfo?>) {
                if (perfSession != null) {
                    arrayList.add(perfSession)
                }
            }
            DesugarCollections.unmodifiableList(arrayList)
        }
        val array: Array<SessionRecord>? = SessionInfo.toRecords(sessions)
        if (array != null) {
            val asList: List<SessionRecord> = Arrays.asList(*array)
            k0.copyOnWrite()
            TraceRecord.addAllSessions(k0.instance as TraceRecord, asList)
        }
        return k0.build() as TraceRecord
    }

    override fun onApplyWindowInsets(view: View, applied: WindowInsetsWrapper): WindowInsetsWrapper {
        var insets = applied
        val windowInsetsCompat: InsetsImpl = insets.impl
        val coordinatorLayout: CoordinatorLayout = target as CoordinatorLayout
        if (!Objects.equals(coordinatorLayout.n, insets)) {
            coordinatorLayout.n = insets
            val drawStatusBar: Boolean = insets.systemWindowInsetTop() > 0
            coordinatorLayout.o = drawStatusBar
            coordinatorLayout.setWillNotDraw(
                if (drawStatusBar || coordinatorLayout.background != null)
                    false
                else
                    true
            )
            if (!windowInsetsCompat.isConsumed()) {
                var i: Int = 0
                val i2: Int = coordinatorLayout.childCount
                while (true) {
                    if (i >= i2) {
                        break
                    }
                    val childAt: View = coordinatorLayout.getChildAt(i)
                    val tagMap: WeakHashMap<*, *> = ViewHelpers.tagMap
                    val behavior = (childAt.layoutParams as ChildLayoutParams).behavior
                    if (childAt.fitsSystemWindows && behavior != null) {
                        insets = behavior.onApplyWindowInsets(coordinatorLayout, childAt, insets)
                    }
                    if (insets.impl.isConsumed()) {
                        break
                    } else {
                        i++
                    }
                }
            }
            coordinatorLayout.requestLayout()
        }
        return insets
    }

    fun getCurrentState(): LoadState {
        return (target as AtomicState).current() as LoadState
    }

    fun hideKeyboard() {
        val view: View? = target as View?
        if (view != null) {
            val inputMethodManager: InputMethodManager = view.context.getSystemService("input_method") as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun logSelectContent(se: ServiceEnum) {
        val bundle: Bundle = Bundle()
        bundle.putString("item_id", se.name)
        bundle.putString("item_name", se.toString())
        bundle.putString("content_type", "service")
        val analyticsClient: zzfb = (target as FirebaseAnalytics).a
        analyticsClient.c(
            com.google.android.gms.internal.measurement.p_2(
                analyticsClient,
                null,
                "select_content",
                bundle,
                false
            )
        )
    }

    fun updateState(newState: LoadState) {
        val state_model: AtomicState = this.target as AtomicState
        var expected: Any?
        var next: Any?
        do {
            expected = state_model.current()
            val oldState: LoadState? = expected as LoadState?
            next = if (oldState !is ResettableState && oldState != InitialState.instance) {
                if (oldState is VersionedState) {
                    if (newState.version > oldState.version) newState else oldState
                } else if (oldState is FinalState) {
                    oldState
                } else {
                    throw NoWhenBranchMatchedException()
                }
            } else {
                newState
            }
            // Null values are stored as a marker symbol
            val nullMarker: Symbol = NullMarker.NULL
            if (expected == null) {
                expected = nullMarker
            }
            if (next == null) {
                next = nullMarker
            }
        } while (!state_model.compareAndSet(expected, next))
    }

    override fun then(obj: Any?): Task<Any?> {
        val appSettings: AppSettings? = obj as AppSettings?
        val settingsCallback: SettingsCallback = target as SettingsCallback
        if (appSettings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
            return Tasks.forResult(null)
        }
        val controller: ReportController = settingsCallback.controller as ReportController
        val controller2: ReportController = settingsCallback.controller as ReportController
        ReportController.prepareCachedReports(controller)
        controller2.reportSender.sendReports(controller2.backgroundWorker.executor, null)
        controller2.reportsHandledTask.trySetResult(null)
        return Tasks.forResult(null)
    }

    fun startSessionIfForeground() {
        val sessionTracker = this.target as zzoc
        sessionTracker.y()
        val measurementService: zzic = sessionTracker.a as zzic
        val prefs: MeasurementPrefs = measurementService.e
        zzic.k(prefs)
        val clock: DefaultClock = measurementService.k
        if (prefs.hasSessionTimedOut(clock.currentTimeMillis())) {
            val prefs2: MeasurementPrefs = measurementService.e
            zzic.k(prefs2)
            prefs2.sessionPending.set(true)
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            if (info.importance == 100) {
                val logger: zzgu = measurementService.f
                zzic.m(logger)
                logger.n.a("Detected application was in foreground")
                startSession(clock.currentTimeMillis())
            }
        }
    }

    fun restartSessionIfExpired(l1: Long) {
        val sessionTracker = this.target as zzoc
        sessionTracker.y()
        sessionTracker.C()
        val measurementService: zzic = sessionTracker.a as zzic
        val prefs: MeasurementPrefs = measurementService.e
        zzic.k(prefs)
        if (prefs.hasSessionTimedOut(l1)) {
            zzic.k(prefs)
            prefs.sessionPending.set(true)
            measurementService.r().D()
        }
        zzic.k(prefs)
        prefs.lastActivityTime.set(l1)
        if (prefs.sessionPending.get()) {
            startSession(l1)
        }
    }

    fun startSession(l1: Long) {
        val sessionTracker = this.target as zzoc
        sessionTracker.y()
        val measurementService: zzic = sessionTracker.a as zzic
        if (measurementService.a()) {
            val prefs: MeasurementPrefs = measurementService.e
            zzic.k(prefs)
            prefs.lastActivityTime.set(l1)
            val start: Long = measurementService.k.elapsedRealtime()
            val logger: zzgu = measurementService.f
            zzic.m(logger)
            logger.n.b(start, "Session started, time")
            val l2: Long = l1 / 1000L
            val sessionId: Long? = l2
            val eventLogger: zzlj = measurementService.m
            zzic.l(eventLogger)
            eventLogger.J(l1, sessionId, "auto", "_sid")
            zzic.k(prefs)
            prefs.sessionId.set(l2)
            prefs.sessionPending.set(false)
            val bundle: Bundle = Bundle()
            bundle.putLong("_sid", l2)
            zzic.l(eventLogger)
            eventLogger.G(l1, bundle, "auto", "_s")
            val firstOpenReason: String? = prefs.firstOpenReason.get()
            if (!TextUtils.isEmpty(firstOpenReason)) {
                val bundle2: Bundle = Bundle()
                bundle2.putString("_ffr", firstOpenReason)
                zzic.l(eventLogger)
                eventLogger.G(l1, bundle2, "auto", "_ssr")
            }
        }
    }

    override fun provide(): Any {
        val context: Context = ((target as DelegatingAdapter).value as ContextModule).context
        return ContextComponent(context)
    }

    override fun get(): Any {
        return when (tag) {
            6 -> {
                val client: ServiceClient = (target as InstanceHolder).instance as ServiceClient
                Checks.checkNotNull(client)
                client
            }

            22 -> {
                val service: ApiService = (target as Lazy).get() as ApiService
                ApiRepository(service)
            }

            else -> {
                val context: Context = (target as DelegateHolder).value as Context
                LocalDataSource(context)
            }
        }
    }
}
