/*
 * Entry screen for incoming links: it shows the splash layout, inspects the intent's data URI,
 * starts the matching activity, and finishes itself. The checks run in a fixed order. First comes
 * a subscription path on the app's host, then an activation link, a password change link, a
 * 32-character word token, and last listing paths with an optional page number. The first match
 * wins, and anything else, including no URI at all, opens the main ObrazkowoActivity. For a token,
 * the main screen opens at once while the media is fetched asynchronously, with RoutingCallback
 * given this activity and the URL; that path returns without calling finish.
 */
package com.dalvevex.obrazkowo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;

import com.dalvevex.obrazkowo.api.ObrazkowoApi;
import com.dalvevex.obrazkowo.model.enums.ServiceEnum;
import com.dalvevex.obrazkowo.preference.password.UserPasswordChangeActivity;

import org.apache.commons.lang3.StringUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RoutingActivity extends AppCompatActivity {

    /**
     * Matches 32 consecutive letters, digits or underscores; a longer run also matches and yields
     * its first 32 characters.
     */
    public static final Pattern tokenPattern = Pattern.compile("(\\w){32}");
    /**
     * Group 2 holds the digits after page=; for example, page=12 gives 12.
     */
    public static final Pattern pagePattern = Pattern.compile("(page=)((\\d)+)");
    /**
     * Group 2 holds the word characters after code=; for example, code=ab12-x gives ab12, because
     * the hyphen ends the run.
     */
    public static final Pattern codePattern = Pattern.compile("(code=)((\\w)+)");

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        // A condition that is always false lets the splash go away as soon as the app draws its
        // first frame.
        splashScreen.setKeepOnScreenCondition(() -> false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        Uri uri = getIntent().getData();
        if(uri != null) {
            String urlStr = uri.toString();
            // let's see if it's a subscription link
            String host = uri.getHost();
            // The host test applies only to the subscription check; the later checks look at the
            // whole URL string on any host.
            if (host != null && host.equals("gallery.example")) {
                List<String> pathSegments = uri.getPathSegments();
                if(pathSegments != null && !pathSegments.isEmpty()) {
                    String first = pathSegments.get(0);
                    // we don't care whether there is any other part of the path
                    if (first != null && first.equals("subscription")) {
                        startActivity(new Intent(this, SubscriptionActivity.class));
                        finish();
                        return;
                    }
                }
            }
            // checking email activation link
            if(urlStr != null && StringUtils.indexOf(urlStr, "/registration/activate?code", 0) >= 0) {
                Bundle extras = new Bundle();
                // Any URL containing the activation path qualifies; when no code= follows, a null
                // activationCode is passed on.
                Matcher matcher = codePattern.matcher(urlStr);
                String code = null;
                if(matcher.find()) {
                    code = matcher.group(2);
                }
                extras.putString("activationCode",code);
                Intent intent = new Intent(this, SigningActivity.class);
                intent.putExtras(extras);
                startActivity(intent);
                finish();
                return;
            }
            // checking password change link
            if(urlStr != null && StringUtils.indexOf(urlStr, "/forgottenPassword/change?code", 0) >= 0) {
                Bundle extras = new Bundle();
                Matcher matcher = codePattern.matcher(urlStr);
                String code = null;
                if(matcher.find()) {
                    code = matcher.group(2);
                }
                // The password change screen receives the code under the key code, not
                // activationCode.
                extras.putString("code",code);
                Intent intent = new Intent(this, UserPasswordChangeActivity.class);
                intent.putExtras(extras);
                startActivity(intent);
                finish();
                return;
            }
            // checking for a link containing a 32-character identifier
            Matcher matcher = tokenPattern.matcher(urlStr);
            String token = null;
            // find scans the whole URL, host and query included, so any 32-character word run
            // routes to the media lookup.
            if(matcher.find()) {
                String tok = matcher.group();
                if(tok.length() == 32) {
                    token = tok;
                }
            }
            if(token != null) {
                // The main screen starts before the request is queued, and this activity is not
                // finished here.
                startActivity(new Intent(this, ObrazkowoActivity.class));
                ObrazkowoApi.api.getMediaById(token).enqueue(new RoutingCallback(this, urlStr));
                return;
            }else {
                // check for service link and open it
                ServiceEnum service = null;
                // Order matters: a URL containing both /best and /random maps to OBRAZKOWO because
                // the first test wins; the root case needs the exact string with no trailing
                // slash.
                if (urlStr.equals("https://gallery.example") || urlStr.contains("/best")) {
                    service = ServiceEnum.OBRAZKOWO;
                } else if (urlStr.contains("/random")) {
                    service = ServiceEnum.OBRAZKOWO_RANDOM;
                } else if (urlStr.contains("/waitingroom")) {
                    service = ServiceEnum.OBRAZKOWO_WAITINGROOM;
                } else if (urlStr.contains("/hit/day")) {
                    service = ServiceEnum.OBRAZKOWO_HIT_DAY;
                } else if (urlStr.contains("/hit/week")) {
                    service = ServiceEnum.OBRAZKOWO_HIT_WEEK;
                } else if (urlStr.contains("/hit/month")) {
                    service = ServiceEnum.OBRAZKOWO_HIT_MOUTH;
                }

                if (service != null) {
                    Bundle extras = new Bundle();
                    String serviceName = service.name();
                    extras.putString("service", serviceName);
                    // Page defaults to 1; digits too large for an int, such as page=99999999999,
                    // throw NumberFormatException and also give 1.
                    int page = 1;
                    matcher = pagePattern.matcher(urlStr);
                    if (matcher.find()) {
                        String pageText = matcher.group(2);
                        if (pageText != null) {
                            try {
                                page = Integer.parseInt(pageText);
                            } catch (NumberFormatException e) {
                                page = 1;
                            }
                        }
                    }
                    extras.putInt("page", page);
                    Intent mainActIntent = new Intent(this, ObrazkowoActivity.class);
                    mainActIntent.putExtras(extras);
                    startActivity(mainActIntent);
                    finish();
                    return;
                }
            }
        }
        // Reached when there is no URI or when the URI matches none of the patterns above.
        startActivity(new Intent(this, ObrazkowoActivity.class));
        finish();
    }
}
