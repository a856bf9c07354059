package com.dalvevex.obrazkowo;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.util.AppUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dalvevex.obrazkowo.api.data.CommentData;
import com.dalvevex.obrazkowo.model.MediaModel;

import sheet.CommentMenuSheetCallback;

import java.text.DateFormat;

import app.medialist.pagination.CommentActionDialog;
import app.medialist.pagination.CommentActionListener;

/**
 * Utility component that safely wraps the `onClick` listeners assigned to UI elements,
 * maintaining references to the objects the click acts on.
 */
public final class ClickActionListener implements View.OnClickListener {
    /**
     * 0 opens a commenter's profile, 1 shows the comment menu, 2 opens the profile of an Account,
     * and any other value opens a media screen.
     */
    public final int mode;

    /**
     * The clicked view or activity, or the value passed to the next screen.
     */
    public final Object source;

    /**
     * The data of the action, or the activity starting the next screen.
     */
    public final Object payload;

    /**
     * Constructs the generic action listener wrapper.
     *
     * @param source  the container holding the event instances (View or Activity).
     * @param payload the parameter passed from function body.
     * @param mode    specifies the recipient action.
     */
    public ClickActionListener(KeyEvent.Callback source, Object payload, int mode) {
        this.mode = mode;
        this.source = source;
        this.payload = payload;
    }

    /**
     * Constructs the action listener that starts a screen from an activity.
     *
     * @param activity the activity starting the next screen.
     * @param value    the value passed to the next screen.
     * @param mode     specifies the recipient action.
     */
    public ClickActionListener(BaseActivity activity, Object value, int mode) {
        this.mode = mode;
        // The two are stored swapped: the activity becomes payload and the value becomes source,
        // which is how onClick reads them.
        this.payload = activity;
        this.source = value;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0 -> {
                // Mode 0 needs the BaseActivity constructor with a MediaActivity and a username.
                Context parent = (MediaActivity) payload;
                String username = (String) source;

                Intent intent = new Intent(parent, ProfileActivity.class);
                intent.putExtra("username", username);
                parent.startActivity(intent);
            }
            case 1 -> {
                Context ctx = ((TextView) source).getContext();
                CommentData comment = (CommentData) payload;

                CommentActionDialog dialog = new CommentActionDialog(ctx, 0);

                // Inflate the layout
                View view = View.inflate(dialog.getContext(), R.layout.comment_menu_bottom, null);
                // Setting the content first gives the view the parent that
                // BottomSheetBehavior.from reads below.
                dialog.setContentView(view);

                // Set the fields
                ((TextView) view.findViewById(R.id.author)).setText(comment.getAuthor());
                ((TextView) view.findViewById(R.id.date)).setText(
                        String.format(ctx.getString(R.string.added),
                                DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM)
                                        .format(comment.getCreateDate())));

                // Listen buttons
                view.findViewById(R.id.comment_menu_copy)
                        .setOnClickListener(new CommentActionListener(dialog, ctx, comment, 0));
                view.findViewById(R.id.comment_menu_report)
                        .setOnClickListener(new CommentActionListener(dialog, ctx, comment, 1));
                // Delete is hidden in this menu, so only copy and report are offered.
                view.findViewById(R.id.comment_menu_delete).setVisibility(View.GONE);

                // Close the modal if it's dragged fully down
                BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());

                behavior.setBottomSheetCallback(new CommentMenuSheetCallback(dialog, 2));
                dialog.show();

            }
            case 2 -> {
                // Mode 2 needs an ObrazkowoActivity as payload and an Account as source; the
                // account name is sent as the username.
                Context parent = (ObrazkowoActivity) payload;
                Account account = (Account) source;

                Intent intent = new Intent(parent, ProfileActivity.class);
                intent.putExtra("username", account.name);
                parent.startActivity(intent);
            }
            default -> {
                // Go to the new activity of the media
                Activity activity = (Activity) source;
                Intent intent = new Intent(activity, MediaActivity.class);
                // The media travels as Gson JSON text, so the receiving screen must read it back
                // from a string.
                intent.putExtra("mediaModel", AppUtils.gson.toJson((MediaModel) payload));

                activity.startActivity(intent);
            }
        }
    }
}
