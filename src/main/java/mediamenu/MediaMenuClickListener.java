/*
 * Maps an option number, chosen when the sheet's rows were built, to a MediaOptionsEnum. It runs
 * that option with the sheet's activity and media, then closes the sheet. Numbers 3 and 4 both
 * copy the image URL. Any number outside 0 to 11 falls to SAVE_VIDEO.
 */
package mediamenu;

import android.view.View;

import com.dalvevex.obrazkowo.model.enums.MediaOptionsEnum;
import com.dalvevex.obrazkowo.view.element.MediaModalBottomSheet;

/**
 * An option of the media sheet: runs the option chosen by action on the sheet's media, then
 * closes the sheet.
 */
public final class MediaMenuClickListener implements View.OnClickListener {
    public final MediaModalBottomSheet sheet;
    public final int action;

    public MediaMenuClickListener(MediaModalBottomSheet sheet, int action) {
        this.sheet = sheet;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        MediaOptionsEnum option = switch (action) {
            case 0 -> MediaOptionsEnum.SHARE_IMAGE;
            case 1 -> MediaOptionsEnum.COPY_TEXT;
            case 2 -> MediaOptionsEnum.COPY_LINK;
            case 3, 4 -> MediaOptionsEnum.COPY_IMAGE_URL;
            case 5 -> MediaOptionsEnum.COPY_YOUTUBE_URL;
            case 6 -> MediaOptionsEnum.OPEN_IN_BROWSER;
            case 7 -> MediaOptionsEnum.OPEN_SOURCE;
            case 8 -> MediaOptionsEnum.SHARE_VIDEO;
            case 9 -> MediaOptionsEnum.SHARE_TEXT;
            case 10 -> MediaOptionsEnum.SHARE_LINK;
            case 11 -> MediaOptionsEnum.SAVE_IMAGE;
            default -> MediaOptionsEnum.SAVE_VIDEO;
        };
        // The option runs before dismiss, while the sheet is still attached; requireActivity
        // throws if it is not.
        option.runOption(sheet.requireActivity(), sheet.mediaModel);
        sheet.dismiss();
    }
}
