/*
 * Checks the launcher's first-run work and hand-over. With no stored UserId it registers, storing
 * the returned id in MyPrefsFile with a device id starting "gcm-", loads the splash picture and
 * sends that user id in the wsAppGetData request. After nine seconds on the main looper it starts
 * MainActivity and finishes; with a user already stored, the id is left as it was.
 */
package com.obnetra.hareramaharekrishnabhajans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;

import com.obnetra.hareramaharekrishnabhajans.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J1: the launcher registers the user once, shows the splash picture and opens the main window. */
public class SplashActivityTest extends AppTest {

    @Test
    public void firstRunRegistersWithTheGcmIdShowsThePictureAndOpensMainAfterNineSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SharedPreferences prefs = splash.getSharedPreferences("MyPrefsFile", 0);
        // Registration finishes asynchronously, so the test waits for the stored id before reading
        // it.
        waitFor(() -> prefs.getString("UserId", null) != null);
        String deviceId = service.googleDeviceId(prefs.getString("UserId", null));
        assertTrue(deviceId, deviceId.startsWith("gcm-"));
        ImageView picture = (ImageView) splash.findViewById(R.id.splash_image);
        waitFor(() -> picture.getDrawable() != null);
        assertEquals(prefs.getString("UserId", null), service.lastRequest("wsAppGetData").optString("userId"));

        // Idling 8 s and then 1 s more pins the delay: nothing has started at 8 s, MainActivity
        // has at 9 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aStoredUserIsNotRegisteredAgain() {
        givenUser();
        // Read before the splash runs, so the check below shows the id was not replaced.
        String before = context.getSharedPreferences("MyPrefsFile", 0).getString("UserId", null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView picture = (ImageView) splash.findViewById(R.id.splash_image);
        waitFor(() -> picture.getDrawable() != null);
        assertNotNull(before);
        assertEquals(before, splash.getSharedPreferences("MyPrefsFile", 0).getString("UserId", null));
    }
}
