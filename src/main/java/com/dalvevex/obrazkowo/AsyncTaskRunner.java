/*
 * Runs one of two background jobs chosen by mode and applies the outcome on the UI thread. Mode 0
 * parses a JSON media list and prefetches its images. It then replaces the gallery's root layout
 * with either an error message or a recycler list, adding ads for users without a subscription.
 * Mode 1 builds a report from the constructor values and fields of the ReportActivity, sends it
 * with a blocking API call, and then closes the screen or marks an error. The fields mean
 * different things per mode: in mode 0 result starts null and becomes an error marker, and in mode
 * 1 it holds the activity.
 */
package com.dalvevex.obrazkowo;

import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.imagepipeline.common.Priority;

import org.apache.commons.lang3.StringUtils;

import app.image.ImagePrefetcher;
import app.image.MediaListHelper;
import app.util.AppUtils;

import com.dalvevex.obrazkowo.api.ObrazkowoApi;
import com.dalvevex.obrazkowo.api.data.ReportData;
import com.dalvevex.obrazkowo.model.MediaModel;
import com.dalvevex.obrazkowo.model.enums.ErrorEnum;
import com.dalvevex.obrazkowo.service.SettingsStore;
import com.dalvevex.obrazkowo.view.medialist.MediaListAdapter;
import com.dalvevex.obrazkowo.view.medialist.VideoPlayerRecyclerView;

import java.io.IOException;
import java.util.LinkedList;

public final class AsyncTaskRunner
extends AsyncTask {
    /**
     * 1 for the report job and 0 for the gallery job; each callback branches on it, and the
     * default branch stands for mode 1 in doInBackground and onPostExecute.
     */
    public final int mode;
    public final Object argument;
    public final Object payload;
    /**
     * In mode 0 this stays null until a caught error stores an ErrorEnum, which onPostExecute
     * reads as the failure signal; in mode 1 it holds the ReportActivity passed to the
     * constructor.
     */
    public Object result;

    public AsyncTaskRunner(ReportActivity reportActivity, String reportType, String content) {
        this.mode = 1;
        this.result = reportActivity;
        this.argument = reportType;
        this.payload = content;
    }

    /**
     * payload supplies rootLayout and progressBarView, while argument supplies the Context used
     * for prefetching, inflating and reading settings.
     */
    public AsyncTaskRunner(GalleryActivity layoutHost, GalleryActivity contextHost) {
        this.mode = 0;
        this.payload = layoutHost;
        this.argument = contextHost;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.mode) {
            case 0: {
                // params[0] must be the JSON text of a media list; the type token makes Gson build
                // a LinkedList of MediaModel rather than a list of untyped maps.
                LinkedList linkedList = (LinkedList)AppUtils.gson.fromJson((String) params[0], new MediaListTypeToken().getType());
                try {
                    Log.i(AsyncTaskRunner.class.getSimpleName(), "GALERY START");
                    for (int i = 0; i < linkedList.size(); ++i) {
                        MediaModel mediaModel = (MediaModel)linkedList.get(i);
                        // An item is prefetched, at LOW priority, only if its image URL is not
                        // empty and ensureImageSize returns false.
                        if (StringUtils.isNotEmpty(mediaModel.getImageUrl()) && !ImagePrefetcher.INSTANCE.ensureImageSize(mediaModel)) {
                            ImagePrefetcher.INSTANCE.prefetchImage((GalleryActivity)this.argument, mediaModel, Priority.LOW);
                        }
                        // Checked after each item so a cancel stops prefetching early; returning
                        // null is harmless, because AsyncTask calls onCancelled instead of
                        // onPostExecute for a cancelled task.
                        if (this.isCancelled()) {
                            return null;
                        }
                    }
                    return linkedList;
                }
                catch (OutOfMemoryError outOfMemoryError) {
                    outOfMemoryError.printStackTrace();
                    String message = "Gallery: " + linkedList;
                    GalleryActivity.logger.log(outOfMemoryError, "SCIN_KP_20250811215445", message);
                    // Setting result makes onPostExecute show the error text instead of the list,
                    // even though the list is still returned below.
                    this.result = ErrorEnum.OUT_OF_MEMORY;
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                    String message = "Gallery: " + linkedList;
                    GalleryActivity.logger.log(exception, "SCIN_KP_20250811215451", message);
                    this.result = ErrorEnum.PARSE_ERROR;
                }
                return linkedList;
            }
            default: {
                ReportData reportData = new ReportData();
                reportData.setReportType((String)this.argument);
                ReportActivity reportActivity = (ReportActivity)this.result;
                reportData.setReportedFor(reportActivity.reportedFor);
                reportData.setContent((String)this.payload);
                reportData.setReportedMediaInternalId(reportActivity.internalId);
                reportData.setReportedCommentId(reportActivity.commentId);
                Boolean sent;
                try {
                    // execute() blocks this worker thread, and isSuccessful is true only for a 2xx
                    // HTTP status, so any other status also counts as not sent.
                    sent = ObrazkowoApi.api.reportMedia(ObrazkowoApi.authHeader, reportData).execute().raw().isSuccessful();
                }
                catch (IOException iOException) {
                    iOException.printStackTrace();
                    // A network failure is reported to onPostExecute the same way as a rejected
                    // request.
                    sent = Boolean.FALSE;
                }
                return sent;
            }
        }
    }

    @Override
    public void onCancelled() {
        // Only the report job has progress UI to undo on cancel; the gallery job gets AsyncTask's
        // default.
        if (this.mode != 1) {
            super.onCancelled();
            return;
        }
        ReportActivity.setProgressVisible((ReportActivity)this.result, false);
    }

    @Override
    public final void onPostExecute(Object object) {
        switch (this.mode) {
            default: {
                Boolean sent = (Boolean)object;
                ReportActivity reportActivity = (ReportActivity)this.result;
                ReportActivity.setProgressVisible(reportActivity, false);
                // On success the screen closes and a toast confirms it; otherwise the error is
                // attached to the others radio button and focused so the user sees it.
                if (sent) {
                    reportActivity.finish();
                    Toast.makeText(reportActivity, "Zg\u0142oszenie wys\u0142ane", Toast.LENGTH_LONG).show();
                    return;
                }
                reportActivity.othersRadioButton.setError(reportActivity.getString(R.string.r_error_connection_registration));
                reportActivity.othersRadioButton.requestFocus();
                return;
            }
            case 0: 
        }
        LinkedList linkedList = (LinkedList)object;
        GalleryActivity contextHost = (GalleryActivity)this.argument;
        GalleryActivity layoutHost = (GalleryActivity)this.payload;
        // Old content is cleared in both outcomes, so afterwards the root holds exactly one child:
        // the error text or the list layout.
        layoutHost.rootLayout.removeAllViews();
        if (this.result != null) {
            TextView textView = new TextView(contextHost);
            // Padding is 12 dp on every side.
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(18.0f);
            textView.setText(R.string.gallery_error);
            textView.setPadding(AppUtils.dpToPx(contextHost, 12), AppUtils.dpToPx(contextHost, 12), AppUtils.dpToPx(contextHost, 12), AppUtils.dpToPx(contextHost, 12));
            layoutHost.rootLayout.addView(textView);
            return;
        }
        MediaListHelper.removeUnsupportedMedia(linkedList);
        // attachToRoot is false, so the layout is added explicitly at the end, after its adapter
        // is set.
        View layout = (RelativeLayout)contextHost.getLayoutInflater().inflate(R.layout.media_list_view, layoutHost.rootLayout, false);
        SwipeRefreshLayout swipeRefreshLayout = layout.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setEnabled(false);
        VideoPlayerRecyclerView videoPlayerRecyclerView = swipeRefreshLayout.findViewById(R.id.media_recycler_view);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        MediaListHelper.removeUnsupportedMedia(linkedList);
        // Without a subscription, insertAdSquares is called with 1 and an AD_SMART_BANER item is
        // appended, so that banner is the last item handed to the adapter.
        if (!SettingsStore.getInstance(contextHost).state.hasSubscription()) {
            MediaListHelper.insertAdSquares(1, linkedList);
            MediaModel adModel = new MediaModel("AD_SMART_BANER");
            adModel.setMediaType(MediaModel.MediaType.AD_SMART_BANER);
            linkedList.add(adModel);
        }
        videoPlayerRecyclerView.setAdapter(new MediaListAdapter(linkedList, contextHost));
        videoPlayerRecyclerView.setVisibility(View.VISIBLE);
        layoutHost.rootLayout.addView(layout);
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        if (this.mode != 0) {
            super.onProgressUpdate(values);
            return;
        }
        // In mode 0, values must be an Integer[] whose first two entries go to showProgress; any
        // other array type fails this cast.
        Integer[] integers = (Integer[])values;
        super.onProgressUpdate(integers);
        ((GalleryActivity)this.payload).progressBarView.showProgress(integers[0], integers[1]);
    }
}
