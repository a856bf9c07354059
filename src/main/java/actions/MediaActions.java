package actions;

import android.app.Activity;
import android.content.Context;
import android.webkit.MimeTypeMap;

import com.dalvevex.obrazkowo.BaseActivity;

import app.util.AppUtils;

/**
 * The actions of the media options in the argument order MediaOptionsEnum uses; the work is done
 * by AppUtils.
 */
public final class MediaActions {
    private MediaActions() {
    }

    public static void openUrl(Context context, String url) {
        AppUtils.openUrl(context, url);
    }

    public static void openInBrowser(Context context, String url) {
        AppUtils.openUrl(context, url);
    }

    public static void copyToClipboard(Context context, String text) {
        AppUtils.copyToClipboard(context, text);
    }

    public static void shareText(Context context, String text, int subjectId) {
        AppUtils.shareText(context, subjectId, text);
    }

    /**
     * Needs the storage permission on old Android versions; until it is granted the file and its
     * type wait in BaseActivity.registry (100, 1000) for DeferredActionRunnable.
     */
    public static void shareFile(Activity activity, String url, int errorMessageId) {
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(AppUtils.getFileExtension(url));
        String type = mimeType != null ? mimeType : "*/*";
        AppUtils.requestStoragePermission(
                activity,
                100,
                () -> AppUtils.shareFile(activity, url, type, errorMessageId),
                () -> {
                    BaseActivity.registry.put(100, url);
                    BaseActivity.registry.put(1000, type);
                }
        );
    }

    public static void saveFile(Activity activity, String url) {
        AppUtils.requestDownloadPermission(activity, url);
    }

    public static String buildYouTubeUrl(String videoId) {
        return "https://www.youtube.com/watch?v=" + videoId;
    }
}
