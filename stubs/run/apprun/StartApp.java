// The start command's harness (not a test): starts the stand-in servers (stubs/api, stubs/sites) on
// 127.0.0.1, points the app at them, launches the app under Robolectric the way Android does (the
// Application, then the launcher RoutingActivity with the link given as -Dlink, if any, and the screen
// it opens), then prints what the screen shows and writes target/screenshot.png.
// Run: ./start.sh [link]; -Dservice=NAME opens the main screen on that service, -Dmenu=ID taps an
// options item of the screen shown (40: settings, 41: the waiting room of a scraped site).
package apprun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvevex.obrazkowo.RoutingActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apistub.ApiServer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import scraper.HttpHelper;
import sitestub.SiteRouter;
import sitestub.SiteStub;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class StartApp {
    private static ApiServer api;
    private static SiteStub sites;

    @BeforeClass
    public static void servers() throws Exception {
        api = ApiServer.start();
        sites = new SiteStub(SiteStub.DATA);
        System.setProperty("obrazkowo.api.url", api.baseUrl());
    }

    @Test
    public void start() throws Exception {
        HttpHelper.client = SiteRouter.route(HttpHelper.client, sites);
        Application app = RuntimeEnvironment.getApplication();
        String service = System.getProperty("service", "");
        if (!service.isEmpty()) {
            // As if the service had been chosen in the drawer before (the main screen reopens it).
            app.getSharedPreferences(app.getPackageName(), 0).edit().putString("LAST_SERVICE", service).commit();
        }
        String link = System.getProperty("link", "");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (!link.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        }
        Activity activity = Robolectric.buildActivity(RoutingActivity.class, intent).setup().get();
        settle();
        // Started screens come back newest first: open them in the order they were started.
        List<Intent> started = new ArrayList<>();
        while (true) {
            List<Intent> newest = new ArrayList<>();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                newest.add(0, next);
            }
            started.addAll(newest);
            if (started.isEmpty()) {
                break;
            }
            Intent first = started.remove(0);
            Class<? extends Activity> screen = Class.forName(first.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, first).setup().get();
            settle();
        }
        String menu = System.getProperty("menu", "");
        if (!menu.isEmpty()) {
            // Taps the options item with that id on the screen shown, then opens what it starts.
            activity.onOptionsItemSelected(new RoboMenuItem(Integer.parseInt(menu)));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            settle();
        }
        print(activity);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Images fade in from their first frame: draw once, let the fade run, then draw the screenshot.
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
        api.stop();
        sites.stop();
    }

    /** Lets the main looper and its clock run while background calls finish (10 s). */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(250);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(Activity activity) {
        System.out.println("activity: " + activity.getClass().getName());
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            System.out.println("title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        }
        printTexts(activity.getWindow().getDecorView(), "");
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "| " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), view instanceof androidx.recyclerview.widget.RecyclerView ? indent + "  " : indent);
            }
        }
    }
}
