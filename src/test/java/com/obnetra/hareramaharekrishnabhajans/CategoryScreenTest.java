/*
 * Opens the category screen with a category id and tab position in its intent, then waits for both
 * the song list and the tab strip to fill from the background loads. The strip's first child holds
 * the tab views, and the tests compare each tab's background colour to tell the chosen tab from
 * the others. Opening category "2" at position 1 gives two songs and a highlighted second tab;
 * tapping the third tab reloads the list and moves the highlight. An unknown id gives an empty
 * list, and both header buttons finish the screen.
 */
package com.obnetra.hareramaharekrishnabhajans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obnetra.hareramaharekrishnabhajans.activity.FragmentRecommandationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import it.sephiroth.android.library.widget.HListView;

/** J8: the category screen's tab strip and its songs. */
public class CategoryScreenTest extends AppTest {

    private FragmentRecommandationActivity open(String categoryId, int position) {
        Intent intent = new Intent(context, FragmentRecommandationActivity.class)
                .putExtra("categoryId", categoryId).putExtra("Position", position);
        return Robolectric.buildActivity(FragmentRecommandationActivity.class, intent).setup().get();
    }

    private static TextView tab(HListView strip, int position) {
        // The strip's first child is the row that holds the tab views, and each tab's text view
        // has the id tv.
        return (TextView) ((ViewGroup) strip.getChildAt(0)).getChildAt(position).findViewById(R.id.tv);
    }

    private int background(TextView tab) {
        // The cast holds only while a tab's background is a plain colour drawable.
        return ((ColorDrawable) tab.getBackground()).getColor();
    }

    @Test
    public void theChosenTabIsHighlightedAndATapLoadsItsSongs() {
        FragmentRecommandationActivity screen = open("2", 1);
        HListView strip = (HListView) screen.findViewById(R.id.gv_home);
        ListView songs = waitForRows((ListView) screen.findViewById(R.id.list_recommendation_songs), 2);
        // The tabs arrive from a separate load, so the test also waits until all three exist
        // before it reads them.
        waitFor(() -> ((ViewGroup) strip.getChildAt(0)).getChildCount() == 3);
        assertEquals("River Bhajan", text(row(songs, 0), R.id.tv_songtitle));
        assertEquals("Bhajan", tab(strip, 1).getText().toString());
        int chosen = context.getResources().getColor(R.color.sufi);
        int other = context.getResources().getColor(R.color.sufi2);
        // The tab at the intent's Position is the one with the chosen colour, and the others get
        // the other colour.
        assertEquals(chosen, background(tab(strip, 1)));
        assertEquals(other, background(tab(strip, 0)));

        ((ViewGroup) strip.getChildAt(0)).getChildAt(2).performClick();
        // The wait checks the first title as well as the count, because the old list already has
        // two rows.
        waitFor(() -> songs.getAdapter().getCount() == 2 && "Peace Mantra".equals(text(row(songs, 0), R.id.tv_songtitle)));
        assertEquals(chosen, background(tab(strip, 2)));
        assertEquals(other, background(tab(strip, 1)));
    }

    @Test
    public void anUnknownCategoryGivesAnEmptyList() {
        FragmentRecommandationActivity screen = open("99", 0);
        // Zero rows after the load shows the unknown id ends in an empty list and not in a crash.
        waitForRows((ListView) screen.findViewById(R.id.list_recommendation_songs), 0);
    }

    @Test
    public void backAndSearchCloseTheScreen() {
        FragmentRecommandationActivity screen = open("1", 0);
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
        FragmentRecommandationActivity again = open("1", 0);
        again.findViewById(R.id.search).performClick();
        assertTrue(again.isFinishing());
        // Waiting lets the loads both screens started finish inside this test, before the next
        // test restarts the service.
        waitForTasks();
    }
}
