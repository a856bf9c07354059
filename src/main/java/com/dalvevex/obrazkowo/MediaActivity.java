/*
 * Shows one media item, passed in as JSON under the intent extra "mediaModel", and loads its
 * comments from the API. onCreate parses the model, fills the image, title, description, time and
 * plus toggle, and hooks up the sort spinner, error button, submit button and pull-to-refresh. It
 * then sends the first comments request using the sort value at the spinner's current position.
 * loadComments clears the comment views and requests again, and the comment form follows the
 * account state from TaggedDispatcher, which is checked again on every resume. The listeners and
 * the callback built here all receive this activity, and the view fields they may touch are
 * public.
 */
package com.dalvevex.obrazkowo;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.ActionBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.dalvevex.obrazkowo.api.ObrazkowoApi;
import com.dalvevex.obrazkowo.model.MediaModel;
import dispatch.TaggedDispatcher;
import listeners.CommentsRefreshListener;
import media.view.MediaActionHandler;
import media.view.MediaClickHandler;
import org.apache.commons.lang3.StringUtils;
import org.ocpsoft.prettytime.PrettyTime;
import app.util.AppUtils;

public class MediaActivity extends BaseActivity {
    /**
     * Taken from the parsed model in onCreate; it stays null when the intent carries no media.
     */
    public String mediaId;
    public static final PrettyTime prettyTime = new PrettyTime();
    public long savedTimestamp;
    /**
     * Set only by loadComments, so it stays null after the first request in onCreate until a later
     * reload.
     */
    public String sortOrder;

    public Spinner commentSortSpinner;
    public CircularProgressIndicator commentProgressIndicator;
    public TextView commentTitleView;
    public TextView commentEmptyView;
    public View commentListSection;
    public LinearLayout commentList;
    public Button commentRefreshErrorButton;
    public RelativeLayout commentRefreshErrorView;
    public ImageButton addCommentSubmitButton;
    public EditText addCommentBodyView;
    public View commentDivider;

    public SwipeRefreshLayout mediaSwipeRefresh;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place while the base class's
        // onCreate runs.
        setUseScrollingLayout(true);
        super.onCreate(savedInstanceState);

        // set view
        setContentView(R.layout.media_activity);

        // get this media via intent
        Bundle extras = getIntent().getExtras();

        // Both early returns leave the layout on screen with every view field still null, which is
        // why onResume checks a field before touching the form.
        if (extras == null)  {
            return;
        }

        String mediaData = extras.getString("mediaModel");
        if (mediaData == null) {
            return;
        }

        // Gson throws on malformed JSON, so a bad extra stops the activity here rather than
        // returning early.
        final MediaModel mediaModel = AppUtils.gson.fromJson(mediaData, MediaModel.class);

        this.mediaId = mediaModel.getInternalId();

        // add media title to action bar
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            String title = mediaModel.getTitle();
            // A blank title such as "   " gets a fixed placeholder in the action bar, and the
            // subtitle is cleared either way.
            if (StringUtils.isBlank(title)) {
                actionBar.setTitle("Bez tytu\u0142u");
            } else {
                actionBar.setTitle(title);
            }
            actionBar.setSubtitle("");
        }

        // setup comments widgets
        this.commentSortSpinner = findViewById(R.id.commentSort);
        this.commentProgressIndicator = findViewById(R.id.commentProgressWheel);
        this.commentTitleView = findViewById(R.id.commentTitle);
        this.commentEmptyView = findViewById(R.id.commentEmpty);
        this.commentListSection = findViewById(R.id.commentListSection);
        this.commentList = findViewById(R.id.commentList);
        this.commentRefreshErrorButton = findViewById(R.id.commentRefreshErrorButton);
        this.commentRefreshErrorView = findViewById(R.id.commentRefreshError);
        this.addCommentSubmitButton = findViewById(R.id.addCommentSubmit);
        this.addCommentBodyView = findViewById(R.id.addCommentBody);
        this.commentDivider = findViewById(R.id.divider);

        // setup media image
        final SimpleDraweeView mediaImage = findViewById(R.id.mediaImage);
        mediaImage.setImageURI(mediaModel.getImageUrl());
        // Clicking the image hands both the model and this activity to the handler.
        mediaImage.setOnClickListener(new MediaClickHandler(mediaModel, this));

        // hide user image
        SimpleDraweeView mediaUserImage = findViewById(R.id.mediaUserImage);
        mediaUserImage.setVisibility(View.GONE);

        TextView mediaTitle = findViewById(R.id.titleMedia);
        mediaTitle.setText(mediaModel.getTitle());

        String description = mediaModel.getDescription();
        TextView mediaDescription = findViewById(R.id.descriptionMedia);
        // The description uses isNotEmpty, not isBlank like the title, so a description of only
        // spaces is still shown, while the same spaces in a title would get the placeholder.
        if (StringUtils.isNotEmpty(description)) {
            mediaDescription.setText(description);
        } else {
            mediaDescription.setVisibility(View.GONE);
        }

        TextView mediaTimestamp = findViewById(R.id.mediaTimeAgo);
        mediaTimestamp.setText(mediaModel.getTimeAgo());

        // setup plus button states
        ToggleButton mediaPlus = findViewById(R.id.mediaPlus);

        // The one handler serves both touch and key events, so the toggle is driven by those
        // listeners and not by a click listener.
        MediaActionHandler plusHandler = new MediaActionHandler(mediaPlus, mediaModel, 1);
        mediaPlus.setOnTouchListener(plusHandler);
        mediaPlus.setOnKeyListener(plusHandler);

        if (mediaModel.isPlusAdded()) {
            mediaPlus.setChecked(true);
        } else {
            mediaPlus.setChecked(false);
        }

        // Text, textOn and textOff are all set to the count, so toggling keeps the number: with 12
        // pluses the button reads "12" whether checked or not.
        String plusText = String.valueOf(mediaModel.getPlusNumber());
        mediaPlus.setText(plusText);
        mediaPlus.setTextOff(plusText);
        mediaPlus.setTextOn(plusText);


        // setup comment list sort order spinner
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.comment_sort_list, R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        this.commentSortSpinner.setAdapter(adapter);

        // tint sort spinner background
        this.commentSortSpinner.getBackground().setColorFilter(
                getResources().getColor(R.color.secondaryTextColor), PorterDuff.Mode.SRC_ATOP);

        // set action listeners
        this.commentSortSpinner.setOnItemSelectedListener(new ItemSelectionListener(this, 0));

        this.commentRefreshErrorButton.setOnClickListener(new MediaClickListener(this, 0));

        // load comments
        int position = commentSortSpinner.getSelectedItemPosition();
        String[] sortOrderValues = getResources().getStringArray(R.array.comment_sort_list_values);
        String initialSortOrder = sortOrderValues[position];

        CommentsCallback callback = new CommentsCallback(this);
        // This first request bypasses loadComments, so it skips the view reset and leaves the
        // sortOrder field unset.
        ObrazkowoApi.api.getMediaComments(ObrazkowoApi.authHeader, this.mediaId, initialSortOrder).enqueue(callback);

        // Runs after the form views are looked up, because it dereferences them.
        this.updateCommentFormState();

        this.addCommentSubmitButton.setOnClickListener(new MediaClickListener(this, 1));

        // setup pull to refresh layout
        this.mediaSwipeRefresh = findViewById(R.id.mediaActivitySwipeRefresh);
        // Pulling to refresh goes through its own listener, which is given this activity.
        this.mediaSwipeRefresh.setOnRefreshListener(new CommentsRefreshListener(this, 5));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Up/home closes the screen and returns true to consume the event; any other item goes to
        // the superclass.
        switch (menuItem.getItemId()) {
            case android.R.id.home: {
                this.finish();
                return true;
            }

        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Sets form view according to user's logged in status.
     */
    public final void updateCommentFormState() {
        // Every call reads the account state afresh, so the form always reflects the current
        // login.
        boolean isLoggedIn = TaggedDispatcher.getInstance().hasValidAccount();

        // Logged in means a visible, enabled submit button, the normal hint and a theme-coloured
        // divider. Logged out hides and disables the button, disables the text field, shows the
        // login hint and greys the divider.
        if (isLoggedIn) {
            addCommentSubmitButton.setEnabled(true);
            addCommentSubmitButton.setVisibility(View.VISIBLE);

            addCommentBodyView.setEnabled(true);
            addCommentBodyView.setHint(R.string.commentBodyForm);

            commentDivider.setBackgroundColor(getResources().getColor(R.color.theme));
        } else {
            addCommentSubmitButton.setVisibility(View.GONE);
            addCommentSubmitButton.setEnabled(false);

            addCommentBodyView.setEnabled(false);
            addCommentBodyView.setHint(R.string.commentBodyFormLogin);

            commentDivider.setBackgroundColor(getResources().getColor(R.color.gray));
        }
    }

    public final void loadComments(String mediaId, String sortOrder) {
        // reset view
        this.commentRefreshErrorView.setVisibility(View.GONE);
        this.commentProgressIndicator.setVisibility(View.VISIBLE);
        this.commentListSection.setVisibility(View.GONE);
        this.commentList.removeAllViews();

        // call api
        CommentsCallback callback = new CommentsCallback(this);
        ObrazkowoApi.api.getMediaComments(ObrazkowoApi.authHeader, mediaId, sortOrder).enqueue(callback);

        // The chosen order is remembered so later reloads can reuse it.
        this.sortOrder = sortOrder;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Checked on every resume, so a login or logout made on another screen shows up on return.
        // Without a media the comment form was never set up.
        if (this.addCommentSubmitButton != null) {
            this.updateCommentFormState();
        }
    }
}
