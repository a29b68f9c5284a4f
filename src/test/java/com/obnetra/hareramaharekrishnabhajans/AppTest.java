package com.obnetra.hareramaharekrishnabhajans;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obnetra.hareramaharekrishnabhajans.activity.Fragment_Setting;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import example.webservice.MusicAppService;

/**
 * The Android host's part for the tests: the web-service stand-in running on the port that
 * http.proxyPort names, what a device does for images and media, and waits for the app's
 * background tasks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String APP_LINK = "https://play.google.com/store/apps/details?id=com.obnetra.hareramaharekrishnabhajans";
    protected static final String MORE_APPS = "https://play.google.com/store/search?q=obnetra&c=apps";
    protected static MusicAppService service;
    protected Context context;

    @Before
    public void startHost() {
        service = startService();
        context = RuntimeEnvironment.getApplication();
        Fragment_Setting.flag = "64";
        playerActivity.selectSongID = "gauri";
    }

    /** Starts the stand-in and gives the JVM Android's own answers where they differ. */
    public static MusicAppService startService() {
        try {
            // Android's URL.getContent hands back the stream for images; the JVM would decode them.
            URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
                @Override
                public Object getContent(URLConnection connection) throws IOException {
                    return connection.getInputStream();
                }
            });
        } catch (Error alreadySet) {
            // set once per JVM
        }
        // The device plays every song it is given: each lasts 3 s here.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        return MusicAppService.start(Integer.getInteger("http.proxyPort"));
    }

    /** A user of its own for this test, as registration would store it. */
    protected String givenUser() {
        String userId = "t" + UUID.randomUUID().toString().substring(0, 8);
        context.getSharedPreferences("MyPrefsFile", 0).edit().putString("UserId", userId).commit();
        return userId;
    }

    /** Runs the main looper until the condition holds (background tasks run on real threads). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the list has been given an adapter with that many rows and lays its rows out. */
    protected static ListView waitForRows(final ListView list, final int rows) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        layout(list.getRootView());
        return list;
    }

    protected static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static Fragment shownFragment(ActionBarActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static Intent nextStarted(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static boolean contains(ViewGroup parent, View child) {
        return parent.indexOfChild(child) >= 0;
    }
}
