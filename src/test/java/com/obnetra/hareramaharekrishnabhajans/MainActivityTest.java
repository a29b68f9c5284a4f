/*
 * Opens MainActivity and checks that it starts on Home with the title Home. Tapping the toolbar's
 * image button starts the drawer opening, and a listener records the state change. Tapping each
 * drawer row then has to show its fragment class and set the title to that row's text.
 */
package com.obnetra.hareramaharekrishnabhajans;

import static org.junit.Assert.assertEquals;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.ListView;

import com.obnetra.hareramaharekrishnabhajans.activity.Fragment_About_Us;
import com.obnetra.hareramaharekrishnabhajans.activity.Fragment_Recent_History;
import com.obnetra.hareramaharekrishnabhajans.activity.Fragment_Setting;
import com.obnetra.hareramaharekrishnabhajans.activity.Fragment_User_Favourite_Songs;
import com.obnetra.hareramaharekrishnabhajans.activity.MainActivity;
import com.obnetra.hareramaharekrishnabhajans.activity.MainActivity_Slider;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J2: the main window opens on Home; the toolbar opens the drawer, whose items open their sections. */
public class MainActivityTest extends AppTest {

    @Test
    public void opensOnHomeAndEachDrawerItemOpensItsFragment() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Home_screen.class, shownFragment(main).getClass());
        assertEquals("Home", main.getSupportActionBar().getTitle());

        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        DrawerLayout drawerLayout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // A one-element array lets the anonymous listener record the latest state into a variable
        // the test can read.
        final int[] drawerState = {DrawerLayout.STATE_IDLE};
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerState[0] = newState;
            }
        });
        // The toolbar's image button is the drawer toggle's navigation button, so clicking it
        // starts the drawer sliding open.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertEquals("the drawer slides open", DrawerLayout.STATE_SETTLING, drawerState[0]);

        ListView drawer = (ListView) main.findViewById(R.id.drawer_list);
        // The order matches showSection's position cases, from 0 for Home to 5.
        Class<?>[] sections = {Home_screen.class, MainActivity_Slider.class, Fragment_User_Favourite_Songs.class,
                Fragment_Recent_History.class, Fragment_Setting.class, Fragment_About_Us.class};
        // Going from the last row back to 0 makes every tap change the shown fragment, since Home
        // is already shown at the start.
        for (int i = sections.length - 1; i >= 0; i--) {
            drawer.performItemClick(null, i, i);
            assertEquals(sections[i], shownFragment(main).getClass());
            assertEquals(drawer.getAdapter().getItem(i), main.getSupportActionBar().getTitle());
        }
        // Waiting lets the loads started by the opened sections finish within this test.
        waitForTasks();
    }
}
