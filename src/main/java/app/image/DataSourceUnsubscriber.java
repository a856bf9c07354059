/*
 * A Fresco prefetch subscriber that drops its data source from the shared
 * ImagePrefetcher.activeRequests collection when the source finishes, whether it succeeded or
 * failed.
 */
package app.image;

import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;

// Removes the data source from the tracked active requests
public final class DataSourceUnsubscriber extends BaseDataSubscriber<Void> {
    @Override
    public final void onNewResultImpl(DataSource<Void> dataSource) {
        ImagePrefetcher.activeRequests.remove(dataSource);
    }

    @Override
    public final void onFailureImpl(DataSource<Void> dataSource) {
        ImagePrefetcher.activeRequests.remove(dataSource);
    }
}
