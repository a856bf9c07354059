package com.dalvevex.obrazkowo;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevex.obrazkowo.model.enums.ServiceEnum;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.dalvevex.obrazkowo.service.SettingsStore;

import app.consent.ConsentUpdateFailureListener;
import app.consent.ConsentManager;
import app.consent.ConsentResultCallback;
import app.obrazkowo.util.ObrazkowoHelper;
import dispatch.TaggedDispatcher;
import es.dmoral.toasty.Toasty;
import holders.MediaListHolder;
import kotlin.LazyKt;
import logging.Logger;
import menu.MenuAdapter;
import registry.Registry;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the media list of the chosen service with its paging footer, and a drawer with
 * the account header and the services (favourites first).
 */
public class ObrazkowoActivity extends BaseActivity implements MenuAdapter.SelectionListener {

    public static final Logger logger;

    /**
     * Time of the last back press that was held back; a second press within 2 s closes the app.
     */
    public static long lastBackPress;

    static {
        ArrayList entries = Registry.entries;
        logger = new Logger(ObrazkowoActivity.class);
    }

    public DrawerLayout drawerLayout;
    public RecyclerView menuRecyclerView;
    public View contentLayout;
    public boolean isActive;
    public MediaListHolder mediaList;
    public MenuAdapter menuAdapter;
    public ActionBarDrawerToggle drawerToggle;
    public ActivityHolder accountHolder;
    public AppUpdateManager appUpdateManager;
    public InstallStateUpdatedListener updateListener;

    /**
     * The first back press at the list top is held back with a hint; a second one within 2 s
     * lets the screen close.
     */
    public static boolean shouldInterceptBack(ObrazkowoActivity activity) {
        return System.currentTimeMillis() - lastBackPress > 2000L;
    }

    public static void interceptBack(ObrazkowoActivity activity) {
        lastBackPress = System.currentTimeMillis();
        Toasty.normal(activity, R.string.press_back_again).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setUseScrollingLayout(true);
        super.onCreate(savedInstanceState);
        drawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.activity_obrazkowo, null);
        LinearLayout content = (LinearLayout) getLayoutInflater().inflate(R.layout.content_obrazkowo, contentContainer, false);
        attachContentLayout(drawerLayout, content);
        contentLayout = content;

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.menu_open, R.string.menu_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this));

        SettingsStore store = SettingsStore.getInstance(this);
        ServiceEnum.updateFavourites(store.getFavourites());
        mediaList = new MediaListHolder(this, content);

        menuRecyclerView = findViewById(R.id.menu_recycler_view);
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        menuAdapter = new MenuAdapter(this, menuRecyclerView, this);
        menuRecyclerView.setAdapter(menuAdapter);

        // Login and logout reach this screen through the account holder's list.
        accountHolder = new ActivityHolder(this);
        ((List<ActivityHolder>) TaggedDispatcher.getInstance().secondary).add(accountHolder);

        // A routed link names the service and page; otherwise the last or the default service.
        String serviceName = getIntent().getStringExtra("service");
        int page = getIntent().getIntExtra("page", 1);
        ServiceEnum service = ServiceEnum.OBRAZKOWO;
        if (serviceName == null) {
            serviceName = store.prefs.getBoolean("SAVE_LAST_SERVICE", true)
                    ? store.prefs.getString("LAST_SERVICE", null)
                    : store.prefs.getString("DEFAULT_SERVICE", null);
        }
        if (serviceName != null) {
            try {
                service = ServiceEnum.valueOf(serviceName);
            } catch (IllegalArgumentException e) {
                logger.warn(e, serviceName);
            }
        }
        mediaList.loadPage(service, page, false, service != ServiceEnum.OBRAZKOWO_PLUSES && service != ServiceEnum.OBRAZKOWO_FAVOURITE);
        updateMenuHeader(findViewById(R.id.navigation_view));

        new RunnableTask(this, 3).run();

        // Consent: once the consent information is up to date, the form is shown if required.
        ConsentManager consentManager = ConsentManager.getInstance(this);
        consentManager.consentInformation.requestConsentInfoUpdate(this, new ConsentRequestParameters.Builder().build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, new ConsentResultCallback(consentManager, this, 0)),
                new ConsentUpdateFailureListener(consentManager, this));

        // A downloaded in-app update is offered for install in a snackbar.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        updateListener = new UpdateSnackbarHelper(this, LazyKt.lazyOf(appUpdateManager))::showUpdateDownloadedSnackbar;
        appUpdateManager.registerListener(updateListener);
    }

    /**
     * Shows the account (opens the profile) or the login entry, and rebuilds the services for the
     * account state.
     */
    public void updateMenuHeader(CoordinatorLayout navigationView) {
        TaggedDispatcher dispatcher = TaggedDispatcher.getInstance();
        boolean loggedIn = dispatcher.hasValidAccount();
        TextView header = navigationView.findViewById(R.id.menu_header_user);
        if (loggedIn) {
            Account account = dispatcher.getAccount();
            header.setText(account.name);
            header.setOnClickListener(new ClickActionListener(this, account, 2));
        } else {
            header.setText(R.string.menu_login);
            header.setOnClickListener(v -> startActivity(new Intent(this, SigningActivity.class)));
        }
        // The highlighted service is the one the list shows (also after a link or a logout).
        menuAdapter.selectedService = mediaList.service;
        menuAdapter.menuItems = ObrazkowoHelper.getInstance(this).buildMenuItems(loggedIn);
        menuAdapter.selectedId = ObrazkowoHelper.getMenuItemId(menuAdapter.menuItems, menuAdapter.selectedService);
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectionChanged() {
        drawerLayout.closeDrawers();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 40, Menu.NONE, R.string.menu_settings);
        menu.add(Menu.NONE, 41, Menu.NONE, R.string.menu_waiting).setCheckable(true);
        return createOptionsMenu(menu);
    }

    /**
     * The waiting-room item is offered for the scraped sites only, checked while their waiting
     * room is shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(41).setVisible(!mediaList.service.isObrazkowo()).setChecked(mediaList.filter);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 41) {
            mediaList.loadPage(mediaList.service, 1, !mediaList.filter, false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    public void onPause() {
        isActive = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        ((List<ActivityHolder>) TaggedDispatcher.getInstance().secondary).remove(accountHolder);
        appUpdateManager.unregisterListener(updateListener);
        super.onDestroy();
    }
}
