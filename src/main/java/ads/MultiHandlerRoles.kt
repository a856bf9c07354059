// Library roles of ads/MultiHandler.kt (every kind but the ad facade, kind 0), moved here unchanged:
// only library internals use them (kind 27 is Play Billing's ProductDetailsParams builder).
// This file stays out of the build (see README).
package ads

import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebView

import androidx.media3.common.C
import androidx.media3.common.ParserException
import androidx.recyclerview.widget.o0_2
import androidx.recyclerview.widget.q0
import androidx.recyclerview.widget.q1_2

import bytes.BufferFactory

import callbacks.ForwardingCallback

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.internal.client.zzbd
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel
import com.google.android.gms.ads.internal.util.client.zzo
import com.google.android.gms.ads.internal.util.zzba
import com.google.android.gms.ads.internal.zzt
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.ads.h9_2
import com.google.android.gms.internal.ads.hf_2
import com.google.android.gms.internal.ads.ih_2
import com.google.android.gms.internal.ads.k0_2
import com.google.android.gms.internal.ads.l6_2
import com.google.android.gms.internal.ads.pl
import com.google.android.gms.internal.ads.zzacu
import com.google.android.gms.internal.ads.zzada
import com.google.android.gms.internal.ads.zzadd
import com.google.android.gms.internal.ads.zzanq
import com.google.android.gms.internal.ads.zzanr
import com.google.android.gms.internal.ads.zzaoa
import com.google.android.gms.internal.ads.zzaoe
import com.google.android.gms.internal.ads.zzban
import com.google.android.gms.internal.ads.zzbeu
import com.google.android.gms.internal.ads.zzbfk
import com.google.android.gms.internal.ads.zzblx
import com.google.android.gms.internal.ads.zzbrp
import com.google.android.gms.internal.ads.zzbsw
import com.google.android.gms.internal.ads.zzbwt
import com.google.android.gms.internal.ads.zzbxc
import com.google.android.gms.internal.ads.zzcbv
import com.google.android.gms.internal.ads.zzccc
import com.google.android.gms.internal.ads.zzcce
import com.google.android.gms.internal.ads.zzcgy
import com.google.android.gms.internal.ads.zzciu
import com.google.android.gms.internal.ads.zzcto
import com.google.android.gms.internal.ads.zzcud
import com.google.android.gms.internal.ads.zzczb
import com.google.android.gms.internal.ads.zzdel
import com.google.android.gms.internal.ads.zzdjk
import com.google.android.gms.internal.ads.zzdjl
import com.google.android.gms.internal.ads.zzdll
import com.google.android.gms.internal.ads.zzdnl
import com.google.android.gms.internal.ads.zzdqt
import com.google.android.gms.internal.ads.zzeea
import com.google.android.gms.internal.ads.zzef
import com.google.android.gms.internal.ads.zzeg
import com.google.android.gms.internal.ads.zzehf
import com.google.android.gms.internal.ads.zzehn
import com.google.android.gms.internal.ads.zzem
import com.google.android.gms.internal.ads.zzemy
import com.google.android.gms.internal.ads.zzfdp
import com.google.android.gms.internal.ads.zzfez
import com.google.android.gms.internal.ads.zzffi
import com.google.android.gms.internal.ads.zzffl
import com.google.android.gms.internal.ads.zzffm
import com.google.android.gms.internal.ads.zzffo
import com.google.android.gms.internal.ads.zzffs
import com.google.android.gms.internal.ads.zzffu
import com.google.android.gms.internal.ads.zzfgu
import com.google.android.gms.internal.ads.zzfhl
import com.google.android.gms.internal.ads.zzfhp
import com.google.android.gms.internal.ads.zzfjy
import com.google.android.gms.internal.ads.zzfjz
import com.google.android.gms.internal.ads.zzfkm
import com.google.android.gms.internal.ads.zzfkt
import com.google.android.gms.internal.ads.zzfpg
import com.google.android.gms.internal.ads.zzfpi
import com.google.android.gms.internal.ads.zzfxt
import com.google.android.gms.internal.ads.zzguf
import com.google.android.gms.internal.ads.zzhdq
import com.google.android.gms.internal.ads.zzhik
import com.google.android.gms.internal.ads.zzhio
import com.google.android.gms.internal.ads.zzhip
import com.google.android.gms.internal.ads.zzifg
import com.google.android.gms.internal.ads.zzifi
import com.google.android.gms.internal.measurement.e_2
import com.google.android.gms.internal.measurement.zzao
import com.google.android.gms.internal.measurement.zzg
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

import cues.CueEmitter

import deps.InstanceProvider

import extractor.RefreshClickListener
import extractor.SearchResult
import extractor.TimestampSearcher

import futures.Completer
import futures.CompleterResolver

import app.obrazkowo.util.ObrazkowoHelper

import inject.LazyValue

import java.io.File
import java.io.IOException
import java.lang.reflect.Constructor
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.min

import media.ByteReader
import media.ColorParser
import media.MediaChecks
import media.MediaUtil
import media.PtsConverter
import media.ResultConsumer

import mpegps.PackHeaders
import mpegps.StartCodes

import points.PointPair

import providers.ContextComponent

import registry.TaskRegistry

import reports.MarkerStore

import state.StateHolder

import streams.PooledByteStreams

import strings.StringNormalizer

import subtitle.ParseOptions
import subtitle.SubtitleData
import subtitle.SubtitleTextParser

import text.IdGenerator

import values.SourceValue
import values.ValueConversions

import webvtt.CueBlockParser
import webvtt.CueInfo
import webvtt.CueStyle
import webvtt.HeaderValidator
import webvtt.StyleSheetParser
import webvtt.ViewHolder
/**
 * One object stands in for many unrelated callback and helper roles: the constructor used sets
 * `kind` and fills the two slots `first` and `second` with that role's collaborators, and each
 * method casts those slots back to the types its role expects. A method called on an object built
 * for another role fails with a ClassCastException or acts on the wrong objects, so callers must
 * pair each method with the constructor that prepares it. Only j and zzb branch on `kind`; the
 * other methods read the slots directly.
 */
class MultiHandler(kind: Int, first: Any?, second: Any?
) : SubtitleTextParser, TimestampSearcher, zzanq, MediationAdLoadCallback<MediationBannerAd, Any?>, zzguf<Any?>, zzffo, zzciu, hf_2, zzdjl, zzfjy, zzdel, CompleterResolver, zzhik, e_2, OnCompleteListener<Any?>, InstanceProvider {
    companion object {
        /**
         * Expects `target` built by the kind-21 constructor, so target.first is a StateHolder and
         * target.second a LongArray, and expects every array slot of `source` and its base
         * StateHolder to hold LongArrays; any other content throws ClassCastException.
         */
        @JvmStatic
        fun combineStates(target: MultiHandler, source: PointPair) {
            val aDispatcher = source.base as StateHolder
            val bDispatcher = target.first as StateHolder

            val a0bValues = aDispatcher.first as LongArray
            val extraValues = source.extra as LongArray
            // Four zzhdq.e calls follow, each taking the array to write first and two inputs after
            // it: target's first holder gets (a.first, extra), its second gets (a.second,
            // a.third), its third gets (a.third, extra), and target.second gets (a.first,
            // a.second). Inputs are reused across calls, so reordering changes nothing only as
            // long as no call writes into an array another call reads.
            zzhdq.e(
                bDispatcher.first as LongArray,
                a0bValues,
                extraValues
            )

            val a0cValues = aDispatcher.second as LongArray
            val a0dValues = aDispatcher.third as LongArray
            zzhdq.e(
                bDispatcher.second as LongArray,
                a0cValues,
                a0dValues
            )
            zzhdq.e(
                bDispatcher.third as LongArray,
                a0dValues,
                extraValues
            )

            // The top-level target.second array is filled last, from the same two inputs as the
            // first pair of the base holder.
            zzhdq.e(
                target.second as LongArray,
                a0bValues,
                a0cValues
            )
        }
    }

    private fun ignoreFailure(e: Throwable?) {}

    /**
     * Picks the implementation by input size: an array of 64 bytes or fewer goes to the zzhio in
     * `first`, a 65-byte array goes to the zzhip in `second`; a null array throws at the `!!`
     * before either is reached.
     */
    @Throws(GeneralSecurityException::class)
    override fun a(data: ByteArray?, length: Int): ByteArray {
        return if (data!!.size <= 64) {
            (first as zzhio).a(data, length)
        } else {
            (second as zzhip).a(data, length)
        }
    }

    /**
     * Scans at most 20,000 bytes ahead of the input position for timestamped start codes to find
     * where `targetTime` falls, using the PtsConverter in `first` and reusing the ByteReader in
     * `second` as scratch space, so one instance must not run two searches at once.
     */
    override operator fun invoke(input: RefreshClickListener, targetTime: Long): SearchResult {
        val position = input.position
        // For position 1,000 in a 15,000-byte input the window is 14,000 bytes; for position 1,000
        // in a 1,000,000-byte input it is capped at 20,000.
        val searchLimit = minOf(20000L, input.length - position).toInt()
        val buffer = second as ByteReader
        // The peek leaves the input position unchanged; all offsets below are relative to the
        // buffer and are added to `position` when a result is built.
        buffer.resize(searchLimit)
        input.peekFully(buffer.data, 0, searchLimit)
        // `pts` keeps the last timestamp at or before the target that was too far away to return
        // at once, `lastPtsPosition` the buffer offset reached just after reading it, and
        // `lastSyncBytePosition` where the scan stood after the last fully handled group.
        var lastSyncBytePosition = C.INDEX_UNSET
        var pts = C.TIME_UNSET
        var lastPtsPosition = C.INDEX_UNSET

        // Four bytes are the least needed to peek a start code, so the final one to three bytes of
        // the window are never examined.
        while (buffer.bytesLeft() >= 4) {
            val bytes = buffer.data
            // Anything other than 442 is skipped a byte at a time, so the scan resynchronises
            // after garbage or a packet cut by the window edge.
            if (StartCodes.peekInt(buffer.position, bytes) != 442) {
                buffer.skipBytes(1)
                continue
            }

            // After the four start-code bytes, PackHeaders.readScrValue reads the clock value;
            // C.TIME_UNSET from it means no usable timestamp, and the rest of the group is still
            // skipped below.
            buffer.skipBytes(4)
            val currentPts = PackHeaders.readScrValue(buffer)
            if (currentPts != C.TIME_UNSET) {
                val timeUs = (first as PtsConverter).adjustTimestamp(currentPts)
                // The first timestamp past the target ends the scan: with no earlier timestamp the
                // result carries this time and the input position itself, otherwise it points back
                // to the offset recorded after the earlier timestamp.
                if (timeUs > targetTime) {
                    return when (pts) {
                        C.TIME_UNSET -> SearchResult(-1, timeUs, position)
                        else -> SearchResult(0, C.TIME_UNSET, position + lastPtsPosition)
                    }
                }
                // Accepts a timestamp less than 100,000 before the target: with target 5,000,000 a
                // time of 4,950,000 gives 5,050,000 and returns the current offset, while
                // 4,800,000 gives 4,900,000, is not accepted, and is only recorded.
                if (timeUs + 100000L > targetTime) {
                    return SearchResult(0, C.TIME_UNSET, position + buffer.position)
                }
                lastPtsPosition = buffer.position
                pts = timeUs
            }

            // Skip the rest of this pack; on truncated data jump to the end of the buffer.
            val limit = buffer.limit
            // Each truncation check here jumps to the buffer limit and records it as the sync
            // position, which makes bytesLeft zero and ends the outer loop on the next test.
            if (buffer.bytesLeft() < 10) {
                buffer.setPosition(limit)
                lastSyncBytePosition = buffer.position
                continue
            }

            buffer.skipBytes(9)
            // Only the low three bits of this byte are used, so between zero and seven further
            // bytes are skipped; a byte of 0xFD gives 5.
            val skipLength = buffer.readUnsignedByte() and 7
            if (buffer.bytesLeft() < skipLength) {
                buffer.setPosition(limit)
                lastSyncBytePosition = buffer.position
                continue
            }

            buffer.skipBytes(skipLength)
            if (buffer.bytesLeft() < 4) {
                buffer.setPosition(limit)
                lastSyncBytePosition = buffer.position
                continue
            }

            val headerBytes = buffer.data
            var skipNextSteps = false
            // A 443 start code at this point is followed by a two-byte length, and that many bytes
            // are skipped; when fewer remain, the scan jumps to the limit and the packet loop
            // below is bypassed.
            if (StartCodes.peekInt(buffer.position, headerBytes) == 443) {
                buffer.skipBytes(4)
                val headerLength = buffer.readUnsignedShort()
                if (buffer.bytesLeft() < headerLength) {
                    buffer.setPosition(limit)
                    skipNextSteps = true
                } else {
                    buffer.skipBytes(headerLength)
                }
            }

            if (!skipNextSteps) {
                // Walks the packets that follow as long as each starts with an int whose upper
                // three bytes equal 1, stopping at the next 442 or at 441, so the outer loop picks
                // up the following group.
                while (buffer.bytesLeft() >= 4) {
                    val packetBytes = buffer.data
                    val startCode = StartCodes.peekInt(buffer.position, packetBytes)
                    if (startCode == 442 || startCode == 441 || startCode ushr 8 != 1) {
                        break
                    }
                    buffer.skipBytes(4)
                    if (buffer.bytesLeft() < 2) {
                        buffer.setPosition(limit)
                        break
                    }
                    // Each packet's two-byte length is skipped, clamped to the buffer limit so a
                    // length running past the window leaves the reader exactly at the limit.
                    val packetLength = buffer.readUnsignedShort()
                    buffer.setPosition(min(buffer.limit, buffer.position + packetLength))
                }
            }

            // Records where this group ended; a final result of type -2 points here.
            lastSyncBytePosition = buffer.position
        }

        // Reaching the end of the window without passing the target gives NOT_FOUND when no
        // timestamp was seen, or a result carrying the last timestamp and the last recorded sync
        // offset.
        return when (pts) {
            C.TIME_UNSET -> SearchResult.NOT_FOUND
            else -> SearchResult(-2, pts, position + lastSyncBytePosition)
        }
    }

    /**
     * Accepts its three arguments and does nothing with them.
     */
    override fun c(
        zzem: zzem,
        zzadd: zzadd,
        zzaoe: zzaoe
    ) {
    }

    /**
     * Passes the value from adError.b() to the zzbsw held in `first`; a RemoteException from that
     * call goes to zzo.d with an empty message and is not rethrown.
     */
    override fun d(adError: AdError) {
        try {
            (first as zzbsw).d(adError.b())
        } catch (e: RemoteException) {
            zzo.d(
                "",
                e
            )
        }
    }

    override fun e(
        sectionData: zzeg
    ) {
        // Needs the kind-7 layout: `first` holds the four-byte zzef scratch object and `second`
        // the zzaoa whose `g` collection is filled here.
        val pesReader = second as zzaoa
        if (sectionData.K() == 0 && (sectionData.K() and 128) != 0) {
            sectionData.G(6)
            val bytesLeft = sectionData.B() / 4
            // Each pass copies the next four bytes into the scratch array of `first` and reads
            // fields from it; a nonzero first field makes the following 13-bit value a key.
            for (i in 0 until bytesLeft) {
                val zzef = first as zzef
                sectionData.H(zzef.a, 0, 4)
                zzef.d(0)
                val readBits = zzef.h(16)
                zzef.f(3)
                if (readBits == 0) {
                    zzef.f(13)
                } else {
                    val readBits2 = zzef.h(13)
                    // A new entry is created only when `g` has nothing for that key, so a key that
                    // repeats keeps the entry made the first time.
                    if (pesReader.g.get(readBits2) == null) {
                        val payloadReader = androidx.recyclerview.widget.d_2(
                            pesReader,
                            readBits2
                        )
                        val zzanr = zzanr(payloadReader)
                        pesReader.g.put(
                            readBits2,
                            zzanr
                        )
                    }
                }
            }
            // Key 0 is removed after the loop whether or not this pass added it.
            pesReader.g.remove(0)
        }
    }

    /**
     * Calls c() on the zzg in `first`, then f with the string in `second` and `value` on the
     * object c() returns, and returns that object.
     */
    override fun f(value: zzao): zzg =
        (first as zzg).c().apply {
            f(second as String?, value)
        }

    /**
     * `size` is not used; the bytes and `length` are handed to IdGenerator.toSubtitle together
     * with this object, which that call can use as its parser.
     */
    override fun decodeStream(
        bytes: ByteArray,
        size: Int,
        length: Int
    ): SubtitleData {

        return IdGenerator.toSubtitle(this, bytes, length)
    }

    /**
     * Builds a new ContextComponent each call from the helper's context in `first` and the current
     * value of the LazyValue in `second`; a null from that value is passed through, while a
     * non-StateHolder value throws ClassCastException.
     */
    override fun get(): Any =
        ContextComponent(
            (first as ObrazkowoHelper).context as Context,
            (second as LazyValue).get() as StateHolder?,
        )

    /**
     * Passes the context in `first`, the zzfxt in `second` and the completer to pl.d; the returned
     * string is the same constant on every call.
     */
    override fun loadAd(completer: Completer): Any {
        pl.d(
            first as Context,
            second as zzfxt,
            completer,
        )
        return ""
    }

    /**
     * Points the ByteReader in `second` at MediaUtil.EMPTY_BYTES with a limit equal to that
     * array's size, so data it held before is no longer read.
     */
    override fun writeEmptyPayload() {
        val buffer = second as ByteReader
        val empty = MediaUtil.EMPTY_BYTES
        buffer.reset(empty, empty.size)
    }

    /**
     * Failure path of the kind-specific roles; its branches match those of zzb, so a kind handled
     * on success is handled here too.
     */
    override fun j(th: Throwable) {
        when (kind) {
            9 -> {
                (second as zzccc).zza_3()
            }
            // The same i_2 task on zzcbv.f is queued as in zzb for kind 11, before the failure is
            // forwarded to the callback, so the task runs on success and failure alike.
            11 -> {
                val zzcudVar = second as zzcud
                zzcbv.f.execute(com.google.android.gms.internal.ads.i_2(zzcudVar, 28))
                (first as ForwardingCallback).j(th)
            }
            // The failure is passed to zzt.C.h.g only when the zzbeu.O5 flag read through
            // zzbd.e.c.a is true; otherwise it is dropped.
            12 -> {
                val flag = zzbeu.O5
                if (zzbd.e.c.a(flag) as Boolean) {
                    zzt.C.h.g("omid native display exp", th)
                }
            }
            // Kind 14 ignores failures.
            14 -> {
            }
            else -> {
                // Default branch, used by kind 15: the zzbxc client in `second` gets a parcel
                // holding a zzba built from the failure, sent with code 2 where zzb sends its
                // success with code 1.
                try {
                    val client = second as zzbxc
                    val error = zzfhp.a(th)
                    // When k0_2.n accepts the throwable's own message, the text from zzfhp's
                    // result is used in its place.
                    val message = if (k0_2.n(th.message)) error.b else th.message
                    val zzba1 = zzba(message, error.a)
                    val parcel = client.Q()
                    zzban.c(parcel, zzba1)
                    client.x0(parcel, 2)
                } catch (e: RemoteException) {
                    // A RemoteException is handed to zze.l with a fixed message and not rethrown,
                    // so the failure report is dropped.
                    com.google.android.gms.ads.internal.util.zze.l(
                        "Service can't call client",
                        e
                    )
                }
            }
        }
    }

    /**
     * Parses one WebVTT document from `bArray[offset, offset + length)` with the ByteReader in
     * `first` and the StyleSheetParser in `second`, which the kind-only constructor provides for
     * every kind but 21; shared readers mean one instance parses one document at a time.
     */
    override fun parseWebVtt(
        bArray: ByteArray,
        offset: Int,
        length: Int,
        outputOptions: ParseOptions,
        output: ResultConsumer
    ) {
        val webvttParser = first as ByteReader
        // The reader's limit is set to offset + length before the position is moved to offset, so
        // bytes after the given range are never read.
        webvttParser.reset(bArray, offset + length)
        webvttParser.setPosition(offset)

        val cssList = mutableListOf<CueStyle>()

        // A ParserException from header validation is rethrown wrapped in
        // IllegalArgumentException, so callers see one exception type for bad input.
        try {
            HeaderValidator.validate(webvttParser)
        } catch (exception: ParserException) {
            throw IllegalArgumentException(exception)
        }

        // Discards the rest of the header up to and including the first empty line, or to the end
        // of the data.
        var line: String?
        while (webvttParser.readLine(StandardCharsets.UTF_8).also { line = it }?.isNotEmpty() == true) {
        }

        val cueInfoList = mutableListOf<CueInfo>()

        // Each pass classifies one block by its first non-consumed line: end of data gives 0, a
        // line equal to STYLE gives 2, a line starting with NOTE gives 1, and anything else gives
        // 3.
        while (true) {
            var position = 0
            var policy = -1
            while (policy == -1) {
                position = webvttParser.position
                line = webvttParser.readLine(StandardCharsets.UTF_8)
                if (line == null) {
                    policy = 0
                    continue
                }

                policy = when {
                    "STYLE" == line -> 2
                    line!!.startsWith("NOTE") -> 1
                    else -> 3
                }
            }

            // Rewinds to the start of the classified line so each block handler reads that line
            // itself.
            webvttParser.setPosition(position)

            when (policy) {
                // End of data emits every collected cue, in file order, through CueEmitter and
                // ends the parse; this is the only normal exit.
                0 -> {
                    val parser = ViewHolder(0, cueInfoList)
                    CueEmitter.emit(parser, outputOptions, output)
                    return
                }

                // A NOTE block is dropped line by line through the next empty line, the NOTE line
                // included.
                1 -> {
                    while (webvttParser.readLine(StandardCharsets.UTF_8)?.isNotEmpty() == true) {
                    }
                }

                2 -> {
                    // Style blocks must come before every cue, since each cue is matched against
                    // `cssList` as it stands when it is parsed; a later block would not reach cues
                    // already read.
                    if (cueInfoList.isNotEmpty()) {
                        throw IllegalArgumentException("A style block was found after the first cue.")
                    }

                    webvttParser.readLine(StandardCharsets.UTF_8) // Skip the STYLE line.
                    val cssWebvttParser = second as StyleSheetParser
                    val parsableStyle = cssWebvttParser.styleInput
                    val workStringBuilder = cssWebvttParser.stringBuilder
                    workStringBuilder.setLength(0)

                    // The block runs from here, after the STYLE line, to just past the empty line
                    // or end that closes it.
                    val initialBufferPosition = webvttParser.position

                    do {
                        line = webvttParser.readLine(StandardCharsets.UTF_8)
                    } while (line?.isEmpty() == false)

                    // The style reader shares the document's byte array but is limited to this
                    // block, so CSS parsing cannot run into the cues that follow.
                    parsableStyle.reset(webvttParser.data, webvttParser.position)
                    parsableStyle.setPosition(initialBufferPosition)
                    val cueList = mutableListOf<CueStyle>()

                    while (true) {
                        StyleSheetParser.skipWhitespaceAndComments(parsableStyle)
                        val selectorPosition = parsableStyle.position
                        // Reads five bytes as the selector prefix; when they are not ::cue, or
                        // fewer than five remain, `selector` is -1, `unquotedValue` stays null and
                        // the rule loop ends.
                        val selector =
                            if (parsableStyle.bytesLeft() >= 5 && "::cue" == parsableStyle.readString(
                                    5,
                                    StandardCharsets.UTF_8
                                )
                            ) {
                                selectorPosition + 5
                            } else {
                                -1
                            }

                        var unquotedValue: String? = null

                        if (selector != -1) {
                            val token = StyleSheetParser.nextToken(parsableStyle, workStringBuilder)
                            if (token != null) {
                                // A bare ::cue followed by { gives an empty selector that matches
                                // every cue; rewinding to just after ::cue lets the brace check
                                // below read the { again.
                                if ("{" == token) {
                                    parsableStyle.setPosition(selector)
                                    unquotedValue = ""
                                } else {
                                    if ("(" == token) {
                                        var depth = 0
                                        var endIndex = parsableStyle.position
                                        // Scans forward for the first ) in the block; the loop
                                        // stops with endIndex one past it, so the string read
                                        // covers the text between ( and ). For ::cue(.big) the
                                        // read gives .big.
                                        while (endIndex < parsableStyle.limit && depth == 0) {
                                            val char = parsableStyle.data[endIndex++]
                                            depth = if (char.toInt().toChar() == ')') 1 else 0
                                        }
                                        unquotedValue =
                                            parsableStyle.readString(
                                                endIndex - 1 - parsableStyle.position,
                                                StandardCharsets.UTF_8
                                            ).trim()
                                    }

                                    // The closing ) must come next as a token, otherwise the
                                    // selector is discarded and parsing of the block stops.
                                    unquotedValue =
                                        if (")" == StyleSheetParser.nextToken(parsableStyle, workStringBuilder)) {
                                            unquotedValue
                                        } else {
                                            null
                                        }
                                }
                            }
                        }

                        // A rule is parsed only when the selector is valid and an opening brace
                        // follows; anything else ends style parsing for this block, keeping the
                        // rules already read.
                        if (unquotedValue == null || "{" != StyleSheetParser.nextToken(
                                parsableStyle,
                                workStringBuilder
                            )
                        ) {
                            break
                        }

                        // The fields start from their unset values, with -1 marking a flag or unit
                        // that the CSS did not set, so later matching can tell unset from off.
                        val styleBuilder = CueStyle()
                        styleBuilder.targetId = ""
                        styleBuilder.targetTag = ""
                        styleBuilder.targetClasses = Collections.emptySet()
                        styleBuilder.targetVoice = ""
                        styleBuilder.fontFamily = null
                        styleBuilder.hasFontColor = false
                        styleBuilder.hasBackgroundColor = false
                        styleBuilder.lineStyle = -1
                        styleBuilder.underline = -1
                        styleBuilder.bold = -1
                        styleBuilder.italic = -1
                        styleBuilder.fontSizeUnit = -1
                        styleBuilder.rubyPosition = -1
                        styleBuilder.combineUpright = false

                        // Selector forms: tag#id.class1.class2[voice]
                        if (!unquotedValue.isEmpty()) {
                            // Splits a selector such as c#intro.big.red into tag c, id intro and
                            // classes big and red; without # the whole first part becomes the tag.
                            var selectorText: String = unquotedValue
                            // Everything from the first [ is tested against targetPattern, and
                            // group 1 becomes the voice when it matches; the bracket part is
                            // removed from the selector whether or not it matched.
                            val voiceStart = selectorText.indexOf('[')
                            if (voiceStart != -1) {
                                val voiceMatcher =
                                    StyleSheetParser.targetPattern.matcher(selectorText.substring(voiceStart))
                                if (voiceMatcher.matches()) {
                                    styleBuilder.targetVoice = voiceMatcher.group(1)!!
                                }
                                selectorText = selectorText.substring(0, voiceStart)
                            }
                            // A selector starting with a dot, such as .big, gives an empty tag and
                            // the class set {big}.
                            val classParts = selectorText.split(".").toTypedArray()
                            val tagAndId = classParts[0]
                            val idStart = tagAndId.indexOf('#')
                            if (idStart != -1) {
                                styleBuilder.targetTag = tagAndId.substring(0, idStart)
                                styleBuilder.targetId = tagAndId.substring(idStart + 1)
                            } else {
                                styleBuilder.targetTag = tagAndId
                            }
                            if (classParts.size > 1) {
                                val partCount = classParts.size
                                MediaChecks.checkArgument(partCount <= classParts.size)
                                val classNames = Arrays.copyOfRange(classParts, 1, partCount)
                                styleBuilder.targetClasses = HashSet(Arrays.asList(*classNames))
                            }
                        }

                        var isPropertyParsedCompleted = false
                        var lastToken: String? = null
                        while (!isPropertyParsedCompleted) {
                            val lastPropertyEnd = parsableStyle.position
                            // Peeks the next token to see whether the rule has ended; a null token
                            // means the data ran out, and the rule is then not stored.
                            lastToken = StyleSheetParser.nextToken(parsableStyle, workStringBuilder)
                            isPropertyParsedCompleted = lastToken == null || "}" == lastToken

                            if (!isPropertyParsedCompleted) {

                                // Rewinds past the peeked token so the property name is read from
                                // its start.
                                parsableStyle.setPosition(lastPropertyEnd)
                                StyleSheetParser.skipWhitespaceAndComments(parsableStyle)
                                val property = StyleSheetParser.parseIdentifier(parsableStyle, workStringBuilder)

                                // A property needs a non-empty name followed by a colon token;
                                // otherwise nothing is applied for it and the loop peeks again.
                                if (!property.isEmpty() && ":" == StyleSheetParser.nextToken(
                                        parsableStyle,
                                        workStringBuilder
                                    )
                                ) {
                                    StyleSheetParser.skipWhitespaceAndComments(parsableStyle)
                                    var isValueLoadingCompleted = false
                                    var isValueMissing = false
                                    val valueBuilder = StringBuilder()

                                    // Concatenates tokens until ; or } is seen, leaving that
                                    // terminator unread, or until the data runs out, in which case
                                    // the property is discarded.
                                    while (!isValueLoadingCompleted && !isValueMissing) {
                                        val lastValuePosition = parsableStyle.position
                                        val token = StyleSheetParser.nextToken(parsableStyle, workStringBuilder)
                                        when {
                                            token == null -> isValueMissing = true
                                            "}" == token || ";" == token -> {
                                                parsableStyle.setPosition(lastValuePosition)
                                                isValueLoadingCompleted = true
                                            }

                                            else -> valueBuilder.append(token)
                                        }
                                    }
                                    val value: String? =
                                        if (isValueLoadingCompleted) valueBuilder.toString() else null

                                    // An empty value, or a value not followed by ; or }, is not
                                    // applied; a } is put back so the outer loop can close the
                                    // rule.
                                    if (value != null && !value.isEmpty()) {
                                        val lastSegmentCommaPosition = parsableStyle.position
                                        val segmentEnding =
                                            StyleSheetParser.nextToken(parsableStyle, workStringBuilder)
                                        var isWrongPropertySyntax = false
                                        if (";" != segmentEnding) {
                                            if ("}" == segmentEnding) {
                                                parsableStyle.setPosition(lastSegmentCommaPosition)
                                            } else {
                                                isWrongPropertySyntax = true
                                            }
                                        }

                                        if (!isWrongPropertySyntax) {
                                            when (property) {
                                                "color" -> {
                                                    // parseColor is called with true for both colors;
                                                    // the has-flag is set only after it returns, so a
                                                    // throw leaves the flag false.
                                                    styleBuilder.fontColor = ColorParser.parseColor(value, true)
                                                    styleBuilder.hasFontColor = true
                                                }

                                                "background-color" -> {
                                                    styleBuilder.backgroundColor = ColorParser.parseColor(value, true)
                                                    styleBuilder.hasBackgroundColor = true
                                                }

                                                "ruby-position" -> {
                                                    // Only over and under are recognised, giving 1 and
                                                    // 2; any other value leaves the position at -1.
                                                    if ("over" == value) {
                                                        styleBuilder.rubyPosition = 1
                                                    } else if ("under" == value) {
                                                        styleBuilder.rubyPosition = 2
                                                    }
                                                }

                                                "text-combine-upright" -> {
                                                    // Both all and any value starting with digits turn
                                                    // the flag on; any other value turns it off.
                                                    styleBuilder.combineUpright = "all" == value ||
                                                            value.startsWith("digits")
                                                }

                                                "text-decoration" -> {
                                                    if ("underline" == value) {
                                                        styleBuilder.underline = 1
                                                    }
                                                }

                                                "font-family" -> {
                                                    styleBuilder.fontFamily = StringNormalizer.normalize(value)
                                                }

                                                "font-weight" -> {
                                                    if ("bold" == value) {
                                                        styleBuilder.bold = 1
                                                    }
                                                }

                                                "font-style" -> {
                                                    if ("italic" == value) {
                                                        styleBuilder.italic = 1
                                                    }
                                                }

                                                "font-size" -> {
                                                    // The normalised value must match fontSizePattern;
                                                    // group 1 gives the number and group 2 the unit, so
                                                    // with group 1 1.5 and group 2 em the unit becomes 2
                                                    // and the size 1.5f.
                                                    val fontSizeMatcher = StyleSheetParser.fontSizePattern.matcher(
                                                        StringNormalizer.normalize(value)
                                                    )
                                                    if (fontSizeMatcher.matches()) {
                                                        val fontSizeLabel =
                                                            fontSizeMatcher.group(2)!!

                                                        // A unit other than %, em or px after a successful
                                                        // match throws IllegalStateException, which is not
                                                        // caught in this method.
                                                        when (fontSizeLabel) {
                                                            "%" -> {
                                                                styleBuilder.fontSizeUnit = 3
                                                            }

                                                            "em" -> {
                                                                styleBuilder.fontSizeUnit = 2
                                                            }

                                                            "px" -> {
                                                                styleBuilder.fontSizeUnit = 1
                                                            }

                                                            else -> {
                                                                throw IllegalStateException()
                                                            }
                                                        }

                                                        styleBuilder.fontSize =
                                                            fontSizeMatcher.group(1)!!.toFloat()
                                                    } else {
                                                        // A non-matching size is only warned about; size and
                                                        // unit stay unset and parsing continues.
                                                        MediaChecks.warn(
                                                            "WebvttCssParser",
                                                            "Invalid font-size: '$value'."
                                                        )
                                                    }
                                                }

                                                else -> {
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // A rule cut off by the end of the block, so that no } was read, is
                        // dropped with all its properties.
                        if ("}" == lastToken) {
                            cueList.add(styleBuilder)
                        }
                    }

                    // Rules from this block are appended after those of earlier blocks, keeping
                    // file order.
                    cssList.addAll(cueList)
                }

                3 -> {
                    // If we didn't find the start of a style block or a NOTE, we assume it's a cue.
                    val charset = StandardCharsets.UTF_8
                    val firstLine = webvttParser.readLine(charset)
                    var webvttCueInfo: CueInfo? = null
                    // A cue header on the first line makes a cue without an id; otherwise the
                    // first line, trimmed, becomes the id when the second line is a header.
                    if (firstLine != null) {
                        val cueHeaderPattern = CueBlockParser.cueHeaderPattern
                        val matcher = cueHeaderPattern.matcher(firstLine)
                        if (matcher.matches()) {
                            webvttCueInfo = CueBlockParser.parseCue(null, matcher, webvttParser, cssList)
                        } else {
                            val secondLine = webvttParser.readLine(charset)
                            if (secondLine != null) {
                                val secondMatcher = cueHeaderPattern.matcher(secondLine)
                                if (secondMatcher.matches()) {
                                    webvttCueInfo = CueBlockParser.parseCue(
                                        firstLine.trim(),
                                        secondMatcher,
                                        webvttParser,
                                        cssList
                                    )
                                }
                            }
                        }
                    }
                    // When neither of the first two lines is a header, the block yields no cue and
                    // the lines read are lost; the next pass starts after them.
                    if (webvttCueInfo != null) {
                        cueInfoList.add(webvttCueInfo)
                    }
                }
            }
        }
    }

    /**
     * The arguments are not used; the message sent to the zzdnl in `first` has the
     * validatorHtmlLoaded type and the id entry of the map in `second`, null when absent.
     */
    override fun l(
        str: String?,
        unused: Int,
        str2: String?,
        z: Boolean
    ) {
        val zzdnlVar = first as zzdnl
        HashMap(
            hashMapOf(
                "messageType" to "validatorHtmlLoaded",
                "id" to (second as Map<*, *>)["id"] as String?
            )
        ).let { message ->
            zzdnlVar.b.d(message)
        }
    }

    /**
     * Creates an empty file named after the session id in `first` inside the MarkerStore directory
     * in `second`; an existing file is left as is because the result of createNewFile is not
     * checked.
     */
    fun createMarkerFile() {
        val sessionId = first as String
        try {
            File(
                (second as MarkerStore).directory as File,
                sessionId
            ).createNewFile()
        } catch (e: IOException) {
            // An IOException is logged with the session id and not rethrown, so callers cannot
            // tell whether the marker exists.
            Log.e(
                "FirebaseCrashlytics",
                "Error creating marker: $sessionId",
                e
            )
        }
    }

    /**
     * Passes `flag` to zzfhlVar.b and then the wrapped context to a.Z1; a zzfgu from either step
     * comes out as zzdjk carrying its cause.
     */
    @Throws(zzdjk::class)
    override fun n(
        flag: Boolean,
        context: Context,
        zzczbVar: zzczb
    ) {
        try {
            val zzfhlVar = (first as zzehn).b as zzfhl
            zzfhlVar.b(flag)
            try {
                zzfhlVar.a.Z1(ObjectWrapper(context))
            } catch (e: Throwable) {
                // Any throwable from the Z1 call, unchecked ones included, is wrapped in zzfgu so
                // the outer catch converts it as well.
                throw zzfgu(e)
            }
        } catch (e: zzfgu) {
            throw zzdjk(e.cause)
        }
    }

    /**
     * Walks child indices from childStart toward childEnd, excluding childEnd, in either
     * direction, testing each child with the q1_2 in `second` against the bounds from the o0_2 in
     * `first`; equal start and end return null without any test.
     */
    fun findViewByPosition(
        childStart: Int,
        childEnd: Int,
        immediateFlags: Int,
        candidateFlags: Int
    ): View? {
        val helperInstance = second as q1_2
        val layoutManager = first as o0_2
        val boundsStart = layoutManager.d()
        val boundsEnd = layoutManager.c()
        // Direction comes from the order of the ends: 0 to 5 visits 0 through 4, and 4 to -1
        // visits 4 down to 0.
        val next = when {
            childEnd > childStart -> 1
            else -> -1
        }
        var acceptedCandidate: View? = null

        var i = childStart
        while (i != childEnd) {
            // Either value of layoutManager.a leads to the same F(i) call.
            val child = when (layoutManager.a) {
                0 -> (layoutManager.b as q0).F(i)
                else -> (layoutManager.b as q0).F(i)
            }
            val childStartBound = layoutManager.b(child)
            val childEndBound = layoutManager.a(child)
            // The four bounds are stored in the helper before each test because a() reads them
            // from its fields; the same helper is reused for every child.
            helperInstance.b = boundsStart
            helperInstance.c = boundsEnd
            helperInstance.d = childStartBound
            helperInstance.e = childEndBound
            // A child passing the immediateFlags test is returned at once; a zero value skips this
            // test.
            if (immediateFlags != 0) {
                helperInstance.a = immediateFlags
                if (helperInstance.a()) {
                    return child
                }
            }
            // A child passing the candidateFlags test replaces any earlier candidate, so with
            // children 1 and 3 passing over 0 to 5 the result is child 3, and over 4 to -1 it is
            // child 1.
            if (candidateFlags != 0) {
                helperInstance.a = candidateFlags
                if (helperInstance.a()) {
                    acceptedCandidate = child
                }
            }
            i += next
        }

        return acceptedCandidate
    }

    /**
     * Removes the TaskCompletionSource in `second` from the registry's pending set whatever the
     * task's outcome.
     */
    override fun onComplete(task: Task<Any?>) {
        val instanceIdInternal = first as TaskRegistry
        val taskCompletion = second as TaskCompletionSource<*>
        // The removal holds the registry's lock, so it does not interleave with other code that
        // locks on the same object.
        synchronized(instanceIdInternal.lock) {
            instanceIdInternal.pendingTasks.remove(taskCompletion)
        }
    }

    /**
     * Reports the adapter result to the zzbsw in `first`: a null ad sends an error and returns
     * null, while a real ad is passed on and gets a new l6_2 callback built on the zzbrp in
     * `second`.
     */
    override fun onSuccess(obj: MediationBannerAd?): l6_2? {
        val zzbswVar = first as zzbsw
        val mediationBannerAd = obj
        var mediationBannerAdCallback: l6_2? = null
        if (mediationBannerAd == null) {
            zzo.f("Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.")
            try {
                zzbswVar.e("Adapter returned null.")
            } catch (e: RemoteException) {
                zzo.d(
                    "",
                    e
                )
            }
        } else {
            // A RemoteException while passing the ad on is handed to zzo.d and does not stop the
            // callback from being created and returned.
            try {
                zzbswVar.C(ObjectWrapper(mediationBannerAd.c()))
            } catch (e2: RemoteException) {
                zzo.d(
                    "",
                    e2
                )
            }
            mediationBannerAdCallback = l6_2((second as zzbrp))
        }
        return mediationBannerAdCallback
    }

    /**
     * Runs the same helper test as findViewByPosition for a single view, with a fixed flag set in
     * place of caller-supplied flags.
     */
    fun checkViewVisible(view: View?): Boolean {
        val helperInstance = second as q1_2
        val layoutManager = first as o0_2
        val boundsStart: Int = layoutManager.d()
        val boundsEnd: Int = layoutManager.c()
        val viewStart: Int = layoutManager.b(view)
        val viewEnd: Int = layoutManager.a(view)
        helperInstance.b = boundsStart
        helperInstance.c = boundsEnd
        helperInstance.d = viewStart
        helperInstance.e = viewEnd
        // The flags are replaced on each call, so an earlier value set in the helper does not
        // carry over.
        helperInstance.a = 24579
        return helperInstance.a()
    }

    /**
     * Has nothing to clear and does nothing.
     */
    override fun reset() {}

    /**
     * Builds an extractor from the zzacu in `first` through reflection, with the AtomicBoolean in
     * `second` recording that the class is missing so later calls return null without trying
     * again.
     */
    fun createExtractor(vararg args: Any?): zzada? {
        val creationFailedReference = second as AtomicBoolean
        // The check and the lookup run under the flag's monitor, so concurrent first calls do not
        // both look up a class that is missing.
        val constructor: Constructor<*>? = synchronized(creationFailedReference) {
            // Once set, the flag is never cleared in this class, so a missing class stays missing
            // for the life of the object.
            if (creationFailedReference.get()) {
                null
            } else {
                try {
                    val zzacuVar = first as zzacu
                    zzacuVar.zza()
                } catch (e: ClassNotFoundException) {
                    (second as AtomicBoolean).set(true)
                    null
                } catch (e2: Exception) {
                    // Errors other than ClassNotFoundException are not remembered; each later call
                    // retries the lookup and throws again if it fails.
                    throw RuntimeException("Error instantiating extension", e2)
                }
            }
        }
        if (constructor == null) {
            return null
        }

        // The arguments go to the constructor as given; a wrong count or type surfaces as
        // IllegalStateException wrapping the reflection error.
        return try {
            constructor.newInstance(*args) as zzada
        } catch (e: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e)
        }
    }

    /**
     * Valid only after the kind-10 constructor, which puts a zzifg in `second`; the value zzb()
     * returns is cast to zzffl on every call.
     */
    fun getFactory() = (second as zzifg<*>).zzb() as zzffl

    /**
     * Builds a partner object named Google whose version joins the two VersionInfoParcel fields
     * with a dot, so fields 23 and 1 give 23.1, and pairs it with the WebView in `second`, which
     * may be null.
     */
    override fun zza_4(): Any {
        val versionInfoParcel = first as VersionInfoParcel
        val zza2 =
            "${versionInfoParcel.b}.${versionInfoParcel.c}"
        // The name is a non-empty constant, so this check does not throw; only the version check
        // below can.
        if (TextUtils.isEmpty("Google")) {
            throw IllegalArgumentException("Name is null or empty")
        }
        if (TextUtils.isEmpty(zza2)) {
            throw IllegalArgumentException("Version is null or empty")
        }
        val partner = zzfpi("Google", zza2)
        return zzfpg(
            partner,
            second as WebView?
        )
    }

    /**
     * Returns the slot `second` cast to zzffu; a null there throws.
     */
    override fun zzb_3(): zzffu {
        return second as zzffu
    }

    /**
     * `flag` is not used; both slots start null, so only methods that do not read them work on
     * such an object.
     */
    constructor(
        kind: Int,
        flag: Boolean
    ) : this(
        kind,
        null,
        null
    )

    /**
     * Success path of the kind-specific roles, paired with j; the object passed in must match the
     * kind or the cast throws.
     */
    override fun zzb(obj: Any?) {
        when (kind) {
            9 -> {
                (first as zzcce).zza(obj)
            }
            // Queues the same i_2 task on zzcbv.f as the kind-11 failure path, then forwards the
            // result to the callback in `first`.
            11 -> {
                val zzcudVar =
                    second as zzcud
                val zzctoVar =
                    obj as zzcto
                zzcbv.f.execute(com.google.android.gms.internal.ads.i_2(zzcudVar, 28))
                (first as ForwardingCallback).zzb(zzctoVar)
            }
            // Hands the view in `first` and the result to the zzdll in `second`.
            12 -> {
                (second as zzdll).q(
                    first as View?,
                    obj as zzehf?
                )
            }

            // Calls t0 on the result with the string in `first` and the zzblx in `second`.
            14 -> {
                (obj as zzcgy).t0(
                    first as String?,
                    second as zzblx?
                )
            }
            else -> {
                // Default branch, used by kind 15: the result string and the zzbwt in `first` are
                // written to a parcel from the client in `second` and sent with code 1.
                val str = obj as String?
                try {
                    val client = second as zzbxc
                    val zzbwtVar = first as zzbwt?
                    val parcel = client.Q()
                    parcel.writeString(str)
                    zzban.c(parcel, zzbwtVar)
                    client.x0(parcel, 1)
                } catch (e: RemoteException) {
                    com.google.android.gms.ads.internal.util.zze.l(
                        "Service can't call client",
                        e
                    )
                }
            }
        }
    }

    /**
     * Takes the kind last and ignores `owner`; the slots keep the given order.
     */
    constructor(
        owner: Any?,
        first: Any?,
        second: Any?,
        kind: Int
    ) : this(
        kind,
        first,
        second
    )

    /**
     * Kind 6 for createExtractor: the flag starts false so the first call tries the lookup.
     */
    constructor(
        zzacuVar: zzacu
    ) : this(
        6,
        zzacuVar,
        AtomicBoolean(false)
    )

    /**
     * Kind 7 for e(): `first` gets a fresh four-byte zzef used as scratch for each entry, `second`
     * the given zzaoa.
     */
    constructor(
        zzaoaVar: zzaoa
    ) : this(
        7,
        zzef(ByteArray(4), 4),
        zzaoaVar
    )

    /**
     * Kind 10 starts with both slots null and then fills them with provider chains, so getFactory
     * can read `second` only after this body has run.
     */
    constructor(component: h9_2, context: Context, str: String) : this(
        10,
        null,
        null
    ) {
        val contextFactory = zzifi.a(context)
        val baseProvider = component.K0
        val extraProvider = component.L0
        val combinedFactory = zzfdp(baseProvider, extraProvider, contextFactory)
        val wrappedBase = zzifg.a(zzfez(baseProvider))
        val staticProvider = zzifg.a(ih_2.a)
        // The same contextFactory, wrappedBase and staticProvider objects feed both mainProvider
        // and the chain stored in `second`, rather than separate instances.
        val mainProvider = zzifg.a(
            zzffi(
                contextFactory,
                component.d,
                component.F,
                combinedFactory,
                wrappedBase,
                staticProvider
            )
        )
        // `first` is built on mainProvider, so both slots depend on the same mainProvider object.
        first = zzifg.a(zzffs(mainProvider, wrappedBase, staticProvider))
        val stringFactory = zzifi.b(str)
        second = zzifg.a(
            zzffm(
                stringFactory,
                mainProvider,
                contextFactory,
                wrappedBase,
                staticProvider,
                component.j,
                component.G,
                component.l
            )
        )
    }

    /**
     * Calls a.m3 on the zzemy in `first` with the zzbfk in `second`, which may be null.
     */
    override fun zza_3() {
        (first as zzemy).a.m3(
            second as zzbfk?
        )
    }

    /**
     * Calls M on the given zzfkt with the two parts of the zzfjz in `first` and the throwable in
     * `second`.
     */
    override fun zza(obj: Any?) {
        val zzfktVar =
            obj as zzfkt
        val zzfjzVar = first as zzfjz
        zzfktVar.M(
            zzfjzVar.a as zzfkm?,
            zzfjzVar.b,
            second as Throwable?
        )
    }

    /**
     * Kind 11 puts the callback in `first` and the zzcud in `second`, the reverse of the argument
     * order.
     */
    constructor(
        zzcudVar: zzcud,
        callback: ForwardingCallback
    ) : this(
        11,
        callback,
        zzcudVar
    )

    /**
     * Kind 12 stores the view in `first` and the zzdll in `second`, again reversing the arguments.
     */
    constructor(
        zzdllVar: zzdll,
        view: View
    ) : this(
        12,
        view,
        zzdllVar
    )

    /**
     * Kind 14 ignores the zzdqt; the string goes to `first` and the zzblx to `second`.
     */
    constructor(
        zzdqtVar: zzdqt,
        str: String,
        zzblxVar: zzblx
    ) : this(
        14,
        str,
        zzblxVar
    )

    /**
     * Kind 15 ignores the zzeea and stores the zzbwt in `first` and the client in `second`, which
     * the default branches of j and zzb rely on.
     */
    constructor(
        zzeeaVar: zzeea,
        zzbxcVar: zzbxc,
        zzbwtVar: zzbwt
    ) : this(
        15,
        zzbwtVar,
        zzbxcVar
    )

    /**
     * Delegates to the kind-only constructor first, so the StateHolder(20) and LongArray(10) exist
     * before combineStates writes into them.
     */
    constructor(
        source: PointPair
    ) : this(21) {
        combineStates(this, source)
    }

    /**
     * Kind 4 keeps the BufferFactory in `first` and the PooledByteStreams in `second`.
     */
    constructor(
        bufferFactory: BufferFactory,
        pooledByteStreams: PooledByteStreams
    ) : this(
        4,
        bufferFactory,
        pooledByteStreams
    )

    // Kind 21 holds curve state; every other kind gets a WebVTT reader and style parser.
    constructor(kind: Int) : this(
        kind,
        if (kind == 21) StateHolder(20) else ByteReader(),
        if (kind == 21) LongArray(10) else StyleSheetParser()
    )

    /**
     * Kind 3 for the timestamp search: the new ByteReader in `second` is reused and resized by
     * every search call.
     */
    constructor(
        converter: PtsConverter
    ) : this(
        3,
        converter,
        ByteReader()
    )

    /**
     * Kind 2 for the view checks; the helper's flags start at 0 and are overwritten before each
     * test.
     */
    constructor(
        layoutManager: o0_2
    ) : this(
        2,
        layoutManager,
        q1_2().apply { a = 0 }
    )

    /**
     * Kind 26 stores the converted source value in `first` and the IntArray as given in `second`.
     */
    constructor(
        source: SourceValue,
        values: IntArray
    ) : this(
        26,
        ValueConversions.convert(source),
        values
    )
}
