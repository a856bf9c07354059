/*
 * Depending on how it is built, one class fills different roles through two untyped slots: kind 22
 * from a context holds a package name and preferences, other context kinds hold an AccountManager
 * and a synchronized list, and the three-argument constructor fills the slots directly. Each
 * method casts the slots to the types its role needs, so it must only run on an instance built for
 * that role.
 */
package dispatch

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryPurchasesParams
import com.dalvevex.obrazkowo.ActivityHolder
import com.dalvevex.obrazkowo.ObrazkowoApplication
import com.dalvevex.obrazkowo.RunnableTask
import com.dalvevex.obrazkowo.TaggedCallback
import com.dalvevex.obrazkowo.service.BillingPurchaseHandler
import org.apache.commons.lang3.StringUtils
import java.util.Collections
import java.util.LinkedList
import java.util.function.Consumer

class TaggedDispatcher : BillingClientStateListener {

    @JvmField
    val kind: Int

    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    /**
     * The argument order is the reverse of the slot order: second goes to secondary and first goes
     * to primary.
     */
    constructor(kind: Int, second: Any?, first: Any?) {
        this.kind = kind
        secondary = second
        primary = first
    }

    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            22 -> {
                primary = context.packageName
                secondary = context.getSharedPreferences("paid_storage_sp", Context.MODE_PRIVATE)
            }
            else -> {
                secondary = Collections.synchronizedList(LinkedList<Any?>())
                primary = AccountManager.get(context.applicationContext)
            }
        }
    }

    /**
     * Primary must be an AccountManager. The first account of this type is returned only while it
     * still holds a "password" token; otherwise it is removed, so later calls return null.
     */
    fun getAccount(): Account? {
        val accountManager = primary as AccountManager
        val accounts = accountManager.getAccountsByType("com.dalvevex.obrazkowo")
        if (accounts.isNotEmpty()) {
            val account = accounts[0]
            if (account != null) {
                if (accountManager.peekAuthToken(account, "password") != null) {
                    return account
                }
                accountManager.removeAccountExplicitly(account)
            }
        }
        return null
    }

    fun hasValidAccount(): Boolean {
        val account = getAccount()
        return account != null && StringUtils.isNotBlank(account.name)
    }

    override fun onBillingServiceDisconnected() {}

    /**
     * Secondary must be a BillingPurchaseHandler and primary a Consumer. Any response other than
     * OK is ignored, so no subscription query is made.
     */
    override fun onBillingSetupFinished(result: BillingResult) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            val handler = secondary as BillingPurchaseHandler
            val consumer = primary as Consumer<*>
            val builder = QueryPurchasesParams.newBuilder()
            builder.setProductType(BillingClient.ProductType.SUBS)
            val query = builder.build()
            handler.billingClient.queryPurchasesAsync(query, TaggedCallback(2, handler, consumer))
        }
    }

    /**
     * For each holder, task 0 or 1 is posted only when notify is set, and task 2 is always posted.
     * For example, notify false posts only task 2.
     */
    fun notifyActivities(positive: Boolean, notify: Boolean) {
        for (holder in secondary as List<ActivityHolder>) {
            val activity = holder.activity
            if (notify) {
                if (positive) {
                    Handler(Looper.getMainLooper()).post(RunnableTask(activity, 0))
                } else {
                    Handler(Looper.getMainLooper()).post(RunnableTask(activity, 1))
                }
            }
            Handler(Looper.getMainLooper()).post(RunnableTask(activity, 2))
        }
    }

    companion object {
        @JvmField
        var sInstance: TaggedDispatcher? = null

        @JvmField
        var secondInstance: TaggedDispatcher? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): TaggedDispatcher {
            if (sInstance == null) {
                sInstance = TaggedDispatcher(ObrazkowoApplication.appContext, 0)
            }
            return sInstance!!
        }
    }
}
