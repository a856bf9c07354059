/*
 * Handles a tap on a tag entry in the media menu. With a valid account it opens a dialog to
 * confirm blocking or unblocking that tag; otherwise it shows a toast. The dialog's confirm
 * listener wraps this listener, which holds the tag and the host activity.
 */
package com.dalvevex.obrazkowo.view.element;

import android.view.View;

import com.dalvevex.obrazkowo.R;
import com.dalvevex.obrazkowo.api.data.TagResponse;

import androidx.fragment.app.FragmentActivity;

import dispatch.TaggedDispatcher;

import mediamenu.TagBlockConfirmListener;

import es.dmoral.toasty.Toasty;

public final class TagBlockClickListener implements View.OnClickListener {

    public final TagResponse tag;

    public final FragmentActivity hostActivity;

    public TagBlockClickListener(TagResponse tag, FragmentActivity hostActivity) {
        this.tag = tag;
        this.hostActivity = hostActivity;
    }

    @Override
    public final void onClick(View view) {
        if (TaggedDispatcher.getInstance().hasValidAccount()) {
            final TagResponse tag = this.tag;
            // A missing user tag counts as not blocked, matching the label chosen in the media
            // menu.
            final boolean blocked = tag.getUserTag() == null ? false : tag.getUserTag().isBlocked();
            final String friendlyName = tag.getFriendlyName();

            var dialog = new MediaModalBottomSheet.BlockTagDialogFragment(
                    tag.getName(),
                    friendlyName,
                    blocked,
                    new TagBlockConfirmListener(this));
            // The fragment tag includes the tag name, so each tag's dialog is shown under its own
            // name.
            dialog.show(this.hostActivity.getSupportFragmentManager(), "BlockTagDialog_" + tag.getName());
        } else {
            Toasty.normal(view.getContext(), R.string.login_to_block_tag).show();
        }
    }
}
