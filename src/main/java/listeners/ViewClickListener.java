package listeners;

import android.view.View;

import com.dalvevex.obrazkowo.FullscreenVideoActivity;

/**
 * Click listener of the fullscreen video's sound button (kind 4, the only one used): turns the
 * sound on when it is off and off when it is on.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ViewClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        FullscreenVideoActivity activity = (FullscreenVideoActivity) target;
        activity.setSoundMuted(activity.soundEnabled);
    }
}
