// Library roles of dispatch/TaggedDispatcher.kt (kinds 1, 3, 4, 6, 9, 10, 13, 14, 16, 19, 22, 23 and the rest),
// moved here unchanged. Only library internals used them; this file stays out of the build (see README).
// The account role (kind 0) and the billing start-up listener (kind 28) stay in TaggedDispatcher.kt.
package dispatch

import android.content.ContentValues
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.RemoteException
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.n1_2
import androidx.viewpager.widget.k_2
import binding.ValueBinding
import chain.ChainStep
import com.facebook.imageutils.BitmapUtil
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.internal.util.client.zzo
import com.google.android.gms.ads.internal.util.zze
import com.google.android.gms.ads.internal.util.zzs
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.ads.ab_2
import com.google.android.gms.internal.ads.ai_2
import com.google.android.gms.internal.ads.br
import com.google.android.gms.internal.ads.e8_2
import com.google.android.gms.internal.ads.f0_2
import com.google.android.gms.internal.ads.i_2
import com.google.android.gms.internal.ads.l6_2
import com.google.android.gms.internal.ads.u2_2
import com.google.android.gms.internal.ads.u5_2
import com.google.android.gms.internal.ads.zq
import com.google.android.gms.internal.ads.zzack
import com.google.android.gms.internal.ads.zzacl
import com.google.android.gms.internal.ads.zzadb
import com.google.android.gms.internal.ads.zzbfk
import com.google.android.gms.internal.ads.zzblx
import com.google.android.gms.internal.ads.zzbpv
import com.google.android.gms.internal.ads.zzbqe
import com.google.android.gms.internal.ads.zzbrp
import com.google.android.gms.internal.ads.zzbsq
import com.google.android.gms.internal.ads.zzbtc
import com.google.android.gms.internal.ads.zzcbv
import com.google.android.gms.internal.ads.zzcca
import com.google.android.gms.internal.ads.zzccc
import com.google.android.gms.internal.ads.zzcgy
import com.google.android.gms.internal.ads.zzciu
import com.google.android.gms.internal.ads.zzctw
import com.google.android.gms.internal.ads.zzcud
import com.google.android.gms.internal.ads.zzdel
import com.google.android.gms.internal.ads.zzdfw
import com.google.android.gms.internal.ads.zzdn
import com.google.android.gms.internal.ads.zzdnd
import com.google.android.gms.internal.ads.zzefy
import com.google.android.gms.internal.ads.zzeg
import com.google.android.gms.internal.ads.zzega
import com.google.android.gms.internal.ads.zzekf
import com.google.android.gms.internal.ads.zzekw
import com.google.android.gms.internal.ads.zzem
import com.google.android.gms.internal.ads.zzemt
import com.google.android.gms.internal.ads.zzep
import com.google.android.gms.internal.ads.zzffu
import com.google.android.gms.internal.ads.zzfjx
import com.google.android.gms.internal.ads.zzfjy
import com.google.android.gms.internal.ads.zzfjz
import com.google.android.gms.internal.ads.zzfkj
import com.google.android.gms.internal.ads.zzfw
import com.google.android.gms.internal.ads.zzga
import com.google.android.gms.internal.ads.zzgb
import com.google.android.gms.internal.ads.zzguf
import com.google.android.gms.internal.ads.zzgui
import com.google.android.gms.internal.ads.zzgwc
import com.google.android.gms.internal.ads.zzhdj
import com.google.android.gms.internal.ads.zzhft
import com.google.android.gms.internal.ads.zzhfu
import com.google.android.gms.internal.ads.zzhfv
import com.google.android.gms.internal.ads.zzmj
import com.google.android.gms.internal.ads.zzml
import com.google.android.gms.internal.ads.zzuq
import com.google.android.gms.internal.measurement.e_2
import com.google.android.gms.internal.measurement.zzao
import com.google.android.gms.internal.measurement.zzg
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import config.ComponentSettings
import config.ConfiguredComponent
import config.ContextHolder
import disk.DiskEntry
import disk.DiskStore
import files.FileVisitor
import flow.ContinuationStep
import future.PendingResult
import inject.InstanceProvider
import logging.LogUtils
import pool.Bucket
import results.SettableResult
import runner.TaggedRunnable
import shared.GoalVariable
import app.dispatch.KindDispatcher
import shared.Strings
import storage.ReportFiles
import storage.ReportStore
import support.CrashController
import text.Joiner
import values.ValueSet
import values.ValueSets
import viewinsets.InsetsDispatch
import viewinsets.InsetsListener
import viewinsets.InsetsSnapshot
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException
import java.util.Arrays
/**
 * One object plays one of many roles, chosen by kind. primary and secondary hold that role's
 * collaborators, and each method casts them to the types its role needs. A method called on an
 * object built for another role therefore fails at a cast. The methods j, toString, zzb(o), zza_3
 * and zza branch on kind themselves.
 */
class TaggedDispatcher : InsetsListener, SuccessContinuation<Any?, Any?>, FileVisitor, InstanceProvider, zzacl, zzccc,
    MediationAdLoadCallback<Any?, Any?>, zzga, zzguf, zzdel, zzciu, NativeAd.OnNativeAdLoadedListener, zzfjx, zzfjy,
    zzhfu, zzdn, e_2, BillingSetupListener {

    /**
     * General form: kind picks the role, and first and second fill primary and secondary. flag is
     * accepted but not kept.
     */
    constructor(kind: Int, first: Any?, second: Any?, flag: Boolean) {
        this.kind = kind
        primary = first
        secondary = second
    }

    constructor(second: Any?, kind: Int) {
        this.kind = kind
        secondary = second
    }

    /**
     * Same as the four-argument form above, except that the first argument is ignored and kind
     * comes last.
     */
    constructor(ignored: Any?, first: Any?, second: Any?, kind: Int) {
        this.kind = kind
        primary = first
        secondary = second
    }

    /**
     * Kind 9, the pack-header seeker used by a(). primary turns u2_2.a values into timestamps.
     * secondary is a fresh zzeg that a() refills from the input on every call.
     */
    constructor(timestampAdjuster: zzem) {
        kind = 9
        primary = timestampAdjuster
        secondary = zzeg()
    }

    /**
     * Kind 4 starts with an empty pool set and a KindDispatcher(5) of size buckets, which recycle,
     * takeBitmap and removeLargest share. Kind 23 builds a new KindDispatcher from the one in
     * zhdj.b's primary. It copies the first 10 longs of that object's LongArray; Arrays.copyOf
     * pads with zeros if the array is shorter. Any other kind sets nothing here.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            4 -> {
                primary = HashSet<Any?>()
                secondary = KindDispatcher(5)
            }
            23 -> {
                val source = zzhdj.b
                primary = KindDispatcher(source.primary as KindDispatcher)
                secondary = Arrays.copyOf(source.secondary as LongArray, 10)
            }
            else -> {
            }
        }
    }
    /**
     * Kind 6: visitFile looks each visited file up in the given store and collects matches into
     * the fresh list.
     */
    constructor(store: DiskStore) {
        kind = 6
        secondary = store
        primary = ArrayList<Any?>()
    }

    /**
     * Kind 29 keeps the copy made by ValueSets.copyOf together with the int array reference as
     * given.
     */
    constructor(set: ValueSet, ints: IntArray) {
        kind = 29
        primary = ValueSets.copyOf(set)
        secondary = ints
    }

    /**
     * Kind 3: insets listener for the pager. Every onApplyInsets call reuses the Rect as scratch
     * space for the per-side minimums.
     */
    constructor(pager: k_2) {
        kind = 3
        secondary = pager
        primary = Rect()
    }

    private fun ignoreError(error: Throwable) {}

    // Scans up to 20000 bytes for pack headers (0x1BA) around the target timestamp.
    override fun a(input: zzadb, targetTimestamp: Long): zzack {
        // Searches at most 20000 bytes, fewer near the end. For example, a start position of 1000
        // and a zzo() of 6000 give bytesToSearch 5000.
        val startPosition = input.zzn()
        val bytesToSearch = Math.min(20000L, input.zzo() - startPosition).toInt()
        val buffer = secondary as zzeg
        buffer.y(bytesToSearch)
        input.w(buffer.a, 0, bytesToSearch)
        // lastPackStart and lastPackEnd are offsets in the buffer, so results add startPosition
        // back. lastTimestamp starts at -9223372036854775807, which the checks below treat as "no
        // timestamp seen yet".
        var lastPackEnd = -1
        var lastPackStart = -1
        var lastTimestamp = -9223372036854775807L
        while (buffer.B() >= 4) {
            // When f0_2.d at the read position does not give 442, the scan moves on by one byte,
            // so headers at any alignment are found.
            if (f0_2.d(buffer.b, buffer.a) != 442) {
                buffer.G(1)
                continue
            }
            buffer.G(4)
            val scr = u2_2.a(buffer)
            // A pack whose u2_2.a result is the sentinel contributes no timestamp, but its body is
            // still skipped below.
            if (scr != -9223372036854775807L) {
                val timestamp = (primary as zzem).d(scr)
                // The pack is past the target. If no earlier pack had a timestamp, the result is
                // kind -1 with this timestamp at the window start. Otherwise it is kind 0 at the
                // offset recorded for the previous timestamped pack.
                if (timestamp > targetTimestamp) {
                    if (lastTimestamp == -9223372036854775807L) {
                        return zzack(-1, timestamp, startPosition)
                    }
                    return zzack(0, -9223372036854775807L, startPosition + lastPackStart)
                }
                // A pack within 100000 of the target is an exact hit at the current offset. For
                // example, with target 500000 a pack at 450000 matches, since 450000 + 100000 >
                // 500000.
                if (timestamp + 100000L > targetTimestamp) {
                    val position = startPosition + buffer.b
                    return zzack(0, -9223372036854775807L, position)
                }
                lastPackStart = buffer.b
                lastTimestamp = timestamp
            }
            val limit = buffer.c
            // The do-while(false) runs once so that break@skip can leave header parsing early.
            // Each branch that has too few bytes (under 10, under the stuffing count, under the
            // header length, or under 2) passes limit, the c read before parsing, to E.
            skip@ do {
                if (buffer.B() < 10) {
                    buffer.E(limit)
                } else {
                    buffer.G(9)
                    // The low three bits of K() give the stuffing count: 0xFA yields 2, so two
                    // bytes are skipped next.
                    val stuffingLength = buffer.K() and 7
                    if (buffer.B() < stuffingLength) {
                        buffer.E(limit)
                    } else {
                        buffer.G(stuffingLength)
                        if (buffer.B() >= 4) {
                            // 0x1BB: system header
                            if (f0_2.d(buffer.b, buffer.a) == 443) {
                                buffer.G(4)
                                // The header is skipped by the length from L() only when that many
                                // bytes remain.
                                val headerLength = buffer.L()
                                if (buffer.B() < headerLength) {
                                    buffer.E(limit)
                                    break@skip
                                }
                                buffer.G(headerLength)
                            }
                            // Skip PES packets until the next pack header or end code
                            while (buffer.B() >= 4) {
                                val startCode = f0_2.d(buffer.b, buffer.a)
                                // The loop stops at 442, at 441, or at any value whose upper three
                                // bytes are not 0x000001 (startCode ushr 8 != 1). Only packets
                                // with that start-code prefix are stepped over.
                                if (startCode == 442 || startCode == 441 || startCode ushr 8 != 1) {
                                    break
                                }
                                buffer.G(4)
                                if (buffer.B() < 2) {
                                    buffer.E(limit)
                                    break
                                }
                                val packetLength = buffer.L()
                                // The value passed to E is min(c, b + packetLength), so a length
                                // running past the data stops at c. For example, b 100, length 50
                                // and c 120 give 120.
                                buffer.E(Math.min(buffer.c, buffer.b + packetLength))
                            }
                        } else {
                            buffer.E(limit)
                        }
                    }
                }
            } while (false)
            // Recorded after every pack, whether or not it carried a timestamp.
            lastPackEnd = buffer.b
        }
        // No pack passed or came near the target. The result is kind -2 with the last timestamp
        // and the end of the last pack, or zzack.d when no timestamp was found at all.
        if (lastTimestamp != -9223372036854775807L) {
            return zzack(-2, lastTimestamp, startPosition + lastPackEnd)
        }
        return zzack.d
    }

    /**
     * Every slot becomes -1 and the secondary item list is dropped. A null array stays null.
     */
    fun clearIndexes() {
        val indexes = primary as IntArray?
        if (indexes != null) {
            Arrays.fill(indexes, -1)
        }
        secondary = null
    }

    override fun visitFile(file: File) {
        // A file is kept only when the store returns info whose type is ".cnt". The DiskEntry
        // carries that info's resourceId, and files with no info are skipped.
        val info = DiskStore.fileInfoOf(secondary as DiskStore, file)
        if (info != null && info.type === ".cnt") {
            (primary as ArrayList<Any?>).add(DiskEntry(file, info.resourceId))
        }
    }

    /**
     * A RemoteException from forwarding error.b() to the zzbtc is logged through zzo.d and not
     * rethrown.
     */
    override fun d(error: AdError) {
        try {
            (primary as zzbtc).d(error.b())
        } catch (remoteError: RemoteException) {
            zzo.d("", remoteError)
        }
    }

    /**
     * Directory entry and exit need no work; only files are collected.
     */
    override fun enterDirectory(directory: File) {}

    /**
     * Works on the object returned by c() on primary. value is stored under the key held in
     * secondary, and the key is set to true in that object's d map. primary itself is not written
     * here.
     */
    override fun f(value: zzao): zzg {
        val copy = (primary as zzg).c()
        val key = secondary as String
        copy.f(key, value)
        copy.d.put(key, true)
        return copy
    }

    override fun leaveDirectory(directory: File) {}

    /**
     * The first call allocates max(index, 10) + 1 slots, so index 3 gives 11. Later calls double
     * the length until it exceeds index, so 11 slots and index 30 become 44. Every new slot is -1.
     */
    fun ensureCapacity(index: Int) {
        val indexes = primary as IntArray?
        if (indexes == null) {
            val created = IntArray(Math.max(index, 10) + 1)
            primary = created
            Arrays.fill(created, -1)
            return
        }
        if (index >= indexes.size) {
            var length = indexes.size
            while (length <= index) {
                length *= 2
            }
            val grown = IntArray(length)
            primary = grown
            System.arraycopy(indexes, 0, grown, 0, indexes.size)
            Arrays.fill(grown, indexes.size, grown.size, -1)
        }
    }

    /**
     * Under the bucket structure's lock, takes the first value of the bucket for this size. It
     * then moves that bucket to the head (secondary), also making it the tail (tertiary) when the
     * list was empty. The value leaves the pool set even when it is then refused as not reusable.
     * A returned bitmap is first cleared to transparent.
     */
    fun takeBitmap(size: Int): Bitmap? {
        val buckets = secondary as KindDispatcher
        var value: Any?
        synchronized(buckets) {
            val bucket = (buckets.primary as SparseArray<*>).get(size) as Bucket?
            if (bucket == null) {
                value = null
            } else {
                value = bucket.values.pollFirst()
                // Move the bucket to the front of the recently used list
                if (buckets.secondary as Bucket? !== bucket) {
                    buckets.unlink(bucket)
                    val head = buckets.secondary as Bucket?
                    if (head == null) {
                        buckets.secondary = bucket
                        buckets.tertiary = bucket
                    } else {
                        bucket.next = head
                        head.prev = bucket
                        buckets.secondary = bucket
                    }
                }
            }
        }
        removeFromPool(value)
        val bitmap = value as Bitmap?
        if (bitmap != null && isReusable(bitmap)) {
            bitmap.eraseColor(0)
            return bitmap
        }
        return null
    }

    /**
     * Failure path by kind. Kind 13 fails the result and runs an i_2 built from the loader and 28
     * on zzcbv.f. Kind 16 ignores the error. Kind 19 finishes the request and starts queued ones.
     * Other kinds post a TaggedRunnable(19, task, error) through k0.
     */
    override fun j(error: Throwable) {
        when (kind) {
            13 -> {
                (primary as SettableResult).fail(error)
                val loader = secondary as zzcud
                zzcbv.f.execute(i_2(loader, 28))
            }
            16 -> return
            19 -> {
                val holder = secondary as zzekf
                synchronized(holder) {
                    val queue = holder.h
                    val request = primary as zzffu
                    queue.finish(request)
                    var next = holder.h.next()
                    // Under the holder's lock: when the failed request's v0 is set, every queued
                    // request is handed to b until next() returns null; otherwise at most one is.
                    if (request.v0) {
                        while (next != null) {
                            holder.b(next)
                            next = holder.h.next()
                        }
                    } else if (next != null) {
                        holder.b(next)
                    }
                }
            }
            else -> {
                val listener = (secondary as zzfkj).f.c
                val task = primary as zzfjz
                listener.k0(TaggedRunnable(19, task, error))
            }
        }
    }

    /**
     * All four arguments are ignored. The message always has messageType htmlLoaded and the id
     * from params, sent as null when params has none.
     */
    override fun l(url: String?, code: Int, detail: String?, flag: Boolean) {
        val loader = primary as zzdnd
        val params = secondary as Map<*, *>
        val message = HashMap<String, String?>()
        message["messageType"] = "htmlLoaded"
        message["id"] = params["id"] as String?
        loader.b.d(message)
    }

    /**
     * Insets are applied to the pager first, and consumed insets are returned as they are.
     * Otherwise every child receives the same applied insets, and each side becomes the smallest
     * value any child left, starting from the pager's own. For example, top 24 with children
     * leaving 0 and 24 gives top 0.
     */
    override fun onApplyInsets(view: View, insets: InsetsSnapshot): InsetsSnapshot {
        val pager: ViewGroup = secondary as k_2
        val applied = InsetsDispatch.applyOwn(view, insets)
        if (applied.impl.isConsumed()) {
            return applied
        }
        val rect = primary as Rect
        rect.left = applied.left()
        rect.top = applied.top()
        rect.right = applied.right()
        rect.bottom = applied.bottom()
        val childCount = pager.childCount
        for (i in 0 until childCount) {
            val childInsets = InsetsDispatch.dispatchTo(pager.getChildAt(i), applied)
            rect.left = Math.min(childInsets.left(), rect.left)
            rect.top = Math.min(childInsets.top(), rect.top)
            rect.right = Math.min(childInsets.right(), rect.right)
            rect.bottom = Math.min(childInsets.bottom(), rect.bottom)
        }
        return applied.replace(rect.left, rect.top, rect.right, rect.bottom)
    }

    /**
     * A null mapper is reported through e, and null is returned whether or not e throws. Otherwise
     * the mapper goes to C3 wrapped in zzbsq. An l6_2 around the adapter in secondary is returned
     * even when C3 threw.
     */
    override fun onSuccess(o: Any?): Any? {
        val callback = primary as zzbtc
        val mapper = o as UnifiedNativeAdMapper?
        var adapter: l6_2?
        if (mapper == null) {
            zzo.f("Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.")
            adapter = null
            try {
                callback.e("Adapter returned null.")
                return null
            } catch (e: RemoteException) {
                zzo.d("", e)
                return adapter
            }
        }
        try {
            callback.C3(zzbsq(mapper))
        } catch (e: RemoteException) {
            zzo.d("", e)
        }
        val mediationAdapter = secondary as zzbrp
        adapter = l6_2(mediationAdapter)
        return adapter
    }

    fun removeFromPool(value: Any?) {
        if (value != null) {
            // Takes the same lock that recycle holds while adding, so additions and removals on
            // the set are serialized.
            synchronized(this) {
                (primary as HashSet<Any?>).remove(value)
            }
        }
    }

    /**
     * Does nothing when the array is null or start lies past its end. Otherwise the array grows to
     * hold start + count, later entries shift up, and count slots of -1 open at start. Items at or
     * after start move up by count: with start 3 and count 2, items at 5 and 2 end at 7 and 2.
     */
    fun insertGap(start: Int, count: Int) {
        val indexes = primary as IntArray?
        if (indexes != null && start < indexes.size) {
            val end = start + count
            ensureCapacity(end)
            val grown = primary as IntArray
            System.arraycopy(grown, start, grown, end, grown.size - start - count)
            Arrays.fill(primary as IntArray, start, end, -1)
            val items = secondary as ArrayList<n1_2>?
            if (items != null) {
                for (i in items.size - 1 downTo 0) {
                    val item = (secondary as ArrayList<n1_2>)[i]
                    val position = item.a
                    if (position >= start) {
                        item.a = position + count
                    }
                }
            }
        }
    }

    /**
     * Entries after start + count shift down to start, and the freed tail is filled with -1. Items
     * inside [start, start + count) are removed and later ones move down: with start 3 and count
     * 2, an item at 4 is dropped and one at 8 becomes 6.
     */
    fun removeGap(start: Int, count: Int) {
        val indexes = primary as IntArray?
        if (indexes != null && start < indexes.size) {
            val end = start + count
            ensureCapacity(end)
            val grown = primary as IntArray
            System.arraycopy(grown, end, grown, start, grown.size - start - count)
            val current = primary as IntArray
            Arrays.fill(current, current.size - count, current.size, -1)
            val items = secondary as ArrayList<n1_2>?
            if (items != null) {
                // The walk goes from the end, so removeAt never shifts an item that has not been
                // visited yet.
                for (i in items.size - 1 downTo 0) {
                    val item = (secondary as ArrayList<n1_2>)[i]
                    val position = item.a
                    if (position >= start) {
                        if (position < end) {
                            (secondary as ArrayList<n1_2>).removeAt(i)
                        } else {
                            item.a = position - count
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes the last value of the tail bucket (tertiary), at the end opposite the head that
     * takeBitmap moves buckets to. An emptied bucket is unlinked and removed from the size map, so
     * the next call reaches the following bucket. Returns null when no bucket exists.
     */
    fun removeLargest(): Any? {
        val buckets = secondary as KindDispatcher
        var value: Any?
        synchronized(buckets) {
            val tail = buckets.tertiary as Bucket?
            if (tail == null) {
                value = null
            } else {
                value = tail.values.pollLast()
                if (tail.values.isEmpty()) {
                    buckets.unlink(tail)
                    (buckets.primary as SparseArray<*>).remove(tail.key)
                }
            }
        }
        removeFromPool(value)
        return value
    }

    /**
     * With collect false, it deletes base-directory files passing the crash filter and every file
     * in the three report directories, completes unsentReportsHandled and returns a finished task.
     * Otherwise it completes the data collection token source and continues on primary's task with
     * ContinuationStep(this, 2) on the worker executor.
     */
    override fun then(o: Any?): Task<Any?> {
        val collect = o as Boolean
        val controller = secondary as CrashController
        if (!collect) {
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null)
            }
            val reportFiles = controller.reportFiles
            val filter = CrashController.crashFilter
            for (file in ReportFiles.safeList((reportFiles.baseDir as File).listFiles(filter)) as List<File>) {
                file.delete()
            }
            val storeFiles = (controller.reportCoordinator.store as ReportStore).files
            ReportStore.deleteAll(ReportFiles.safeList((storeFiles.reportsDir as File).listFiles()))
            ReportStore.deleteAll(ReportFiles.safeList((storeFiles.priorityReportsDir as File).listFiles()))
            ReportStore.deleteAll(ReportFiles.safeList((storeFiles.nativeReportsDir as File).listFiles()))
            controller.unsentReportsHandled.trySetResult(null)
            return Tasks.forResult(null)
        }
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null)
        }
        val gate = controller.dataCollection
        if (!collect) {
            throw IllegalStateException("An invalid data collection token was used.")
        }
        (gate.tokenSource as TaskCompletionSource<Any?>).trySetResult(null)
        return (primary as Task<Any?>).onSuccessTask(controller.worker.executor, ContinuationStep(this, 2))
    }

    /**
     * Kind 1 lists the nine strengths of the GoalVariable, each followed by a space, then "] " and
     * the variable itself. A null variable writes no strengths. The loop needs at least nine
     * strengths.
     */
    override fun toString(): String {
        when (kind) {
            1 -> {
                val variable = primary as GoalVariable?
                var text = "[ "
                if (variable != null) {
                    for (i in 0 until 9) {
                        text = Strings.builder(text).append((primary as GoalVariable).strengths[i]).append(" ").toString()
                    }
                }
                return Strings.builderWith(text, "] ").append(primary as GoalVariable?).toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Only reusable bitmaps enter the pool. A bitmap already in the set is not queued a second
     * time. The queue key is the size in bytes, the same key takeBitmap looks up.
     */
    fun recycle(value: Any?) {
        val bitmap = value as Bitmap
        if (isReusable(bitmap)) {
            val added: Boolean
            synchronized(this) {
                added = (primary as HashSet<Any?>).add(bitmap)
            }
            if (added) {
                (secondary as KindDispatcher).addToKeyedQueue(BitmapUtil.getSizeInBytes(bitmap), bitmap)
            }
        }
    }

    @Throws(GeneralSecurityException::class)
    fun decrypt(key: zzgwc): Any? {
        return (primary as zzhft).a(key.a(), (secondary as zzhfv).zzb())
    }

    @Throws(IOException::class)
    fun storeValue(value: Any?, key: String) {
        val app = primary as String?
        val prefs = secondary as SharedPreferences
        run store@{
            val committed: Boolean
            if (value is String) {
                committed = prefs.edit().putString(key, value).commit()
            } else if (value is Long) {
                committed = prefs.edit().putLong(key, value).commit()
            } else if (value is Boolean) {
                committed = prefs.edit().putBoolean(key, value).commit()
            } else {
                if (value !is Int) {
                    val className = value!!.javaClass.toString()
                    Log.e(
                        "GpidLifecycleSPHandler",
                        Joiner.appendAll(
                            StringBuilder(className.length + 33 + app.toString().length),
                            "Unexpected object class ", className, " for app ", app
                        )
                    )
                    return@store
                }
                committed = prefs.edit().putInt(key, value).commit()
            }
            if (committed) {
                return
            }
        }
        val message = Joiner.appendAll(StringBuilder(key.length + 25 + app.toString().length), "Failed to store ", key, " for app ", app)
        throw IOException(message)
    }

    @Throws(IOException::class)
    fun removeValue(key: String) {
        if ((secondary as SharedPreferences).edit().remove(key).commit()) {
            return
        }
        val app = primary as String?
        val message = Joiner.appendAll(StringBuilder(key.length + 26 + app.toString().length), "Failed to remove ", key, " for app ", app)
        throw IOException(message)
    }

    /**
     * Asks primary for a new upstream on every call. It then returns an e8_2 over a zzfw built on
     * the byte array in secondary, the array's length and that upstream.
     */
    override fun zza_6(): zzgb {
        val upstream = (primary as zzga).zza_6()
        val data = secondary as ByteArray
        val dataSource = zzfw(data)
        return e8_2(dataSource, data.size, upstream)
    }

    override fun zzb() {
        val empty = zzep.b
        (secondary as zzeg).z(0, empty)
    }

    /**
     * Reads the context through the ValueBinding and asks the provider in secondary for settings
     * on every call, so each call builds a new ConfiguredComponent.
     */
    override fun provide(): Any {
        val context = ((primary as ValueBinding).value as ContextHolder).context
        val settings = (secondary as InstanceProvider).provide()
        return ConfiguredComponent(context, settings as ComponentSettings)
    }

    override fun zzb(o: Any?) {
        when (kind) {
            // Kind 13 chains each future after the previous one on the loader's executor. A u5_2
            // fallback catches any Throwable at each step, and TaggedRunnable(loader, result) is
            // attached once the chain ends. A null or empty list runs ab_2(result, 0) at once
            // instead.
            13 -> {
                val futures = (o as zzctw).a
                val result = primary as SettableResult
                val loader = secondary as zzcud
                val executor = loader.a
                if (futures != null && !futures.isEmpty()) {
                    var chained: PendingResult = br.b
                    for (future in futures as List<PendingResult>) {
                        chained = zzgui.h(
                            zzgui.f(chained, Throwable::class.java, u5_2(result, 3), executor),
                            ChainStep(loader, result, future, 1),
                            executor
                        )
                    }
                    val onDone = TaggedRunnable(loader, result)
                    chained.addListener(zq(0, chained, onDone), executor)
                } else {
                    executor.execute(ab_2(result, 0))
                }
            }
            16 -> (o as zzcgy).I(primary as String, secondary as zzblx)
            // Kind 19 stores the response for its request and starts at most one next request,
            // under the same holder lock as the failure path in j.
            19 -> {
                val holder = secondary as zzekf
                val response = o as zzekw
                synchronized(holder) {
                    holder.h.store(response, primary as zzffu)
                    val next = holder.h.next()
                    if (next != null) {
                        holder.b(next)
                    }
                }
            }
            else -> {
                // Other kinds post an ai_2 for the task through the same k0 listener that the
                // failure path uses.
                val listener = (secondary as zzfkj).f.c
                val task = primary as zzfjz
                listener.k0(ai_2(task, 1))
            }
        }
    }

    /**
     * Inserts one row into offline_buffered_pings, with event_state stored as ping.d minus 1 (a d
     * of 1 is written as 0). It then asks the worker from zzs.b to schedule sending. A null worker
     * skips that step, and a RemoteException is only logged.
     */
    override fun zza_4(o: Any?): Any? {
        val storage = primary as zzefy
        val ping = secondary as zzega
        val database = o as SQLiteDatabase
        val values = ContentValues()
        values.put("timestamp", ping.a)
        values.put("gws_query_id", ping.b)
        values.put("url", ping.c)
        values.put("event_state", ping.d - 1)
        database.insert("offline_buffered_pings", null, values)
        val context = storage.a
        val worker = zzs.b(context)
        if (worker != null) {
            try {
                worker.zzf(ObjectWrapper(context))
            } catch (e: RemoteException) {
                zze.l("Failed to schedule offline ping sender.", e)
            }
        }
        return null
    }

    /**
     * Kind 10 logs the rejected promise, fails the zzcca with a zzbqe and calls d on the zzbpv.
     * Other kinds pass the zzbfk in secondary to m3 on target.c.
     */
    override fun zza_3() {
        when (kind) {
            10 -> {
                zze.k("callJs > getEngine: Promise rejected")
                val error = zzbqe("Unable to obtain a JavascriptEngine.")
                (primary as zzcca).d(error)
                (secondary as zzbpv).d()
            }
            else -> {
                val target = primary as zzemt
                val listener = secondary as zzbfk
                target.c.m3(listener)
            }
        }
    }

    override fun zza(o: Any?) {
        when (kind) {
            14 -> (o as zzdfw).zzc(primary as String, secondary as String)
            else -> (o as zzml).b(primary as zzmj, secondary as zzuq)
        }
    }

    companion object {
        /**
         * Null, recycled and immutable bitmaps are refused, the last two with a warning.
         * Mutability is needed because takeBitmap clears a reused bitmap with eraseColor, which
         * throws on an immutable one.
         */
        @JvmStatic
        fun isReusable(bitmap: Bitmap?): Boolean {
            if (bitmap == null) {
                return false
            }
            if (bitmap.isRecycled) {
                LogUtils.warn("BitmapPoolBackend", "Cannot reuse a recycled bitmap: %s", bitmap)
                return false
            }
            if (!bitmap.isMutable) {
                LogUtils.warn("BitmapPoolBackend", "Cannot reuse an immutable bitmap: %s", bitmap)
                return false
            }
            return true
        }
    }
}
