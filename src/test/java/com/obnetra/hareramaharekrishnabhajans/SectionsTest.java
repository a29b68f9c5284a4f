/*
 * Checks the drawer's sections by number: 1 (recommendations) and 2 (favourites) share one list
 * view whose content two buttons switch, with the active button's text turned black; 5 shows the
 * about text; 4 holds the bit-rate radio buttons, whose choice is kept in Fragment_Setting.flag
 * and used in the song address sent to the player. Data comes from the web service, seeded through
 * webservice calls for the user from givenUser.
 */
package com.obnetra.hareramaharekrishnabhajans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obnetra.hareramaharekrishnabhajans.activity.Fragment_Setting;
import com.obnetra.hareramaharekrishnabhajans.activity.MainActivity;

import org.junit.Test;

/** The drawer's sections: J5 recommendations, J6 favourites, J17 about us, J18 settings. */
public class SectionsTest extends AppTest {

    @Test
    public void recommendationsComeFirstAndTheFavouritesButtonSwitches() {
        String user = givenUser();
        // Song 6 is favourited so the favourites view has one row to switch to, Dawn Mantra.
        webservice.invokeHelloWorldWS("{songId:6,userId:" + user + ",flag:true}", "wsSongAddInFavourite", "json");
        View section = shownFragment(openSection(1)).getView();
        ListView list = waitForRows((ListView) section.findViewById(R.id.list_user_favourites_songs), 3);
        assertEquals("River Bhajan", text(row(list, 1), R.id.tv_songtitle));
        // Black text marks the button whose list is showing.
        assertEquals(Color.BLACK, ((Button) section.findViewById(R.id.btn_recommandationlist)).getCurrentTextColor());

        section.findViewById(R.id.btn_favourites).performClick();
        // The same ListView is reused, so waiting on it for one row shows the switch has landed.
        waitForRows(list, 1);
        assertEquals("Dawn Mantra", text(row(list, 0), R.id.tv_songtitle));
        assertEquals(Color.BLACK, ((Button) section.findViewById(R.id.btn_favourites)).getCurrentTextColor());
    }

    @Test
    public void favouritesComeFirstAndTheRecommendationButtonSwitches() {
        String user = givenUser();
        webservice.invokeHelloWorldWS("{songId:2,userId:" + user + ",flag:true}", "wsSongAddInFavourite", "json");
        View section = shownFragment(openSection(2)).getView();
        ListView list = waitForRows((ListView) section.findViewById(R.id.list_user_favourites_songs), 1);
        assertEquals("Evening Aarti", text(row(list, 0), R.id.tv_songtitle));

        section.findViewById(R.id.btn_recommandationlist).performClick();
        waitForRows(list, 3);
        assertEquals("Peace Mantra", text(row(list, 2), R.id.tv_songtitle));
    }

    @Test
    public void twoLoadsAtOnceInFavouritesEachListTheirOwnRows() throws Exception {
        givenUser();
        View section = shownFragment(openSection(2)).getView();
        // A fresh user has no favourites, so the first load yields zero rows.
        ListView list = waitForRows((ListView) section.findViewById(R.id.list_user_favourites_songs), 0);
        // With both buttons pressed so their loads overlap, the first load's adapter must still
        // hold its own three recommendations, and once all tasks end the list must show the second
        // load's result, the user's zero favourites.
        ListAdapter recommendations = firstOfTwoLoads(list, section.findViewById(R.id.btn_recommandationlist),
                section.findViewById(R.id.btn_favourites));
        assertEquals(3, recommendations.getCount());
        waitForTasks();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aboutUsShowsTheServicesText() {
        TextView about = (TextView) shownFragment(openSection(5)).getView().findViewById(R.id.textView1);
        waitFor(() -> about.getText().length() > 0);
        assertTrue(about.getText().toString().startsWith("A small collection of devotional songs"));
    }

    @Test
    public void theChosenBitRateReachesTheNextSongRequests() {
        View settings = shownFragment(openSection(4)).getView();
        assertTrue(((RadioButton) settings.findViewById(R.id.rb_64)).isChecked());
        settings.findViewById(R.id.rb_128).performClick();
        // The choice is held in a static field, so it outlives this fragment and reaches screens
        // opened later.
        assertEquals("128", Fragment_Setting.flag);

        MainActivity main = openSection(0);
        View home = shownFragment(main).getView();
        home.findViewById(R.id.btn_recommandationlist).performClick();
        ListView list = waitForRows((ListView) home.findViewById(R.id.list_user_favourites_songs), 3);
        // Tapping a row starts the player; its SongPath carries the bit rate as a folder, 128
        // after the change.
        row(list, 0).performClick();
        Intent player = nextStarted(main);
        assertEquals("http://musicadmin.example/Songs/128/1.wav", player.getStringExtra("SongPath"));

        // Reopening the settings must show the stored choice, not the default 64.
        View again = shownFragment(openSection(4)).getView();
        assertTrue(((RadioButton) again.findViewById(R.id.rb_128)).isChecked());
    }
}
