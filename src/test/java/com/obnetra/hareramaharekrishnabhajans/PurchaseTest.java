/*
 * Drives the song-download purchase flow end to end: each test opens a screen, clicks a download
 * control, answers the confirm dialog, then checks the toast, the stored "status" preference and
 * the DownloadManager queue read through RingtoneTest.downloads. A purchase only succeeds when
 * IabHelper.payNextPurchase is called before the dialog is answered, so the tests without it
 * expect "Purchase Error" and no stored status.
 */
package com.obnetra.hareramaharekrishnabhajans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import com.obnetra.hareramaharekrishnabhajans.activity.MainActivity;
import com.obnetra.hareramaharekrishnabhajans.android.util.IabHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J14: downloading a song is an in-app purchase; the billing stand-in takes no payment. */
public class PurchaseTest extends AppTest {

    /**
     * The preferences file the app keeps its "status" flag in; mode 0 is MODE_PRIVATE.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences("MyPrefsFile", 0);
    }

    /**
     * Waits for the section's song list to hold count rows and returns it; sections 1 and 2 both
     * show their songs in this same list id.
     */
    private static ListView rows(MainActivity main, int count) {
        return waitForRows((ListView) shownFragment(main).getView().findViewById(R.id.list_user_favourites_songs), count);
    }

    @Test
    public void anUnpaidPurchaseFromARowReportsAnErrorAndStaysFree() {
        MainActivity main = openSection(2);
        rows(main, 0); // the user's favourites (none) load first
        View section = shownFragment(main).getView();
        // Switching to recommendations refills the same list, so the wait inside rows below is for
        // its 3 rows.
        section.findViewById(R.id.btn_recommandationlist).performClick();
        row(rows(main, 3), 1).findViewById(R.id.download).performClick();
        answerLatestDialog(true);
        assertEquals("Purchase Error", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("status"));
        assertEquals(0, RingtoneTest.downloads(main).size());
    }

    @Test
    public void anUnpaidPurchaseFromThePlayerReportsAnError() {
        playerActivity player = Robolectric.buildActivity(playerActivity.class,
                new Intent(context, playerActivity.class).putExtra("SongId", "1")).setup().get();
        waitForTasks();
        player.findViewById(R.id.iv_player_download).performClick();
        answerLatestDialog(true);
        assertEquals("Purchase Error", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("status"));
    }

    @Test
    public void noInTheConfirmDialogBuysNothing() {
        MainActivity main = openSection(1);
        // tv_download is the row's text label beside the download icon; it opens the same confirm
        // dialog.
        row(rows(main, 3), 0).findViewById(R.id.tv_download).performClick();
        answerLatestDialog(false);
        assertNull(ShadowToast.getLatestToast());
        assertFalse(prefs().contains("status"));
    }

    @Test
    public void aPaidPurchaseIsStoredAndQueuesTheSongUnderItsName() {
        MainActivity main = openSection(1);
        row(rows(main, 3), 0).findViewById(R.id.download).performClick();
        // Must come before the dialog is answered, since the purchase runs on Yes; without this
        // call it ends in "Purchase Error", as the two tests above show.
        IabHelper.payNextPurchase();
        answerLatestDialog(true);
        assertEquals("Purchase Successful", ShadowToast.getTextOfLatestToast());
        // The default "free" makes a missing key fail this check as well.
        assertEquals("purchased", prefs().getString("status", "free"));
        // The path segment 64 matches the default bit rate, and the file is queued under the
        // song's title with an .mp3 ending.
        RingtoneTest.assertOneDownload(main, "http://musicadmin.example/Songs/64/1.wav", "/Download/Morning Aarti.mp3");
    }
}
