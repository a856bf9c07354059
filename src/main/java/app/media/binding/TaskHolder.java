/*
 * Uses one shape, two untyped slots named first and second plus a kind tag, for many unrelated
 * callbacks: parsing a transport stream program table, tracking per-view-holder animation records,
 * logging billing events through a transport, choosing an object factory for a reflected type,
 * loading a constraint set from XML, and relaying ad and measurement results. Each constructor
 * decides what the slots hold and sets kind. The methods then cast the slots to the types they
 * expect, so a method works only on a holder built by the matching constructor; on any other
 * holder it fails with a ClassCastException or NullPointerException. The shared callbacks zzb, j,
 * zza and toString switch on kind to pick a branch, while the other methods assume one fixed slot
 * layout. The slots are plain mutable fields, and getSnapshot is the only synchronized method.
 */
package app.media.binding;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.internal.client.zzbd;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.zzba;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.NativeAdMapper;
import com.google.android.gms.internal.ads.h8_2;
import com.google.android.gms.internal.ads.l6_2;
import com.google.android.gms.internal.ads.to;
import com.google.android.gms.internal.ads.zzaqp;
import com.google.android.gms.internal.ads.zzbam;
import com.google.android.gms.internal.ads.zzbb;
import com.google.android.gms.internal.ads.zzbeu;
import com.google.android.gms.internal.ads.zzbhv;
import com.google.android.gms.internal.ads.zzbrp;
import com.google.android.gms.internal.ads.zzbso;
import com.google.android.gms.internal.ads.zzbtc;
import com.google.android.gms.internal.ads.zzbxb;
import com.google.android.gms.internal.ads.zzbxj;
import com.google.android.gms.internal.ads.zzcca;
import com.google.android.gms.internal.ads.zzcft;
import com.google.android.gms.internal.ads.zzcgg;
import com.google.android.gms.internal.ads.zzciu;
import com.google.android.gms.internal.ads.zzcpq;
import com.google.android.gms.internal.ads.zzdg;
import com.google.android.gms.internal.ads.zzdml;
import com.google.android.gms.internal.ads.zzdnn;
import com.google.android.gms.internal.ads.zzdo;
import com.google.android.gms.internal.ads.zzdoj;
import com.google.android.gms.internal.ads.zzduq;
import com.google.android.gms.internal.ads.zzfhp;
import com.google.android.gms.internal.ads.zzfiw;
import com.google.android.gms.internal.ads.zzfiy;
import com.google.android.gms.internal.ads.zzflc;
import com.google.android.gms.internal.ads.zzflm;
import com.google.android.gms.internal.ads.zzga;
import com.google.android.gms.internal.ads.zzgb;
import com.google.android.gms.internal.ads.zzguf;
import com.google.android.gms.internal.ads.zzmk;
import com.google.android.gms.internal.ads.zzml;
import com.google.android.gms.internal.ads.zzoo;
import com.google.android.gms.internal.ads.zzs;
import com.google.android.gms.internal.ads.zzuq;
import com.google.android.gms.internal.ads.zzve;
import com.google.android.gms.internal.ads.zzvf;
import com.google.android.gms.internal.measurement.zzao;
import com.google.android.gms.internal.measurement.zzg;
import com.google.android.gms.internal.play_billing.zze;
import com.google.android.gms.internal.play_billing.zzjz;
import com.google.android.gms.internal.play_billing.zzkd;
import com.google.android.gms.internal.play_billing.zzkl;
import com.google.android.gms.internal.play_billing.zzku;
import com.google.android.gms.internal.play_billing.zzli;
import com.google.android.gms.internal.play_billing.zzlk;
import com.google.android.gms.internal.play_billing.zzlq;
import com.google.android.gms.internal.play_billing.zzlu;
import com.google.android.gms.measurement.internal.zzal;
import com.google.android.gms.measurement.internal.zzfy;
import com.google.android.gms.measurement.internal.zzgu;
import com.google.android.gms.measurement.internal.zzic;
import com.google.android.gms.measurement.internal.zzlj;
import com.google.android.gms.measurement.internal.zzoh;

import j$.util.DesugarCollections;
import j$.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements every listed callback interface at once, so which methods are usable depends on the
 * constructor that built the instance, not on the interface a caller sees it through.
 */
public final class TaskHolder implements ts.PacketSink, zzaqp, MediationAdLoadCallback, zzga, zzguf, zzbhv, zzciu, zzdo, zzdg, com.google.android.gms.internal.measurement.e_2, webview.HtmlListener {
    /**
     * Set once by the constructor: 26 for billing logging, 9 for the cache directory, 25, 3 for
     * program table parsing and 13 for native ads, or a value the caller passes. zzb, j, zza() and
     * toString branch on it.
     */
    public final int kind;
    /**
     * Primary slot whose type depends on the constructor; zza_5 fills it lazily when it is null.
     */
    public Object first;
    /**
     * Secondary slot; getSnapshot fills it lazily, and the three-object constructor swaps which
     * argument lands here.
     */
    public Object second;

    /**
     * Billing-logging holder: second gets a transport-backed logger and first gets the client info
     * that every log method attaches to its message before sending.
     */
    public TaskHolder(Context context, zzku purchase) {
        this.kind = 26;
        billing.BillingTransport logger = new billing.BillingTransport(0);
        try {
            // The runtime is initialised with the context before the next line asks it for a
            // factory; a throwable from either step is caught, so transport setup cannot make this
            // constructor fail.
            datatransport.TransportRuntime.initialize(context);
            // Builds a transport named PLAY_BILLING_LIBRARY that uses the proto encoding through a
            // ProtoTransformer; it is stored on the logger only when every call in the chain
            // succeeds.
            logger.transport = datatransport.TransportRuntime.getInstance().newFactory(backend.CctDestination.INSTANCE).getTransport("PLAY_BILLING_LIBRARY", new encoding.Encoding("proto"), new functions.ProtoTransformer(4));
        } catch (Throwable th) {
            // logging stays off when the transport cannot be set up
            logger.disabled = true;
        }
        this.second = logger;
        this.first = purchase;
    }

    /**
     * Cache-directory holder: the context goes in second, and first stays null until zza_5 first
     * needs the directory.
     */
    public TaskHolder(Context context) {
        this.kind = 9;
        this.second = context;
        this.first = null;
    }

    @Override
    public File zza_5() {
        // Lazy initialisation: the File is built on the first call and the same object is returned
        // afterwards; building a File does not create the directory on disk.
        if (this.first == null) {
            File file = new File(((Context) this.second).getCacheDir(), "volley");
            this.first = file;
        }
        return (File) this.first;
    }

    /**
     * Kind 25: first holds the immutable list produced from source and second holds the index map
     * as passed.
     */
    public TaskHolder(immutable.ElementSource source, int[] indexMap) {
        this.kind = 25;
        this.first = immutable.ImmutableLists.copyOf(source);
        this.second = indexMap;
    }

    /**
     * Program-table holder: second is the stream reader whose reader table readPacketTable fills,
     * and first is a 4-byte bit reader reused for every 4-byte table entry.
     */
    public TaskHolder(ts.TsReader tsReader) {
        this.kind = 3;
        this.second = tsReader;
        this.first = new media.BitReader(new byte[4], 4);
    }

    /**
     * The kind comes from the caller; first gets the key and second the interface implementation,
     * and the ad argument is not stored.
     */
    public TaskHolder(zzbam ad, Object key, IInterface impl, int i) {
        super();
        this.kind = i;
        this.first = key;
        this.second = impl;
    }

    /**
     * Picks slot contents by kind. 2 gives the view-holder record map plus the id-to-holder array
     * used by the animation methods, 4 gives two Rects and 5 two AtomicIntegers. 27 puts a HashMap
     * in first and leaves second null for getSnapshot, and any other value gives two
     * SparseIntArrays.
     */
    public TaskHolder(int i) {
        this.kind = i;
        switch (i) {
            case 2:
                this.first = new collection.ArrayMap(0);
                this.second = new collection.LongSparseArray();
                break;
            case 4:
                this.first = new Rect();
                this.second = new Rect();
                break;
            case 5:
                this.first = new AtomicInteger();
                this.second = new AtomicInteger();
                break;
            case 27:
                this.first = new HashMap();
                break;
            default:
                this.first = new SparseIntArray();
                this.second = new SparseIntArray();
                break;
        }
    }

    /**
     * Kind 13, native-ad holder: zzc_3, zzd, k and the default branch of zza() read the ad from
     * first, and zza() clicks the view group kept in second.
     */
    public TaskHolder(zzdnn nativeAd, ViewGroup viewGroup) {
        this.kind = 13;
        this.first = (zzbam) nativeAd;
        this.second = viewGroup;
    }

    /**
     * Only sets kind; both slots stay null and the boolean just selects this overload.
     */
    public TaskHolder(int i, boolean z) {
        super();
        this.kind = i;
    }

    // note the argument order: the second object is stored first
    public TaskHolder(int i, Object obj, Object obj2) {
        super();
        this.kind = i;
        this.first = obj2;
        this.second = obj;
    }

    /**
     * Unlike the three-object form, this one keeps the arguments in the given order; the boolean
     * only selects this overload.
     */
    public TaskHolder(int i, Object obj, Object obj2, boolean z) {
        super();
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Calls the listener's l with 0, the a field of the zzve in first and the zzuq in second; obj
     * must be a zzvf.
     */
    @Override
    public void zza(Object obj) {
        zzve holder = (zzve) this.first;
        ((zzvf) obj).l(0, holder.a, (zzuq) this.second);
    }

    /**
     * Has no setup to do, because this sink takes everything it needs from the reader passed to
     * its constructor.
     */
    @Override
    public void readFrames(media.TimestampAdjuster timestampAdjuster, extractor.ExtractorOutput output, tracks.TrackIdGenerator idGenerator) {

    }

    /**
     * Parses one program association section. Each 4-byte entry maps a program number to a PID,
     * and a new section reader is registered for each program PID not seen before.
     */
    @Override
    public void readPacketTable(media.ByteReader packet) {
        ts.TsReader tsReader = (ts.TsReader) this.second;
        SparseArray readers = tsReader.readers;
        media.BitReader bits = (media.BitReader) this.first;
        // only sections with table id 0 and the syntax indicator set are read
        if (packet.readUnsignedByte() != 0 || (packet.readUnsignedByte() & 128) == 0) {
            return;
        }
        // Skips the rest of the standard section header: the low byte of section_length, the two
        // transport_stream_id bytes, the version byte, section_number and last_section_number.
        packet.skipBytes(6);
        // Integer division drops trailing bytes that do not fill a whole entry, so 13 bytes left
        // gives 3 entries.
        int count = packet.bytesLeft() / 4;
        for (int i2 = 0; i2 < count; i2++) {
            // The shared 4-byte buffer is refilled and rewound for every entry, so the bit reader
            // always starts at the entry's first bit.
            packet.readBytes(bits.data, 0, 4);
            bits.setPosition(0);
            // Entry layout is a 16-bit program number, 3 reserved bits and a 13-bit PID. For
            // example, bytes 00 01 E1 00 give program 1 and, after the reserved bits 111, PID
            // 0x100 = 256.
            int programNumber = bits.readBits(16);
            bits.skipBits(3);
            // Program number 0 marks the network PID rather than a program, so its 13 bits are
            // skipped without registering a reader.
            if (programNumber != 0) {
                int pid = bits.readBits(13);
                // A PID that already has a reader is left alone, so repeated tables or duplicate
                // entries neither replace it nor raise readerCount twice.
                if (readers.get(pid) == null) {
                    ts.SectionReader reader = new ts.SectionReader(new androidx.recyclerview.widget.d_2(tsReader, pid));
                    readers.put(pid, reader);
                    tsReader.readerCount++;
                }
            } else {
                bits.skipBits(13);
            }
        }
        // PID 0 carries this table itself; its entry is removed from the reader map once the
        // entries have been read.
        readers.remove(0);
    }

    /**
     * Wraps the data source from the factory in second. The result combines settings fields c, p
     * and q, the upstream source, the settings object itself and a listener built from the same
     * settings.
     */
    @Override
    public zzgb zza_6() {
        zzcgg settings = (zzcgg) this.first;
        zzgb upstream = ((zzga) this.second).zza_6();
        h8_2 listener = new h8_2(settings);
        return new zzcft(settings.c, upstream, settings.p, settings.q, settings, listener);
    }

    /**
     * On the first call, builds an unmodifiable view over a new HashMap filled from first and
     * caches it in second. Later calls return that cached map, so entries added to first
     * afterwards do not appear in it; synchronisation keeps two threads from building it at once.
     */
    public synchronized Map getSnapshot() {
        if (((Map) this.second) == null) {
            this.second = DesugarCollections.unmodifiableMap(new HashMap<>((HashMap) this.first));
        }
        return (Map) this.second;
    }

    /**
     * Clears only the first count array; the second one created alongside it keeps its entries.
     */
    public void clearCounts() {
        ((SparseIntArray) this.first).clear();
    }

    private final void ignoreValue(Object x) {

    }

    /**
     * Stores post-layout info for a view holder. A record is created and put into the map when
     * missing, c receives the info, and bit 8 marks it present, which takeAnimationInfo with flag
     * 8 later clears.
     */
    public void setAnimationInfo(androidx.recyclerview.widget.h1_2 viewHolder, anim.AnimationInfo animationInfo) {
        androidx.recyclerview.widget.r1_2 orDefault = (androidx.recyclerview.widget.r1_2) ((collection.ArrayMap) this.first).get(viewHolder);
        if (orDefault == null) {
            orDefault = androidx.recyclerview.widget.r1_2.a();
            ((collection.ArrayMap) this.first).put(viewHolder, orDefault);
        }
        orDefault.c = animationInfo;
        orDefault.a |= 8;
    }

    private final void ignoreFailure(Throwable throwable) {
    }

    @Override
    public JSONObject zzc_3() {
        // Delegates to the native ad stored by the kind 13 constructor and returns its zzp result.
        zzdnn nativeAd = (zzdnn) ((zzbam) this.first);
        return nativeAd.zzp();
    }

    @Override
    public JSONObject zzd() {
        // Uses the same holder as zzc_3 but returns the ad's zzq result.
        zzdnn nativeAd = (zzdnn) ((zzbam) this.first);
        return nativeAd.zzq();
    }

    /**
     * Drops both references; afterwards, methods that dereference a slot throw
     * NullPointerException.
     */
    public void clearRefs() {
        this.first = null;
        this.second = null;
    }

    /**
     * Reports the page-load result to the zzcca in second. A failed load sends d an Exception
     * carrying code, description and URL; a successful load optionally stamps a timing entry, then
     * calls c with null.
     */
    @Override
    public void onPageLoaded(String str, int i, String str2, boolean z) {
        if (!z) {
            int length = String.valueOf(i).length();
            // Exact capacity: 55 + 15 equals the three literal parts (40 + 15 + 15 characters),
            // and the rest is the three values as text. With i = 404, str "x" and str2 "u" it is 3
            // + 1 + 70 + 1 = 75; String.valueOf turns a null into "null", matching what append
            // writes.
            int length2 = String.valueOf(str).length() + length + 55 + 15 + String.valueOf(str2).length();
            StringBuilder sb = new StringBuilder(length2);
            sb.append("Ad Web View failed to load. Error code: ");
            sb.append(i);
            sb.append(", Description: ");
            sb.append(str);
            String sb2 = helpers.Util.appendAndBuild(sb, ", Failing URL: ", str2);
            ((zzcca) this.second).d(new Exception(sb2));
            // Returning here means the zzcca receives only d, never c, for a failed load.
            return;
        }
        // The flag is read on each successful load; when it is on, the end-of-HTML-load timestamp
        // goes into the bundle in first under its event key before c is called.
        if (((Boolean) zzbd.e.c.a(zzbeu.p2)).booleanValue()) {
            Bundle bundle = (Bundle) this.first;
            String key = zzduq.RENDERING_WEBVIEW_LOAD_HTML_END.zza();
            helpers.Util.putTimestamp(zzt.C.k, bundle, key);
        }
        ((zzcca) this.second).c(null);
    }

    /**
     * Forwards the mapped error from adError.b() to the callback in first; a RemoteException from
     * that call is logged, not rethrown.
     */
    @Override
    public void d(AdError adError) {
        try {
            ((zzbtc) this.first).d(adError.b());
        } catch (RemoteException e) {
            zzo.d("", e);
        }
    }

    /**
     * Applies the value under the name held in second to the target in first, and returns that
     * same target rather than a new object.
     */
    @Override
    public zzg f(zzao value) {
        zzg target = (zzg) this.first;
        target.f((String) this.second, value);
        return target;
    }

    /**
     * Hands the listener the config from second plus a new zzmk that pairs the given source with
     * the owner's e array.
     */
    @Override
    public void g(Object obj, zzs source) {
        zzoo owner = (zzoo) this.first;
        zzbb config = (zzbb) this.second;
        zzml listener = (zzml) obj;
        SparseArray sparseArray = owner.e;
        listener.n(config, new zzmk(source, sparseArray));
    }

    /**
     * A non-null mapper is wrapped and passed to the callback's C3, and a wrapper around the
     * adapter in second is returned even when that remote call failed and was only logged. A null
     * mapper is reported through e with "Adapter returned null." and null is returned.
     */
    @Override
    public Object onSuccess(Object obj) {
        NativeAdMapper nativeAdMapper = (NativeAdMapper) obj;
        zzbtc callback = (zzbtc) this.first;
        if (nativeAdMapper != null) {
            try {
                callback.C3(new zzbso(nativeAdMapper));
            } catch (RemoteException e) {
                zzo.d("", e);
            }
            zzbrp adapter = (zzbrp) this.second;
            return new l6_2(adapter);
        }
        zzo.f("Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.");
        try {
            callback.e("Adapter returned null.");
        } catch (RemoteException e2) {
            zzo.d("", e2);
        }
        return null;
    }

    /**
     * Handles a failed trigger registration for the trigger in first and the service in second. It
     * classifies the throwable, then re-queues the trigger at once, drops it, or re-queues it and
     * schedules a retry whose delay doubles.
     */
    public void onTriggerRegistrationFailed(Throwable throwable) {
        zzoh trigger = (zzoh) this.first;
        zzlj service = (zzlj) this.second;
        // Calls service.y() and clears i before classifying, so both happen on every outcome.
        service.y();
        service.i = false;
        zzic host = (zzic) service.a;
        zzal config = host.d;
        zzgu log = host.f;
        // 1: retriable, 2: retry with backoff, 3: drop
        int outcome = 2;
        // Without the U0 flag the throwable is not inspected, n is left unchanged and the outcome
        // stays 2.
        if (config.I(null, zzfy.U0)) {
            String message = throwable.getMessage();
            service.n = false;
            // A null message also leaves the outcome at 2. Otherwise an IllegalStateException, a
            // message mentioning garbage collected, or a class simply named
            // ServiceUnavailableException gives outcome 1, and a message containing Background
            // also sets n.
            if (message != null) {
                if (throwable instanceof IllegalStateException || message.contains("garbage collected")
                        || throwable.getClass().getSimpleName().equals("ServiceUnavailableException")) {
                    if (message.contains("Background")) {
                        service.n = true;
                    }
                    outcome = 1;
                } else if (throwable instanceof SecurityException && !message.endsWith("READ_DEVICE_CONFIG")) {
                    outcome = 3;
                }
            }
        }
        if (outcome == 1) {
            zzic.m(log);
            log.i.c(zzgu.G(host.r().E()), zzgu.G(throwable.toString()),
                    "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable");
            // Outcome 1 resets the delay counter to 1 and puts the trigger back on W() without
            // scheduling anything in this call.
            service.j = 1;
            service.W().add(trigger);
            return;
        }
        if (outcome == 3) {
            zzic.m(log);
            log.f.c(zzgu.G(host.r().E()), throwable, "registerTriggerAsync failed. Dropping URI. App ID, Throwable");
            // Dropping calls this holder's own zza(), which for kind 0 records the trigger's
            // source entry in the stored uri sources. The counter is then reset and X() runs.
            zza();
            service.j = 1;
            service.X();
            return;
        }
        // Outcome 2 always re-queues the trigger first, whether or not a retry is then scheduled.
        service.W().add(trigger);
        // Past the x0 limit the counter returns to 1 and no retry task is scheduled in this call.
        if (service.j > ((Integer) zzfy.x0.a(null)).intValue()) {
            service.j = 1;
            zzic.m(log);
            log.i.c(zzgu.G(host.r().E()), zzgu.G(throwable.toString()),
                    "registerTriggerAsync failed. May try later. App ID, throwable");
            return;
        }
        zzic.m(log);
        log.i.d("registerTriggerAsync failed. App ID, delay in seconds, throwable", zzgu.G(host.r().E()),
                zzgu.G(String.valueOf(service.j)), zzgu.G(throwable.toString()));
        // The delay is read before doubling, so counters 1, 2, 4 and 8 give delays of 1, 2, 4 and
        // 8 seconds; the 1000L factor does the multiplication in long.
        int delaySeconds = service.j;
        // The DelayedTask is created once and reused for later retries.
        if (service.k == null) {
            service.k = new DelayedTask(service, host, 1);
        }
        service.k.b(delaySeconds * 1000L);
        // the delay doubles after each failed attempt
        int current = service.j;
        service.j = current + current;
    }

    /**
     * Reads a constraint set whose start tag the parser is on. The first id attribute decides the
     * key, the element body is parsed into one ConstraintSet, and that set is put into the
     * SparseArray in second; with no id attribute nothing is parsed or stored.
     */
    public void loadConstraintSet(Context context, XmlResourceParser parser) {
        constraint.ConstraintSet constraintSet = new constraint.ConstraintSet();
        int attributeCount = parser.getAttributeCount();
        for (int index = 0; index < attributeCount; index++) {
            String attributeName = parser.getAttributeName(index);
            String attributeValue = parser.getAttributeValue(index);
            if (attributeName == null || attributeValue == null || !"id".equals(attributeName)) {
                continue;
            }
            int id;
            // A reference such as @+id/header is resolved by the name after the slash.
            // getIdentifier returns 0, not -1, for an unknown name, so in that case the numeric
            // fallback below is skipped.
            if (attributeValue.contains("/")) {
                String name = attributeValue.substring(attributeValue.indexOf('/') + 1);
                id = context.getResources().getIdentifier(name, "id", context.getPackageName());
            } else {
                id = -1;
            }
            // Values without a slash are read as a number after the first character, so
            // @2131230800 gives 2131230800. A non-numeric rest throws NumberFormatException out of
            // this method, and a one-character value only logs and keeps -1 as the key.
            if (id == -1) {
                if (attributeValue.length() > 1) {
                    id = Integer.parseInt(attributeValue.substring(1));
                } else {
                    Log.e("ConstraintLayoutStates", "error in parsing id");
                }
            }
            try {
                constraint.Constraint current = null;
                parsing:
                for (int eventType = parser.getEventType(); eventType != 1; eventType = parser.next()) {
                    if (eventType == 0) {
                        parser.getName();
                    } else if (eventType == 2) {
                        switch (parser.getName()) {
                            // Child tags fill sections of the constraint opened by an earlier
                            // Constraint, Guideline, Barrier or ConstraintOverride tag; without
                            // one they throw a RuntimeException naming the line.
                            case "Layout":
                                if (current == null) {
                                    throw new RuntimeException("XML parser error must be within a Constraint " + parser.getLineNumber());
                                }
                                current.layout.fillFromAttributes(context, Xml.asAttributeSet(parser));
                                break;
                            case "Motion":
                                if (current == null) {
                                    throw new RuntimeException("XML parser error must be within a Constraint " + parser.getLineNumber());
                                }
                                current.motion.fillFromAttributes(context, Xml.asAttributeSet(parser));
                                break;
                            // These four tags each start a new constraint and replace any unclosed
                            // current one; ConstraintOverride passes true to createConstraint, the
                            // others false.
                            case "ConstraintOverride":
                                current = constraint.ConstraintSet.createConstraint(context, Xml.asAttributeSet(parser), true);
                                break;
                            case "PropertySet":
                                if (current == null) {
                                    throw new RuntimeException("XML parser error must be within a Constraint " + parser.getLineNumber());
                                }
                                current.propertySet.fillFromAttributes(context, Xml.asAttributeSet(parser));
                                break;
                            case "Transform":
                                if (current == null) {
                                    throw new RuntimeException("XML parser error must be within a Constraint " + parser.getLineNumber());
                                }
                                current.transform.fillFromAttributes(context, Xml.asAttributeSet(parser));
                                break;
                            case "Guideline":
                                current = constraint.ConstraintSet.createConstraint(context, Xml.asAttributeSet(parser), false);
                                current.layout.isGuideline = true;
                                break;
                            case "Barrier":
                                current = constraint.ConstraintSet.createConstraint(context, Xml.asAttributeSet(parser), false);
                                current.layout.helperType = 1;
                                break;
                            case "Constraint":
                                current = constraint.ConstraintSet.createConstraint(context, Xml.asAttributeSet(parser), false);
                                break;
                            case "CustomMethod":
                            case "CustomAttribute":
                                if (current == null) {
                                    throw new RuntimeException("XML parser error must be within a Constraint " + parser.getLineNumber());
                                }
                                constraint.ConstraintAttribute.parse(context, parser, current.customAttributes);
                                break;
                            default:
                                break;
                        }
                    } else if (eventType == 3) {
                        // End tags are matched case-insensitively through Locale.ROOT
                        // lower-casing, unlike the start tags above. A closing constraint,
                        // guideline or constraintoverride tag stores the current constraint by its
                        // viewId and clears it.
                        switch (parser.getName().toLowerCase(Locale.ROOT)) {
                            case "constraintset":
                                break parsing;
                            case "guideline":
                            case "constraint":
                            case "constraintoverride":
                                constraintSet.constraints.put(current.viewId, current);
                                current = null;
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (XmlPullParserException e) {
                // Parse and I/O errors are only logged; the set parsed so far is still stored
                // under the id.
                Log.e("ConstraintSet", "Error parsing XML resource", e);
            } catch (IOException e) {
                Log.e("ConstraintSet", "Error parsing XML resource", e);
            }
            ((SparseArray) this.second).put(id, constraintSet);
            // Returns after the first id attribute, so later attributes are never examined.
            return;
        }
    }

    /**
     * Builds one billing log message: a fresh builder gets the client info from first, then g(),
     * then the event through t, and the built message goes to the logger in second. A null event
     * is ignored, and any throwable while building or logging is logged under BillingLogger rather
     * than thrown.
     */
    public void logBillingEvent(zzlu event) {
        if (event == null) {
            return;
        }
        try {
            zzli builder = zzlk.u();
            zzku clientInfo = (zzku) this.first;
            builder.h(clientInfo);
            builder.g();
            zzlk.t((zzlk) builder.b, event);
            ((billing.BillingTransport) this.second).log((zzlk) builder.e());
        } catch (Throwable th) {
            zze.g("BillingLogger", "Unable to log.", th);
        }
    }

    /**
     * Follows the same steps as logBillingEvent, but attaches the event through n.
     */
    public void logPurchaseHistory(zzjz event) {
        if (event == null) {
            return;
        }
        try {
            zzli builder = zzlk.u();
            zzku clientInfo = (zzku) this.first;
            builder.h(clientInfo);
            builder.g();
            zzlk.n((zzlk) builder.b, event);
            ((billing.BillingTransport) this.second).log((zzlk) builder.e());
        } catch (Throwable th) {
            zze.g("BillingLogger", "Unable to log.", th);
        }
    }

    /**
     * Follows the same steps as logBillingEvent, but attaches the event through o.
     */
    public void logBillingConfig(zzkd event) {
        if (event == null) {
            return;
        }

        try {
            zzli builder = zzlk.u();
            zzku clientInfo = (zzku) this.first;
            builder.h(clientInfo);
            builder.g();
            zzlk.o((zzlk) builder.b, event);
            ((billing.BillingTransport) this.second).log((zzlk) builder.e());
        } catch (Throwable th) {
            zze.g("BillingLogger", "Unable to log.", th);
        }
    }

    /**
     * Follows the same steps through p, but with no null check, so a null event reaches the
     * setter; any throwable it raises is caught and logged like other failures.
     */
    public void logSubscription(zzkl event) {
        try {
            zzli builder = zzlk.u();
            zzku clientInfo = (zzku) this.first;
            builder.h(clientInfo);
            builder.g();
            zzlk.p((zzlk) builder.b, event);
            ((billing.BillingTransport) this.second).log((zzlk) builder.e());
        } catch (Throwable th) {
            zze.g("BillingLogger", "Unable to log.", th);
        }
    }

    /**
     * Follows the same steps through s, also without a null check; the logger is read from second
     * before the builder is created.
     */
    public void logStatusResponse(zzlq event) {
        try {
            billing.BillingTransport logger = (billing.BillingTransport) this.second;
            zzli builder = zzlk.u();
            zzku clientInfo = (zzku) this.first;
            builder.h(clientInfo);
            builder.g();
            zzlk.s((zzlk) builder.b, event);
            logger.log((zzlk) builder.e());
        } catch (Throwable th) {
            zze.g("BillingLogger", "Unable to log.", th);
        }
    }

    /**
     * Picks how objects of a reflected type get created. It tries EnumSet and EnumMap factories
     * first, then the no-argument constructor, then default collection and map implementations,
     * then an error or a reflective fallback. The filter list in second can forbid reflective
     * access, and problems after the first checks come back as factories carrying a message.
     */
    public com.google.gson.internal.k_2 newInstanceFactory(types.GsonTypeToken gsonTypeToken, boolean z) {
        Map map = (Map) this.first;
        Type type = gsonTypeToken.type;
        if (map.get(type) != null) {
            throw new ClassCastException();
        }
        Class cls = gsonTypeToken.rawType;
        if (map.get(cls) != null) {
            throw new ClassCastException();
        }
        // EnumSet and its subclasses get mode 0 and exactly EnumMap gets mode 1, each built with
        // the full type.
        com.google.gson.internal.a_2 castFactory = EnumSet.class.isAssignableFrom(cls) ? new com.google.gson.internal.a_2(0, type) : cls == EnumMap.class ? new com.google.gson.internal.a_2(1, type) : null;
        if (castFactory != null) {
            return castFactory;
        }
        // The access filter result is computed once from the list in second and reused for the
        // constructor check and for the final fallback.
        com.google.gson.l_2 filterResult = com.google.gson.internal.e_2.e((List) this.second);
        // Abstract classes and interfaces skip the constructor lookup and go straight to the
        // collection defaults.
        if (!Modifier.isAbstract(cls.getModifiers())) {
            try {
                Constructor declaredConstructor = cls.getDeclaredConstructor(null);
                // With a filter other than ALLOW, the constructor is refused when the n_2
                // accessibility check fails, or when the filter is BLOCK_ALL and the constructor
                // is not public. A refusal returns a mode 2 error factory.
                if (filterResult != com.google.gson.l_2.ALLOW && (!com.google.gson.internal.n_2.a.a(null, declaredConstructor) || (filterResult == com.google.gson.l_2.BLOCK_ALL && !Modifier.isPublic(declaredConstructor.getModifiers())))) {
                    return new com.facebook.k_2("Unable to invoke no-args constructor of " + cls + "; constructor is not accessible and ReflectionAccessFilter does not permit making it accessible. Register an InstanceCreator or a TypeAdapter for this type, change the visibility of the constructor or adjust the access filter.", 2);
                }
                // Only ALLOW tries setAccessible. If that throws, the exception text plus a
                // troubleshooting note becomes a mode 3 error factory instead of escaping.
                if (filterResult == com.google.gson.l_2.ALLOW) {
                    access.ReflectionAccessor accessor = reflection.ReflectionHelper.accessor;
                    String failure;
                    try {
                        declaredConstructor.setAccessible(true);
                        failure = null;
                    } catch (Exception e) {
                        failure = "Failed making constructor '" + reflection.ReflectionHelper.constructorToString(declaredConstructor) + "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: " + e.getMessage() + reflection.ReflectionHelper.troubleshootingNote(e);
                    }
                    if (failure != null) {
                        return new com.facebook.k_2(failure, 3);
                    }
                }
                // Reaching here means the constructor is usable, so it is wrapped with mode 7.
                return new factory.ReflectiveFactory(declaredConstructor, 7);
            } catch (NoSuchMethodException e2) {
                // no no-args constructor; the collection factories below are tried instead
            }
        }
        com.google.gson.internal.k_2 collectionsFactory = null;
        // Defaults depend on what the requested type can hold: List or Collection accept ArrayList
        // (11), Set accepts LinkedHashSet (12), SortedSet TreeSet (13), and Queue or Deque
        // ArrayDeque (14). A type none of these fit gets no default.
        if (Collection.class.isAssignableFrom(cls)) {
            if (cls.isAssignableFrom(ArrayList.class)) {
                collectionsFactory = new com.facebook.imageutils.a_2(11);
            } else if (cls.isAssignableFrom(LinkedHashSet.class)) {
                collectionsFactory = new com.facebook.imageutils.a_2(12);
            } else if (cls.isAssignableFrom(TreeSet.class)) {
                collectionsFactory = new com.facebook.imageutils.a_2(13);
            } else if (cls.isAssignableFrom(ArrayDeque.class)) {
                collectionsFactory = new com.facebook.imageutils.a_2(14);
            }
        } else if (Map.class.isAssignableFrom(cls)) {
            // Mode 6 is used when the type accepts the j map class and is either raw or has String
            // keys; Map<Integer, V> skips it and falls through to LinkedHashMap (7).
            if (cls.isAssignableFrom(com.google.gson.internal.j.class)) {
                if (!(type instanceof ParameterizedType)) {
                    collectionsFactory = new com.facebook.imageutils.a_2(6);
                } else {
                    Type[] typeArguments = ((ParameterizedType) type).getActualTypeArguments();
                    if (typeArguments.length != 0) {
                        Type keyType = com.google.gson.internal.e_2.g(typeArguments[0]);
                        if (keyType == String.class) {
                            collectionsFactory = new com.facebook.imageutils.a_2(6);
                        }
                    }
                }
            }
            // Otherwise the same assignability test picks TreeMap (8), the imported
            // ConcurrentHashMap (9) or ConcurrentSkipListMap (10); SortedMap lands on TreeMap.
            if (collectionsFactory == null) {
                if (cls.isAssignableFrom(LinkedHashMap.class)) {
                    collectionsFactory = new com.facebook.imageutils.a_2(7);
                } else if (cls.isAssignableFrom(TreeMap.class)) {
                    collectionsFactory = new com.facebook.imageutils.a_2(8);
                } else if (cls.isAssignableFrom(ConcurrentHashMap.class)) {
                    collectionsFactory = new com.facebook.imageutils.a_2(9);
                } else if (cls.isAssignableFrom(ConcurrentSkipListMap.class)) {
                    collectionsFactory = new com.facebook.imageutils.a_2(10);
                }
            }
        }
        if (collectionsFactory != null) {
            return collectionsFactory;
        }
        // Interfaces and abstract classes with no default end here with a mode 1 error factory.
        String reason = instantiationError(cls);
        if (reason != null) {
            return new com.facebook.k_2(reason, 1);
        }
        // Concrete classes without a usable no-argument constructor get a mode 4 error factory
        // when z is false and a mode 5 one when the filter is not ALLOW. Only otherwise do they
        // get the reflective class fallback with mode 8.
        if (!z) {
            return new com.facebook.k_2("Unable to create instance of " + cls + "; Register an InstanceCreator or a TypeAdapter for this type.", 4);
        }
        if (filterResult != com.google.gson.l_2.ALLOW) {
            return new com.facebook.k_2("Unable to create instance of " + cls + "; ReflectionAccessFilter does not permit using reflection or Unsafe. Register an InstanceCreator or a TypeAdapter for this type or adjust the access filter to allow using reflection.", 5);
        }
        return new factory.ReflectiveFactory(cls, 8);
    }

    /**
     * Success callback chosen by kind; kinds other than 12, 14, 16 and 17 ignore the result.
     */
    @Override
    public void zzb(Object obj) {
        switch (this.kind) {
            case 12: {
                // Kind 12: first is the request id and obj the response. Both go into loader.g.b
                // with the loader's e, f, i() and o values, and the resulting URL list is passed
                // to h together with n; the failure path j sends null for both the response and
                // that second argument.
                String requestId = (String) this.first;
                String response = (String) obj;
                zzcpq loader = (zzcpq) this.second;
                ArrayList urls = loader.g.b(loader.e, loader.f, false, requestId, response, loader.i(), loader.o);
                loader.h.a(urls, loader.n);
                return;
            }
            case 14: {
                // Kind 14 stamps the current time from zzt.C.k into the bundle reached through the
                // zzdoj in second, keyed by the event in first; j does nothing for this kind.
                zzduq event = (zzduq) this.first;
                Bundle bundle = ((zzdoj) this.second).d.e;
                helpers.Util.putTimestamp(zzt.C.k, bundle, event.zza());
                return;
            }
            case 16: {
                zzbxb client = (zzbxb) this.second;
                zzbxj request = (zzbxj) this.first;
                ParcelFileDescriptor descriptor = (ParcelFileDescriptor) obj;
                try {
                    // Flag m2 picks the call. When it is on, the descriptor and request go through
                    // p1, after a start time is put into request.m if n2 is also on and that
                    // bundle exists. When it is off, only the descriptor goes through i3; a
                    // RemoteException is logged, not rethrown.
                    if (((Boolean) zzbd.e.c.a(zzbeu.m2)).booleanValue()) {
                        if (((Boolean) zzbd.e.c.a(zzbeu.n2)).booleanValue()) {
                            BaseBundle timings = request.m;
                            if (timings != null) {
                                timings.putLong(zzduq.BINDER_CALL_START.zza(), System.currentTimeMillis());
                            }
                        }
                        client.p1(descriptor, request);
                    } else {
                        client.i3(descriptor);
                    }
                } catch (RemoteException e) {
                    com.google.android.gms.ads.internal.util.zze.l("Service can't call client", e);
                }
                return;
            }
            case 17: {
                zzfiy queue = (zzfiy) this.second;
                // Kind 17: under the queue's lock, d is cleared and the task in first goes back to
                // the front of c, and b() runs only while e is 1.
                synchronized (queue) {
                    queue.d = null;
                    queue.c.addFirst((zzfiw) this.first);
                    if (queue.e == 1) {
                        queue.b();
                    }
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * The interface check must come first because an interface's modifiers also include ABSTRACT;
     * a concrete class gives null, meaning there is no reason to refuse it.
     */
    public static String instantiationError(Class cls) {
        int modifiers = cls.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: ".concat(cls.getName());
        }
        if (Modifier.isAbstract(modifiers)) {
            return "Abstract classes can't be instantiated! Adjust the R8 configuration or register an InstanceCreator or a TypeAdapter for this type. Class name: " + cls.getName() + "\nSee " + "https://github.com/google/gson/blob/main/Troubleshooting.md#".concat("r8-abstract-class");
        }
        return null;
    }

    @Override
    public String toString() {
        // Only kind 24 shows its map contents; other kinds use the default identity text.
        switch (this.kind) {
            case 24:
                return ((Map) this.first).toString();
            default:
                return super.toString();
        }
    }

    @Override
    public void zza() {
        // Completion callback chosen by kind: 0 saves trigger sources, and any other kind clicks
        // through a native ad.
        switch (this.kind) {
            case 0: {
                // Kind 0: the trigger in first adds or replaces the entry with key c and value b
                // in the store's uri source array, and the whole array is then written back.
                zzic host = (zzic) ((zzlj) this.second).a;
                ConfigStore store = host.e;
                zzic.k(store);
                SparseArray sources = store.getUriSources();
                zzoh trigger = (zzoh) this.first;
                sources.put(trigger.c, trigger.b);
                ConfigStore updatedStore = host.e;
                zzic.k(updatedStore);
                // Keys and values go into two parallel arrays in ascending key order, so index n
                // of uriSources pairs with index n of uriTimestamps; sources {3: 100, 7: 250}
                // become [3, 7] and [100, 250].
                int[] iArr = new int[sources.size()];
                long[] jArr = new long[sources.size()];
                for (int i2 = 0; i2 < sources.size(); i2++) {
                    iArr[i2] = sources.keyAt(i2);
                    jArr[i2] = (Long) sources.valueAt(i2);
                }
                Bundle bundle = new Bundle();
                bundle.putIntArray("uriSources", iArr);
                bundle.putLongArray("uriTimestamps", jArr);
                // The pair of arrays is saved as one Bundle through uriSourcesPref.
                updatedStore.uriSourcesPref.b(bundle);
                return;
            }
            default: {
                // Other kinds check asset names from zzdml.p, in their listed order, against the
                // native ad's asset map. A null map, or no name with a non-null asset, ends
                // without a click.
                to assetKeys = zzdml.p;
                zzbam view = (zzbam) this.first;
                Map assets = ((zzdnn) view).zzk();
                if (assets != null) {
                    int size = assetKeys.d;
                    int i3 = 0;
                    while (i3 < size) {
                        String str = (String) assetKeys.get(i3);
                        Object obj = assets.get(str);
                        i3++;
                        if (obj != null) {
                            // the first present asset triggers a click on the container
                            ((View.OnClickListener) view).onClick((ViewGroup) this.second);
                            return;
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Failure callback chosen by kind. Kind 14 does nothing, and kinds other than 12, 14, 16 and
     * 17 take the default branch.
     */
    @Override
    public void j(Throwable th) {
        switch (this.kind) {
            case 12: {
                zzcpq loader = (zzcpq) this.second;
                ArrayList urls = loader.g.b(loader.e, loader.f, false, (String) this.first, null, loader.i(), loader.o);
                loader.h.a(urls, null);
                return;
            }
            case 14:
                break;
            case 16:
                try {
                    zzbxb client = (zzbxb) this.second;
                    Parcelable.Creator<zzba> creator = zzba.CREATOR;
                    // The throwable is mapped to an error. Its own message is sent unless k0_2.n
                    // returns true for it, in which case the mapped error's b text is used; the
                    // mapped code a is sent in both cases.
                    com.google.android.gms.ads.internal.client.zze error = zzfhp.a(th);
                    client.g1(new zzba(com.google.android.gms.internal.ads.k0_2.n(th.getMessage()) ? error.b : th.getMessage(), error.a));
                } catch (RemoteException e) {
                    com.google.android.gms.ads.internal.util.zze.l("Service can't call client", e);
                }
                break;
            case 17: {
                zzfiy queue = (zzfiy) this.second;
                synchronized (queue) {
                    // Only clears d; unlike the success path, the task is not put back on the
                    // queue.
                    queue.d = null;
                }
                return;
            }
            default: {
                zzflc request = (zzflc) this.second;
                // Default branch: the zzflc request in second records the throwable and m(false)
                // before it is handed to the zzflm in first.
                request.f(th);
                request.m(false);
                ((zzflm) this.first).a(request);
                return;
            }
        }
    }

    /**
     * Forwards touches to the ad in first as an OnTouchListener, passing null as the view.
     */
    @Override
    public void k(MotionEvent motionEvent) {
        ((View.OnTouchListener) ((zzbam) this.first)).onTouch(null, motionEvent);
    }

    /**
     * Takes the pre (4) or post (8) info for a view holder and clears that bit. Null comes back
     * when the holder has no record or the bit is not set; any other flag throws only when it
     * shares a bit with the record's flags.
     */
    public anim.AnimationInfo takeAnimationInfo(androidx.recyclerview.widget.h1_2 viewHolder, int i) {
        androidx.recyclerview.widget.r1_2 record;
        anim.AnimationInfo info;
        collection.ArrayMap records = (collection.ArrayMap) this.first;
        int index = records.indexOfKey(viewHolder);
        if (index >= 0 && (record = (androidx.recyclerview.widget.r1_2) records.valueAt(index)) != null) {
            int flags = record.a;
            if ((flags & i) != 0) {
                // Computes flags & ~i: flags 12 with i = 4 leaves 8, so the post info stays
                // available.
                int remaining = (i ^ (-1)) & flags;
                record.a = remaining;
                if (i == 4) {
                    info = record.b;
                } else if (i == 8) {
                    info = record.c;
                } else {
                    throw new IllegalArgumentException("Must provide flag PRE or POST");
                }
                // drop the record once neither pre nor post info is left
                if ((remaining & 12) == 0) {
                    records.removeAt(index);
                    record.a = 0;
                    record.b = null;
                    record.c = null;
                    androidx.recyclerview.widget.r1_2.d.a(record);
                }
                return info;
            }
        }
        return null;
    }

    /**
     * Clears only bit 1 of the holder's record; a missing record is ignored and the other bits
     * stay.
     */
    public void clearFlag(androidx.recyclerview.widget.h1_2 viewHolder) {
        androidx.recyclerview.widget.r1_2 record = (androidx.recyclerview.widget.r1_2) ((collection.ArrayMap) this.first).get(viewHolder);
        if (record == null) {
            return;
        }
        record.a &= -2;
    }

    /**
     * Forgets a view holder in both structures: the id-keyed array in second and the record map in
     * first.
     */
    public void removeHolder(androidx.recyclerview.widget.h1_2 viewHolder) {
        collection.LongSparseArray holders = (collection.LongSparseArray) this.second;
        // Searches from the last index down, comparing by identity. Only the last matching slot is
        // marked DELETED, and garbage is set so the array knows it holds deleted slots.
        int k = holders.size() - 1;
        while (true) {
            if (k < 0) {
                break;
            } else if (viewHolder != holders.valueAt(k)) {
                k--;
            } else {
                Object[] values = holders.values;
                Object value = values[k];
                Object deleted = collection.ContainerHelpers.DELETED;
                if (value != deleted) {
                    values[k] = deleted;
                    holders.garbage = true;
                }
                break;
            }
        }
        // The record, if any, is removed, its flags and both infos are cleared, and it is passed
        // to r1_2.d.a, as takeAnimationInfo does when a record empties.
        androidx.recyclerview.widget.r1_2 record = (androidx.recyclerview.widget.r1_2) ((collection.ArrayMap) this.first).remove(viewHolder);
        if (record != null) {
            record.a = 0;
            record.b = null;
            record.c = null;
            androidx.recyclerview.widget.r1_2.d.a(record);
        }
    }

    // counts the chunks needed for i items when a chunk holds i2 items
    public static int countChunks(int i, int i2) {
        // i3 is the fill of the current chunk and i4 the number of closed chunks; a chunk closes
        // when the fill reaches i2 exactly.
        int i3 = 0;
        int i4 = 0;
        for (int i5 = 0; i5 < i; i5++) {
            i3++;
            if (i3 == i2) {
                i4++;
                i3 = 0;
            } else if (i3 > i2) {
                i4++;
                i3 = 1;
            }
        }
        // The leftover fill adds one more chunk only when fill + 1 exceeds i2. With i = 5 and i2 =
        // 2 the fill ends at 1, and 1 + 1 = 2 is not above 2, so 2 is returned. i2 = 1 returns i,
        // and i = 0 returns 0 for i2 of 1 or more and 1 for i2 of 0 or less.
        if (i3 + 1 > i2) {
            i4++;
        }
        return i4;
    }
}
