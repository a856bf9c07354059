package com.dalvevex.obrazkowo.service;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import app.media.mapping.ParsedItemMapper;

import com.dalvevex.obrazkowo.R;
import com.dalvevex.obrazkowo.SwitchConsumer;
import com.dalvevex.obrazkowo.model.MediaModel;
import com.dalvevex.obrazkowo.model.enums.ErrorEnum;
import com.dalvevex.obrazkowo.model.enums.ServiceEnum;
import com.dalvevex.obrazkowo.parser.data.enums.ServiceSource;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.LinkedList;

import org.jsoup.HttpStatusException;

import parser.ParsedItem;
import scraper.HttpHelper;

/**
 * Loads one page of a scraped service: runs the service's scraper for the page (the waiting room
 * when waitingRoom is set), maps the items to MediaModels and hands the list to the callback. A
 * failed load shows its error and hands over null.
 */
public final class LoadMediaTask extends AsyncTask<Void, Integer, LinkedList<MediaModel>> {

    /**
     * Receives the result on the main thread: the loaded list, or null when the load failed (the
     * reason is in task.error).
     */
    public interface Callback {
        void onMediaListLoaded(LoadMediaTask task, LinkedList<MediaModel> media);
    }

    /**
     * Progress of a load as done/total. The scrapers fill the first half while parsing, and
     * onMediaLoaded the second half. Called on the background thread.
     */
    public interface ProgressReporter {
        void report(int done, int total);
    }

    public final Context context;
    public final ServiceEnum service;
    public final int page;
    public final boolean waitingRoom;
    public final Callback callback;
    /**
     * When set, no progress is reported.
     */
    public boolean silent;
    public ProgressReporter progressReporter = (done, total) -> { };
    public ErrorEnum error;
    private int mediaCount;
    private int loadedCount;

    public LoadMediaTask(Context context, ServiceEnum service, int page, boolean waitingRoom, Callback callback) {
        this.context = context.getApplicationContext();
        this.service = service;
        this.page = page;
        this.waitingRoom = waitingRoom;
        this.callback = callback;
    }

    @Override
    protected LinkedList<MediaModel> doInBackground(Void... params) {
        try {
            ServiceSource source = service.convert();
            LinkedList<ParsedItem> items = source.createScraper().load(source, page, waitingRoom, this, HttpHelper.serializer);
            LinkedList<MediaModel> media = ParsedItemMapper.toMediaModels(items);
            if (media.isEmpty()) {
                error = ErrorEnum.EMPTY_PAGE;
                return null;
            }
            mediaCount = media.size();
            media.forEach(new SwitchConsumer(this, 3));
            return media;
        } catch (UnknownHostException | ConnectException e) {
            error = ErrorEnum.DISCONNECTED;
        } catch (SocketTimeoutException e) {
            error = ErrorEnum.SOCKET_TIMEOUT;
        } catch (HttpStatusException e) {
            error = ErrorEnum.SERVICE_UNAVAILABLE;
        } catch (OutOfMemoryError e) {
            error = ErrorEnum.OUT_OF_MEMORY;
        } catch (Exception e) {
            // A page that does not have the expected structure (or a source whose selectors are
            // missing) fails here.
            Log.w(LoadMediaTask.class.getSimpleName(), service + " page " + page, e);
            error = ErrorEnum.PARSE_ERROR;
        }
        return null;
    }

    /**
     * Called for each mapped item: marks it with the service and fills the second half of the
     * progress.
     */
    public void onMediaLoaded(MediaModel media) {
        media.setServiceEnum(service);
        loadedCount++;
        if (!silent) {
            progressReporter.report(mediaCount + loadedCount, mediaCount * 2);
        }
    }

    @Override
    protected void onPostExecute(LinkedList<MediaModel> media) {
        if (media == null) {
            Toast.makeText(context, errorMessage(error), Toast.LENGTH_LONG).show();
        }
        callback.onMediaListLoaded(this, media);
    }

    private int errorMessage(ErrorEnum error) {
        switch (error) {
            case DISCONNECTED:
                return R.string.load_error_disconnected;
            case SOCKET_TIMEOUT:
                return R.string.load_error_timeout;
            case SERVICE_UNAVAILABLE:
                return R.string.load_error_unavailable;
            case OUT_OF_MEMORY:
                return R.string.load_error_memory;
            case EMPTY_PAGE:
                return R.string.load_error_empty;
            default:
                return R.string.load_error_parse;
        }
    }
}
