/*
 * Checks the push path in two halves: a broadcast with the GCM receive action must start the
 * GcmMessageHandler service, and that service, run by hand, must post one notification carrying
 * the message text whose tap opens MainActivity. A push with no "message" extra, or a
 * deleted-messages push, must post nothing.
 */
package com.obnetra.hareramaharekrishnabhajans;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obnetra.hareramaharekrishnabhajans.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J19: a push message becomes a notification that opens the main window. */
public class PushMessageTest extends AppTest {

    @Test
    public void aReceivedMessageIsPostedAsANotificationThatOpensMain() {
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "New bhajans added"));
        // Runs the receiver on the main looper so the service start it issues is recorded before
        // it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GcmMessageHandler.class.getName(), started.getComponent().getClassName());

        // Robolectric only records the service start, so the service is built and started here
        // from the recorded intent; the notification is then awaited rather than checked at once.
        Robolectric.buildService(GcmMessageHandler.class, started).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).size() == 1);
        Notification notification = shadowOf(notifications).getNotification(GcmMessageHandler.notifyID);
        assertEquals("New bhajans added", shadowOf(notification).getContentText());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void aPushWithoutAMessagePostsNothing() {
        GcmMessageHandler handler = Robolectric.buildService(GcmMessageHandler.class).create().get();
        // Called directly on the created service rather than through startCommand, once with no
        // extras and once with only a message_type.
        handler.onHandleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE"));
        handler.onHandleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "deleted_messages"));
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());
    }
}
