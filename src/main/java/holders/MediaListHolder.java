/*
 * Keeps the main list's current service, page and filter, loads that page and fills the adapter
 * with its rows. loadPage records the requested selection first, then shows a cached list, runs a
 * LoadMediaTask whose result comes back through onMediaListLoaded, or enqueues a request to the
 * app's own server. Both request paths drop any result whose selection no longer passes isCurrent.
 * show records what is on screen, builds the rows and renews the tag observers, and restoreShown
 * rolls the current selection back to it after a failure so the title and menu match the visible
 * list.
 */
package holders;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvevex.obrazkowo.LiveDataObserver;
import com.dalvevex.obrazkowo.ObrazkowoActivity;
import com.dalvevex.obrazkowo.R;
import com.dalvevex.obrazkowo.api.ObrazkowoApi;
import com.dalvevex.obrazkowo.api.data.MediaResponse;
import com.dalvevex.obrazkowo.api.data.PageResponse;
import com.dalvevex.obrazkowo.api.data.TagResponse;
import com.dalvevex.obrazkowo.model.MediaModel;
import com.dalvevex.obrazkowo.model.MediaViewModel;
import com.dalvevex.obrazkowo.model.TagViewModel;
import com.dalvevex.obrazkowo.model.enums.ErrorEnum;
import com.dalvevex.obrazkowo.model.enums.ServiceEnum;
import com.dalvevex.obrazkowo.service.ErrorEnumSwitchMap;
import com.dalvevex.obrazkowo.service.LoadMediaTask;
import com.dalvevex.obrazkowo.service.SettingsStore;
import com.dalvevex.obrazkowo.service.VideoCacheManager;
import com.dalvevex.obrazkowo.view.medialist.MediaListAdapter;
import com.dalvevex.obrazkowo.view.medialist.VideoPlayerRecyclerView;

import ads.MultiHandler;
import app.image.MediaListHelper;
import app.media.mapper.MediaMapper;
import app.network.ErrorHandlingCallback;

import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The main screen's media list: which service and page it shows, and the one load that fetches a
 * page, maps it and puts it into the adapter with its ad rows and paging footer.
 */
public final class MediaListHolder implements LoadMediaTask.Callback {
    public final ObrazkowoActivity activity;
    public final VideoPlayerRecyclerView listView;
    public final MediaListAdapter adapter;
    public final SwipeRefreshLayout swipeRefresh;
    /**
     * page, service and filter hold the selection last requested, which can differ from the one on
     * screen while a load runs or after it fails.
     */
    public int page = 1;
    public ServiceEnum service;
    /**
     * The third load argument: the waiting room of a scraped service.
     */
    public boolean filter;
    /**
     * The page, service and filter last shown, restored when a load fails.
     */
    private int shownPage = 1;
    /**
     * Stays null until the first list is shown, and restoreShown does nothing until then.
     */
    private ServiceEnum shownService;
    private boolean shownFilter;
    /**
     * The view models of the shown rows, observed until the next list replaces them.
     */
    private final List<MediaViewModel> observed = new LinkedList<>();

    public MediaListHolder(ObrazkowoActivity activity, View content) {
        this.activity = activity;
        listView = content.findViewById(R.id.media_recycler_view);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MediaListAdapter(listView, activity);
        listView.setAdapter(adapter);
        swipeRefresh = content.findViewById(R.id.swiperefresh);
        // Pull-to-refresh reloads the current selection with useCache false, so it always makes a
        // request.
        swipeRefresh.setOnRefreshListener(() -> loadPage(service, page, filter, false));
    }

    /**
     * Loads the page of the service. With useCache a list fetched in the last two minutes is
     * shown again without a request.
     */
    public void loadPage(ServiceEnum service, int page, boolean filter, boolean useCache) {
        // These are set before any request so that isCurrent can reject late results. For example,
        // if page 2 is asked for and then page 3 before page 2 arrives, the page 2 response fails
        // isCurrent and is dropped.
        this.service = service;
        this.page = page;
        this.filter = filter;
        activity.setTitle(service.provideTitle(activity));
        activity.invalidateOptionsMenu();
        SettingsStore.getInstance(activity).prefs.edit().putString("LAST_SERVICE", service.name()).apply();
        if (useCache) {
            List<MediaModel> cached = VideoCacheManager.getList(page, filter, service);
            if (cached != null) {
                // show removes and adds rows in the list it gets, so it is given a copy rather
                // than the list returned by the cache.
                show(new LinkedList<>(cached));
                return;
            }
        }
        // The spinner is cleared later by show or restoreShown, or directly in onMediaListLoaded.
        swipeRefresh.setRefreshing(true);
        if (!service.isObrazkowo()) {
            // This holder is the task's callback, so the result arrives in onMediaListLoaded.
            new LoadMediaTask(activity, service, page, filter, this).execute();
            return;
        }
        requestPage(service, page).enqueue(new ErrorHandlingCallback() {
            @Override
            public void handleSuccess(Response response) {
                // service, page and filter here are the method's parameters captured by the
                // callback, not the fields. They are compared against the fields, which may have
                // moved on to a newer request.
                if (!isCurrent(service, page, filter)) {
                    return;
                }
                LinkedList<MediaModel> media = MediaMapper.toMediaModels(((PageResponse<MediaResponse>) response.body()).getContent());
                if (media == null || media.isEmpty()) {
                    showError(ErrorEnum.EMPTY_PAGE);
                    return;
                }
                // The copy is cached before show filters it and adds ad and footer rows, so the
                // cache holds the mapped media only.
                VideoCacheManager.putList(page, filter, service, new LinkedList<>(media));
                show(media);
            }

            @Override
            public void onFinished() {
                // A failed request leaves the list on the page it showed.
                if (isCurrent(service, page, filter)) {
                    // After show has run, the shown selection equals the current one, so this call
                    // only stops the spinner.
                    restoreShown();
                }
            }
        });
    }

    /**
     * Picks the endpoint for one of the app's own services. The random feed takes no page, and any
     * service not listed falls through to the best-media request.
     */
    private Call requestPage(ServiceEnum service, int page) {
        switch (service) {
            case OBRAZKOWO_WAITINGROOM:
                return ObrazkowoApi.api.getWaitingRoomMedia(null, page);
            case OBRAZKOWO_RANDOM:
                return ObrazkowoApi.api.getRandomMedia();
            case OBRAZKOWO_HIT_DAY:
                return ObrazkowoApi.api.getHitDay(null, page);
            case OBRAZKOWO_HIT_WEEK:
                return ObrazkowoApi.api.getHitWeek(null, page);
            case OBRAZKOWO_HIT_MOUTH:
                return ObrazkowoApi.api.getHitMonth(null, page);
            case OBRAZKOWO_PLUSES:
                return ObrazkowoApi.api.getMediaPluses(null, page);
            case OBRAZKOWO_FAVOURITE:
                return ObrazkowoApi.api.getMediaFavourites(null, page);
            default:
                return ObrazkowoApi.api.getBestMedia(null, page);
        }
    }

    @Override
    public void onMediaListLoaded(LoadMediaTask task, LinkedList<MediaModel> media) {
        // The task carries its own service, page and waitingRoom. A stale task is ignored entirely
        // and leaves the spinner as the newer load set it.
        if (!isCurrent(task.service, task.page, task.waitingRoom)) {
            return;
        }
        swipeRefresh.setRefreshing(false);
        if (media == null) {
            // LoadMediaTask has shown the error.
            restoreShown();
            return;
        }
        // As on the server path, the list is cached before show changes it.
        VideoCacheManager.putList(task.page, task.waitingRoom, task.service, new LinkedList<>(media));
        show(media);
    }

    private boolean isCurrent(ServiceEnum service, int page, boolean filter) {
        return service == this.service && page == this.page && filter == this.filter;
    }

    /**
     * Replaces the rows: the supported media, an ad square before every third item and a banner
     * at the end (without a subscription), then the paging footer.
     */
    private void show(LinkedList<MediaModel> media) {
        // What is on screen is recorded first, so a later failed load can roll back to exactly
        // this selection.
        shownService = service;
        shownPage = page;
        shownFilter = filter;
        swipeRefresh.setRefreshing(false);
        // Unsupported media are removed here, after caching, so a cached list is filtered again
        // each time it is shown.
        MediaListHelper.removeUnsupportedMedia(media);
        if (MultiHandler.getInstance(activity).shouldShowAds()) {
            MediaListHelper.insertAdSquares(1, media);
            MediaModel banner = new MediaModel("AD_SMART_BANER");
            banner.setMediaType(MediaModel.MediaType.AD_SMART_BANER);
            media.add(banner);
        }
        MediaModel footer = new MediaModel("FOOTER");
        footer.setMediaType(MediaModel.MediaType.FOOTER);
        media.add(footer);
        // The whole row list is replaced and redrawn, and the view returns to the top so a new
        // page starts at its first row.
        adapter.items = media;
        adapter.notifyDataSetChanged();
        listView.scrollToPosition(0);
        observeTags(media);
    }

    /**
     * Each media with tags gets a view model under its tags, so blocking a tag redraws its rows.
     */
    private void observeTags(List<MediaModel> media) {
        // The previous list's view models stop being observed before they are dropped, so rows
        // that are no longer shown do not call back.
        for (MediaViewModel viewModel : observed) {
            viewModel.getMedia().removeObservers(activity);
        }
        observed.clear();
        TagViewModel tagViewModel = new ViewModelProvider(activity).get(TagViewModel.class);
        for (MediaModel model : media) {
            // Media without tags or without an internal id get no view model and are not redrawn
            // when a tag is blocked.
            if (model.getTags() == null || model.getInternalId() == null) {
                continue;
            }
            MediaViewModel viewModel = new MediaViewModel();
            viewModel.setMedia(model);
            // The observer is bound to the activity's lifecycle as well as being removed on the
            // next show.
            viewModel.getMedia().observe(activity, new LiveDataObserver(this, 2));
            observed.add(viewModel);
            for (TagResponse tag : model.getTags()) {
                // One view model is registered under every tag name it carries, so a media with
                // three tags is added three times.
                tagViewModel.addMediaViewModel(tag.getName(), viewModel);
            }
        }
    }

    private void restoreShown() {
        swipeRefresh.setRefreshing(false);
        // If a load failed after asking for another selection, the fields go back to the shown
        // one. For example, with page 2 shown and page 3 failing, page becomes 2 again and the
        // title is reset.
        if (shownService != null && !isCurrent(shownService, shownPage, shownFilter)) {
            service = shownService;
            page = shownPage;
            filter = shownFilter;
            activity.setTitle(service.provideTitle(activity));
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Shows why a page of the app's own server could not be shown.
     */
    public void showError(ErrorEnum error) {
        // The selection is restored before any message, including case 5, which returns without
        // showing a toast.
        restoreShown();
        int message;
        // The switch reads the value that CASES holds at the error's ordinal. Any value other than
        // 1 to 6 gets the timeout message.
        switch (ErrorEnumSwitchMap.CASES[error.ordinal()]) {
            case 1:
                message = R.string.load_error_disconnected;
                break;
            case 2:
                message = R.string.load_error_unavailable;
                break;
            case 3:
                message = R.string.load_error_parse;
                break;
            case 4:
                message = R.string.load_error_memory;
                break;
            case 5:
                return;
            case 6:
                message = R.string.load_error_empty;
                break;
            default:
                message = R.string.load_error_timeout;
                break;
        }
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
