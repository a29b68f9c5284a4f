/*
 * Runs the app as a launcher would and prints what it shows instead of asserting. It calls
 * AppTest.startService, builds SplashActivity from the package's launch intent, waits for
 * registration and advances the main looper nine seconds to get the started activity. It then
 * builds MainActivity from that intent and, once the home grid has an adapter, walks the window's
 * view tree printing the visible lists and texts.
 */
package com.obnetra.hareramaharekrishnabhajans;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obnetra.hareramaharekrishnabhajans.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start command (see README): runs the launcher activity the way a user opens the app,
 * lets the splash hand over after its 9 s, and prints what each screen shows. The host's
 * part only: no assertions, and the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // StartApp does not extend AppTest, so its static helpers are called by class name and
        // startService is called here by hand.
        AppTest.startService();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        AppTest.waitFor(() -> splash.get().getSharedPreferences("MyPrefsFile", 0).getString("UserId", null) != null);
        System.out.println("== SplashActivity: registered as user "
                + splash.get().getSharedPreferences("MyPrefsFile", 0).getString("UserId", null));
        // Nine seconds matches the splash delay checked in SplashActivityTest; a shorter idle
        // would leave next null and fail on getComponent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        System.out.println("== after 9 s the splash opens " + next.getComponent().getShortClassName()
                + (splash.get().isFinishing() ? " and closes" : ""));

        // Robolectric does not launch the started activity itself, so MainActivity is built from
        // the recorded intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gv_home);
        AppTest.waitFor(() -> grid.getAdapter() != null);
        System.out.println("== MainActivity, section: " + main.getSupportActionBar().getTitle());
        print(main.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // Views that are not VISIBLE are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An AdapterView with an adapter prints each item's toString and its children are not
        // walked; one without an adapter falls through to the ViewGroup branch. A TextView,
        // including a Button, prints its text.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            System.out.println(indent + view.getClass().getSimpleName() + " with " + list.getAdapter().getCount() + " items:");
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                System.out.println(indent + "  " + list.getAdapter().getItem(i));
            }
        } else if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
