/*
 * Runs one of five startup jobs for the application, chosen by the task id fixed at construction:
 * preparing a TLSv1.2 SSL context, calling ClientIdProvider.initFlxClientId, opening a billing
 * connection, or fetching the ConsentManager or MultiHandler instance. Each instance holds only
 * the application and the id. run() does that one job and returns, so running the same instance
 * twice repeats its job.
 */
package com.dalvevex.obrazkowo;

import ads.MultiHandler;

import com.dalvevex.obrazkowo.service.BillingPurchaseHandler;

import app.consent.ConsentManager;

import app.dispatch.ClientIdProvider;
import dispatch.TaggedDispatcher;

import javax.net.ssl.SSLContext;

import logging.Logger;

public final class StartupTaskRunnable implements Runnable {
    public final int taskId;
    public final ObrazkowoApplication application;

    public StartupTaskRunnable(ObrazkowoApplication obrazkowoApplication, int taskId) {
        this.taskId = taskId;
        this.application = obrazkowoApplication;
    }

    @Override
    public final void run() {
        ObrazkowoApplication obrazkowoApplication = this.application;
        // Ids 0 to 3 each pick a case. Any other value, including a negative one, falls to the
        // default branch and gets MultiHandler.
        switch (this.taskId) {
            case 0:
                Logger logger = ObrazkowoApplication.crashLogger;
                // Sets up a TLSv1.2 context and engine ahead of the first connection.
                try {
                    SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                    // Passing null managers and a null random source makes init use the platform
                    // defaults for keys, trust and randomness. The engine is created and discarded
                    // at once.
                    sslContext.init(null, null, null);
                    sslContext.createSSLEngine();
                } catch (Exception e) {
                    ObrazkowoApplication.crashLogger.logError(e, "SCIN_KP_20250811215425");
                }
                return;
            case 1:
                Logger logger2 = ObrazkowoApplication.crashLogger;
                ClientIdProvider.initFlxClientId(obrazkowoApplication);
                return;
            case 2:
                Logger logger3 = ObrazkowoApplication.crashLogger;
                // The purchase listener ignores both of its arguments, so any purchase updates
                // delivered through it are dropped.
                BillingPurchaseHandler billingPurchaseHandler = new BillingPurchaseHandler(obrazkowoApplication, (billingResult, purchases) -> { });
                SwitchConsumer switchConsumer = new SwitchConsumer(billingPurchaseHandler, 0);
                // The same handler goes into both the SwitchConsumer and the dispatcher, and
                // startConnection then receives that dispatcher.
                TaggedDispatcher dispatcher = new TaggedDispatcher(28, billingPurchaseHandler, switchConsumer);
                billingPurchaseHandler.billingClient.startConnection(dispatcher);
                return;
            case 3:
                Logger logger4 = ObrazkowoApplication.crashLogger;
                // The returned instance is discarded, so this call and the default branch's call
                // run only for their side effects.
                ConsentManager.getInstance(obrazkowoApplication);
                return;
            default:
                Logger logger5 = ObrazkowoApplication.crashLogger;
                MultiHandler.getInstance(obrazkowoApplication);
                return;
        }
    }
}
