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
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.obnetra.hareramaharekrishnabhajans.activity.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** J12: set as ringtone, from a list row and from the player. */
public class RingtoneTest extends AppTest {

    private MainActivity main;

    /** The first recommended song's row on Home: Morning Aarti. */
    private View firstRow() {
        main = openSection(0);
        View home = shownFragment(main).getView();
        home.findViewById(R.id.btn_recommandationlist).performClick();
        return row(waitForRows((ListView) home.findViewById(R.id.list_user_favourites_songs), 3), 0);
    }

    /** The downloads queued with DownloadManager: each one's address and file. */
    static List<String[]> downloads(Activity activity) {
        Cursor queued = ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        List<String[]> downloads = new ArrayList<String[]>();
        while (queued.moveToNext()) {
            downloads.add(new String[] {queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)),
                    Uri.parse(queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath()});
        }
        return downloads;
    }

    /** Exactly one download was queued: from that address into a file whose path ends so. */
    static void assertOneDownload(Activity activity, String uri, String fileEnding) {
        List<String[]> downloads = downloads(activity);
        assertEquals(1, downloads.size());
        assertEquals(uri, downloads.get(0)[0]);
        assertTrue(downloads.get(0)[1], downloads.get(0)[1].endsWith(fileEnding));
    }

    private void assertRingtoneIs(Activity activity, String path) {
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(path, inserts.get(0).getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        String ringtone = Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE);
        assertTrue(ringtone, ringtone.startsWith(inserts.get(0).getUri() + "/"));
    }

    @Test
    public void yesOnARowQueuesTheDownloadRegistersTheFileAndSetsTheRingtone() {
        firstRow().findViewById(R.id.ringtone).performClick();
        answerLatestDialog(true);
        assertOneDownload(main, "http://musicadmin.example/Songs/Ringtone/1.wav", "/Download/Morning Aarti.wav");
        assertRingtoneIs(main, "/storage/emulated/0/Download/Morning Aarti.wav");
    }

    @Test
    public void noDoesNothing() {
        firstRow().findViewById(R.id.tv_ringtone).performClick();
        answerLatestDialog(false);
        assertEquals(0, downloads(main).size());
        assertEquals(0, shadowOf(main.getContentResolver()).getInsertStatements().size());
        assertNull(Settings.System.getString(main.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void aRingtoneAlreadyDownloadedIsOnlyReported() throws Exception {
        File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloadsDir.mkdirs();
        new File(downloadsDir, "Morning Aarti.wav").createNewFile();
        firstRow().findViewById(R.id.ringtone).performClick();
        answerLatestDialog(true);
        assertEquals(" This Ringtone is Already Downloaded....", ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads(main).size());
    }

    @Test
    public void yesInThePlayerQueuesTheDownloadAndSetsTheRingtone() {
        Intent intent = new Intent(context, playerActivity.class).putExtra("SongId", "2");
        playerActivity player = Robolectric.buildActivity(playerActivity.class, intent).setup().get();
        waitForTasks();
        player.findViewById(R.id.iv_player_music).performClick();
        answerLatestDialog(true);
        assertOneDownload(player, "http://musicadmin.example/Songs/Ringtone/2.wav", "/Download/Evening Aarti");
        assertRingtoneIs(player, "/storage/emulated/0/Download/Evening Aarti");
    }
}
