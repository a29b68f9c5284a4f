/*
 * Opens the player through an intent holding a song id, the list of song ids and the song's index
 * in that list. loaded waits for the background loads before the test reads the screen. Checks
 * work on the MediaPlayer held by MyMediaPlayer's instance, on drawable resource ids, and on
 * looper time that idleFor advances, with every song lasting 3 s. They cover playback and its
 * controls, moving through the list, recent history, favourites and ratings, each under a fresh
 * user where the service stores something for it.
 */
package com.obnetra.hareramaharekrishnabhajans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;

import com.obnetra.hareramaharekrishnabhajans.activity.FragmentRecommandationActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.util.DataSource;

/** J9 the player, J7 recent history, J10 favourite a song, J11 rate a song. */
public class PlayerTest extends AppTest {

    private playerActivity open(String songId, String... list) {
        Intent intent = new Intent(context, playerActivity.class).putExtra("SongId", songId)
                .putStringArrayListExtra("SongUrl", new ArrayList<String>(Arrays.asList(list)))
                .putExtra("SongPosition", Arrays.asList(list).indexOf(songId));
        return loaded(Robolectric.buildActivity(playerActivity.class, intent).setup().get());
    }

    private static playerActivity loaded(playerActivity player) {
        waitForTasks();
        return player;
    }

    private static String name(playerActivity player) {
        return text(player.findViewById(android.R.id.content), R.id.tv_song_name);
    }

    private static MediaPlayer media() {
        return MyMediaPlayer.getInstance().player;
    }

    private static int resource(Drawable drawable) {
        // Compares drawables by the resource id they were created from, so icon swaps can be
        // checked against R.drawable ids.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock by that many seconds and runs the messages that fall
        // due, including the player's progress updates and a song's end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void aRowOpensThePlayerWhichShowsTheSongAndPlaysIt() {
        FragmentRecommandationActivity screen = Robolectric.buildActivity(FragmentRecommandationActivity.class,
                new Intent(context, FragmentRecommandationActivity.class).putExtra("categoryId", "2")).setup().get();
        ListView songs = waitForRows((ListView) screen.findViewById(R.id.list_recommendation_songs), 2);
        row(songs, 0).performClick();
        Intent opened = nextStarted(screen);
        // The player is built from the intent the tapped row started, so the extras it reads are
        // the ones the row actually sent.
        playerActivity player = loaded(Robolectric.buildActivity(playerActivity.class, opened).setup().get());

        assertEquals("River Bhajan", name(player));
        assertEquals("Village Singers", text(player.findViewById(android.R.id.content), R.id.tv_sinsger_name));
        assertNotNull(((ImageView) player.findViewById(R.id.iv_player_main_image)).getDrawable());
        assertTrue(media().isPlaying());
        // The path carries 64, the bit rate that the setup puts into Fragment_Setting.flag, and
        // the id 3 of River Bhajan.
        assertEquals(DataSource.toDataSource("http://musicadmin.example/Songs/64/3.wav"), shadowOf(media()).getDataSource());

        idle(2);
        assertEquals("0:01", text(player.findViewById(android.R.id.content), R.id.t_start_time));
        assertEquals("0:03", text(player.findViewById(android.R.id.content), R.id.t_end_time));
        int progress = ((SeekBar) player.findViewById(R.id.player_seekbar)).getProgress();
        // After 2 s of looper time the 3 s song shows 0:01 of 0:03, and the slider's progress lies
        // above 1000 and at most 2000.
        assertTrue(String.valueOf(progress), progress > 1000 && progress <= 2000);
    }

    @Test
    public void nextPreviousAndTheEndOfASongMoveThroughTheList() {
        // The list is ["3", "4"] and starts at index 0. Next moves to 4 (Lamp Bhajan) and previous
        // moves back to 3 (River Bhajan).
        playerActivity player = open("3", "3", "4");
        player.findViewById(R.id.iv_next).performClick();
        waitForTasks();
        assertEquals("Lamp Bhajan", name(player));
        player.findViewById(R.id.iv_prev).performClick();
        waitForTasks();
        assertEquals("River Bhajan", name(player));

        // Three seconds is the whole song, so its end moves the player on to the next song, which
        // starts playing.
        idle(3);
        waitForTasks();
        assertEquals("Lamp Bhajan", name(player));
        assertTrue(media().isPlaying());
        player.findViewById(R.id.iv_next).performClick();
        waitForTasks();
        // Next on the last entry keeps the current song, with no wrap to the start.
        assertEquals("the last song stays", "Lamp Bhajan", name(player));
    }

    @Test
    public void anUnreachableServiceLeavesThePlayerSilentAndTheRingtoneUnqueuedWithoutACrash() throws Exception {
        whileUnreachable(() -> {
            playerActivity player = open("1", "1");
            // Without the service no song plays. Confirming the ringtone dialog must then queue no
            // download and must not crash.
            assertFalse(media().isPlaying());
            player.findViewById(R.id.iv_player_music).performClick();
            answerLatestDialog(true);
            assertEquals(0, RingtoneTest.downloads(player).size());
        });
    }

    @Test
    public void playPauseRepeatMuteAndTheVolumeSliderControlPlayback() {
        playerActivity player = open("1", "1");
        ImageView play = (ImageView) player.findViewById(R.id.iv_play);
        play.performClick();
        assertFalse(media().isPlaying());
        assertEquals(R.drawable.play, resource(play.getDrawable()));
        play.performClick();
        assertTrue(media().isPlaying());
        assertEquals(R.drawable.pause, resource(play.getDrawable()));

        View repeat = player.findViewById(R.id.iv_player_shuffle);
        repeat.performClick();
        // The repeat control switches looping on and off and swaps its background icon.
        assertTrue(media().isLooping());
        assertEquals(R.drawable.main_repeate, resource(repeat.getBackground()));
        repeat.performClick();
        assertFalse(media().isLooping());

        View mute = player.findViewById(R.id.iv_player_volume);
        mute.performClick();
        // Mute sets the left volume to 0 and a second tap sets it back to 1.
        assertEquals(0f, shadowOf(media()).getLeftVolume(), 0f);
        assertEquals(R.drawable.volume_icon_mute, resource(mute.getBackground()));
        mute.performClick();
        assertEquals(1f, shadowOf(media()).getLeftVolume(), 0f);

        // Laying out the window gives the vertical slider a real height; otherwise the touch
        // formula would divide by zero.
        layout(player.getWindow().getDecorView());
        VerticalSeekBar volume = (VerticalSeekBar) player.findViewById(R.id.seekBar1);
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        long now = SystemClock.uptimeMillis();
        // A touch at y = 0 sets the slider to its maximum, and the volume must follow, so the
        // slider's maximum has to equal the stream's maximum.
        volume.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 0, 0));
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        volume.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, volume.getHeight() * 3 / 4, 0));
        // At three quarters of the height, with a stream maximum of 15: 15 - (int)(15 * 0.75) = 15
        // - 11 = 4. The integer expression here gives the same 4.
        assertEquals(max - max * 3 / 4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void recentHistoryListsTheSongsOpenedNewestFirst() {
        givenUser();
        // Song 3 (River Bhajan) is opened first and song 1 (Morning Aarti) second, so the
        // newest-first history lists Morning Aarti above River Bhajan.
        open("3", "3");
        open("1", "1");
        View section = shownFragment(openSection(3)).getView();
        ListView list = waitForRows((ListView) section.findViewById(R.id.list_recommendation_songs), 2);
        assertEquals("Morning Aarti", text(row(list, 0), R.id.tv_songtitle));
        assertEquals("River Bhajan", text(row(list, 1), R.id.tv_songtitle));
    }

    @Test
    public void theLikeButtonAddsAndRemovesTheFavourite() {
        givenUser();
        playerActivity player = open("5", "5");
        View like = player.findViewById(R.id.iv_player_like);
        assertEquals(R.drawable.like_icon, resource(like.getBackground()));

        like.performClick();
        assertEquals(R.drawable.like_icon_main, resource(like.getBackground()));
        // Waiting lets the favourite request finish before the favourites section loads its list.
        waitForTasks();
        View favourites = shownFragment(openSection(2)).getView();
        ListView list = waitForRows((ListView) favourites.findViewById(R.id.list_user_favourites_songs), 1);
        assertEquals("Peace Mantra", text(row(list, 0), R.id.tv_songtitle));

        like.performClick();
        assertEquals(R.drawable.like_icon, resource(like.getBackground()));
        waitForTasks();
        View after = shownFragment(openSection(2)).getView();
        // A second tap removes the favourite, so the reopened section must end with no rows.
        waitForRows((ListView) after.findViewById(R.id.list_user_favourites_songs), 0);
    }

    @Test
    public void aRatingSentIsShownNextTimeAndInTheLists() {
        givenUser();
        playerActivity player = open("6", "6");
        RatingBar rating = (RatingBar) player.findViewById(R.id.ratingBar);
        assertEquals(0f, rating.getRating(), 0f);
        // Setting the rating sends it. The wait lets the request finish before the song is opened
        // again.
        rating.setRating(4f);
        waitForTasks();

        RatingBar again = (RatingBar) open("6", "6").findViewById(R.id.ratingBar);
        assertEquals(4f, again.getRating(), 0f);
        FragmentRecommandationActivity screen = Robolectric.buildActivity(FragmentRecommandationActivity.class,
                new Intent(context, FragmentRecommandationActivity.class).putExtra("categoryId", "3")).setup().get();
        ListView songs = waitForRows((ListView) screen.findViewById(R.id.list_recommendation_songs), 2);
        // Song 6 is the second row of category "3", and that row shows the same rating of 4.
        assertEquals(4f, ((RatingBar) row(songs, 1).findViewById(R.id.ratingBar)).getRating(), 0f);
    }
}
