/*
 * Shows the media options bottom sheet for an item on both tap and long press. Each handler builds
 * a new MediaModalBottomSheet, passes the model as JSON under "mediaBundle", and shows it through
 * the host's support fragment manager under one tag.
 */
package media.view;

import android.os.Bundle;
import android.view.View;

import app.util.AppUtils;

import com.dalvevex.obrazkowo.model.MediaModel;
import com.dalvevex.obrazkowo.view.element.MediaModalBottomSheet;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher modal bottom sheet.
 */
public final class MediaSheetLauncher implements View.OnClickListener, View.OnLongClickListener {
    public final AppCompatActivity host;
    public final MediaModel model;

    public MediaSheetLauncher(MediaModel model, AppCompatActivity host) {
        this.model = model;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        MediaModalBottomSheet sheet = new MediaModalBottomSheet();
        Bundle args = new Bundle();
        String json = AppUtils.gson.toJson(model);
        args.putString("mediaBundle", json);
        sheet.setArguments(args);

        AppCompatActivity activity = this.host;

        // Once the host is finishing, nothing is shown and the sheet built above is dropped.
        if (activity.isFinishing()) {
            return;
        }

        try {
            // Showing can throw IllegalStateException, for example after the host has saved its
            // state; it is logged so the tap does not crash the app.
            sheet.show(activity.getSupportFragmentManager(), "MediaModalBottomSheet");
        } catch (final IllegalStateException e) {
            MediaModalBottomSheet.LOG.logError(e, "SCIN_KP_20231122234359");
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        // Stays true even when the host is finishing or show fails, so every long press is
        // consumed and no click follows it.
        boolean result = true;
        MediaModalBottomSheet sheet = new MediaModalBottomSheet();
        Bundle args = new Bundle();
        String json = AppUtils.gson.toJson(model);
        args.putString("mediaBundle", json);
        sheet.setArguments(args);

        AppCompatActivity activity = this.host;

        if (activity.isFinishing()) {
            return result;
        }

        try {
            sheet.show(activity.getSupportFragmentManager(), "MediaModalBottomSheet");
        } catch (final IllegalStateException e) {
            MediaModalBottomSheet.LOG.logError(e, "SCIN_KP_20231122234359");
        }

        return result;
    }
}
