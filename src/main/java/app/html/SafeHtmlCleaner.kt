/*
 * The class packs several unrelated jobs into four shared fields (root, destination, extra,
 * numDiscarded), and what each field holds depends on which constructor built the instance. As a
 * jsoup NodeVisitor it copies a source tree into a destination Element, keeping only safelisted
 * tags and attributes and counting what it drops; head and tail must run in depth-first order so
 * that destination tracks the current output parent. Other constructors back a destination-graph
 * lookup, a reference-counted playback Looper, a consent response parser, a billing failure
 * handler and a saved navigation entry. Each method casts the fields to the types its own
 * constructor stored, so calling it on an instance built another way can throw ClassCastException.
 */
package app.html

import android.os.Bundle
import android.os.HandlerThread
import android.os.Looper
import bundles.BundleUtils
import collections.ArrayUtils
import collections.ListUtils
import com.google.android.gms.internal.ads.zzdg
import com.google.android.gms.internal.ads.zzul
import com.google.android.gms.internal.ads.zzuq
import com.google.android.gms.internal.ads.zzuu
import com.google.android.gms.internal.ads.zzve
import com.google.android.gms.internal.ads.zzvf
import com.google.android.gms.internal.consent_sdk.zzao
import com.google.android.gms.internal.consent_sdk.zzaq
import com.google.android.gms.internal.consent_sdk.zzbq
import com.google.android.gms.internal.consent_sdk.zzc
import com.google.android.gms.internal.consent_sdk.zzck
import com.google.android.gms.internal.consent_sdk.zzcl
import com.google.android.gms.internal.consent_sdk.zzd
import com.google.android.gms.internal.consent_sdk.zze
import com.google.android.gms.internal.consent_sdk.zzg
import com.google.android.gms.internal.play_billing.zzej
import consent.ConsentStatus
import errors.Errors
import functions.KeyValue
import functions.SwitchLambda
import model.ResultHolder
import navgraph.BackStackEntry
import navgraph.Destination
import navgraph.DestinationGraph
import navgraph.DestinationMatch
import navgraph.Request
import navinternal.DestinationIterator
import org.jsoup.nodes.DataNode
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode
import org.jsoup.safety.Cleaner
import org.jsoup.select.NodeVisitor
import provider.Provider
import sequences.ConstrainedSequence
import sequences.SequenceUtils
import settings.Settings
import sparse.IntMap
import support.Slot
import traversal.Traversor
import util.Assertions
import java.util.concurrent.TimeoutException
import java.util.function.Consumer

class SafeHtmlCleaner : zzej, zzdg, NodeVisitor {

    @JvmField
    val root: Any

    @JvmField
    var destination: Any? = null

    @JvmField
    var extra: Any? = null

    @JvmField
    var numDiscarded = 0

    constructor(source: zzve, config: zzul, extraData: zzuq, count: Int) {
        root = source
        destination = config
        extra = extraData
        numDiscarded = count
    }

    constructor(client: BillingConnection, count: Int, callback: Consumer<*>, onDone: Runnable) {
        numDiscarded = count
        root = callback
        destination = onDone
        extra = client
    }

    constructor(request: Request, response: zzcl) {
        numDiscarded = 0
        extra = ConsentStatus.UNKNOWN
        root = request
        destination = response
    }

    constructor(entry: BackStackEntry, destinationId: Int) {
        root = entry.id
        numDiscarded = destinationId
        val entryState = entry.state
        destination = entryState.args()
        // The bundle starts empty and performSave fills it, so extra holds the entry's saved state
        // as it was at construction.
        val bundle = BundleUtils.bundleOf(*arrayOf<KeyValue>())
        extra = bundle
        entryState.savedStateController.performSave(bundle)
    }

    constructor(graph: DestinationGraph) {
        root = graph
        // The IntMap starts empty and is the id-keyed table of direct children that findNode
        // reads.
        destination = IntMap(0)
    }

    constructor(result: ResultHolder) {
        numDiscarded = result.number
        root = Slot(12)
        destination = result.second as Settings
        extra = result.third as Provider
    }

    constructor(state: Bundle) {
        // Each required key falls back to Errors.missingKey when the bundle lacks it; the
        // destination id is read separately through BundleUtils.readInt.
        root = state.getString("nav-entry-state:id") ?: Errors.missingKey("nav-entry-state:id")
        numDiscarded = BundleUtils.readInt(state, "nav-entry-state:destination-id")
        destination = state.getBundle("nav-entry-state:args") ?: Errors.missingKey("nav-entry-state:args")
        extra = state.getBundle("nav-entry-state:saved-state") ?: Errors.missingKey("nav-entry-state:saved-state")
    }

    constructor() {
        // A fresh object serves only as the monitor for obtainLooper and releaseLooper, which
        // start with no thread and a count of zero.
        root = Any()
        destination = null
        extra = null
        numDiscarded = 0
    }

    constructor(cleaner: Cleaner, root: Element, destination: Element) {
        // The output starts at the destination element, and head and tail move it down and up as
        // safe elements are copied.
        extra = cleaner
        numDiscarded = 0
        this.root = root
        this.destination = destination
    }

    /**
     * Searches this graph's own table first, then child graphs, then the parent. When match is
     * given, a hit counts only if it equals match and shares its parent, otherwise the lookup
     * continues.
     */
    fun findNode(id: Int, exclude: Destination?, match: Destination?, searchChildren: Boolean): Destination? {
        val graph = root as DestinationGraph
        val nodes = destination as IntMap
        var found = nodes.get(id) as Destination?
        if (match != null) {
            if (found == match && found?.parent == match.parent) {
                return found
            }
            found = null
        } else if (found != null) {
            return found
        }
        if (searchChildren) {
            val iterator = (SequenceUtils.generate(SwitchLambda(nodes, 6)) as ConstrainedSequence).iterator()
            do {
                if (!iterator.hasNext()) {
                    found = null
                    break
                }
                val child = iterator.next() as Destination
                found = if (child is DestinationGraph && child != exclude) {
                    // Passing this graph as exclude keeps a child that climbs to its parent from
                    // searching this graph again.
                    child.impl.findNode(id, graph, match, true)
                } else {
                    null
                }
            } while (found == null)
        }
        if (found == null) {
            val parent = graph.parent
            if (parent != null && parent != exclude) {
                // Passing this graph as exclude keeps the parent from descending back here. For
                // example, if an id is in neither this table nor any child, the parent checks its
                // own table and its other children.
                return graph.parent!!.impl.findNode(id, graph, match, searchChildren)
            }
            return null
        }
        return found
    }

    fun matchDeepLink(
        ownMatch: DestinationMatch?,
        request: Request,
        searchParent: Boolean,
        exclude: Destination?
    ): DestinationMatch? {
        val graph = root as DestinationGraph
        // Collects the match from each child except exclude, then keeps the largest by
        // ListUtils.maxOrNull.
        val list = ArrayList<DestinationMatch>()
        val iterator = graph.iterator()
        var childMatch: DestinationMatch?
        while (true) {
            val nodes = iterator as DestinationIterator
            val hasNext = nodes.hasNext()
            childMatch = null
            if (!hasNext) {
                break
            }
            val child = nodes.next() as Destination
            if (child != exclude) {
                childMatch = child.matchRequest(request)
            }
            if (childMatch != null) {
                list.add(childMatch)
            }
        }
        val bestChild = ListUtils.maxOrNull(list) as DestinationMatch?
        val parent = graph.parent
        // The final pick is the largest non-null value among ownMatch, the best child match and
        // the third entry. When searchParent is set and the parent is not excluded, that entry is
        // the parent's matchFromParent result.
        return ListUtils.maxOrNull(
            ArrayUtils.filterNotNull(
                arrayOf<DestinationMatch?>(
                    ownMatch,
                    bestChild,
                    if (parent != null && searchParent && parent != exclude) parent.matchFromParent(request, graph) else childMatch
                )
            )
        ) as DestinationMatch?
    }

    fun obtainLooper(): Looper? {
        val looper: Looper?
        synchronized(root) {
            if (destination == null) {
                // A new thread is started only when no thread exists, the count is zero and no old
                // thread is left.
                Assertions.checkState(numDiscarded == 0 && extra == null)
                val thread = HandlerThread("ExoPlayer:Playback", -16)
                extra = thread
                thread.start()
                destination = (extra as HandlerThread).looper
            }
            // Every call adds one user and must be paired with releaseLooper. For example, two
            // obtains give 2, and the thread lives until the second release.
            numDiscarded++
            looper = destination as Looper?
        }
        return looper
    }

    fun releaseLooper() {
        synchronized(root) {
            Assertions.checkState(numDiscarded > 0)
            // Only the last release quits the thread and clears both fields, so the next
            // obtainLooper starts a new thread.
            if (--numDiscarded == 0) {
                val thread = extra as HandlerThread?
                if (thread != null) {
                    thread.quit()
                    extra = null
                    destination = null
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun buildResult(): ResultHolder {
        val response = destination as zzcl
        val formStatus = response.f
        val misconfigured = formStatus == 8
        val holder = root as Request
        (holder.third as zzaq).b.edit().putBoolean("is_pub_misconfigured", misconfigured).commit()
        val statusIndex = formStatus - 1
        if (formStatus == 0) {
            throw NullPointerException()
        }
        // formStatus 2, 3 or 4 gives a count of 3, 5 gives 2 and 6 gives 1. 7 and 8 throw with the
        // server text, and 1 or anything else throws. For example, formStatus 5 makes statusIndex
        // 4 and the count 2.
        when (statusIndex) {
            1, 2, 3 -> numDiscarded = 3
            4 -> numDiscarded = 2
            5 -> numDiscarded = 1
            6 -> throw zzg(1, "Invalid response from server: ${response.c}")
            7 -> throw zzg(3, "Publisher misconfiguration: ${response.c}")
            else -> throw zzg(1, "Invalid response from server.")
        }
        val consentType = response.g
        val typeIndex = consentType - 1
        if (consentType == 0) {
            throw NullPointerException()
        }
        // consentType 2 maps to REQUIRED and 3 to NOT_REQUIRED; any other nonzero value throws.
        if (typeIndex != 1) {
            if (typeIndex != 2) {
                throw zzg(1, "Invalid response from server.")
            }
            extra = ConsentStatus.NOT_REQUIRED
        } else {
            extra = ConsentStatus.REQUIRED
        }
        val formId = response.a
        // A form is built only when the response carries a form id; otherwise the result holds
        // null.
        val form: zzbq? = if (formId == null) {
            null
        } else {
            zzbq(response.b, formId)
        }
        val store = holder.third as zzaq
        val storedInfo = response.d as List<String>
        // Copying into a HashSet collapses duplicate entries before the set is stored.
        val set = HashSet(storedInfo)
        store.b.edit().putStringSet("stored_info", set).commit()
        for (action in response.e as List<zzck>) {
            val kind = action.b
            val kindIndex = kind - 1
            if (kind == 0) {
                throw NullPointerException()
            }
            // Action kind 2 maps to "write" and kind 3 to "clear". Kind 1 and unknown kinds are
            // skipped, and kind 0 throws.
            val command: String? = if (kindIndex != 0) {
                if (kindIndex == 1) {
                    "write"
                } else if (kindIndex == 2) {
                    "clear"
                } else {
                    null
                }
            } else {
                null
            }
            if (command != null) {
                val executor = holder.second as zze
                val key = action.a
                val targets = arrayOf<zzd>(holder.first as zzao)
                // Each command is sent as a task to the executor with the action's key and a
                // single target taken from the request.
                val task = zzc(command, key, targets)
                executor.a.execute(task)
            }
        }
        val count = numDiscarded
        val status = extra as ConsentStatus
        return ResultHolder(status, count, 14, form)
    }

    fun onFailure(error: Throwable) {
        val client = extra as BillingConnection
        // A timeout reports code 114 and any other error reports 107; both then log and fall
        // through to the completion callback.
        if (error is TimeoutException) {
            client.reportError(114, 28, BillingResults.failure)
            com.google.android.gms.internal.play_billing.zze.g(
                "BillingClientTesting",
                "Asynchronous call to Billing Override Service timed out.", error
            )
        } else {
            client.reportError(107, 28, BillingResults.failure)
            com.google.android.gms.internal.play_billing.zze.g(
                "BillingClientTesting",
                "An error occurred while retrieving billing override.", error
            )
        }
        (destination as Runnable).run()
    }

    override fun head(source: Node, depth: Int) {
        val cleaner = extra as Cleaner
        if (source is Element) {
            if (cleaner.safelist.isSafeTag(source.normalName())) {
                val safelist = cleaner.safelist
                // The clone keeps the tag but starts with no attributes; only attributes that pass
                // isSafeAttribute are copied back, and each rejected one adds to discarded.
                val destChild = source.shallowClone()
                val sourceTag = source.tagName()
                val destAttrs = destChild.attributes()
                destChild.clearAttributes()
                var discarded = 0
                for (sourceAttr in source.attributes()) {
                    if (safelist.isSafeAttribute(sourceTag, source, sourceAttr)) {
                        destAttrs.put(sourceAttr)
                        continue
                    }
                    discarded++
                }
                val enforcedAttrs = safelist.getEnforcedAttributes(sourceTag)
                if (source.nameIs("a") && enforcedAttrs.get("rel") == "nofollow") {
                    // Drop the enforced rel=nofollow for links that stay within the base URI
                    val href = source.absUrl("href")
                    val baseUri = source.baseUri()
                    if (href.isNotEmpty() && baseUri.isNotEmpty() && href.startsWith(baseUri)) {
                        enforcedAttrs.remove("rel")
                    }
                }
                // Enforced attributes are added after the allowed ones and are not counted as
                // discarded.
                destAttrs.addAll(enforcedAttrs)
                destChild.attributes().addAll(destAttrs)
                (destination as Element).appendChild(destChild)
                numDiscarded += discarded
                // Descending into the copy makes later children attach under it until tail moves
                // back up.
                destination = destChild
                return
            }
            // An unsafe element is not copied, but its children are still visited and attach to
            // the current output parent. The root itself is not counted as discarded.
            if (source !== root) {
                numDiscarded++
            }
            return
        }
        if (source is TextNode) {
            // Text is copied whole, including whitespace, under the current output parent.
            val destText = TextNode(source.wholeText)
            (destination as Element).appendChild(destText)
            return
        }
        // Data nodes are kept only when their parent tag is safe. Every other node kind reaches
        // the counter below and is dropped.
        if (source is DataNode && cleaner.safelist.isSafeTag(source.parent()!!.normalName())) {
            val destData = DataNode(source.wholeData)
            (destination as Element).appendChild(destData)
            return
        }
        numDiscarded++
    }

    override fun tail(source: Node, depth: Int) {
        // Only safe elements moved destination down in head, so only they move it back up. This
        // keeps the output parent in step with the traversal depth.
        if (source is Element && (extra as Cleaner).safelist.isSafeTag(source.normalName())) {
            destination = (destination as Element).parent()
        }
    }

    override fun traverse(node: Node) {
        // Traversor calls head on entering each node and tail on leaving it, in depth-first order.
        Traversor.traverse(this, node)
    }

    override fun zza(o: Any?) {
        // Forwards the stored values, with a leading 0 and the root's a field, to f on the
        // argument cast to zzvf.
        val config: zzuu = (root as zzve).a
        (o as zzvf).f(0, config, destination as zzul, extra as zzuq, numDiscarded)
    }
}
