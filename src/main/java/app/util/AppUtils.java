/*
 * Static helpers for the app's screens: media downloads through the system download manager,
 * sharing files and text, clipboard copies, opening URLs, display unit conversion, hashing and
 * device checks. A user-started download begins in requestDownloadPermission. It checks that the
 * downloads provider is enabled, passes through requestStoragePermission and, once writing is
 * allowed, reaches downloadMedia, which names the file with getFileExtension and queues it on a
 * worker thread. shareFile fetches a file with openGetConnection and copyStream before offering
 * it. The only state shared between calls is the Gson instance, the logger and the texture size
 * read once when the class loads.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.dalvevex.obrazkowo.R;
import com.dalvevex.obrazkowo.BaseActivity;
import com.dalvevex.obrazkowo.api.ApiActionRunnable;

import es.dmoral.toasty.Toasty;

import logging.Logger;

import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.concurrent.BasicThreadFactory;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Declared abstract so it cannot be instantiated directly; every member is static.
 */
public abstract class AppUtils {

    public static final Gson gson = new Gson();
    public final static Logger logger = new Logger(AppUtils.class);
    /**
     * Largest texture edge in pixels that the GL driver reports, read once in the static block
     * below, or 2048 if that query throws.
     */
    public static final int maxTextureSize;


    static {
        int detectedSize;
        try {
            // glGetIntegerv writes into an array, so a one-element array receives the single value
            // at index 0.
            final int maxTextureSizeArray[] = new int[1];
            GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSizeArray, 0);
            Log.d("MaxTextureSize", "Max texture size: " + maxTextureSizeArray[0]);
            detectedSize = maxTextureSizeArray[0];
        } catch (Exception e) {
            // Fallback used only when the GL query throws; Math.max(0, 2048) is simply 2048.
            detectedSize = Math.max(0, 2048);
        }
        maxTextureSize = detectedSize;
    }

    /**
     * Stops with an error toast when the system downloads provider is in any of the three disabled
     * states; otherwise it asks for storage access under request code 101.
     */
    public static void requestDownloadPermission(final Activity activity, final String url) {
        Validate.notNull(activity, "SCIN_KP_20210828154931");
        Validate.notEmpty(url, "SCIN_KP_20210828154958");
        final PackageManager pm = activity.getPackageManager();
        final int enabled = pm.getApplicationEnabledSetting("com.android.providers.downloads");

        if (enabled == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
                enabled == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED ||
                enabled == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
            activity.runOnUiThread(() -> Toasty.normal(activity, R.string.download_error_downloader).show());
            return;
        }
        // On Android 11 and later, or when writing is already allowed, the download starts at once
        // and is not silent. Otherwise the URL is put in BaseActivity.registry under the same code
        // 101 before the permission prompt appears.
        AppUtils.requestStoragePermission(
                activity,
                101,
                () -> downloadMedia(activity, url, false),
                () -> BaseActivity.registry.put(101, url)
        );
    }

    /**
     * Lets cleanup paths close a stream without their own try block: null is ignored and an
     * IOException only prints a line.
     */
    public static void closeQuietly(final InputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (final IOException ignored) {
            System.out.println("Exception while closeInputStream");
        }
    }

    /**
     * Copies in 4096-byte chunks until read returns -1; neither stream is closed or flushed here,
     * so the caller owns both.
     */
    public static void copyStream(final InputStream in, final FileOutputStream out) throws IOException {
        final byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Does nothing when the clipboard service is missing; the clip gets an empty label.
     */
    public static void copyToClipboard(final Context context, final String string) {
        final ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        final ClipData clip = ClipData.newPlainText("", string);
        if (cm != null) {
            cm.setPrimaryClip(clip);
            // The app's own toast appears only up to Android 12L, because Android 13 and later
            // show a system confirmation for clipboard copies.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                Toasty.normal(context, context.getString(R.string.copied), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static BasicThreadFactory threadFactory(final String nameSuffix) {
        final BasicThreadFactory.Builder builder = new BasicThreadFactory.Builder();
        final String pattern = "com.example.imagesite".concat("-").concat(nameSuffix);
        Objects.requireNonNull(pattern, "pattern");
        // The pattern holds no format specifier, so every thread from one factory gets the same
        // name.
        builder.namingPattern(pattern);
        // build() resets the builder. For example, key "x" names the threads "com.example.imagesite-x".
        return builder.build();
    }

    /**
     * Returns a GET connection that is already connected; the caller reads the body. Only spaces
     * are escaped, so "a b.jpg" becomes "a%20b.jpg" and other characters pass unchanged.
     */
    public static HttpURLConnection openGetConnection(final String strPath) throws IOException {
        URL url = new URL(strPath.replaceAll(" ", "%20"));
        // Wrapping the connection with Firebase Performance records its timing.
        HttpURLConnection httpConn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        // Reads time out after 10 seconds without data and connecting after 30 seconds; either
        // case surfaces as an IOException.
        httpConn.setReadTimeout(10000);
        httpConn.setConnectTimeout(30000);
        httpConn.setRequestMethod("GET");
        httpConn.setDoInput(true);
        // A desktop browser user agent is sent in place of the default one.
        httpConn.setRequestProperty("User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.106 Safari/537.36");
        httpConn.connect();
        return httpConn;
    }

    /**
     * A silent download goes into the app's own external Pictures directory; a visible one targets
     * the public Pictures directory.
     */
    public static void downloadMedia(final Activity activity, final String url, final boolean isSilent) {
        Validate.notNull(activity, "SCIN_KP_20210828155410");
        Validate.notEmpty(url, "SCIN_KP_20210828155414");

        final Context context = activity.getApplicationContext();
        final String appName = context.getResources().getString(R.string.app_name);
        final String siteName = context.getResources().getString(R.string.app_site_name);
        // For example ".../img/cat.png?w=200" gives "png", which is both the file suffix and the
        // key for the MIME type lookup.
        final String extension = getFileExtension(url);
        // The title is the site name, a space, the current local time as year-month-day
        // hour-minute-second, a dot and the extension; dashes stand in for colons so the title
        // also works as a file name.
        final String downloadTitle = siteName + " "
            + new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new Date())
            + "."
            + extension;
        final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        if (downloadManager == null) {
            activity.runOnUiThread(() -> Toasty.normal(activity, R.string.download_error_downloader).show());
            return;
        }

        // Both destinations put the file in a subfolder named after the app, with the title as the
        // file name.
        final String dirDestination = appName + File.separator + downloadTitle;
        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        request.setTitle(downloadTitle)
            .setDescription(appName)
            .setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension))
            .setVisibleInDownloadsUi(true)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .allowScanningByMediaScanner();

        if (isSilent) {
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_PICTURES, dirDestination);
        } else {
            // If the public directory can't be set, the failure is logged and the same relative
            // path under the app's own external files directory is used.
            try {
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, dirDestination);
            } catch (Exception e) {
                logger.error(e, new Object[]{"SCIN_KP_20220714201503", url, dirDestination});
                request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_PICTURES, dirDestination);
            }
        }
        // The request is started on a separate named thread, so the caller's thread does not wait
        // on it. A request the download manager refuses is logged and, unless silent, reported on
        // the calling screen.
        new Thread(() -> {
            try {
                downloadManager.enqueue(request);
            } catch (Exception e) {
                logger.error(e, new Object[]{url, dirDestination});
                if (!isSilent) {
                    activity.runOnUiThread(new ApiActionRunnable(activity, 8));
                }
            }
        }, "Obr-StartDownloadMedia").start();
    }

    /**
     * Multiplies by densityDpi / 160. At 480 dpi the ratio is 3.0, so 10 dp gives 30 px; fractions
     * are truncated toward zero.
     */
    public static int dpToPx(final Context ctx, final int dp) {
        final float displayDensity = ctx.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        final float pixels = dp * displayDensity;
        return (int) pixels;
    }

    /**
     * Returns the text after the last dot of the final path segment, cut at the first "?", or ""
     * when there is none. "a/photo.jpg?w=1" gives "jpg", "v1.2/file" gives "" because a slash
     * follows the dot, and an empty or null path gives "".
     */
    public static String getFileExtension(final String path) {
        String extension = "";
        if (StringUtils.isNotEmpty(path)) {
            if (path == null) {
                extension = null;
            } else {
                // Taken only where the platform separator is a backslash; on Android it is '/', so
                // this check is skipped.
                if (PathSeparators.separator == '\\') {
                    // Reject NTFS alternate data streams in the file name part
                    final int lastSeparator = path.lastIndexOf(PathSeparators.separator);
                    int nameStart = path.lastIndexOf(PathSeparators.altSeparator);
                    if (lastSeparator == -1) {
                        if (nameStart == -1) {
                            nameStart = 0;
                        } else {
                            nameStart++;
                        }
                    } else {
                        // nameStart points just past whichever separator comes last, so only the
                        // file name part is searched for ':'.
                        nameStart = (nameStart != -1 ? Math.max(lastSeparator, nameStart) : lastSeparator) + 1;
                    }
                    if (path.indexOf(':', nameStart) != -1) {
                        throw new IllegalArgumentException("NTFS ADS separator (':') in file name is forbidden.");
                    }
                }
                int dotIndex = path.lastIndexOf('.');
                // A dot before the last slash of either kind belongs to a directory name, so it is
                // discarded.
                if (Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) > dotIndex) {
                    dotIndex = -1;
                }
                if (dotIndex != -1) {
                    extension = path.substring(dotIndex + 1);
                }
            }
            if (!StringUtils.isEmpty(extension)) {
                // Cuts off a query string, so "png?w=1" becomes "png".
                final int position = extension.indexOf("?");
                if (position == -1) {
                    return extension;
                }
                return extension.substring(0, position);
            }
        }
        return extension;
    }

    /**
     * Returns MD5 as 32 lowercase hex digits, hashing the text's bytes in the platform default
     * charset. If anything throws, including a null text, it prints a line and returns null.
     */
    public static String md5(final String text) {
        String hash = null;
        try {
            final MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(text.getBytes());
            // The digest is read as a positive number, so leading zero digits vanish. A digest
            // starting with byte 0x0a prints as 31 digits, and the loop pads it back to 32 with a
            // leading "0".
            hash = new BigInteger(1, md.digest()).toString(16);

            while (hash.length() < 32) {
                hash = "0" + hash;
            }
        } catch (final Exception ignored) {
            System.out.println("Exception while encrypting to md5");
        }

        return hash;
    }

    /**
     * True only for SUCCESS; a missing, outdated or disabled Play services install, or any other
     * status, gives false.
     */
    public static boolean isGooglePlayServicesAvailable(final Context context) {
        final GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        final int result = googleAPI.isGooglePlayServicesAvailable(context);
        return result == ConnectionResult.SUCCESS;
    }

    /**
     * A missing UiModeManager counts as not a TV; each positive result is logged.
     */
    public static boolean isAndroidTv(final BaseActivity activity) {
        UiModeManager uiModeManager = (UiModeManager) activity.getApplicationContext().getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            logger.info(new Object[]{"TV USER"});
            return true;
        }
        return false;
    }

    /**
     * Opens the URL in the default browser when one is found, so another app that handles the link
     * does not capture it.
     */
    public static void openUrl(final Context context, final String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Resolving a fixed browsable https link shows which package handles web links by default,
        // and that package name pins the real intent.
        final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://imagesite.example/app"));
        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
        ActivityInfo activityInfo;
        final Optional<String> defaultBrowser;
        if (resolveInfo != null && (activityInfo = resolveInfo.activityInfo) != null) {
            defaultBrowser = Optional.of(activityInfo.packageName);
        } else {
            defaultBrowser = Optional.empty();
        }

        defaultBrowser.ifPresent(b -> intent.setPackage(b));

        // If the pinned package can't open the URL, the error is logged and the link is opened
        // again without pinning.
        try {
            context.startActivity(intent);
        } catch (final ActivityNotFoundException e) {
            logger.error(e, new Object[]{url});
            openUrlDirect(context, url);
        }
    }

    /**
     * NEW_TASK is needed because context may not be an Activity; when nothing can open the URL,
     * ActivityNotFoundException reaches the caller.
     */
    public static void openUrlDirect(final Context context, final String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Inverse of dpToPx, also truncating: at 480 dpi, 46 px gives 15.33, returned as 15 dp.
     */
    public static int pxToDp(final Context ctx, final int px) {
        final float displayDensity = ctx.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        final float pixels = px / displayDensity;
        return (int) pixels;
    }

    /**
     * Requests the storage write permission on Android versions before 11 and runs
     * onGranted right away where it is not needed or already granted.
     *
     * @param activity is the context of our request
     */
    public static void requestStoragePermission(final Activity activity, final int requestCode, final Runnable onGranted, final Runnable onRejected) {
        // From Android 11 the write permission is not requested, so onGranted runs at once, even
        // before the null check of activity below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            onGranted.run();
            return;
        }

        final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (activity == null) {
            throw new IllegalArgumentException("Can't check permissions for null context");
        }

        final String permission = permissions[0];
        final int permissionCheck = ContextCompat.checkSelfPermission(activity, permission);

        // onRejected runs before the prompt, not after a real denial; the prompt's outcome comes
        // back to the activity's permission result callback under requestCode.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (onRejected != null) {
                onRejected.run();
            }
            PermissionHelper<? extends Activity> helper = PermissionHelper.newInstance(activity);
            String rationale = helper.getContext().getString(R.string.rationale_write_external_storage);
            if (rationale == null) {
                rationale = helper.getContext().getString(R.string.rationale_ask);
            }
            String positiveButton = helper.getContext().getString(android.R.string.ok);
            String negativeButton = helper.getContext().getString(android.R.string.cancel);
            final String[] otherPerms = permissions.clone();

            final Context context = helper.getContext();
            final String[] perms = otherPerms.clone();

            if (context == null) {
                throw new IllegalArgumentException("Can't check permissions for null context");
            }

            for (final String perm : perms) {
                if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                    final String[] permsClone = otherPerms.clone();
                    for (String permClone : permsClone) {
                        // When the system asks for a rationale, an OK/Cancel dialog explains the
                        // request before asking; -1 keeps the default dialog theme.
                        if (helper.shouldShowRequestPermissionRationale(permClone)) {
                            helper.showRequestPermissionRationale(rationale, positiveButton, negativeButton, -1, requestCode, permsClone);
                            return;
                        }
                    }

                    // Without a rationale, the system prompt is shown directly.
                    helper.directRequestPermissions(requestCode, permsClone);
                    return;
                }
            }

            // All permissions are granted already: report them as granted to the host
            final String[] grantedPerms = otherPerms.clone();
            // Holds one GRANTED entry for each permission, matching grantedPerms index by index.
            final int[] grantResults = new int[grantedPerms.length];
            for (int index = 0; index < grantedPerms.length; index++) {
                grantResults[index] = PackageManager.PERMISSION_GRANTED;
            }
            EasyPermissions.onRequestPermissionsResult(requestCode, grantedPerms, grantResults, helper.getHost());

        } else {
            onGranted.run();
        }
    }

    /**
     * Downloads and shares on a worker thread and returns once that thread has started; the lock
     * covers only the start, not the download.
     */
    public static synchronized void shareFile(final Activity activity, final String filePath, final String mimeType, final int errorMessageId) {
        new Thread(() -> {
            // The file is fetched into the app's cache and shared from there through the FileProvider.
            try {
                final File dir = new File(activity.getCacheDir(), "shared");
                dir.mkdirs();
                // The name depends only on the extension, so each share of a ".jpg" file
                // overwrites the previous "share.jpg".
                final File file = new File(dir, "share." + getFileExtension(filePath));
                final HttpURLConnection connection = openGetConnection(filePath);
                // try-with-resources closes both streams even when copying fails.
                try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
                    copyStream(in, out);
                }
                final Intent intent = new Intent(Intent.ACTION_SEND)
                        .setType(mimeType)
                        .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file))
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
            } catch (final IOException e) {
                logger.error(e, filePath);
                // Network and file errors are logged; an errorMessageId of 0 suppresses the toast.
                if (errorMessageId != 0) {
                    activity.runOnUiThread(() -> Toasty.normal(activity, errorMessageId).show());
                }
            }
        }, "Obr-ShareFile").start();
    }

    /**
     * The subject resource is used both as the subject extra and as the chooser title.
     */
    public static void shareText(final Context context, final int subjectId, final String body) {
        final String subjectString = context.getResources().getString(subjectId);

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subjectString);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(
                intent,
                subjectString
        ));
    }
}
