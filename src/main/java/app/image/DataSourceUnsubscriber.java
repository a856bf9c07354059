package app.image;

// Removes the data source from the tracked active requests
public final class DataSourceUnsubscriber extends com.facebook.datasource.d_2 {
    /**
     * Both overrides do the same removal, so whichever one fires stops the tracking.
     */
    @Override
    public final void a(com.facebook.datasource.c_2 dataSource) {
        ImageRequestTracker.activeRequests.remove(dataSource);
    }

    @Override
    public final void b(com.facebook.datasource.c_2 dataSource) {
        ImageRequestTracker.activeRequests.remove(dataSource);
    }
}
