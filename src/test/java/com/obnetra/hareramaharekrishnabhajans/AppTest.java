/*
 * Sets the shared ground for every test. Before each test it restarts the test service, installs a
 * media-store provider that accepts inserts, and resets the app's static fields. The app's
 * background tasks run on real threads and post their results to the main looper, so the waiting
 * helpers spin that looper until a condition holds or a marker on AsyncTask.SERIAL_EXECUTOR has
 * run. The other helpers open screens, answer dialogs, read row texts and lay views out at a fixed
 * screen size.
 */
package com.obnetra.hareramaharekrishnabhajans;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obnetra.hareramaharekrishnabhajans.activity.Fragment_Setting;
import com.obnetra.hareramaharekrishnabhajans.activity.MainActivity;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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
    /**
     * The exact texts the share and more-apps tests compare intents with.
     */
    protected static final String APP_LINK = "https://play.google.com/store/apps/details?id=com.obnetra.hareramaharekrishnabhajans";
    protected static final String MORE_APPS = "https://play.google.com/store/search?q=obnetra&c=apps";
    /**
     * Static and reassigned before every test, so each test talks to a newly started instance.
     */
    protected static MusicAppService service;
    protected Context context;

    @Before
    public void startHost() {
        service = startService();
        context = RuntimeEnvironment.getApplication();
        // Later registration replaces whatever answers the media authority, so the app's inserts
        // reach MediaStoreRows.
        Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
        // The app's static fields outlive a test: each test starts from a fresh app's values.
        Fragment_Setting.flag = "64";
        playerActivity.selectSongID = "gauri";
    }

    /**
     * The device's media store as it serves an app of target SDK 22 with storage permission: it
     * takes rows that name their file. (Robolectric's own fake holds apps to scoped storage.)
     */
    public static class MediaStoreRows extends ContentProvider {
        /**
         * Per provider instance: the first insert gets id 1, the next id 2. Nothing else about a
         * row is kept.
         */
        private long rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The row's values are not stored; the uri with the next id is returned, so the caller
            // sees a successful insert.
            return ContentUris.withAppendedId(uri, ++rows);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Callers that query this provider get no cursor at all.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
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
        // Integer.getInteger reads the system property, so changing http.proxyPort after start
        // does not move an already started service.
        return MusicAppService.start(Integer.getInteger("http.proxyPort"));
    }

    /** A user of its own for this test, as registration would store it. */
    protected String givenUser() {
        // "t" plus the first 8 characters of a random UUID, 9 characters in all, so favourites and
        // history rows written for this user belong to no other test.
        String userId = "t" + UUID.randomUUID().toString().substring(0, 8);
        // commit writes synchronously, so the id is stored before the next screen is opened and
        // reads it.
        context.getSharedPreferences("MyPrefsFile", 0).edit().putString("UserId", userId).commit();
        return userId;
    }

    /** Steps of a test that may throw. */
    protected interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps with the service unreachable: the proxy setting points at a closed port. */
    protected static void whileUnreachable(Steps steps) throws Exception {
        String port = System.getProperty("http.proxyPort");
        // Port 0 lets the system pick a free port. Closing the socket at once leaves nothing
        // listening there, so a connection to it is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            steps.run();
        } finally {
            // The saved port is restored even when a step fails, so later tests reach the service
            // again.
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Runs the main looper until the condition holds (background tasks run on real threads). */
    public static void waitFor(Callable<Boolean> condition) {
        // A 15-second deadline, measured in wall-clock time because the background threads run in
        // real time.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                // idle runs every message already queued on the main looper, so results that tasks
                // posted are applied before the condition is read.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                // The deadline is checked after the condition, so a condition that becomes true at
                // the last moment still passes.
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the app's background tasks queued so far have finished and posted their results. */
    public static void waitForTasks() {
        // The serial executor runs the marker only after the tasks queued before it. Idling the
        // main looper while waiting can queue follow-up tasks, and the second round lets those
        // finish too.
        for (int round = 0; round < 2; round++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            waitFor(() -> done.getCount() == 0);
        }
    }

    /**
     * Taps first and then second at once, lets both loads finish in the background, then runs the
     * main thread only until the first load has given the list its adapter.
     */
    protected static ListAdapter firstOfTwoLoads(ListView list, View first, View second) throws InterruptedException {
        ListAdapter before = list.getAdapter();
        first.performClick();
        second.performClick();
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // The wait happens on the test thread without idling the looper, so both loads finish in
        // the background but neither has delivered its result yet.
        if (!done.await(15, TimeUnit.SECONDS)) {
            fail("timed out waiting");
        }
        // One main-looper message at a time, stopping as soon as the adapter changes, so only the
        // first delivered result is applied. After 100 messages it stops anyway and returns
        // whatever adapter the list has.
        for (int task = 0; list.getAdapter() == before && task < 100; task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return list.getAdapter();
    }

    /** The main window with the drawer's section at that position chosen. */
    protected static MainActivity openSection(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = (ListView) main.findViewById(R.id.drawer_list);
        // The view is null and the position doubles as the id, which is enough for MainActivity's
        // listener because it reads only the position.
        drawer.performItemClick(null, position, position);
        // Runs the pending fragment transaction, so the chosen section is attached when the
        // activity is returned.
        shownFragment(main);
        return main;
    }

    /** Answers the dialog shown last (a framework or a support AlertDialog) with Yes or No. */
    protected static void answerLatestDialog(boolean yes) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        int which = yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
        // The framework and support AlertDialog classes share no type with getButton, so each
        // needs its own cast.
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        }
        // Idling applies the work that the button's handler posted before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the list has been given an adapter with that many rows and lays its rows out. */
    protected static ListView waitForRows(final ListView list, final int rows) {
        // The adapter must exist and have exactly that count. For 0 rows this waits until the load
        // has finished with an empty result, not only until the screen has opened.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        layout(list.getRootView());
        return list;
    }

    protected static void layout(View root) {
        // Exact 1080 by 1920 specs give every view a real size, which row building and touch
        // positions depend on.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row on each call, so the view returned
        // is not one of the list's own children.
        return list.getAdapter().getView(position, null, list);
    }

    protected static Fragment shownFragment(ActionBarActivity activity) {
        // Fragment commits run later on the main thread, so the transactions are run first,
        // otherwise the container could still hold the previous fragment.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static Intent nextStarted(Activity activity) {
        // Idling first lets a start request posted by a click happen. getNextStartedActivity then
        // removes that intent from the queue and returns null if none was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
