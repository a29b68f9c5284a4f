/*
 * Opens MainActivity on Home and works on the Home fragment's view. It checks the category grid
 * and its tap through, the two list buttons that swap which songs the shared list shows and which
 * button is styled as chosen, and what happens when two loads race. It also checks the share and
 * more-apps intents and the ad banner's removal for a stored status, and that an unreachable
 * service leaves empty lists. main holds the activity last opened, because nextStarted needs it.
 */
package com.obnetra.hareramaharekrishnabhajans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.obnetra.hareramaharekrishnabhajans.activity.FragmentRecommandationActivity;
import com.obnetra.hareramaharekrishnabhajans.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J3, J4 and the list rows' share (J13), more apps (J16) and ads (J15), on Home. */
public class HomeScreenTest extends AppTest {
    private MainActivity main;

    /**
     * Each call builds a new activity and replaces main, so intents must be read from the activity
     * that was just opened.
     */
    private View openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return shownFragment(main).getView();
    }

    @Test
    public void categoryPicturesShowAndATapOpensThatCategory() {
        View home = openHome();
        GridView grid = (GridView) home.findViewById(R.id.gv_home);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        // getView builds a fresh cell for the second category. Its picture arrives from a load, so
        // the test waits for the drawable before tapping it.
        View cell = grid.getAdapter().getView(1, null, grid);
        ImageView picture = (ImageView) cell.findViewById(R.id.image);
        waitFor(() -> picture.getDrawable() != null);

        picture.performClick();
        Intent opened = nextStarted(main);
        assertEquals(FragmentRecommandationActivity.class.getName(), opened.getComponent().getClassName());
        // The second cell's tap carries category id "2" and position 1, the values
        // CategoryScreenTest uses to open the same screen.
        assertEquals("2", opened.getStringExtra("categoryId"));
        assertEquals(1, opened.getIntExtra("Position", -1));
    }

    @Test
    public void theButtonsListRecommendationsAndTheUsersFavouritesAndSwapStyles() {
        String user = givenUser();
        // Song 4 is stored as this user's favourite before Home opens, and it is the one row the
        // favourites list shows later.
        webservice.invokeHelloWorldWS("{songId:4,userId:" + user + ",flag:true}", "wsSongAddInFavourite", "json");
        View home = openHome();
        Button recommendations = (Button) home.findViewById(R.id.btn_recommandationlist);
        Button favourites = (Button) home.findViewById(R.id.btn_favourites);
        ListView list = (ListView) home.findViewById(R.id.list_user_favourites_songs);

        recommendations.performClick();
        // Tapping a list button hides the category grid so the list can take its place.
        assertEquals(View.GONE, home.findViewById(R.id.gv_home).getVisibility());
        waitForRows(list, 3);
        assertEquals("Morning Aarti", text(row(list, 0), R.id.tv_songtitle));
        assertEquals("Temple Choir", text(row(list, 0), R.id.tv_singer));
        // The tapped button's text turns black and the other button's white; the second tap below
        // swaps them back.
        assertEquals(Color.BLACK, recommendations.getCurrentTextColor());
        assertEquals(Color.WHITE, favourites.getCurrentTextColor());

        favourites.performClick();
        waitForRows(list, 1);
        assertEquals("Lamp Bhajan", text(row(list, 0), R.id.tv_songtitle));
        assertEquals(Color.BLACK, favourites.getCurrentTextColor());
        assertEquals(Color.WHITE, recommendations.getCurrentTextColor());
    }

    @Test
    public void twoLoadsAtOnceEachListTheirOwnRows() throws Exception {
        String user = givenUser();
        webservice.invokeHelloWorldWS("{songId:4,userId:" + user + ",flag:true}", "wsSongAddInFavourite", "json");
        View home = openHome();
        ListView list = (ListView) home.findViewById(R.id.list_user_favourites_songs);
        // Favourites are tapped first and recommendations second. The returned adapter is the
        // first result applied, and it must hold the favourites' single row, not the
        // recommendations'.
        ListAdapter favourites = firstOfTwoLoads(list, home.findViewById(R.id.btn_favourites),
                home.findViewById(R.id.btn_recommandationlist));
        assertEquals(1, favourites.getCount());
        assertEquals("Lamp Bhajan", text(favourites.getView(0, null, list), R.id.tv_songtitle));
        waitForTasks();
        // Once every task has finished, the list holds the three recommendations, so the later
        // load's result is the one left shown.
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void shareFromARowSendsTheStoreLinkAndMoreAppsOpensTheStoreSearch() {
        View home = openHome();
        home.findViewById(R.id.btn_recommandationlist).performClick();
        ListView list = waitForRows((ListView) home.findViewById(R.id.list_user_favourites_songs), 3);

        // The share button sits inside the built row, so its click handler is the one the adapter
        // attached to that row.
        row(list, 0).findViewById(R.id.share).performClick();
        Intent share = nextStarted(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the end of the shared text is checked, so other text placed before the store link
        // does not break the test.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(APP_LINK));

        home.findViewById(R.id.rl_moreapp2).performClick();
        Intent more = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(MORE_APPS, more.getDataString());
    }

    @Test
    public void theBannerLoadsWhileFreeAndIsRemovedForAnyOtherStatus() {
        AdView banner = (AdView) openHome().findViewById(R.id.adView);
        // With no status stored, the banner stays in the layout.
        assertEquals("Advertisement", banner.getText().toString());

        // Any stored status gets the same treatment as "purchased": the next Home opened must
        // empty the ad container and hold no banner view.
        context.getSharedPreferences("MyPrefsFile", 0).edit().putString("status", "purchased").commit();
        View home = openHome();
        LinearLayout ads = (LinearLayout) home.findViewById(R.id.adsContainer);
        assertEquals(0, ads.getChildCount());
        assertNull(home.findViewById(R.id.adView));
    }

    @Test
    public void anUnreachableServiceGivesEmptyListsAndNoCrash() throws Exception {
        whileUnreachable(() -> {
            View home = openHome();
            GridView grid = (GridView) home.findViewById(R.id.gv_home);
            waitFor(() -> grid.getAdapter() != null);
            // The grid still receives an adapter, only an empty one, so the screen handles a
            // failed request as an empty result.
            assertEquals(0, grid.getAdapter().getCount());
            home.findViewById(R.id.btn_recommandationlist).performClick();
            waitForRows((ListView) home.findViewById(R.id.list_user_favourites_songs), 0);
        });
    }
}
