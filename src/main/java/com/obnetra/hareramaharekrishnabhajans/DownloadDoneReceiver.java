/*
 * Registers a receiver on the application context for the download-complete broadcast and keeps
 * its download id, action and DownloadManager for the reply. Every finished download in the system
 * reaches onReceive, which ignores the ones with another id. For its own id it unregisters first
 * and then asks the same DownloadManager for that download's status. whenDone has to be called
 * before the download can finish, because a completion broadcast sent earlier is never delivered
 * to this receiver.
 */
package com.obnetra.hareramaharekrishnabhajans;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;

/**
 * Waits for one DownloadManager download and runs the action once it has succeeded, so that its
 * file is there. It stops listening when that download ends, whether it succeeded or not.
 */
public class DownloadDoneReceiver extends BroadcastReceiver {
	private final DownloadManager downloadManager;
	private final long downloadId;
	private final Runnable action;

	private DownloadDoneReceiver(DownloadManager downloadManager, long downloadId, Runnable action) {
		this.downloadManager = downloadManager;
		this.downloadId = downloadId;
		this.action = action;
	}

	public static void whenDone(Context context, DownloadManager downloadManager, long downloadId, Runnable action) {
		// Registering on the application context keeps the receiver alive after the calling screen
		// closes, and onReceive then gets that same context back, so its unregisterReceiver call
		// removes this exact registration.
		context.getApplicationContext().registerReceiver(new DownloadDoneReceiver(downloadManager, downloadId, action),
				new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without the extra reads as -1 and is ignored like any other download's, and
		// the receiver stays registered until its own id arrives.
		if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
			return;
		}
		// Unregistering before the status check means a failed or cancelled download also ends the
		// listening, and the action can never run twice for one registration.
		context.unregisterReceiver(this);
		Cursor download = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
		// moveToFirst is false when the download's row no longer exists, and any status except
		// STATUS_SUCCESSFUL also skips the action, so a missing or failed file never reaches it.
		if (download.moveToFirst()
				&& download.getInt(download.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
			action.run();
		}
		download.close();
	}
}
