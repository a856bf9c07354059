package mediamenu;

import android.view.View;

/**
 * One row of the media options sheet: an icon, a text (a string resource, formatted with formatArg
 * when given) and its action. The no-argument form is a divider.
 */
public final class MediaMenuItem {
    public final int icon;
    public final View.OnClickListener listener;
    public final int textRes;
    public final String formatArg;

    public MediaMenuItem(int icon, View.OnClickListener listener, int textRes) {
        this.icon = icon;
        this.listener = listener;
        this.textRes = textRes;
        this.formatArg = null;
    }

    public MediaMenuItem() {
        this.icon = 0;
        this.listener = null;
        this.textRes = 0;
        this.formatArg = null;
    }

    public MediaMenuItem(View.OnClickListener listener, int textRes, String formatArg) {
        this.icon = 0;
        this.listener = listener;
        this.textRes = textRes;
        this.formatArg = formatArg;
    }

    public boolean isDivider() {
        return textRes == 0;
    }
}
