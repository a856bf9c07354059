/*
 * Each instance holds one delegate object and an integer type tag, both set by a constructor, and
 * each method casts the delegate to the one type it needs, so a method called on an instance built
 * around another kind of delegate fails with ClassCastException. The resource-backed methods build
 * media track labels by combining a language label, a role label and format details through
 * joinLabels. Other groups keep a consent-source EnumMap that toString encodes, and hand out job
 * scheduler ids from a counter stored in a WorkDatabase under a class-wide lock. Further methods
 * decode animated GIFs and run the resize-and-rotate transcoding step for Fresco, manage an action
 * bar's home indicator, pick a MediaCodec adapter factory, and forward measurement events and
 * signal-collection webview callbacks.
 */
package app.media

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.util.Pair
import android.view.View
import androidx.work.impl.WorkDatabase
import b9.r_2
import c2.b0_2
import com.facebook.animated.gif.GifImage
import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl
import com.facebook.imagepipeline.producers.d0_2
import com.facebook.imagepipeline.producers.w0_2
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.internal.client.zzbd
import com.google.android.gms.ads.internal.util.client.zzo
import com.google.android.gms.ads.internal.util.zze
import com.google.android.gms.ads.internal.zzt
import com.google.android.gms.ads.nonagon.signalgeneration.zzaa
import com.google.android.gms.ads.nonagon.signalgeneration.zzau
import com.google.android.gms.ads.nonagon.signalgeneration.zzbj
import com.google.android.gms.internal.ads.r9_2
import com.google.android.gms.internal.ads.zzbeu
import com.google.android.gms.internal.ads.zzguf
import com.google.android.gms.measurement.internal.zzic
import com.google.android.gms.measurement.internal.zzjk
import com.google.android.gms.measurement.internal.zzpg
import com.dalvevex.obrazkowo.R
import app.html.e0_2
import e4.j0_2
import fg.b1_2
import app.holder.t_2
import i.a0_2
import java.io.IOException
import java.io.StringWriter
import java.util.EnumMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import s2.y_2
import app.session.u0_2
import w0.w_2
import app.media.binding.r1_2
import z1.a1_2
import z1.f0_2

/**
 * The many interfaces share short method names, and each implementation here serves only the
 * interface whose delegate the instance was built with.
 */
open class SwitchAdapter : zzguf, d0_2, ei.a_2, j0_2, i.a_2, x8.b_2, x0.n_2,
    l2.i_2, p.m_2, y_2, vf.b_2, r1_2 {

    /**
     * Set by every constructor; only toString, get and the no-delegate constructor branch on it.
     */
    val type: Int
    /**
     * Holds whatever object the chosen constructor was given or built, and stays fixed once
     * constructed.
     */
    val delegate: Any?

    constructor(value: Any?, type: Int) { this.type = type; this.delegate = value }

    /**
     * Builds a default delegate for tags 22, 24, 27 and 29; any other tag chooses its delegate by
     * API level instead.
     */
    constructor(type: Int) {
        this.type = type
        delegate = when (type) {
            22 -> ConcurrentHashMap<Any, Any>(16)
            24 -> EnumMap<zzjk, wb.e_2>(zzjk::class.java)
            // The third argument true gives access order, so iteration runs from least to most
            // recently read or written entry.
            27 -> LinkedHashMap<Any, Any>(0, 0.75f, true)
            29 -> c7.d_2()
            else -> if (Build.VERSION.SDK_INT >= 24) j0.k_2() else di.b_2(6)
        }
    }

    /**
     * Returns true only when the static check k1.g_2.m accepts the view and m.h(view) is not 2,
     * and in that case m.b(view) runs first.
     */
    override fun d(view: View?): Boolean {
        val m = this.delegate as k1.g_2
        if (k1.g_2.m(view)) {
            if (m.h(view) != 2) {
                m.b(view)
                return true
            }
        }
        return false
    }

    constructor(animatedDrawableBackend: o8.a_2) {
        type = 8; delegate = animatedDrawableBackend
    }

    /**
     * Tag 10 wraps the flag in an AtomicBoolean so it can be read and set across threads.
     */
    constructor(initialValue: Boolean) {
        type = 10; delegate = AtomicBoolean(initialValue)
    }

    /**
     * Each provider takes the earlier ones as inputs, so they must be built in this order; every
     * step is wrapped by dd.b_2.a and only the last provider is kept.
     */
    constructor(component: cd.e_2) {
        type = 2
        val appComponent = tk.b_2(component, 3)
        val scopedProvider = dd.b_2.a(wg.a_2(appComponent, 3))
        val scopedProvider2 = dd.b_2.a(oh.a_2(7, appComponent, scopedProvider, false))
        val scopedProvider3 = dd.b_2.a(nf.c_2(appComponent, 3))
        val scopedProvider4 = dd.b_2.a(a0.d_2(scopedProvider2, scopedProvider3, appComponent, 8))
        val scopedProvider5 = dd.b_2.a(s8.l_2(scopedProvider4, 3))
        this.delegate = scopedProvider5
    }

    constructor(resources: Resources) {
        type = 6; delegate = resources
    }

    /**
     * From API 30 the w_2 wrapper also gets the view in its d field; older levels use wg.a_2
     * instead.
     */
    constructor(barData: View) {
        type = 23
        if (Build.VERSION.SDK_INT >= 30) {
            val contextApi = w_2(barData, 24)
            contextApi.d = barData
            this.delegate = contextApi
        } else {
            this.delegate = wg.a_2(barData, 24)
        }
    }

    /**
     * Entries are copied into a new EnumMap, so later setConsentStatus or setConsentValue calls
     * never change the caller's map.
     */
    constructor(jobParameters: EnumMap<zzjk, wb.e_2>) {
        type = 24
        delegate = EnumMap<zzjk, wb.e_2>(zzjk::class.java)
        (this.delegate as EnumMap<zzjk, wb.e_2>).putAll(jobParameters)
    }

    /**
     * For tag 24 this gives "1" followed by one zzb() code per zzjk constant in declaration order,
     * with a missing entry written as UNSET; every other tag falls back to the default toString.
     */
    override fun toString(): String {
        if (type != 24) return super.toString()
        val sb = StringBuilder("1")
        for (v in zzjk.values()) {
            val n = (this.delegate as EnumMap<zzjk, wb.e_2>).get(v)
            sb.append((n ?: wb.e_2.UNSET).zzb())
        }
        return sb.toString()
    }

    override fun a(p0: a1_2?) {
    }

    /**
     * Forwards i to the c7.d_2 delegate only when the flag is true, and otherwise does nothing.
     */
    fun updateCounter(i: Int, bounceFromBottomAnimate: Boolean) {
        val target = this.delegate as c7.d_2
        if (bounceFromBottomAnimate) target.d(i)
    }

    /**
     * Treats an empty language or "und" as unknown. If both the language label and the role label
     * end up empty, it falls back to the format's own label, or to "" when that label is empty or
     * null.
     */
    fun buildLanguageLabel(mediaFormat: z1.q_2): String {
        val language = mediaFormat.d
        val label = mediaFormat.b
        val languageLabel: String = if (!TextUtils.isEmpty(language) && "und" != language) {
            val locale = Locale.forLanguageTag(language)
            val displayLocale = b0_2.s()
            locale.getDisplayName(displayLocale).let {
                if (!TextUtils.isEmpty(it)) {
                    try {
                        // The end index of the first code point keeps a surrogate pair whole. For
                        // example, a French display name "anglais" becomes "Anglais".
                        val codePointAt = it.offsetByCodePoints(0, 1)
                        // Labels are formatted using sentence case.
                        it.substring(0, codePointAt).uppercase(displayLocale) + it.substring(codePointAt)
                    } catch (e: IndexOutOfBoundsException) {
                        // Keep the display name as it is.
                        it
                    }
                } else ""
            }
        } else ""
        val trackName = joinLabels(languageLabel, buildRoleLabel(mediaFormat))
        return if (!TextUtils.isEmpty(trackName)) trackName else if (TextUtils.isEmpty(label)) "" else label
    }

    /**
     * Each set bit in the role flags adds one label, in this fixed order. For example, flags 0x0C
     * give the supplementary and commentary labels joined by exo_item_list.
     */
    fun buildRoleLabel(mediaFormat: z1.q_2): String {
        val resources = this.delegate as Resources
        val roleFlags = mediaFormat.f
        var role = if ((mediaFormat.f and 2) != 0) {
            resources.getString(R.string.exo_track_role_alternate)
        } else ""
        role = if ((roleFlags and 4) != 0) {
            joinLabels(role, resources.getString(R.string.exo_track_role_supplementary))
        } else role
        role = if ((roleFlags and 8) != 0) {
            joinLabels(role, resources.getString(R.string.exo_track_role_commentary))
        } else role
        // Caption or subtitle role.
        return if ((roleFlags and 0x440) != 0) {
            joinLabels(role, resources.getString(R.string.exo_track_role_closed_captions))
        } else role
    }

    /**
     * Track kind comes from the sample MIME type when f0_2.h knows it. Otherwise the codecs string
     * is searched for the first video codec and then the first audio codec, and if both are absent
     * the dimensions and channel counts decide.
     */
    fun buildTrackLabel(mediaFormat: z1.q_2): String {
        val resources = this.delegate as Resources
        val sampleMimeType = mediaFormat.n
        val bitrate = mediaFormat.j
        val channelCount = mediaFormat.F
        val height = mediaFormat.v
        val width = mediaFormat.u
        val allCodecs = mediaFormat.k
        val trackType = f0_2.h(sampleMimeType)
        val mimeType = if (trackType == -1) {
            val videoCodecMimeType = allCodecs?.let { allCodecsStr ->
                b0_2.S(allCodecsStr).firstNotNullOfOrNull { codec ->
                    f0_2.d(codec).takeIf { mimeType -> mimeType != null && f0_2.l(mimeType) }
                }
            }
            if (videoCodecMimeType != null) {
                2
            } else {
                val audioCodecMimeType = allCodecs?.let { allCodecsStr ->
                    b0_2.S(allCodecsStr).firstNotNullOfOrNull { codec ->
                        f0_2.d(codec).takeIf { mimeType ->
                            mimeType != null && f0_2.i(mimeType)
                        }
                    }
                }
                when {
                    // Either dimension set means kind 2. For example, width 1280 with height -1
                    // gives 2, while both -1 with six channels gives 1, and nothing known gives
                    // -1.
                    audioCodecMimeType == null -> if (width != -1 || height != -1) 2 else if (channelCount != -1 || mediaFormat.G != -1) 1 else -1
                    else -> 1
                }
            }
        } else trackType
        val trackName: String
        if (mimeType == 2) {
            trackName = joinLabels(
                 buildRoleLabel(mediaFormat),
                (if (width != -1 && height != -1) {
                    resources.getString(R.string.exo_track_resolution, width, height)
                } else ""),
                if (bitrate != -1) {
                    // Bitrate is shown in megabits; 2500000 bits per second is passed as 2.5.
                    resources.getString(R.string.exo_track_bitrate, bitrate / 1000000f)
                } else ""
            )
        } else if (mimeType == 1) {
            trackName = joinLabels(
                 buildLanguageLabel(mediaFormat),
                (if (channelCount != -1 && channelCount >= 1) {
                     when (channelCount) {
                         1 -> resources.getString(R.string.exo_track_mono)
                         2 -> resources.getString(R.string.exo_track_stereo)
                         // Six or seven channels both use the 5.1 label, and any count above 2
                         // that is not listed uses the generic surround label.
                         6, 7 -> resources.getString(R.string.exo_track_surround_5_point_1)
                         8 -> resources.getString(R.string.exo_track_surround_7_point_1)
                         else -> resources.getString(R.string.exo_track_surround)
                    }
                } else ""),
                if (bitrate != -1) {
                    resources.getString(R.string.exo_track_bitrate, bitrate / 1000000f)
                } else ""
            )
        } else {
            // Any kind other than 1 or 2, including -1, is labelled by language and role only.
            trackName = buildLanguageLabel(mediaFormat)
        }

        if (trackName.isNotEmpty()) return trackName

        // Reached only when every label above was empty; a non-blank language code is then shown
        // raw inside the unknown-name string.
        val language = mediaFormat.d

        return if (language != null && language.trim().isNotEmpty()) {
            resources.getString(R.string.exo_track_unknown_name, language)
        } else {
            resources.getString(R.string.exo_track_unknown)
        }
    }

    /**
     * Skips empty parts and nests the rest through exo_item_list: parts a, "", b, c give
     * format(format(a, b), c), and a null part throws NullPointerException from the !! check.
     */
    fun joinLabels(vararg parts: String?): String {
        var result = ""
        for (part in parts) {
            if (!part!!.isEmpty()) {
                if (TextUtils.isEmpty(result)) result = part else {
                    result = (this.delegate as Resources).getString(R.string.exo_item_list, result, part)
                }
            }
        }
        return result
    }

    constructor(jobId: UUID, i: Int, data: ByteArray?, uuid: Array<UUID>?) {
        type = 16
        this.delegate = jobId
    }

    /**
     * Serialises data with qe.e_2 using the delegate's four settings, then calls j() and flushes.
     * An IOException is swallowed, so the result holds whatever had been written.
     */
    fun toXmlString(data: Any?): String {
        val writer = StringWriter()
        try {
            val jsonBuilder = this.delegate as qe.d_2
            val valueWriter = qe.e_2(writer, jsonBuilder.a, jsonBuilder.b, jsonBuilder.c, jsonBuilder.d)
            valueWriter.h(data)
            valueWriter.j()
            valueWriter.b.flush()
        } catch (e: IOException) {
            // Writing into a StringWriter does not fail.
        }
        return writer.toString()
    }

    override fun h(drawable: Drawable?, contentDescriptionRes: Int) {
        val actionBar = this.delegate as a0_2
        // C() runs before the helper field o is read. When o is null the indicator and its
        // description are left unchanged.
        actionBar.C()
        val actionBarHelper = actionBar.o
        if (actionBarHelper != null) {
            actionBarHelper.D(drawable)
            actionBarHelper.C(contentDescriptionRes)
        }
    }

    override fun l(): Drawable? {
        val themedContext = (this.delegate as a0_2).y()
        // The drawable is taken from index 0 before I() is called on the attribute array.
        val tintArray = t_2.E(themedContext, null, intArrayOf(R.attr.homeAsUpIndicator))
        val drawable = tintArray.x(0)
        tintArray.I()
        return drawable
    }

    override fun m(
        encodedImage: z8.f_2,
        length: Int,
        qualityInfo: z8.j?,
        options: t8.b_2
    ): z8.c_2 {
        val animatedFactoryV2 = this.delegate as AnimatedFactoryV2Impl
        // The image factory is created on the first call and cached in animatedFactoryV2.e for
        // reuse.
        if (animatedFactoryV2.e == null) {
            val decoderSupplier = nf.c_2(animatedFactoryV2, 15)
            animatedFactoryV2.e = n8.a_2(
                decoderSupplier,
                animatedFactoryV2.a,
                animatedFactoryV2.k
            )
        }

        val animatedImageFactory = animatedFactoryV2.e!!
        val bitmapConfig = options.b

        // A null static decoder in n8.a_2 means GIF decoding is unavailable, so this throws before
        // any buffer is opened.
        if (n8.a_2.a == null) {
            throw UnsupportedOperationException("To encode animated gif please add the dependency to the animated-gif module")
        }

        val bytesReference = k7.b_2.p(encodedImage.a)!!
        try {
            val pooledBuffer = bytesReference.s() as b9.q_2
            // A non-null l() from the pooled buffer is passed directly; otherwise n() and r() are
            // passed instead.
            val image = if (pooledBuffer.l() != null) {
                GifImage.a(pooledBuffer.l(), options)
            } else {
                GifImage.b(pooledBuffer.n(), pooledBuffer.r(), options)
            }
            return n8.a_2.a(encodedImage.k, options, image)
        } finally {
            // The byte reference is closed even when decoding throws.
            bytesReference.close()
        }
    }

    @Throws(IOException::class)
    override fun g(configuration: r9_2): l2.j {
        val sdkInt = Build.VERSION.SDK_INT

        // Below API 31 the factory from j7.c_2(7) is used unless a context exists, the level is at
        // least 28 and the device reports the given system feature. From API 31 the selective
        // factory is always used.
        if (sdkInt < 31) {
            val context = this.delegate as Context?
            if (context == null || sdkInt < 28 ||
                !context.packageManager.hasSystemFeature("com.amazon.hardware.tv_screen")
            ) {
                val asyncMediaCodecAdapterFactory = j7.c_2(7)

                return asyncMediaCodecAdapterFactory.g(configuration)
            }
        }

        val trackType: Int = f0_2.h(
            (configuration.c as z1.q_2).n
        )

        c2.a_2.s(
            "DMCodecAdapterFactory",
            "Creating an asynchronous MediaCodec adapter for track type " + b0_2.B(trackType)
        )

        // Both delegate factories are built for the same track type, with 0 and 1 as their second
        // argument.
        val selectiveMediaCodecAdapterFactory = e0_2(
            9,
            l2.b_2(trackType, 0),
            l2.b_2(trackType, 1),
            false
        )

        return selectiveMediaCodecAdapterFactory.g(configuration)
    }

    override fun e(): Boolean {
        val actionBar = this.delegate as a0_2
        actionBar.C()
        val actionBarHelper = actionBar.o
        // True only when the helper exists and bit 4 of its l() value is set.
        return actionBarHelper != null && (actionBarHelper.l() and 4) != 0
    }

    /**
     * Valid only for a tag 8 instance whose backend e field holds a GifImage.
     */
    fun getDurationMs(): Int = ((this.delegate as o8.a_2).e as GifImage).i()

    override fun f(): Context = (this.delegate as a0_2).y()

    override fun b(appId: String?, eventName: String?, params: Bundle?) {

        val value = this.delegate as zzpg

        // With no app id the event is dropped and only a log line is written, and only when the
        // measurement and its logger exist.
        if (TextUtils.isEmpty(appId)) {

            val measurement = value.l
            if (measurement != null) {
                val logger = measurement.f
                zzic.m(logger)
                logger.f.b(eventName, "AppId not known when logging event")
            }

            return
        }

        // Otherwise the event, with this instance, is wrapped in bb.a_2 and handed to H on
        // value.c().
        value.c().H(bb.a_2(this, appId, eventName, params))
    }

    fun getFrameCount(): Int = ((this.delegate as o8.a_2).e as GifImage).e()

    fun setConsentStatus(qcInfo: zzjk, i: Int) {

        // Both 0 and -20 map to API. For example, i = -10 gives MANIFEST, and any unlisted code
        // such as 5 gives UNSET.
        val qcInfo1 = when (i) {
            30 -> wb.e_2.INITIALIZATION
            0 -> wb.e_2.API
            -10 -> wb.e_2.MANIFEST
            -20 -> wb.e_2.API
            -30 -> wb.e_2.TCF
            else -> wb.e_2.UNSET
        }

        (this.delegate as EnumMap<zzjk, wb.e_2>).put(qcInfo, qcInfo1)
    }

    /**
     * A null value is stored as it is; toString later prints it as UNSET.
     */
    fun setConsentValue(c: zzjk, n: wb.e_2?) {
        (this.delegate as EnumMap<zzjk, wb.e_2?>).put(c, n)
    }

    override fun k(encodedImage: z8.f_2?, i: Int) {
        val transformingConsumer = this.delegate as w0_2
        val consumer = transformingConsumer.b
        var extraMap: g7.e_2? = null
        var status = i

        // A null image skips transcoding and passes the original status and null straight to the
        // consumer.
        if (encodedImage != null) {

            val imageTranscoderFactory = transformingConsumer.d

            encodedImage.z()
            val imageTranscoder = imageTranscoderFactory.createImageTranscoder(
                encodedImage.b,
                transformingConsumer.c
            )!!

            val producerContext = transformingConsumer.e
            val baseProducerContext = producerContext as com.facebook.imagepipeline.producers.d_2

            baseProducerContext.c.c(producerContext, "ResizeAndRotateProducer")

            val imageRequest = baseProducerContext.a

            val bufferFactoryHolder = transformingConsumer.h.b!!
            val pooledByteBufferFactory = bufferFactoryHolder.b as b9.p_2
            val outputStream = r_2(
                pooledByteBufferFactory,
                pooledByteBufferFactory.j[0]
            )

            try {

                val resizeOptions = imageRequest.h

                encodedImage.z()

                // Status 2 from the transcoder is turned into an exception so the catch block
                // below reports it.
                val transcodeResult = imageTranscoder.b(encodedImage, outputStream, resizeOptions, encodedImage.j)

                val transcoderStatus = transcodeResult.b
                if (transcoderStatus == 2) {
                    throw RuntimeException("Error while transcoding the image")
                }

                // Reporting uses this extra map. If a failure happens before it is built, the
                // error report gets null instead.
                extraMap = transformingConsumer.m(
                    encodedImage, transcodeResult, imageTranscoder.a()
                )

                val bufferReference = k7.b_2.C(outputStream.l())
                try {
                    val outputImage = z8.f_2(bufferReference)
                    outputImage.b = com.facebook.imageformat.b_2.a
                    try {
                        outputImage.q()

                        baseProducerContext.c.i(producerContext, "ResizeAndRotateProducer", extraMap)

                        // Flag the result as resized unless the transcoder left it as it was.
                        if (transcoderStatus != 1) {
                            // Bit 16 is added only when the transcoder status is not 1, and the
                            // original status bits are kept.
                            status = status or 16
                        }

                        // The output image is closed and its buffer released right after this call
                        // returns, in both finally blocks.
                        consumer.g(status, outputImage)
                    } finally {
                        outputImage.close()
                    }
                } finally {
                    k7.b_2.r(bufferReference)
                }
            } catch (e: Exception) {

                baseProducerContext.c.k(producerContext, "ResizeAndRotateProducer", e, extraMap)

                // The error reaches the consumer only when c_2.a accepts the status. Otherwise the
                // failure is only reported to the listener above.
                if (com.facebook.imagepipeline.producers.c_2.a(status)) {
                    consumer.e(e)
                }
            } finally {
                // The pooled output stream is closed on every path, success or failure.
                outputStream.close()
            }
            return
        } else {

            consumer.g(i, null)
        }
    }

    /**
     * Tag 5 returns the ve.d_2 value after m6.e_2.d checks it. Every other tag wraps the delegate
     * provider's result in u0_2.
     */
    override fun get(): Any = when (type) {
        5 -> {
            val value = (this.delegate as v5.g_2).c as ve.d_2
            m6.e_2.d(value)
            value
        }
        else -> u0_2((this.delegate as vf.c_2).get() as tf.b1_2)
    }

    fun hideView(view: View) {

        // A view without a parent keeps its visibility, but a(0) on the delegate runs in both
        // cases.
        if (view.parent != null) {
            // View.GONE
            view.visibility = 8
        }

        (this.delegate as yc.h_2).a(0)
    }

    override fun c() {

        val value = this.delegate as s2.g_2

        val surface = value.W0
        // With a surface, Z0 is set to true even when there is no handler to post the timed b1_2
        // callback to.
        if (surface != null) {
            val eventDispatcher = value.I0
            val handler = eventDispatcher.b as Handler?
            if (handler != null) {
                val elapsedRealtime = SystemClock.elapsedRealtime()
                handler.post(b1_2(eventDispatcher, surface, elapsedRealtime, 1))
            }
            value.Z0 = true
        }
    }

    override fun i() {

        val value = this.delegate as s2.g_2

        // J0(0, 1) runs only while a surface is held.
        if (value.W0 != null) {

            value.J0(0, 1)
        }
    }

    // Returns the stored id and advances the counter; an id outside 0..maxId restarts the sequence.
    fun nextJobSchedulerId(maxId: Int): Int = synchronized(SwitchAdapter::class.java) {

        // The class-level lock serialises ids across all instances, not just this one.
        val value = this.delegate as WorkDatabase

        // c(), h() and f() bracket the read and write. f() sits in finally, so it runs even when
        // reading or parsing throws.
        value.c()

        val currentId = try {

            val storedId = value.j().m("next_job_scheduler_id")

            // A missing key starts the sequence at 0, and the value stored at Int.MAX_VALUE wraps
            // the next one to 0.
            val id = storedId?.toInt() ?: 0

            val nextId = if (id == Int.MAX_VALUE) 0 else id + 1

            value.j().p(x5.c_2("next_job_scheduler_id", nextId))

            value.h()

            id
        } finally {

            value.f()
        }

        // For example, with maxId 3 and stored 5, the store first becomes 6, then it is reset to 1
        // and 0 is returned.
        if (currentId in 0..maxId) {
            currentId
        } else {
            (this.delegate as WorkDatabase).j().p(x5.c_2("next_job_scheduler_id", 1))
            0
        }
    }

    /**
     * Calls a() on G only when G is not null.
     */
    override fun n() {

        (this.delegate as s2.g_2).G?.a()
    }

    override fun zzb(result: Any?) {

        val webViewResult = result as zzbj?

        zze.b

        zzo.a("Initialized webview successfully for SDKCore.")

        val zzbeuVar = zzbeu.Aa

        // Only with the zzbeu.Aa flag enabled is the success event recorded and C set. Setting C
        // stops any further retries from the failure path.
        if (zzbd.e.c.a(zzbeuVar) as Boolean) {

            val value = this.delegate as zzau

            val pairs = arrayOf(
                Pair("se", "query_g"),
                Pair("ad_format", AdFormat.BANNER.name),
                Pair("rtype", Integer.toString(6)),
                Pair("scar", "true"),
                Pair("sgi_rn", Integer.toString(value.D.get()))
            )

            zzaa.d(value.l, "sgs", *pairs)

            value.C.set(true)
        }
    }

    override fun j(t: Throwable) {
        zzt.C.h.f("SignalGeneratorImpl.initializeWebViewForSignalCollection", t)

        val value = this.delegate as zzau

        // The failure event is recorded on every call, whatever the flag, with the throwable's
        // message as the reason.
        val pairs = arrayOf(
            Pair("sgf_reason", t.message),
            Pair("se", "query_g"),
            Pair("ad_format", AdFormat.BANNER.name),
            Pair("rtype", Integer.toString(6)),
            Pair("scar", "true"),
            Pair("sgi_rn", Integer.toString(value.D.get()))
        )

        zzaa.d(value.l, "sgf", *pairs)

        zze.b

        zzo.d("Failed to initialize webview for loading SDKCore. ", t)

        val zzbeuVar = zzbeu.Aa
        val config = zzbd.e

        // Retry the initialization while the configured attempt limit allows it.
        if ((config.c.a(zzbeuVar) as Boolean) && !value.C.get()) {
            // The count is read before it is incremented. With a limit of 3, failures seeing 0, 1
            // and 2 call M4 again, and the one seeing 3 stops.
            val integer = value.D.getAndIncrement()
            val zzbeuVar2 = zzbeu.Ba
            if (integer < (config.c.a(zzbeuVar2) as Int)) {
                value.M4()
            }
        }
    }
}
