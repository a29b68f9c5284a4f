/*
 * Makes the incoming push broadcast an explicit intent for GcmMessageHandler in this app's package
 * and starts it as a wakeful service, then reports success to the sender of the ordered broadcast.
 */
package com.obnetra.hareramaharekrishnabhajans;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the push message broadcast and hands it to GcmMessageHandler, holding a wake lock
 * until the handler calls completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ComponentName handler = new ComponentName(context.getPackageName(), GcmMessageHandler.class.getName());
		// setComponent changes the received intent in place, so the handler gets the original
		// extras with only its target set.
		startWakefulService(context, intent.setComponent(handler));
		setResultCode(Activity.RESULT_OK);
	}
}
