/*
 * Turns incoming push intents into a notification that opens MainActivity with the pushed text in
 * its "msg" extra. The work runs on IntentService's worker thread. onHandleIntent reads the
 * "message" extra and posts only when one is present. It then hands the intent to
 * GcmBroadcastReceiver.completeWakefulIntent on every path. Every post uses notifyID, so a newer
 * message replaces the one already shown instead of stacking.
 */
package com.obnetra.hareramaharekrishnabhajans;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.obnetra.hareramaharekrishnabhajans.activity.MainActivity;

public class GcmMessageHandler extends IntentService {
    /**
     * Shared by both notify calls below. A fixed id means the notification manager keeps at most
     * one of this service's notifications at a time.
     */
    public static final int notifyID = 9001;
    private Handler handler;
    String mes;

    public GcmMessageHandler() {
        super("GcmMessageHandler");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.handler = new Handler();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        Log.d("test", "" + extras);
        // Null extras count as "no message" instead of being dereferenced, so an empty intent
        // posts nothing.
        this.mes = extras == null ? null : extras.getString("message");
        Log.d("kk", "" + this.mes);
        // A push without a message has nothing to show.
        if (this.mes != null) {
            sendNotification(extras);
        }
        // Reached whether or not a notification was posted, so the completion call is made for
        // every intent handled.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void sendNotification(Bundle msg) {
        String messgae = msg.getString("message").toString();
        Intent resultIntent = new Intent(this, MainActivity.class);
        resultIntent.putExtra("msg", messgae);
        // FLAG_ONE_SHOT lets this PendingIntent launch MainActivity only once.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this).setContentTitle("Best Of Nusrat Fateh Ali Khan Powered by Melodia  ").setContentText("" + messgae).setSmallIcon(R.drawable.ic_launcher);
        mNotifyBuilder.setContentIntent(resultPendingIntent);
        int defaults = NotificationCompat.DEFAULT_LIGHTS;
        // Requests default lights and sound; vibration is not included in the defaults.
        mNotifyBuilder.setDefaults(defaults | NotificationCompat.DEFAULT_SOUND);
        mNotifyBuilder.setContentText("" + messgae);
        mNotifyBuilder.setAutoCancel(true);
        // The first post under notifyID, replacing any earlier notification from this service.
        mNotificationManager.notify(notifyID, mNotifyBuilder.build());
        resultIntent.putExtra("msg", msg);
        PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT);
        NotificationManager mNotificationManager1 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mNotifyBuilder2 = new NotificationCompat.Builder(this).setContentTitle("Best Of Nusrat Fateh Ali Khan Powered by Melodia  ").setContentText("" + messgae).setSmallIcon(R.drawable.ic_launcher);
        mNotifyBuilder2.setContentIntent(resultPendingIntent);
        int defaults2 = defaults | NotificationCompat.DEFAULT_LIGHTS;
        mNotifyBuilder2.setDefaults(defaults2 | NotificationCompat.DEFAULT_SOUND);
        mNotifyBuilder2.setContentText("" + messgae);
        mNotifyBuilder2.setAutoCancel(true);
        // Posts again under the same notifyID with the first PendingIntent, so this notification
        // replaces the one posted above.
        mNotificationManager1.notify(notifyID, mNotifyBuilder2.build());
    }
}
