/*
 * Bundles many unrelated roles in one class, where the integer kind and the constructor used
 * decide which role an instance plays. Every role keeps its state in the three untyped slots
 * primary, secondary and tertiary, and each method casts those slots back to the types its own
 * role stored there, so a method only works on an instance built for that role. The roles include
 * a transport-stream section reader that formats and times samples, mediation ad load callbacks
 * switched on kind, a locked allocation wrapper around a zzhx, and a keyed queue kept as a doubly
 * linked list. Others cover window-layout and lifecycle dispatch, constraint-widget measuring,
 * disk-cache file writing, billing setup handling, and a triple of ten-limb coordinate arrays that
 * can be encoded to 32 bytes. Some roles need calls in a set order, such as initialize before
 * consume, or withContext before buildComponent.
 */
package app.dispatch

import android.app.Activity
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.util.SparseArray

import androidx.lifecycle.v0_2
import androidx.window.layout.e0_2
import androidx.window.layout.w_2
import androidx.window.layout.x_2

import billing.BillingResult
import billing.BillingStateListener
import billing.ProductEntry
import billing.PurchasesQueryBuilder

import cache.CacheErrorCategory
import cache.UptimeSource

import com.facebook.common.file.FileUtils.ParentDirNotFoundException
import com.facebook.common.file.FileUtils.RenameException
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.internal.client.zzbd
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel
import com.google.android.gms.ads.internal.overlay.zzn
import com.google.android.gms.ads.internal.util.client.zzo
import com.google.android.gms.ads.internal.util.client.zzu
import com.google.android.gms.ads.internal.util.zze
import com.google.android.gms.ads.internal.zzt
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationInterscrollerAd
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.nonagon.signalgeneration.zzab
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.ads.d5_2
import com.google.android.gms.internal.ads.du
import com.google.android.gms.internal.ads.h9_2
import com.google.android.gms.internal.ads.kz
import com.google.android.gms.internal.ads.l6_2
import com.google.android.gms.internal.ads.mu
import com.google.android.gms.internal.ads.tn
import com.google.android.gms.internal.ads.to
import com.google.android.gms.internal.ads.yn
import com.google.android.gms.internal.ads.zzadd
import com.google.android.gms.internal.ads.zzaem
import com.google.android.gms.internal.ads.zzaoe
import com.google.android.gms.internal.ads.zzbeu
import com.google.android.gms.internal.ads.zzbg
import com.google.android.gms.internal.ads.zzbrm
import com.google.android.gms.internal.ads.zzbrp
import com.google.android.gms.internal.ads.zzbsa
import com.google.android.gms.internal.ads.zzbsk
import com.google.android.gms.internal.ads.zzbst
import com.google.android.gms.internal.ads.zzbsz
import com.google.android.gms.internal.ads.zzbtf
import com.google.android.gms.internal.ads.zzbtv
import com.google.android.gms.internal.ads.zzbxs
import com.google.android.gms.internal.ads.zzcca
import com.google.android.gms.internal.ads.zzcyo
import com.google.android.gms.internal.ads.zzczb
import com.google.android.gms.internal.ads.zzdel
import com.google.android.gms.internal.ads.zzdjk
import com.google.android.gms.internal.ads.zzdjl
import com.google.android.gms.internal.ads.zzefy
import com.google.android.gms.internal.ads.zzeg
import com.google.android.gms.internal.ads.zzehn
import com.google.android.gms.internal.ads.zzeix
import com.google.android.gms.internal.ads.zzejk
import com.google.android.gms.internal.ads.zzffn
import com.google.android.gms.internal.ads.zzffu
import com.google.android.gms.internal.ads.zzfgu
import com.google.android.gms.internal.ads.zzfhl
import com.google.android.gms.internal.ads.zzfjx
import com.google.android.gms.internal.ads.zzfq
import com.google.android.gms.internal.ads.zzgmd
import com.google.android.gms.internal.ads.zzgpb
import com.google.android.gms.internal.ads.zzgpe
import com.google.android.gms.internal.ads.zzhdq
import com.google.android.gms.internal.ads.zzhx
import com.google.android.gms.internal.ads.zzifp
import com.google.android.gms.internal.ads.zzpc
import com.google.android.gms.internal.ads.zzv
import com.google.android.gms.internal.ads.zzxt
import com.google.android.gms.internal.ads.zzxz
import com.google.android.gms.internal.ads.zzyi
import com.google.android.gms.internal.ads.zzyt
import com.google.android.gms.internal.ads.zzyu
import com.google.android.gms.internal.ads.zzyv
import com.google.android.gms.internal.ads.zzzb
import com.google.android.gms.internal.play_billing.zzco
import com.dalvevex.obrazkowo.PairCallback
import com.dalvevex.obrazkowo.SubscriptionConsumer
import com.dalvevex.obrazkowo.service.BillingService

import common.KeyedNode
import common.TickSource

import components.SignalComponent

import datasource.DataSource
import datasource.DataSourceFactory
import datasource.DefaultDataSource
import datasource.HttpDataSourceFactory

import db.DatabaseTask

import disk.DiskStorage
import disk.IncompleteFileException

import extractor.CommentsCallback
import extractor.TrackOutput

import files.FileUtil

import app.obrazkowo.util.ObrazkowoHelper
import helpers.StreamSource

import app.obrazkowo.util.Provider

import layout.DimensionBehaviour
import layout.Widget
import layout.WidgetContainer

import measure.Measure

import measurer.Measurer

import mediaformat.MediaFormat
import mediaformat.MediaFormatBuilder
import mediaformat.MimeTypeUtil

import mediautil.Assertions
import mediautil.ByteReader
import mediautil.MediaUtil
import mediautil.TimestampAdjuster

import params.ParamsHolder


import priority.Priority

import providers.ValueProvider

import purchases.ProductDetailsCallback

import schedule.Scheduler

import scheduling.SchedulerFactory

import serial.SerialExecutor

import signals.ContextHolder
import signals.SignalBundle
import signals.SignalConfig
import signals.SignalSource

import storage.BinarySource

import streams.CountingOutputStream

import tasks.MainThreadExecutor
import tasks.TaskExecutor

import text.IdGenerator

import trackid.TrackIdGenerator

import transfer.TransferListener

import transport.TransportContext
import transport.TransportRuntime

import ts.SectionPayloadReader

import upload.Uploader

import uploads.UploaderProvider

import work.WorkInitializer

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Arrays
import java.util.Collections
import java.util.LinkedList
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.locks.ReentrantLock

class KindDispatcher : TaskExecutor, SectionPayloadReader, ValueProvider,
    MediationAdLoadCallback<Any?, Any?>, zzffn, zzab, zzdel, zzfjx, zzdjl, zzyv, zzxz,
    BillingStateListener, Provider, DataSourceFactory {

    /**
     * Selects the role for the methods that switch on it. onFailure and onSuccess treat 10, 11 and
     * 12 as their three named cases and any other value as the rewarded-ad case, while n singles
     * out 18. Every constructor sets it, either directly or through another constructor.
     */
    var kind = 0

    /**
     * Role state with no fixed type. Each slot holds whatever the chosen constructor put there:
     * for example the x coordinate array for kind 20, the key-to-node SparseArray for the keyed
     * queue, or the application Context for the data-source role. Readers must cast to that same
     * type.
     */
    var primary: Any? = null
    var secondary: Any? = null
    var tertiary: Any? = null

    /**
     * Kind 20 gets three zeroed ten-limb arrays, used as the x, y and z coordinates by
     * computePoint and fromPartial. Every other kind starts with an empty SparseArray in primary,
     * which addToKeyedQueue uses as its index, and with null head and tail slots.
     */
    constructor(i: Int) {
        this.kind = i
        if (i == 20) {
            primary = LongArray(10)
            secondary = LongArray(10)
            tertiary = LongArray(10)
        } else {
            primary = SparseArray<KeyedNode>()
        }
    }

    /**
     * Stores the h9_2 that buildComponent reads. The Context it also needs comes later from
     * withContext, and the string in tertiary stays null unless assigned directly.
     */
    constructor(factory: h9_2, i: Int) {
        kind = i
        primary = factory
    }

    /**
     * Sets only the kind: the flag is ignored and all three slots stay null. The constructors that
     * delegate here fill the slots themselves.
     */
    constructor(i: Int, flag: Boolean) {
        kind = i
    }

    /**
     * Holds the same slots as the four-argument constructor below, but with the parameters in a
     * different order: the first object goes to tertiary. The flag is not read.
     */
    constructor(i: Int, third: Any?, first: Any?, second: Any?, flag: Boolean) {
        kind = i
        tertiary = third
        primary = first
        secondary = second
    }

    constructor(first: Any?, second: Any?, third: Any?, i: Int) {
        kind = i
        primary = first
        secondary = second
        tertiary = third
    }

    /**
     * Kind 4 section reader. The format names video/mp2t as its container and the given string as
     * its sample MIME type, each passed through MimeTypeUtil.normalize. initialize later sends
     * this format to the track, and consume may replace it.
     */
    constructor(s: String) : this(4, false) {
        val formatBuilder = MediaFormatBuilder()
        formatBuilder.containerMimeType = MimeTypeUtil.normalize("video/mp2t")
        formatBuilder.sampleMimeType = MimeTypeUtil.normalize(s)
        primary = MediaFormat(formatBuilder)
    }

    /**
     * Kind 21 allocation wrapper. primary maps each zzyt handed out by zza to the zzpc that was
     * current at that moment, secondary is that zzpc, and tertiary is the zzhx whose allocator
     * does the real work.
     */
    constructor(player: zzhx, holder: zzpc) {
        kind = 21
        tertiary = player
        primary = HashMap<zzyt, zzpc?>()
        secondary = holder
    }

    /**
     * Copies all three coordinate arrays, so later writes to one instance never show up in the
     * other. other must be a kind 20 instance, or the casts fail.
     */
    constructor(other: KindDispatcher) {
        kind = 20
        primary = Arrays.copyOf(other.primary as LongArray, 10)
        secondary = Arrays.copyOf(other.secondary as LongArray, 10)
        tertiary = Arrays.copyOf(other.tertiary as LongArray, 10)
    }

    /**
     * Starts from three zeroed arrays through the kind 20 constructor, then overwrites them with
     * the values fromPartial computes.
     */
    constructor(partial: TaggedDispatcher) : this(20) {
        fromPartial(this, partial)
    }

    /**
     * Kind 25 measurer. primary collects the match-constraint children, secondary is the single
     * Measure reused by every measureWidget call, and tertiary is the root that applyMeasure lays
     * out.
     */
    constructor(root: WidgetContainer) : this(25, false) {
        primary = ArrayList<Widget>()
        secondary = Measure()
        tertiary = root
    }

    /**
     * Kind 9 caption setup. secondary gets one output slot per format, which setupCaptions fills
     * in list order. tertiary is the zzfq that parseCaptionData feeds, built around an mu that
     * points back at this instance.
     */
    constructor(formats: List<*>) : this(9, false) {
        primary = formats
        secondary = arrayOfNulls<zzaem>(formats.size)
        val captionReader = zzfq(mu(this, 8))
        tertiary = captionReader
        captionReader.a(3)
    }

    /**
     * Kind 2 lifecycle dispatcher. The Handler is created with no Looper argument, so it binds to
     * the constructing thread's Looper; that thread must therefore have one.
     */
    constructor(owner: androidx.lifecycle.y_2) {
        kind = 2
        primary = androidx.lifecycle.x_2(owner)
        secondary = Handler()
    }

    /**
     * Kind 1 task executor. primary wraps the given service in a SerialExecutor for
     * executeOnTaskThread, secondary posts to the main thread, and tertiary is a
     * MainThreadExecutor built with this instance.
     */
    constructor(service: ExecutorService) {
        kind = 1
        secondary = Handler(Looper.getMainLooper())
        tertiary = MainThreadExecutor(this, 0)
        primary = SerialExecutor(service)
    }

    /**
     * Kind 28 data-source factory. It keeps the application context rather than the passed one.
     * tertiary stays null here, so createDataSource attaches no listener unless tertiary is
     * assigned later.
     */
    constructor(context: Context) {
        kind = 28
        val httpFactory = HttpDataSourceFactory()
        primary = context.applicationContext
        secondary = httpFactory
    }

    /**
     * Kind 3 window-layout dispatcher. The lock guards the per-Activity map of the last layout
     * seen. Because the map is a WeakHashMap, an Activity can be collected without its entry being
     * removed first.
     */
    constructor(backend: w_2) {
        kind = 3
        primary = backend
        secondary = ReentrantLock()
        tertiary = WeakHashMap<Activity, e0_2>()
    }

    /**
     * Must run before consume: it stores the adjuster that consume asserts on and the track output
     * that consume writes to. The id is generated before track() is called because track() takes
     * it. The current format from primary is sent right away, so the output has a format before
     * the first sample.
     */
    override fun initialize(
        timestampAdjuster: TimestampAdjuster,
        output: CommentsCallback,
        idGenerator: TrackIdGenerator
    ) {
        this.secondary = timestampAdjuster
        idGenerator.generateNewId()
        idGenerator.maybeThrowUninitializedError()
        val f: TrackOutput = output.track(idGenerator.trackId, 5)
        this.tertiary = f
        f.format(primary as MediaFormat?)
    }

    /**
     * Turns the whole remaining payload into one sample timed by the adjuster. If either the
     * sample time or the timestamp offset is still unset, the payload is skipped without being
     * read, so nothing is written until the adjuster has both values.
     */
    override fun consume(t: ByteReader) {
        Assertions.checkStateNotNull(this.secondary as TimestampAdjuster?)
        val deviceInfo = MediaUtil.deviceInfo
        val adjuster = this.secondary as TimestampAdjuster
        // The time is read under the adjuster's monitor, so lastUncorrectedUs and offsetUs come
        // from one consistent state. -9223372036854775807 (Long.MIN_VALUE + 1) marks an unset
        // value here. With a last time of 1_000_000 and an offset of 500, the sample time is
        // 1_000_500; with no last time, the first-sample timestamp is used instead.
        val l: Long = synchronized(adjuster) {
            val lastUs: Long = adjuster.lastUncorrectedUs
            if (lastUs != -9223372036854775807L) {
                lastUs + adjuster.offsetUs
            } else {
                adjuster.getFirstSampleTimestampUs()
            }
        }
        val e1: Long = (this.secondary as TimestampAdjuster).getTimestampOffsetUs()
        if (l != -9223372036854775807L && e1 != -9223372036854775807L) {
            val mediaFormat = primary as MediaFormat
            // A changed offset needs a new format. The rebuilt format replaces primary and is sent
            // to the track before this sample, so the sample goes out against the current offset.
            // An unchanged offset sends no format.
            if (e1 != mediaFormat.subsampleOffsetUs) {
                val formatBuilder = mediaFormat.buildUpon()
                formatBuilder.subsampleOffsetUs = e1
                val updated = MediaFormat(formatBuilder)
                primary = updated
                (tertiary as TrackOutput).format(updated)
            }
            // The size is taken before sampleData consumes the reader. The metadata then describes
            // exactly that many bytes, at offset 0, with flags 1 and no crypto data.
            val size = t.bytesLeft()
            (tertiary as TrackOutput).sampleData(size, t)
            (tertiary as TrackOutput).sampleMetadata(l, 1, size, 0, null)
        }
    }

    /**
     * Hands the allocation back through the zzhx and then forgets its zzpc. Holding this monitor
     * keeps the call from interleaving with zza and f on the same map.
     */
    @Synchronized
    override fun c(allocation: zzyt) {
        (tertiary as zzhx).c.c(allocation)
        this.removeSession(allocation)
    }

    /**
     * Builds a new DefaultDataSource on every call, from the stored application context and a
     * fresh source made by the HTTP factory.
     */
    override fun createDataSource(): DataSource {
        val dataSource = DefaultDataSource(
            primary as Context,
            (secondary as HttpDataSourceFactory).createDataSource()
        )
        // The listener is optional: a null tertiary simply gives a source with no transfer
        // listener.
        val listener: TransferListener? = tertiary as TransferListener?
        if (listener != null) {
            dataSource.addTransferListener(listener)
        }
        return dataSource
    }

    /**
     * Routes a load failure to the listener type for this kind: 10 goes to a zzbrp along with a
     * built message, 11 to a zzbsz, 12 to a zzbst, and any other kind to a zzbtf. Every
     * RemoteException is passed to zzo.d and goes no further, so none reaches the adapter.
     */
    override fun onFailure(e1: AdError) {
        when (kind) {
            10 -> {
                try {
                    val canonicalName: String? = (secondary as Adapter).javaClass.canonicalName
                    val code = e1.a()
                    val message: String? = e1.b
                    val domain: String? = e1.c
                    // Presizes the builder to the exact message length; 41, 17 and 16 are the
                    // lengths of the three literal pieces. For a 3-character adapter name, code 3,
                    // message "timeout" and domain "d", the total is 3 + 41 + 1 + 17 + 7 + 16 + 1
                    // = 86. A null name or text counts as the 4 characters of "null", which is
                    // also what append writes.
                    val capacity = canonicalName.toString().length + 41 + code.toString().length + 17 +
                        message.toString().length + 16 + domain.toString().length
                    zzo.a(
                        StringBuilder(capacity).append(canonicalName).append("failed to load mediation ad: ErrorCode = ")
                            .append(code).append(". ErrorMessage = ").append(message).append(". ErrorDomain = ").append(domain)
                            .toString()
                    )
                    // The three listener calls share one try block, so a RemoteException from an
                    // earlier call skips the later ones.
                    val listener = primary as zzbrp
                    listener.s0(e1.b())
                    listener.D4(e1.a(), message)
                    listener.zzg(e1.a())
                } catch (e3: RemoteException) {
                    zzo.d("", e3)
                }
            }
            11 -> {
                try {
                    (primary as zzbsz).d(e1.b())
                } catch (e5: RemoteException) {
                    zzo.d("", e5)
                }
            }
            12 -> {
                try {
                    (primary as zzbst).d(e1.b())
                } catch (e4: RemoteException) {
                    zzo.d("", e4)
                }
            }
            else -> {
                try {
                    (primary as zzbtf).d(e1.b())
                } catch (e2: RemoteException) {
                    zzo.d("", e2)
                }
            }
        }
    }

    /**
     * Builds one kz per track in the group. Each carries the renderer index, the track index, that
     * track's entry in supports, and the parameters and two strings from the slots. supports must
     * have at least group.a entries, or indexing throws.
     */
    override fun e(rendererIndex: Int, group: zzbg, supports: IntArray): to {
        val defaultParameters: tn = zzyi.k
        val emptyDefault: yn = zzgpe.b
        val builder = zzgpb()
        for (index in 0 until group.a) {
            val third = tertiary as String?
            val second = secondary as String?
            val parameters = primary as zzxt?
            builder.c(kz(rendererIndex, group, index, parameters, supports[index], second, third))
        }
        return builder.f()
    }

    /**
     * Passes the chain to the zzhx first, then walks it through zze() until null, forgetting the
     * zzpc of each node's allocation. A null x is still passed on, and the loop then does nothing.
     */
    @Synchronized
    override fun f(x: zzyu?) {
        (tertiary as zzhx).c.f(x)
        var node = x
        while (node != null) {
            removeSession(node.zzd())
            node = node.zze()
        }
    }

    /**
     * backendName in primary and priority in tertiary are required, while the bytes in secondary
     * may be null. With both missing, the message is "Missing required properties: backendName
     * priority", since each missing name adds its own leading space.
     */
    fun build(): TransportContext {
        var str = if (primary as String? == null) " backendName" else ""
        if (tertiary as Priority? == null) {
            str = str + " priority"
        }
        if (str.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + str)
        }
        return TransportContext(primary as String?, secondary as ByteArray?, tertiary as Priority?)
    }

    /**
     * Creates a fresh runtime on every call, with new clocks and whatever the three providers'
     * get() returns. Separate calls therefore share only what those providers share.
     */
    override fun get(): Any {
        val wallClock = TickSource(8)
        val uptimeClock = UptimeSource(8)
        val scheduler = (primary as SchedulerFactory).get() as Scheduler
        val uploader = (secondary as UploaderProvider).get() as Uploader
        val initializer = (tertiary as WorkInitializer).get() as WorkInitializer
        return TransportRuntime(wallClock, uptimeClock, scheduler, uploader, initializer)
    }

    /**
     * Moves the temporary file in secondary to the content file for the resource id in primary,
     * and returns a resource for it. A failed rename is rethrown unchanged. On success, the file
     * is stamped with the time read just before the rename.
     */
    @Throws(RenameException::class)
    fun commitFile(): com.facebook.binaryresource.a_2 {
        val storage = tertiary as DiskStorage
        storage.clock.javaClass
        val currentTimeMillis: Long = System.currentTimeMillis()
        val file = storage.getContentFileFor(primary as String?)
        try {
            FileUtil.rename(secondary as File, file)
        } catch (e: RenameException) {
            var category: CacheErrorCategory = CacheErrorCategory.READ_DECODE
            val cause = e.cause
            if (cause != null) {
                category = if (cause !is ParentDirNotFoundException) {
                    if (cause is FileNotFoundException) {
                        CacheErrorCategory.READ_DECODE
                    } else {
                        CacheErrorCategory.READ_DECODE
                    }
                } else {
                    CacheErrorCategory.READ_DECODE
                }
            }
            val logger = storage.cacheErrorLogger
            val version = DiskStorage.fileVersion
            logger.javaClass
            throw e
        }
        // The stamp is skipped when the content file does not exist after the rename.
        if (file.exists()) {
            file.setLastModified(currentTimeMillis)
        }
        return com.facebook.binaryresource.a_2(file)
    }

    /**
     * Runs the command through the SerialExecutor built around the ExecutorService passed to the
     * kind 1 constructor.
     */
    fun executeOnTaskThread(command: Runnable) {
        (primary as SerialExecutor).execute(command)
    }

    /**
     * Measures one widget through the shared Measure and writes the size, baseline flag and
     * baseline distance back to it. measureStrategy holds i only for the measurer call and is
     * reset to 0 afterward. The result is the measurer's measuredNeedsSolverPass.
     */
    fun measureWidget(
        i: Int,
        constraintWidget: Widget,
        measurer: Measurer
    ): Boolean {
        val measure = secondary as Measure
        val behaviours = constraintWidget.dimensionBehaviors
        val resolvedDefaults = constraintWidget.resolvedMatchConstraintDefault
        measure.horizontalBehavior = behaviours[0]
        measure.verticalBehavior = behaviours[1]
        measure.horizontalDimension = constraintWidget.getWidth()
        measure.verticalDimension = constraintWidget.getHeight()
        // Cleared before measuring, because the Measure is reused: a value left over from the
        // previous widget must not be returned for this one.
        measure.measuredNeedsSolverPass = false
        measure.measureStrategy = i
        val matchConstraint = DimensionBehaviour.MATCH_CONSTRAINT
        val horizontalMatch = measure.horizontalBehavior == matchConstraint
        val verticalMatch = measure.verticalBehavior == matchConstraint
        // A match-constraint side with a positive dimension ratio and a resolved default of 4 is
        // measured as FIXED instead. A ratio of 0 or less, or any other default, keeps
        // MATCH_CONSTRAINT.
        val horizontalUseRatio = horizontalMatch && constraintWidget.dimensionRatio > 0.0f
        val verticalUseRatio = verticalMatch && constraintWidget.dimensionRatio > 0.0f
        if (horizontalUseRatio && resolvedDefaults[0] == 4) {
            measure.horizontalBehavior = DimensionBehaviour.FIXED
        }
        if (verticalUseRatio && resolvedDefaults[1] == 4) {
            measure.verticalBehavior = DimensionBehaviour.FIXED
        }
        measurer.measure(constraintWidget, measure)
        constraintWidget.setWidth(measure.measuredWidth)
        constraintWidget.setHeight(measure.measuredHeight)
        constraintWidget.hasBaseline = measure.measuredHasBaseline
        constraintWidget.setBaselineDistance(measure.measuredBaseline)
        measure.measureStrategy = 0
        return measure.measuredNeedsSolverPass
    }

    /**
     * Records the layout for an activity and forwards it to every callback registered for that
     * activity. The compare and update happen under the lock, but the callbacks run after it is
     * released, so no callback runs while the lock is held.
     */
    fun onWindowLayoutChanged(activity: Activity, newLayout: e0_2) {
        @Suppress("UNCHECKED_CAST")
        val weakMapLayouts = tertiary as WeakHashMap<Activity, e0_2>
        val lock = secondary as ReentrantLock
        lock.lock()
        try {
            // A layout equal to the one already stored for this activity is dropped without
            // notifying anyone. A first layout always passes, because a missing entry reads as
            // null.
            if (newLayout == weakMapLayouts[activity]) {
                return
            }
            weakMapLayouts.put(activity, newLayout)
        } finally {
            lock.unlock()
        }
        @Suppress("UNCHECKED_CAST")
        val callbacks = ((primary as w_2).b as androidx.window.layout.y_2).b as CopyOnWriteArrayList<x_2>
        // The CopyOnWriteArrayList is iterated over a snapshot, so callbacks added or removed
        // during the loop do not disturb it. For each callback whose activity matches, c is
        // assigned before b.accept is called; callbacks for other activities are skipped.
        for (callback in callbacks) {
            if (callback.a != activity) {
                continue
            }
            callback.c = newLayout
            callback.b.accept(newLayout)
        }
    }

    /**
     * Runs the previously stored runnable, if any, right away, then posts the new one at the front
     * of the Handler queue so it goes ahead of other queued messages. The newest runnable is kept
     * in tertiary, to be run first on the next call.
     */
    fun postLifecycleUpdate(event: androidx.lifecycle.o_2) {
        val previous = tertiary as v0_2?
        previous?.run()
        val runnable = v0_2(primary as androidx.lifecycle.x_2, event)
        tertiary = runnable
        (secondary as Handler).postAtFrontOfQueue(runnable)
    }

    /**
     * Removes a node from the doubly linked list whose head is secondary and whose tail is
     * tertiary, moving head or tail when the node sits at an end. Unlinking the only node empties
     * the list. A node that is already detached, not head or tail, is left unchanged.
     */
    @Synchronized
    fun unlink(node: KeyedNode) {
        val previous = node.previous
        val next = node.next
        if (previous != null) {
            previous.next = next
        }
        if (next != null) {
            next.previous = previous
        }
        node.previous = null
        node.next = null
        if (node === secondary as KeyedNode?) {
            secondary = next
        }
        if (node === tertiary as KeyedNode?) {
            tertiary = previous
        }
    }

    /**
     * Kind 18 hands the context, the overlay parcel and the zzeix value to zzn.a and ignores any
     * exception. Other kinds compare a version from the zzejk with a threshold read for zzbeu.Q0:
     * a lower version (for example 3 against 5) calls zzh(), otherwise e1 gets the wrapped
     * context. Any Throwable from either call, and any zzfgu from the adapter, ends up as a zzdjk
     * carrying the cause, after "Cannot show interstitial." is passed to zzo.e.
     */
    @Throws(zzdjk::class)
    override fun n(z: Boolean, context: Context, callback: zzczb) {
        when (kind) {
            18 -> {
                try {
                    val overlayUtil: zzn = zzt.C.b
                    zzn.a(
                        context,
                        (primary as zzcca).a.get() as AdOverlayInfoParcel, true,
                        (tertiary as zzeix).e
                    )
                } catch (e: Exception) {
                }
                return
            }
            else -> {
                try {
                    val adapter = (primary as zzehn).b as zzfhl
                    adapter.b(z)
                    val controller: zzbrm = adapter.a
                    val version = (tertiary as zzejk).c.c
                    val flag: d5_2 = zzbeu.Q0
                    if (version < (zzbd.e.c.a(flag) as Int)) {
                        try {
                            controller.zzh()
                        } catch (th: Throwable) {
                            throw zzfgu(th)
                        }
                    } else {
                        try {
                            controller.e1(ObjectWrapper(context))
                        } catch (th2: Throwable) {
                            throw zzfgu(th2)
                        }
                    }
                    return
                } catch (e2: zzfgu) {
                    val unusedFlag = zze.b
                    zzo.e("Cannot show interstitial.")
                    throw zzdjk(e2.cause)
                }
            }
        }
    }

    // Appends the value to the queue for its key and moves that queue to the front of the list.
    @Synchronized
    fun addToKeyedQueue(key: Int, value: Any?) {
        // A key seen for the first time gets a node with an empty LinkedList and no links, stored
        // in the SparseArray in primary.
        var node = (primary as SparseArray<*>).get(key) as KeyedNode?
        if (node == null) {
            val list = LinkedList<Any?>()
            node = KeyedNode()
            node.previous = null
            node.key = key
            node.values = list
            node.next = null
            @Suppress("UNCHECKED_CAST")
            (primary as SparseArray<KeyedNode>).put(key, node)
        }
        node.values.addLast(value)
        // A node already at the head stays where it is. Otherwise it is unlinked and pushed onto
        // the front, so the tail is the key added to longest ago. Adding to keys 1, 2 and then 1
        // gives the order 1, 2, with 2 as the tail.
        if (secondary as KeyedNode? !== node) {
            unlink(node)
            val head = secondary as KeyedNode?
            if (head == null) {
                secondary = node
                tertiary = node
            } else {
                node.next = head
                head.previous = node
                secondary = node
            }
        }
    }

    /**
     * Answers the callback with response code -1 and an empty product list.
     */
    override fun onBillingServiceDisconnected() {
        val builder = BillingResult.newBuilder()
        builder.responseCode = -1
        val result = builder.build()
        (secondary as ProductDetailsCallback).onProductDetailsResponse(result, Collections.EMPTY_LIST)
    }

    /**
     * On response code 0, starts two separate async queries. Owned subscriptions go to a
     * PairCallback holding the service and consumer, and product details for one subscription
     * entry go to the callback. Any other code is passed straight to the callback with an empty
     * list, and neither query runs.
     */
    override fun onBillingSetupFinished(result: BillingResult) {
        val callback = secondary as ProductDetailsCallback
        val service = tertiary as BillingService
        val billingClient = service.billingClient
        if (result.responseCode == 0) {
            val subscriptionConsumer = primary as SubscriptionConsumer
            val purchasesQuery = PurchasesQueryBuilder()
            purchasesQuery.productType = "subs"
            billingClient.queryPurchasesAsync(
                purchasesQuery.build(),
                PairCallback(2, service, subscriptionConsumer)
            )
            val product = ProductEntry()
            val paramsBuilder = ObrazkowoHelper(6, false)
            val productList: List<ProductEntry> = Collections.unmodifiableList(listOf(product))
            if (productList.isEmpty()) {
                throw IllegalArgumentException("Product list cannot be empty.")
            }
            val types = HashSet<String>()
            for (entry in productList) {
                types.add("subs")
            }
            if (types.size > 1) {
                throw IllegalArgumentException("All products should be of the same product type.")
            }
            // The list is converted through zzco.r before being stored. A null result is rejected
            // before the product query is made.
            paramsBuilder.productList = zzco.r(productList)
            if (paramsBuilder.productList == null) {
                throw IllegalArgumentException("Product list must be set to a non empty list.")
            }
            billingClient.queryProductDetailsAsync(ParamsHolder(paramsBuilder), callback)
            return
        }
        callback.onProductDetailsResponse(result, Collections.EMPTY_LIST)
    }

    /**
     * Stores a loaded ad and returns the object built for it, switched on kind in the same way as
     * onFailure. Kind 10 stores the interscroller ad and returns a zzbsa, even when the ad is
     * null. The other kinds treat a null ad as an adapter error: they pass a message to zzo.f,
     * call e on the listener with "Adapter returned null." and return null.
     */
    override fun onSuccess(obj: Any?): Any? {
        when (kind) {
            10 -> {
                val listener = primary as zzbrp
                val interscrollerAd = obj as MediationInterscrollerAd?
                try {
                    (tertiary as zzbsk).j = interscrollerAd
                    listener.zzj()
                } catch (e1: RemoteException) {
                    zzo.d("", e1)
                }
                return zzbsa(listener)
            }
            11 -> {
                val listener = primary as zzbsz
                val interstitialAd = obj as MediationInterstitialAd?
                val result: l6_2?
                if (interstitialAd == null) {
                    zzo.f("Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.")
                    result = null
                    try {
                        listener.e("Adapter returned null.")
                    } catch (e2: RemoteException) {
                        zzo.d("", e2)
                    }
                } else {
                    // The ad is stored on the zzbtv before the listener call. A RemoteException
                    // from that call is only passed to zzo.d, and the l6_2 wrapping the zzbrp in
                    // secondary is still returned.
                    try {
                        (tertiary as zzbtv).c = interstitialAd
                        listener.zze()
                    } catch (e3: RemoteException) {
                        zzo.d("", e3)
                    }
                    result = l6_2(secondary as zzbrp)
                }
                return result
            }
            12 -> {
                val listener = primary as zzbst
                val appOpenAd = obj as MediationAppOpenAd?
                val result: l6_2?
                if (appOpenAd == null) {
                    zzo.f("Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.")
                    result = null
                    try {
                        listener.e("Adapter returned null.")
                    } catch (e4: RemoteException) {
                        zzo.d("", e4)
                    }
                } else {
                    try {
                        (tertiary as zzbtv).e = appOpenAd
                        listener.zze()
                    } catch (e5: RemoteException) {
                        zzo.d("", e5)
                    }
                    result = l6_2(secondary as zzbrp)
                }
                return result
            }
            else -> {
                val listener = primary as zzbtf
                val rewardedAd = obj as MediationRewardedAd?
                val result: l6_2?
                if (rewardedAd == null) {
                    zzo.f("Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.")
                    result = null
                    try {
                        listener.e("Adapter returned null.")
                    } catch (e6: RemoteException) {
                        zzo.d("", e6)
                    }
                } else {
                    try {
                        (tertiary as zzbtv).d = rewardedAd
                        listener.zze()
                    } catch (e7: RemoteException) {
                        zzo.d("", e7)
                    }
                    result = l6_2(secondary as zzbrp)
                }
                return result
            }
        }
    }

    /**
     * Only non-null names are accepted, so build reports a missing backendName only if primary was
     * never set.
     */
    fun setBackendName(str: String?) {
        if (str == null) {
            throw NullPointerException("Null backendName")
        }
        this.primary = str
    }

    // Resizes the container while keeping its minimum size, then lays out the root for the given pass.
    fun applyMeasure(
        container: WidgetContainer,
        pass: Int,
        width: Int,
        height: Int
    ) {
        // The minimums are saved and set to 0 while the new width and height are applied, then
        // restored. A negative saved minimum comes back as 0: a minWidth of -5 is restored as 0,
        // while 40 stays 40.
        val minWidth = container.minWidth
        val minHeight = container.minHeight
        container.minWidth = 0
        container.minHeight = 0
        container.setWidth(width)
        container.setHeight(height)
        if (minWidth < 0) {
            container.minWidth = 0
        } else {
            container.minWidth = minWidth
        }
        if (minHeight < 0) {
            container.minHeight = 0
        } else {
            container.minHeight = minHeight
        }
        // Layout runs on the root held in tertiary, not on the container argument, after the given
        // pass number is set on it.
        val root = tertiary as WidgetContainer
        root.pass = pass
        root.layout()
    }

    /**
     * Rebuilds the list in primary from scratch, with each direct child whose horizontal or
     * vertical behaviour is MATCH_CONSTRAINT. It then flags the container's dependency graph for
     * rebuilding, because the set of listed children may have changed.
     */
    fun collectMatchConstraints(container: WidgetContainer) {
        @Suppress("UNCHECKED_CAST")
        val variableWidgets = primary as ArrayList<Widget>
        variableWidgets.clear()
        val size = container.children.size
        for (i in 0 until size) {
            val widget = container.children.get(i) as Widget
            val behaviours = widget.dimensionBehaviors
            val first = behaviours[0]
            val matchConstraint = DimensionBehaviour.MATCH_CONSTRAINT
            if (first == matchConstraint || behaviours[1] == matchConstraint) {
                variableWidgets.add(widget)
            }
        }
        container.dependencyGraph.needsRebuild = true
    }

    /**
     * Copies the stream opened from callback.first into the file in secondary, using
     * callback.second's streams, and counts the bytes as they pass.
     */
    @Throws(IOException::class)
    fun writeFile(callback: PairCallback) {
        val target = secondary as File
        // A failure to open the file is rethrown unchanged.
        val fileOutputStream: FileOutputStream = try {
            FileOutputStream(target)
        } catch (e: FileNotFoundException) {
            val logger = (tertiary as DiskStorage).cacheErrorLogger
            val category = CacheErrorCategory.READ_DECODE
            val version = DiskStorage.fileVersion
            logger.javaClass
            throw e
        }
        val written: Long = try {
            val counting = CountingOutputStream(fileOutputStream)
            counting.count = 0L
            val source = callback.first as BinarySource
            val streamSource = callback.second as StreamSource
            // A null stream from the source is treated as an error, not as an empty file.
            val input = source.openStream()
                ?: throw IllegalStateException("Required value was null.")
            streamSource.streams.copy(input, counting)
            counting.flush()
            counting.count
        } finally {
            fileOutputStream.close()
        }
        // The file stream is closed before this check. A length on disk that differs from the
        // counted bytes, for example 512 found after 1024 were counted, throws
        // IncompleteFileException with both numbers in the message.
        if (target.length() != written) {
            val length = target.length()
            val str = IdGenerator.builderOf("File was not written completely. Expected: ", ", found: ", written)
                .append(length).toString()
            throw IncompleteFileException(str)
        }
    }

    /**
     * Needs secondary to hold the Context, which withContext sets. The Context is passed to
     * zzifp.b along with Context's class before the component is built from the factory, the
     * context and the string in tertiary.
     */
    fun buildComponent(): SignalComponent {
        zzifp.b(secondary as Context?, Context::class.java)
        return SignalComponent(primary as h9_2?, secondary as Context?, tertiary as String?)
    }

    /**
     * Creates one caption output per format in primary, in list order, and stores it in the
     * matching slot of secondary. Each format's MIME type is checked through zzgmd.e against
     * application/cea-608 and application/cea-708. The new format takes the generator's id, the
     * video/mp2t container, that MIME type and four fields copied from the source format. An empty
     * list returns at once.
     */
    fun setupCaptions(output: zzadd, idGenerator: zzaoe) {
        var i = 0
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val outputs = secondary as Array<zzaem?>
            if (i >= outputs.size) {
                return
            }
            idGenerator.a()
            idGenerator.b()
            val captionOutput = output.i(idGenerator.d, 3)
            val captionFormat = (primary as List<*>).get(i) as zzv
            val closedCaptionMimeType: String? = captionFormat.m
            val isCea608 = "application/cea-608" == closedCaptionMimeType
            var valid = true
            if (!isCea608 && "application/cea-708" != closedCaptionMimeType) {
                valid = false
            }
            zzgmd.e(closedCaptionMimeType, "Invalid closed caption MIME type provided: %s", valid)
            val formatBuilder = com.google.android.gms.internal.ads.zzt()
            idGenerator.b()
            formatBuilder.a = idGenerator.e
            formatBuilder.d("video/mp2t")
            formatBuilder.e(closedCaptionMimeType)
            formatBuilder.e = captionFormat.e
            formatBuilder.d = captionFormat.d
            formatBuilder.I = captionFormat.J
            formatBuilder.o = captionFormat.p
            captionOutput.d(zzv(formatBuilder))
            outputs[i] = captionOutput
            i++
        }
    }

    /**
     * Forwards the data, stamped with time j, to the zzfq only when data.B() is at least 9 and the
     * two values read with b() and the one read with K() equal 434, 1195456820 and 3. Any other
     * data is ignored.
     */
    fun parseCaptionData(j: Long, data: zzeg) {
        if (data.B() >= 9) {
            val startCode = data.b()
            val identifier = data.b()
            val typeCode = data.K()
            if (startCode == 434 && identifier == 1195456820 && typeCode == 3) {
                (tertiary as zzfq).b(j, data)
            }
        }
    }

    // Inverts the z coordinate by a fixed chain of squarings and multiplications, then encodes
    // y / z with the low bit of x / z stored in the top bit of the last byte.
    fun computePoint(): ByteArray {
        // The thirteen arrays are fresh per call, so the method never writes to the coordinate
        // slots and can be called repeatedly on the same instance.
        val inverse = LongArray(10)
        val xOut = LongArray(10)
        val yOut = LongArray(10)
        val zSquared = LongArray(10)
        val zPow9 = LongArray(10)
        val zPow11 = LongArray(10)
        val powFive = LongArray(10)
        val powTen = LongArray(10)
        val powTwenty = LongArray(10)
        val powFifty = LongArray(10)
        val powHundred = LongArray(10)
        val scratchA = LongArray(10)
        val scratchB = LongArray(10)
        val z = tertiary as LongArray
        zzhdq.f(zSquared, z)
        zzhdq.f(scratchB, zSquared)
        zzhdq.f(scratchA, scratchB)
        zzhdq.e(zPow9, scratchA, z)
        zzhdq.e(zPow11, zPow9, zSquared)
        zzhdq.f(scratchA, zPow11)
        zzhdq.e(powFive, scratchA, zPow9)
        // Each run of f calls below ends in one e with a stored power. The runs are 5 calls here,
        // then 10, 20, 10, 50, 100, 50 and finally 5, matching the names powTen, powTwenty,
        // powFifty and powHundred.
        zzhdq.f(scratchA, powFive)
        zzhdq.f(scratchB, scratchA)
        zzhdq.f(scratchA, scratchB)
        zzhdq.f(scratchB, scratchA)
        zzhdq.f(scratchA, scratchB)
        zzhdq.e(powTen, scratchA, powFive)
        zzhdq.f(scratchA, powTen)
        zzhdq.f(scratchB, scratchA)
        // A loop over 2 until n step 2 makes (n - 2) / 2 passes of two calls each. Adding the two
        // calls before it gives 2 + 4 * 2 = 10 here.
        for (step in 2 until 10 step 2) {
            zzhdq.f(scratchA, scratchB)
            zzhdq.f(scratchB, scratchA)
        }
        zzhdq.e(powTwenty, scratchB, powTen)
        zzhdq.f(scratchA, powTwenty)
        zzhdq.f(scratchB, scratchA)
        // 2 + 9 * 2 = 20 calls before the product with powTwenty.
        for (step in 2 until 20 step 2) {
            zzhdq.f(scratchA, scratchB)
            zzhdq.f(scratchB, scratchA)
        }
        zzhdq.e(scratchA, scratchB, powTwenty)
        zzhdq.f(scratchB, scratchA)
        zzhdq.f(scratchA, scratchB)
        // 2 + 4 * 2 = 10 calls before the product with powTen that gives powFifty.
        for (step in 2 until 10 step 2) {
            zzhdq.f(scratchB, scratchA)
            zzhdq.f(scratchA, scratchB)
        }
        zzhdq.e(powFifty, scratchA, powTen)
        zzhdq.f(scratchA, powFifty)
        zzhdq.f(scratchB, scratchA)
        // 2 + 24 * 2 = 50 calls before the product with powFifty that gives powHundred.
        for (step in 2 until 50 step 2) {
            zzhdq.f(scratchA, scratchB)
            zzhdq.f(scratchB, scratchA)
        }
        zzhdq.e(powHundred, scratchB, powFifty)
        zzhdq.f(scratchB, powHundred)
        zzhdq.f(scratchA, scratchB)
        // 2 + 49 * 2 = 100 calls before the product with powHundred.
        for (step in 2 until 100 step 2) {
            zzhdq.f(scratchB, scratchA)
            zzhdq.f(scratchA, scratchB)
        }
        zzhdq.e(scratchB, scratchA, powHundred)
        zzhdq.f(scratchA, scratchB)
        zzhdq.f(scratchB, scratchA)
        // 2 + 24 * 2 = 50 calls before the product with powFifty.
        for (step in 2 until 50 step 2) {
            zzhdq.f(scratchA, scratchB)
            zzhdq.f(scratchB, scratchA)
        }
        zzhdq.e(scratchA, scratchB, powFifty)
        // Five calls, then the product with zPow11 fills inverse, which both coordinates share.
        zzhdq.f(scratchB, scratchA)
        zzhdq.f(scratchA, scratchB)
        zzhdq.f(scratchB, scratchA)
        zzhdq.f(scratchA, scratchB)
        zzhdq.f(scratchB, scratchA)
        zzhdq.e(inverse, scratchB, zPow11)
        zzhdq.e(xOut, primary as LongArray, inverse)
        zzhdq.e(yOut, secondary as LongArray, inverse)
        val bytes = zzhdq.h(yOut)
        // bytes must have at least 32 entries. Bit 0 of the first byte of h(xOut) is shifted to
        // bit 7 and xored into byte 31; the other bytes are h(yOut) unchanged.
        val last = bytes[31]
        bytes[31] = (((zzhdq.h(xOut)[0].toInt() and 1) shl 7) xor last.toInt()).toByte()
        return bytes
    }

    /**
     * Sets the Context that buildComponent reads and returns this, so the two calls can be
     * chained.
     */
    fun withContext(context: Context): KindDispatcher {
        secondary = context
        return this
    }

    /**
     * The !! makes an allocation that zza never recorded, or one already removed, throw
     * NullPointerException. When the zzhx's n lookup has an entry for the zzpc, its d field is
     * decremented under that object's monitor. The callers in this class hold this instance's
     * monitor.
     */
    fun removeSession(x: zzyt) {
        val holder = ((primary as HashMap<*, *>).remove(x) as zzpc?)!!
        val counter = (tertiary as zzhx).n.get(holder) as du?
        if (counter != null) {
            synchronized(counter) {
                counter.d--
            }
            return
        }
    }

    /**
     * Records the zzpc from secondary against each new allocation, so removeSession can find the
     * same zzpc when the allocation comes back. If the zzhx's n lookup has an entry for that zzpc,
     * a() is called on it.
     */
    @Synchronized
    override fun zza(): zzyt {
        val player = tertiary as zzhx
        val allocator: zzzb = player.c
        @Suppress("UNCHECKED_CAST")
        val allocations = primary as HashMap<zzyt, zzpc?>
        val allocation: zzyt = allocator.zza()
        val holder = secondary as zzpc?
        allocations.put(allocation, holder)
        val counter = player.n.get(holder) as du?
        if (counter != null) {
            counter.a()
        }
        return allocation
    }

    /**
     * Returns secondary as a zzffu for every kind; the 18 case and the fallback read the same
     * slot.
     */
    override fun zzb_3(): zzffu? {
        when (kind) {
            18 -> {
                return secondary as zzffu?
            }
            else -> {
                return secondary as zzffu?
            }
        }
    }

    /**
     * Forwards under this instance's monitor, like zza, c and f.
     */
    @Synchronized
    override fun zzd() {
        (tertiary as zzhx).c.zzd()
    }

    /**
     * The value from the provider in primary must be a SignalSource and the one from secondary a
     * SignalConfig. The context comes from the ParamsHolder in tertiary.
     */
    override fun createSignalsProvider(): Any {
        val source = (primary as ValueProvider).createSignalsProvider()
        val config = (secondary as ValueProvider).createSignalsProvider() as SignalConfig
        val context = ((tertiary as ParamsHolder).value as ContextHolder).context
        return SignalBundle(source as SignalSource, config, context)
    }

    /**
     * Queues a DatabaseTask over the given database, carrying the key, the info and the value 15,
     * on the executor b of the zzefy. It returns null at once, so the database work happens after
     * this call returns.
     */
    override fun zza_4(obj: Any?): Any? {
        val executorOwner = primary as zzefy
        val database = obj as SQLiteDatabase
        val info = secondary as zzu?
        val key = tertiary as String?
        val task = DatabaseTask(database, key, info, 15)
        executorOwner.b.execute(task)
        return null
    }

    /**
     * Passes the three slot values, a zzbxs and two strings, to a0 on the given zzcyo.
     */
    override fun zza(obj: Any?) {
        (obj as zzcyo).a0(
            primary as zzbxs?, secondary as String?, tertiary as String?
        )
    }

    companion object {
        // Fills the point's coordinates from a partial point holding xyz and t.
        @JvmStatic
        fun fromPartial(target: KindDispatcher, partial: TaggedDispatcher) {
            // With X, Y and Z as the three arrays of the partial's kind 20 part and T as its
            // secondary array, zzhdq.e fills xOut from X and T, yOut from Y and Z, and the z array
            // from Z and T. target must already own three arrays, since the results are written
            // into them.
            val xyz = partial.primary as KindDispatcher
            val xOut = target.primary as LongArray
            val xIn = xyz.primary as LongArray
            val t = partial.secondary as LongArray
            zzhdq.e(xOut, xIn, t)
            val yOut = target.secondary as LongArray
            val yIn = xyz.secondary as LongArray
            val zIn = xyz.tertiary as LongArray
            zzhdq.e(yOut, yIn, zIn)
            zzhdq.e(target.tertiary as LongArray, zIn, t)
        }
    }
}
