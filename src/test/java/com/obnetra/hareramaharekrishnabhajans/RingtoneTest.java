/*
 * Covers setting a song as the ringtone from every list and from the player. A Yes in the confirm
 * dialog must queue one DownloadManager request and leave Settings.System.RINGTONE untouched; only
 * after finishDownloads marks the request successful and broadcasts ACTION_DOWNLOAD_COMPLETE does
 * the app insert the file into the content resolver and point the ringtone at the inserted row.
 * downloads and assertOneDownload are shared with PurchaseTest, which reads the same queue.
 */
package com.obnetra.hareramaharekrishnabhajans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.obnetra.hareramaharekrishnabhajans.activity.FragmentRecommandationActivity;
import com.obnetra.hareramaharekrishnabhajans.activity.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** J12: set as ringtone, from a list row and from the player. */
public class RingtoneTest extends AppTest {

    /**
     * Set by firstRow, so the tests that call it can then inspect this activity.
     */
    private MainActivity main;

    /** The first recommended song's row on Home: Morning Aarti. */
    private View firstRow() {
        // Section 0 is Home; the recommendation button is pressed so the list fills with the three
        // recommended songs.
        main = openSection(0);
        View home = shownFragment(main).getView();
        home.findViewById(R.id.btn_recommandationlist).performClick();
        return row(waitForRows((ListView) home.findViewById(R.id.list_user_favourites_songs), 3), 0);
    }

    /** The downloads queued with DownloadManager: each one's address and file. */
    static List<String[]> downloads(Activity activity) {
        // An empty Query has no id or status filter, so every queued request is returned.
        Cursor queued = ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        List<String[]> downloads = new ArrayList<String[]>();
        while (queued.moveToNext()) {
            // Each entry is {source address, local file path}; the local URI is parsed so only its
            // path part is compared.
            downloads.add(new String[] {queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)),
                    Uri.parse(queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath()});
        }
        return downloads;
    }

    /** DownloadManager ends every queued download with that status, the file there on success. */
    static void finishDownloads(Activity activity, int status) throws IOException {
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor queued = manager.query(new DownloadManager.Query());
        while (queued.moveToNext()) {
            long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
            // The destination recorded with the request; on success an empty file is made there so
            // the path exists when the app reacts to the completion.
            File file = new File(Uri.parse(queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath());
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // The request's status is what a later query by its id reports, which lets the app
            // tell success from failure.
            shadowOf(shadowOf(manager).getRequest(id)).setStatus(status);
            // One completion broadcast per request, carrying that request's id.
            activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
        // Delivers the sent broadcasts on the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String ringtone(Activity activity) {
        // Null means the setting was never written, which is how the tests tell that no ringtone
        // was set.
        return Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE);
    }

    private static String downloaded(String name) {
        // The public Downloads folder, where the ringtone files are expected under the song title,
        // e.g. Morning Aarti.wav.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name).getPath();
    }

    /** Exactly one download was queued: from that address into a file whose path ends so. */
    static void assertOneDownload(Activity activity, String uri, String fileEnding) {
        List<String[]> downloads = downloads(activity);
        assertEquals(1, downloads.size());
        assertEquals(uri, downloads.get(0)[0]);
        // endsWith rather than equals because the absolute folder depends on the environment; the
        // actual path is the failure message.
        assertTrue(downloads.get(0)[1], downloads.get(0)[1].endsWith(fileEnding));
    }

    private void assertRingtoneIs(Activity activity, String path) {
        // Exactly one insert: its DATA column holds the downloaded file's path, and the ringtone
        // setting must start with the insert's collection URI followed by "/", i.e. a row under
        // it.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(path, inserts.get(0).getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(ringtone(activity), ringtone(activity).startsWith(inserts.get(0).getUri() + "/"));
    }

    @Test
    public void yesOnARowQueuesTheDownloadAndOnceItIsDoneRegistersTheFileAsTheRingtone() throws Exception {
        firstRow().findViewById(R.id.ringtone).performClick();
        answerLatestDialog(true);
        assertOneDownload(main, "http://musicadmin.example/Songs/Ringtone/1.wav", "/Download/Morning Aarti.wav");
        // Nothing is set yet; only the completion broadcast may change the ringtone.
        assertNull(ringtone(main));
        finishDownloads(main, DownloadManager.STATUS_SUCCESSFUL);
        assertRingtoneIs(main, downloaded("Morning Aarti.wav"));
    }

    /** Yes on the first row's ringtone icon: the ringtone is set once its download is done. */
    private void assertRowSetsTheRingtoneOnceDone(Activity activity, ListView list, String file) throws Exception {
        // Captured before the click because earlier lists in the same test already changed the
        // ringtone; the check is that the click alone changes nothing.
        String before = ringtone(activity);
        row(list, 0).findViewById(R.id.ringtone).performClick();
        answerLatestDialog(true);
        assertEquals(before, ringtone(activity));
        finishDownloads(activity, DownloadManager.STATUS_SUCCESSFUL);
        // The newest insert is checked, as inserts from the previous lists in this test may still
        // be listed.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals(downloaded(file), inserts.get(inserts.size() - 1).getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(ringtone(activity), ringtone(activity).startsWith(inserts.get(inserts.size() - 1).getUri() + "/"));
    }

    @Test
    public void theOtherListsSetTheRingtoneOnceTheDownloadIsDone() throws Exception {
        // Favouriting song 2 and recording play data for song 4 give the favourites section (2)
        // and the history section (3) one row each.
        String user = givenUser();
        webservice.invokeHelloWorldWS("{songId:2,userId:" + user + ",flag:true}", "wsSongAddInFavourite", "json");
        webservice.invokeHelloWorldWS("{userId:" + user + ",songId:4,bitRate:64}", "wsSongGetDataForUser", "json");
        MainActivity recommendations = openSection(1);
        assertRowSetsTheRingtoneOnceDone(recommendations, waitForRows((ListView) shownFragment(recommendations).getView()
                .findViewById(R.id.list_user_favourites_songs), 3), "Morning Aarti.wav");
        MainActivity favourites = openSection(2);
        assertRowSetsTheRingtoneOnceDone(favourites, waitForRows((ListView) shownFragment(favourites).getView()
                .findViewById(R.id.list_user_favourites_songs), 1), "Evening Aarti.wav");
        MainActivity history = openSection(3);
        assertRowSetsTheRingtoneOnceDone(history, waitForRows((ListView) shownFragment(history).getView()
                .findViewById(R.id.list_recommendation_songs), 1), "Lamp Bhajan.wav");
        // Category screens are their own activity, opened with a categoryId extra; category 3
        // lists two songs, the first being Peace Mantra.
        FragmentRecommandationActivity category = Robolectric.buildActivity(FragmentRecommandationActivity.class,
                new Intent(context, FragmentRecommandationActivity.class).putExtra("categoryId", "3")).setup().get();
        assertRowSetsTheRingtoneOnceDone(category, waitForRows((ListView) category.findViewById(R.id.list_recommendation_songs), 2),
                "Peace Mantra.wav");
    }

    @Test
    public void aFailedDownloadSetsNoRingtone() throws Exception {
        firstRow().findViewById(R.id.tv_ringtone).performClick();
        answerLatestDialog(true);
        // A failed request creates no file and must lead to no insert and no ringtone.
        finishDownloads(main, DownloadManager.STATUS_FAILED);
        assertEquals(0, shadowOf(main.getContentResolver()).getInsertStatements().size());
        assertNull(ringtone(main));
    }

    @Test
    public void noDoesNothing() {
        firstRow().findViewById(R.id.tv_ringtone).performClick();
        answerLatestDialog(false);
        assertEquals(0, downloads(main).size());
        assertEquals(0, shadowOf(main.getContentResolver()).getInsertStatements().size());
        assertNull(ringtone(main));
    }

    @Test
    public void aRingtoneAlreadyDownloadedIsOnlyReported() throws Exception {
        // A file already named after the song in Downloads makes the app only show a toast and
        // queue nothing.
        File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloadsDir.mkdirs();
        new File(downloadsDir, "Morning Aarti.wav").createNewFile();
        firstRow().findViewById(R.id.ringtone).performClick();
        answerLatestDialog(true);
        assertEquals(" This Ringtone is Already Downloaded....", ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads(main).size());
    }

    @Test
    public void yesInThePlayerQueuesTheShownSongsDownloadAndOnceItIsDoneSetsTheRingtone() throws Exception {
        // SongId picks the song shown first and SongUrl the ids iv_next steps through, so one
        // press moves from song 1 to song 2, Evening Aarti.
        Intent intent = new Intent(context, playerActivity.class).putExtra("SongId", "1")
                .putStringArrayListExtra("SongUrl", new ArrayList<String>(Arrays.asList("1", "2")));
        playerActivity player = Robolectric.buildActivity(playerActivity.class, intent).setup().get();
        waitForTasks();
        player.findViewById(R.id.iv_next).performClick();
        waitForTasks();
        player.findViewById(R.id.iv_player_music).performClick();
        answerLatestDialog(true);
        // This file name has no .wav ending, unlike the rows', so the match is on the bare title.
        assertOneDownload(player, "http://musicadmin.example/Songs/Ringtone/2.wav", "/Download/Evening Aarti");
        assertNull(ringtone(player));
        finishDownloads(player, DownloadManager.STATUS_SUCCESSFUL);
        assertRingtoneIs(player, downloaded("Evening Aarti"));
    }
}
