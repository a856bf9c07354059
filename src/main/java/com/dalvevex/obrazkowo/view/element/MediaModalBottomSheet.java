/*
 * Shows a bottom sheet of actions for one media item, which is rebuilt from JSON passed in the
 * fragment arguments. onViewCreated chooses the entries from the item's media type, its service,
 * its internal id, its text and its site URL. It then appends one block or unblock entry per tag
 * and a closing report entry, and hands the list to a MediaMenuAdapter. The nested dialog asks the
 * user to confirm blocking or unblocking a tag, and TagBlockClickListener opens it.
 */
package com.dalvevex.obrazkowo.view.element;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.apache.commons.lang3.StringUtils;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dalvevex.obrazkowo.R;
import com.dalvevex.obrazkowo.api.data.TagResponse;
import com.dalvevex.obrazkowo.ClickHandler;
import com.dalvevex.obrazkowo.model.MediaModel;

import dialogcancel.CancelClickListener;
import dialogclick.DialogClickListener;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

import logging.Logger;

import mediamenu.MediaMenuAdapter;
import mediamenu.MediaMenuClickListener;
import mediamenu.MediaMenuItem;
import mediamenu.TagBlockConfirmListener;

public class MediaModalBottomSheet extends BottomSheetDialogFragment {

    public static final Logger LOG = new Logger(MediaModalBottomSheet.class);

    public MediaModel mediaModel;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be created with arguments holding the model as JSON under
        // "mediaBundle"; onViewCreated reads mediaModel with no null check.
        String mediaModelJson = getArguments().getString("mediaBundle", null);
        this.mediaModel = AppUtils.gson.fromJson(mediaModelJson, MediaModel.class);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        return inflater.inflate(R.layout.media_modal_bottom_sheet_content, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView rv = view.findViewById(R.id.recycler_view_bottom_sheet);
        rv.setLayoutManager(new LinearLayoutManager(requireContext()));

        // Entries are added in a fixed order: share, share URL, download, copy text, copy URL,
        // copy media URL, open in browser, source, each only when its condition holds. For
        // example, an IMAGE from this service with an internal id, no site URL and no tags gives
        // share, share URL, download, copy URL, copy image URL, open in browser, then the
        // no-argument item and report.
        var mediaType = this.mediaModel.getMediaType();
        List<MediaMenuItem> menuItems = new ArrayList<>();

        // Only IMAGE, MOVIE and TEXT get a share entry, each with its own listener code; YOU_TUBE
        // gets none.
        if (mediaType.equals(MediaModel.MediaType.IMAGE)) {
            menuItems.add(new MediaMenuItem(
                R.drawable.icon_share_24dp,
                new MediaMenuClickListener(this, 0),
                R.string.media_menu_share));
        } else if (mediaType.equals(MediaModel.MediaType.MOVIE)) {
            menuItems.add(new MediaMenuItem(
                R.drawable.icon_share_24dp,
                new MediaMenuClickListener(this, 8),
                R.string.media_menu_share));
        } else if (mediaType.equals(MediaModel.MediaType.TEXT)) {
            menuItems.add(new MediaMenuItem(
                R.drawable.icon_share_24dp,
                new MediaMenuClickListener(this, 9),
                R.string.media_menu_share));
        }

        // The same test, a service for which isObrazkowo holds plus a non-empty internal id, also
        // gates the copy URL and open in browser entries below.
        if (this.mediaModel.getServiceEnum().isObrazkowo() &&
            StringUtils.isNotEmpty(this.mediaModel.getInternalId())) {
            menuItems.add(new MediaMenuItem(
                R.drawable.icon_link_24dp,
                new MediaMenuClickListener(this, 10),
                R.string.media_menu_share_url));
        }

        // Only IMAGE and MOVIE items can be downloaded.
        if (mediaType.equals(MediaModel.MediaType.IMAGE)) {
            menuItems.add(new MediaMenuItem(
                R.drawable.icon_file_download_24dp,
                new MediaMenuClickListener(this, 11),
                R.string.media_menu_download));
        } else if (mediaType.equals(MediaModel.MediaType.MOVIE)) {
            menuItems.add(new MediaMenuItem(
                R.drawable.icon_file_download_24dp,
                new MediaMenuClickListener(this, 12),
                R.string.media_menu_download));
        }

        if (mediaType.equals(MediaModel.MediaType.TEXT) &&
            StringUtils.isNotEmpty(this.mediaModel.getTextContent())) {
            menuItems.add(new MediaMenuItem(
                R.drawable.icon_content_copy_24dp,
                new MediaMenuClickListener(this, 1),
                R.string.media_menu_copy_text_content));
        }

        if (this.mediaModel.getServiceEnum().isObrazkowo() &&
            StringUtils.isNotEmpty(this.mediaModel.getInternalId())) {
            menuItems.add(new MediaMenuItem(
                R.drawable.icon_content_copy_24dp,
                new MediaMenuClickListener(this, 2),
                R.string.media_menu_copy_url));
        }

        // TEXT items get no copy media URL entry.
        if (mediaType.equals(MediaModel.MediaType.IMAGE)) {
            menuItems.add(new MediaMenuItem(
                R.drawable.icon_file_copy_24dp,
                new MediaMenuClickListener(this, 3),
                R.string.media_menu_copy_image_url));
        } else if (mediaType.equals(MediaModel.MediaType.MOVIE)) {
            menuItems.add(new MediaMenuItem(
                R.drawable.icon_file_copy_24dp,
                new MediaMenuClickListener(this, 4),
                R.string.media_menu_copy_video_url));
        } else if (mediaType.equals(MediaModel.MediaType.YOU_TUBE)) {
            menuItems.add(new MediaMenuItem(
                R.drawable.icon_file_copy_24dp,
                new MediaMenuClickListener(this, 5),
                R.string.media_menu_copy_yt_url));
        }

        if (this.mediaModel.getServiceEnum().isObrazkowo() &&
            StringUtils.isNotEmpty(this.mediaModel.getInternalId())) {
            menuItems.add(new MediaMenuItem(
                R.drawable.icon_open_in_browser_24dp,
                new MediaMenuClickListener(this, 6),
                R.string.media_menu_open_in_browser));
        }

        // The source entry depends only on the site URL, not on the type or the service.
        if (StringUtils.isNotEmpty(this.mediaModel.getSiteUrl())) {
            menuItems.add(new MediaMenuItem(
                R.drawable.icon_open_in_new_24dp,
                new MediaMenuClickListener(this, 7),
                R.string.media_menu_source));
        }

        // Tags menu items
        List<TagResponse> tags = this.mediaModel.getTags();

        // A null or empty tag list adds nothing, not even the no-argument item that otherwise
        // comes before the tags.
        if (tags != null && !tags.isEmpty()) {
            menuItems.add(new MediaMenuItem());
            for (TagResponse tag : tags) {
                // requireActivity throws if the fragment is not attached; each tag's listener
                // keeps the activity so it can open the confirm dialog through that activity's
                // fragment manager.
                FragmentActivity activity = this.requireActivity();
                TagBlockClickListener blockListener = new TagBlockClickListener(tag, activity);

                final String friendlyName = tag.getFriendlyName();
                // A tag with no user tag counts as not blocked and is offered for blocking;
                // TagBlockClickListener applies the same rule when it builds the dialog.
                if (tag.getUserTag() != null && tag.getUserTag().isBlocked()) {
                    menuItems.add(new MediaMenuItem(
                            blockListener,
                            R.string.media_menu_unblock_tag,
                            friendlyName));
                } else {
                    menuItems.add(new MediaMenuItem(
                            blockListener,
                            R.string.media_menu_block_tag,
                            friendlyName));
                }
            }
        }

        // The report entry is always added, so the list handed to the adapter is never empty.
        menuItems.add(new MediaMenuItem());
        // The report entry uses a ClickHandler that is given the root view, unlike the other
        // entries, which use MediaMenuClickListener or TagBlockClickListener.
        menuItems.add(new MediaMenuItem(
            R.drawable.icon_outlined_flag_24dp,
            new ClickHandler(2, this, view),
            R.string.media_menu_report));

        rv.setAdapter(new MediaMenuAdapter(this, menuItems));
    }

    /**
     * Confirms blocking or unblocking one tag; blocked holds the tag's current state, so true
     * makes every text offer unblocking.
     */
    public static class BlockTagDialogFragment extends DialogFragment {
        public final String tagName;
        public final String friendlyName;
        public final boolean blocked;
        /**
         * Null only after the no-argument constructor, and onCreateDialog then dismisses the
         * dialog.
         */
        public final TagBlockConfirmListener confirmListener;

        /**
         * For the fragment manager, which rebuilds a shown dialog after the activity is recreated.
         * The confirm listener is not kept, so the rebuilt dialog closes.
         */
        public BlockTagDialogFragment() {
            this(null, null, false, null);
        }

        public BlockTagDialogFragment(
                String tagName,
                String friendlyName,
                boolean blocked,
                TagBlockConfirmListener listener) {
            this.tagName = tagName;
            this.friendlyName = friendlyName;
            this.blocked = blocked;
            this.confirmListener = listener;
        }

        @NonNull
        @Override
        public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // Dismissal is only requested here, and a dialog is still built and returned because
            // this method is marked as never returning null.
            if (this.confirmListener == null) {
                dismissAllowingStateLoss();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    requireContext(), R.style.DialogTheme);

            int messageId = this.blocked
                    ? R.string.unblock_tag_message
                    : R.string.block_tag_message;
            int confirmTextId = this.blocked
                    ? R.string.unblock_tag_confirm
                    : R.string.block_tag_confirm;
            int titleId = this.blocked
                    ? R.string.unblock_tag_title
                    : R.string.block_tag_title;

            // The title is formatted with the friendly name, and the message, confirm text and
            // title all switch together on blocked.
            return builder
                    .setTitle(getString(titleId, friendlyName))
                    .setMessage(getString(messageId))
                    .setPositiveButton(getString(confirmTextId), new DialogClickListener(this, 3))
                    .setNegativeButton(getString(R.string.block_tag_cancel), new CancelClickListener(1))
                    .create();
        }
    }
}
