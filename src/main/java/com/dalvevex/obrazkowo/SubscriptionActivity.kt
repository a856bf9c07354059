/*
 * Shows a subscription screen whose page follows the current subscription info, and runs Play
 * Billing through one BillingPurchaseHandler. The activity creates that handler and keeps it in an
 * activity-scoped BillingViewModel. Both fragments reach the same handler by asking for the view
 * model with requireActivity(). Purchase updates reach the activity, go to the handler, and then
 * trigger a reload of the subscription info, which can switch pages. The inactive page queries and
 * lists product offers. The active page queries purchases to decide whether to show its status
 * line. Both queries wait on executeWhenConnected, and the client connection is ended when the
 * activity is destroyed.
 */
package com.dalvevex.obrazkowo

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.dalvevex.obrazkowo.model.SubscriptionInfoViewModel
import com.dalvevex.obrazkowo.service.BillingPurchaseHandler
import java.util.Comparator

class SubscriptionActivity : BaseActivity(), PurchasesUpdatedListener {
    lateinit var billingViewModel: BillingViewModel
    lateinit var infoViewModel: SubscriptionInfoViewModel

    /**
     * The billing client reports purchase results here because the activity is passed to the
     * handler's constructor. The handler gets the result, the purchases and a callback that
     * reloads the subscription info, so the observers can react to a new state.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        (billingViewModel.billingHandler.value as BillingPurchaseHandler).handlePurchases(billingResult, purchases) { infoViewModel.init(this) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.subscription_activity)

        billingViewModel = ViewModelProvider(this)[BillingViewModel::class.java]
        // The handler is replaced on every onCreate, including after recreation, because the view
        // model outlives the activity. The fragments cast billingHandler.value without a null
        // check, so this must be set before they read it.
        billingViewModel.billingHandler.value = BillingPurchaseHandler(this, this)
        infoViewModel = ViewModelProvider(this)[SubscriptionInfoViewModel::class.java]
        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // Runs on every emission: no subscription shows the inactive screen and a subscription
        // shows the active one.
        infoViewModel.subscriptionInfo.observe(this, LiveDataObserver(navController, 0))
        // Loading starts only after the observer is attached. Its first result then drives the
        // navigation.
        infoViewModel.init(this)
    }

    /**
     * Returns true without adding any items to the menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onDestroy() {
        // Ends the client connection while holding the handler's monitor, so this cannot
        // interleave with other code synchronized on the same handler.
        synchronized(billingViewModel.billingHandler.value as BillingPurchaseHandler) {
            (billingViewModel.billingHandler.value as BillingPurchaseHandler).billingClient.endConnection()
        }
        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        val findNavController = Navigation.findNavController(this, R.id.nav_host_fragment)
        // Pops the navigation back stack first. The default up behavior runs only when there is
        // nothing to pop.
        if (findNavController.navigateUp()) {
            return true
        }
        return super.onSupportNavigateUp()
    }

    /**
     * Scoped to the activity so the activity and both fragments share one handler instance.
     */
    class BillingViewModel : ViewModel() {
        @JvmField val billingHandler = MutableLiveData<BillingPurchaseHandler>()
    }

    class InactiveSubscriptionFragment : Fragment() {
        lateinit var billingViewModel: BillingViewModel
        lateinit var infoViewModel: SubscriptionInfoViewModel
        lateinit var loadingIndicator: ProgressBar
        lateinit var productListView: LinearLayout
        lateinit var errorView: LinearLayout

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            billingViewModel = ViewModelProvider(requireActivity())[BillingViewModel::class.java]
            infoViewModel = ViewModelProvider(requireActivity())[SubscriptionInfoViewModel::class.java]
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            return inflater.inflate(R.layout.subscription_fragment_inactive, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // The lookups use !!, so the inflated layout must contain each of these ids or the
            // view setup fails.
            loadingIndicator = view.findViewById<ProgressBar>(R.id.subscription_product_loading)!!
            productListView = view.findViewById<LinearLayout>(R.id.subscription_product_list_view)!!
            errorView = view.findViewById<LinearLayout>(R.id.subscription_product_error)!!
            view.findViewById<Button>(R.id.subscription_product_error_button)!!.setOnClickListener(SubscriptionClickListener(this, 0))
            view.findViewById<Button>(R.id.subscription_google_play_button)!!.setOnClickListener(SubscriptionClickListener(this, 1))
            // Makes links in the terms text clickable.
            view.findViewById<TextView>(R.id.subscription_terms)!!.movementMethod = LinkMovementMethod.getInstance()
            loadProducts()
        }

        /**
         * Hides the list and the error and shows the spinner. It then queries product details once
         * the client is connected. A result goes to showProductsResult and the failure callback
         * shows the error view. Calling this again, for example on retry, repeats the whole cycle.
         */
        fun loadProducts() {
            productListView.visibility = View.GONE
            errorView.visibility = View.GONE
            loadingIndicator.visibility = View.VISIBLE
            val handler = billingViewModel.billingHandler.value as BillingPurchaseHandler
            handler.billingClient.executeWhenConnected {
                handler.queryProductDetails(
                    { billingResult, productDetailsList -> showProductsResult(billingResult, productDetailsList) },
                    {
                        productListView.visibility = View.GONE
                        errorView.visibility = View.VISIBLE
                        loadingIndicator.visibility = View.GONE
                    },
                    false
                )
            }
        }

        /**
         * Only an OK response fills and shows the list; any other code shows the error view. The
         * spinner is hidden in both cases.
         */
        private fun showProductsResult(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                productListView.removeAllViews()
                // Rows are cleared first so a retry does not duplicate them. Products without
                // subscription offers are dropped, and the rest are ordered by offer count
                // ascending, so a product with 2 offers is listed before one with 3.
                productDetailsList.stream().filter(MediaPredicate(0)).sorted(Comparator.comparing<ProductDetails, Int> { it.subscriptionOfferDetails!!.count() }).forEach(SubscriptionConsumer(this, 1))
                productListView.visibility = View.VISIBLE
                errorView.visibility = View.GONE
            } else {
                productListView.visibility = View.GONE
                errorView.visibility = View.VISIBLE
            }
            loadingIndicator.visibility = View.GONE
        }

        /**
         * Adds one row per subscription offer. Its buy button launches the purchase for that
         * product and that offer.
         */
        fun addProductDetails(productDetails: ProductDetails) {
            productDetails.subscriptionOfferDetails!!.forEach(ConsumerTask(0, this, productDetails))
        }
    }

    class ActiveSubscriptionFragment : Fragment() {
        lateinit var billingViewModel: BillingViewModel
        lateinit var infoViewModel: SubscriptionInfoViewModel

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            billingViewModel = ViewModelProvider(requireActivity())[BillingViewModel::class.java]
            infoViewModel = ViewModelProvider(requireActivity())[SubscriptionInfoViewModel::class.java]
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            return inflater.inflate(R.layout.subscription_fragment_active, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Shows whether the subscription renews itself.
            infoViewModel.subscriptionInfo.observe(requireActivity(), LiveDataObserver(view, 1))
            // Purchases are queried only when the subscription info has already loaded. Otherwise
            // the status line keeps its layout visibility.
            if (infoViewModel.subscriptionInfo.value != null) {
                val handler = billingViewModel.billingHandler.value as BillingPurchaseHandler
                handler.billingClient.executeWhenConnected { handler.queryPurchases(this::handleGetSubsResult) }
            }
            // Opens the Play Store subscription management page with an ACTION_VIEW intent.
            view.findViewById<Button>(R.id.subscription_google_play_button)!!.setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, "https://play.google.com/store/account/subscriptions".toUri())) }
            view.findViewById<TextView>(R.id.subscription_terms)!!.movementMethod = LinkMovementMethod.getInstance()
        }

        private fun handleGetSubsResult(billingResult: BillingResult, purchases: List<Purchase>) {
            // The query answers asynchronously, so the fragment may be detached or have no view by
            // then. In that case nothing is touched. With 0 purchases the status line is hidden,
            // and with 1 or more it is shown.
            if (isAdded && billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                view?.findViewById<TextView>(R.id.subscription_status_info)?.let { statusView ->
                    statusView.visibility = if (purchases.isEmpty()) View.GONE else View.VISIBLE
                }
            }
        }
    }
}

/**
 * Runs block on a connected client; otherwise connects first and runs it once setup has answered,
 * whatever the answer (the block's own query then reports a client that is not connected).
 */
fun BillingClient.executeWhenConnected(block: () -> Unit) {
    // A ready client runs the block at once and never reconnects.
    if (isReady) {
        block()
        return
    }
    startConnection(object : BillingClientStateListener {
        // The block runs once for each setup answer, whether or not setup succeeded.
        override fun onBillingSetupFinished(billingResult: BillingResult) = block()

        // A dropped connection is not re-established here. The next call finds isReady false and
        // starts a new connection.
        override fun onBillingServiceDisconnected() {}
    })
}
