/*
 * Shows the signed-in user's recently played songs as a list, with play, share, ringtone and
 * purchase actions on each row. onCreateView reads the paid/free status and user id from the
 * shared preferences file and starts an in-app purchase query. It then fetches the history on a
 * background task, whose parsed rows fill songList and are bound to RecentHistoryAdapter. Row taps
 * open playerActivity with the whole ID list, while the ringtone action goes through
 * SetdownloadRingtone, a DownloadManager request and then setringtone. The static setFlage and
 * selectsongID are copied from other screens and read by the request and by every row redraw.
 */
package com.obnetra.hareramaharekrishnabhajans.activity;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obnetra.hareramaharekrishnabhajans.DownloadDoneReceiver;
import com.obnetra.hareramaharekrishnabhajans.R;
import com.obnetra.hareramaharekrishnabhajans.android.util.IabHelper;
import com.obnetra.hareramaharekrishnabhajans.inapp.InAppPurchase;
import com.obnetra.hareramaharekrishnabhajans.inapp.InAppStateListener;
import com.obnetra.hareramaharekrishnabhajans.playerActivity;
import com.obnetra.hareramaharekrishnabhajans.webservice;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements InAppStateListener so the purchase helper can report initialisation, inventory and
 * purchase outcomes back here; each callback only logs or shows a toast.
 */
public class Fragment_Recent_History extends Fragment implements InAppStateListener {
	public static final String MY_PREFS_NAME = "MyPrefsFile";
	/**
	 * Bit-rate value copied from Fragment_Setting.flag in onCreateView and sent in the history
	 * request.
	 */
	public static String setFlage;
	/**
	 * ID of the song currently selected for playback; the row with this ID shows the pause icon,
	 * and tapping a row overwrites it.
	 */
	public static String selectsongID="gauri";
	ArrayList<HashMap<String, String>> songList;
	ListView lv;
	private String SongID="gauri",SONGNAME,SONGPATH;
	static final String TAG = "INAPPTESTING";
	InAppPurchase inapp;
	private IabHelper inappBillingHelper;
	IabHelper mHelper;
	private String ringtoneName="gauri",UserId;
	private Uri Download_Uri;
	private DownloadManager downloadManager;
	public Uri RingtonePath;
	/**
	 * context starts as the activity and is replaced by the application context later in
	 * onCreateView; context1 and mcontext stay the activity, which is what the dialogs and the
	 * purchase helper are given.
	 */
	Context context,mcontext,context1;
	protected static final String URL_mareapp = "https://play.google.com/store/search?q=obnetra&c=apps";
	protected static final String URL_APP_LINK = "https://play.google.com/store/apps/details?id=com.obnetra.hareramaharekrishnabhajans";
	RelativeLayout rl_moreapp2;
	/**
	 * Product ID passed to every InAppPurchase built here, for the full-version purchase offered
	 * from the download buttons.
	 */
	static String SKU_INAPPITEM_ID = "hareramaharekrishnabhajans_16mar";
	private ProgressBar pg1;
	String value;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_recent_history,
				container, false);

		rl_moreapp2 = (RelativeLayout) rootView.findViewById(R.id.rl_moreapp2);

		pg1 = (ProgressBar) rootView.findViewById(R.id.progressBar1);

		lv = (ListView) rootView.findViewById(R.id.list_recommendation_songs);
		context = getActivity();
		SharedPreferences prefs = context.getSharedPreferences(
				"MyPrefsFile", Context.MODE_PRIVATE);
		// A missing status counts as "free", so ads load unless a different value has been stored
		// under "status".
		String status = prefs.getString("status", "free");

		if (status.equals("free")) {
			AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} else {
			LinearLayout adscontainer = (LinearLayout) rootView
					.findViewById(R.id.adsContainer);
			View admobAds = rootView.findViewById(R.id.adView);
			adscontainer.removeView(admobAds);
		}
		context1 = getActivity();
		mcontext = getActivity();
		final SharedPreferences prefs1 = context1.getSharedPreferences(
				"MyPrefsFile", Context.MODE_PRIVATE);
		UserId = prefs1.getString("UserId", null);
		// From here on context is the application context, which the adapter inflates rows with
		// and which Picasso and the toasts use.
		context = getActivity().getApplicationContext();
		// setFlage is read only at view creation, so a bit-rate change made elsewhere reaches the
		// request only when this view is rebuilt.
		setFlage = Fragment_Setting.flag;
		selectsongID = playerActivity.selectSongID;
		rl_moreapp2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(URL_mareapp));
				startActivity(i);
			}
		});
		// Starts the inventory query as soon as the view exists; onActivityResult dispatches
		// through mHelper, so it is set here before any purchase flow can start.
		inapp=new InAppPurchase(mcontext,this,SKU_INAPPITEM_ID);
		mHelper = inapp.QueryInventry();
		// RecentHistory does not read its name argument; the fetch always uses UserId and
		// setFlage.
		RecentHistory("");

		return rootView;
	}

	/**
	 * Fetches and parses the history off the main thread, then binds it; the Bitmap result type
	 * carries nothing and is always null.
	 */
	private void RecentHistory(String name) {
		new AsyncTask<String, Void, Bitmap>() {
			private String serachresult;
			private HashMap<String, String> hashMap;

			@Override
			protected void onPreExecute() {
				// The spinner stays visible until onPostExecute, which runs even when fetching or
				// parsing fails.
				pg1.setVisibility(View.VISIBLE);

			}

			@Override
			protected Bitmap doInBackground(String... url) {
				// A fresh list is assigned before the request, so a failed request or bad JSON
				// leaves an empty list rather than the previous rows, and an empty list is shown.
				songList = new ArrayList<HashMap<String, String>>();
				try {
					// Values are concatenated without quotes, so with UserId "42" and setFlage
					// "128" the body is {userId:42,bitRate:128}; a null UserId becomes the text
					// null.
					String jsonRequest = "{userId:" + UserId
							+ ",bitRate:" + setFlage+"}";
					serachresult = webservice.invokeHelloWorldWS(
							jsonRequest, "wsUserRecentHistory",
							"json");
				} catch (Exception e) {
				}
				// Any parse error, including a null response failing at toString, ends the loop
				// silently; rows added before the bad element are kept, so if the third of five
				// lacks "rating" only the first two show.
				try {
					hashMap = new HashMap<String, String>();
					JSONObject resultObject = new JSONObject(
							serachresult.toString());
					JSONArray dataArray = resultObject.getJSONArray("Result");

					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject c = dataArray.getJSONObject(i);
						String TAG_songId = c.getString("songId");
						String TAG_picturePath = c.getString("picturePath");
						String TAG_songName = c.getString("songName");
						String TAG_artistName = c.getString("artistName");
						String Tag_Rating = c.getString("rating");
						String Tag_songPath = c.getString("songPath");
						String TAG_ringtone = c.getString("ringtonePath");

						// Each row map uses the TAG_/Tag_ keys the adapter reads back; both
						// spellings must stay exactly as written.
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("TAG_songId", TAG_songId);
						map.put("TAG_picturePath", TAG_picturePath);
						map.put("TAG_artistName", TAG_artistName);
						map.put("Tag_Rating", Tag_Rating);
						map.put("Tag_songPath", Tag_songPath);
						map.put("TAG_ringtone", TAG_ringtone);
						map.put("TAG_songName", TAG_songName);
						songList.add(map);
					}
				} catch (Exception e) {
				}
				return null;
			}

			@Override
			protected void onPostExecute(Bitmap msg1) {
				pg1.setVisibility(View.INVISIBLE);
				// A new adapter is built on every fetch instead of updating the old one, over the
				// list filled by doInBackground.
				lv.setAdapter(new RecentHistoryAdapter(context, songList));

			}
		}.execute(null, null, null);

	}

	public void onItemClick(int mPosition) {

	}

	/**
	 * Binds each history map to a row_of_listview row through a ViewHolder and wires the row's
	 * play, share, ringtone and download controls; the listeners write to the enclosing fragment's
	 * fields.
	 */
	class RecentHistoryAdapter extends BaseAdapter {

		private ArrayList<HashMap<String, String>> data;
		private Context context;
		private String gauri;

		public RecentHistoryAdapter(Context context,
				ArrayList<HashMap<String, String>> data) {
			this.context = context;
			this.data = data;
		}

		/**
		 * Replaces the backing list and asks the ListView to redraw from it.
		 */
		public void updateSongList(ArrayList<HashMap<String, String>> data1) {
			this.data = data1;
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the holder stored in the view tag, so findViewById runs only for
			// newly inflated rows; the listeners below are reattached on every call so they
			// capture the current position.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.row_of_listview, null);
				holder.songName = (TextView) convertView
						.findViewById(R.id.tv_songtitle);
				holder.singerName = (TextView) convertView
						.findViewById(R.id.tv_singer);
				holder.mainImage = (ImageView) convertView
						.findViewById(R.id.iv_image);
				holder.pause = (ImageView) convertView
						.findViewById(R.id.btn_listplay);
				holder.share = (ImageView) convertView
						.findViewById(R.id.share);
				holder.setRingtone = (ImageView) convertView
						.findViewById(R.id.ringtone);
				holder.download = (ImageView) convertView
						.findViewById(R.id.download);

				holder.tv_share = (TextView) convertView
						.findViewById(R.id.tv_share);
				holder.tv_setRingtone = (TextView) convertView
						.findViewById(R.id.tv_ringtone);
				holder.tv_download = (TextView) convertView
						.findViewById(R.id.tv_download);

				holder.rating_bar = (RatingBar) convertView
						.findViewById(R.id.ratingBar);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.songName.setText(data.get(position).get("TAG_songName")
					.toString());
			holder.singerName.setText(data.get(position).get("TAG_artistName")
					.toString());
			// The rating string must be numeric text; "3.5" sets three and a half stars, while
			// non-numeric text makes parseFloat throw.
			holder.rating_bar.setRating(Float.parseFloat(data.get(position)
					.get("Tag_Rating").toString()));
			// The picture URL is trimmed before loading since it comes straight from the JSON;
			// Picasso replaces whatever image a recycled row was showing.
			Picasso.with(Fragment_Recent_History.this.context)
					.load(data.get(position).get("TAG_picturePath").toString()
							.trim()).into(holder.mainImage);
			// Rebuilt on every getView call with all song IDs in list order, so for rows a, b, c
			// tapping b sends SongUrl [a, b, c] and SongPosition 1 to the player.
			final ArrayList<String> songIds = new ArrayList<String>();
			for (int i = 0; i < data.size(); i++) {
				songIds.add(data.get(i).get("TAG_songId").toString());
			}

			// Only the row whose ID equals selectsongID shows the pause icon; every other row is
			// reset to the play icon, which matters because rows are recycled.
			if (selectsongID.equals(data.get(position).get("TAG_songId")
					.toString())) {
				holder.pause.setImageResource(holder.pauseIcon);
			} else {
				holder.pause.setImageResource(R.drawable.list_play);
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Updates the shared selection before notifyDataSetChanged so the redraw moves
					// the pause icon to this row before the player opens.
					selectsongID = data.get(position).get("TAG_songId")
							.toString();
					Intent intent = new Intent(
							context,
							playerActivity.class);
					intent.putExtra("SongId", data.get(position)
							.get("TAG_songId").toString());
					intent.putExtra("SongPath", data.get(position)
							.get("Tag_songPath").toString());
					intent.putStringArrayListExtra("SongUrl", songIds);
					intent.putExtra("SongPosition", position);
					notifyDataSetChanged();
					startActivity(intent);
				}
			});

			holder.pause.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Unlike the row tap, the play button sends no SongPath and leaves
					// selectsongID unchanged.
					Intent intent = new Intent(
							context,
							playerActivity.class);
					intent.putExtra("SongId", data.get(position)
							.get("TAG_songId").toString());
					intent.putStringArrayListExtra("SongUrl", songIds);
					intent.putExtra("SongPosition", position);
					notifyDataSetChanged();
					startActivity(intent);
				}
			});
			
			holder.share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					shareApp();
				}
			});

			holder.setRingtone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// The dialog is built on context1, the activity, since a dialog cannot be
					// shown from the application context held in context.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context1);
					alertDialogBuilder.setTitle("Set Ringtone");
					alertDialogBuilder
							.setMessage("Would you like to set this song as a ringtone ?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// Storing the URI and name in fragment fields is how
											// they reach SetdownloadRingtone, which reads
											// RingtonePath and ringtoneName rather than
											// parameters.
											String temp = data.get(position)
													.get("TAG_ringtone")
													.toString();
											RingtonePath = Uri.parse(temp);
											ringtoneName = data.get(position)
													.get("TAG_songName")
													.toString();
											SetdownloadRingtone("");
										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog alertDialog = alertDialogBuilder.create();

					alertDialog.show();

				}
			});

			holder.download.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					SONGPATH = data.get(position).get("Tag_songPath").toString();
					SONGNAME = data.get(position).get("TAG_songName").toString();
					// Only the second InAppPurchase, built with the activity, this listener and
					// the SKU, stays in inapp and is what the Yes button starts the purchase on;
					// the inventory query is rerun on each tap.
					inapp = new InAppPurchase(SONGPATH,
							SONGNAME);
					inapp = new InAppPurchase(mcontext,
							Fragment_Recent_History.this, SKU_INAPPITEM_ID);
					mHelper = inapp.QueryInventry();

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context1);
					alertDialogBuilder.setTitle("Download Song");
					alertDialogBuilder
							.setMessage("Are you sure you want to Purchase this App Full Version?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// Confirming starts the full-version purchase through
											// inapp; no song file is downloaded here.
											if (inapp != null) {
												inapp.initiatePurchase();
											}
										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog alertDialog = alertDialogBuilder.create();

					alertDialog.show();
				}
			});

			holder.tv_share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					shareApp();
				}
			});

			// The text labels repeat the behaviour of their icons; the ringtone label also logs
			// the parsed URI.
			holder.tv_setRingtone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context1);
					alertDialogBuilder.setTitle("Set Ringtone");
					alertDialogBuilder
							.setMessage("Would you like to set this song as a ringtone ?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											String temp = data.get(position)
													.get("TAG_ringtone")
													.toString();
											RingtonePath = Uri.parse(temp);
											ringtoneName = data.get(position)
													.get("TAG_songName")
													.toString();
											Log.d("Ring Name", ""
													+ RingtonePath);
											SetdownloadRingtone("");
										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog alertDialog = alertDialogBuilder.create();

					alertDialog.show();

				}
			});

			holder.tv_download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					SONGPATH = data.get(position).get("Tag_songPath").toString();
					SONGNAME = data.get(position).get("TAG_songName").toString();
					inapp = new InAppPurchase(SONGPATH,
							SONGNAME);
					inapp = new InAppPurchase(mcontext,
							Fragment_Recent_History.this, SKU_INAPPITEM_ID);
					mHelper = inapp.QueryInventry();
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context1);
					alertDialogBuilder.setTitle("Download Song");
					alertDialogBuilder
							.setMessage("Are you sure you want to Purchase this App Full Version?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											if (inapp != null) {
												inapp.initiatePurchase();
											}
										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog alertDialog = alertDialogBuilder.create();

					alertDialog.show();
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView songName, singerName, tv_share, tv_setRingtone,
					tv_download;
			ImageView mainImage, pause, share, download, setRingtone;
			RatingBar rating_bar;
			int pauseIcon = R.drawable.hspause;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return data.size();
		}
	}

	/**
	 * Downloads RingtonePath into the public Downloads folder as ringtoneName plus .wav, so a song
	 * named Evening Aarti becomes Downloads/Evening Aarti.wav; the name argument is not read.
	 */
	private void SetdownloadRingtone(String name) {
		downloadManager = (DownloadManager) getContext().getSystemService(
				Context.DOWNLOAD_SERVICE);
		Download_Uri = RingtonePath;
		String downloadsPath = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS).toString();
		File ringtoneFile = new File(downloadsPath + "/" + ringtoneName + ".wav");
		// An existing file with that name stops here with a toast, and the ringtone is not set
		// again from it.
		if (ringtoneFile.exists()) {
			Toast.makeText(context.getApplicationContext(),
					" This Ringtone is Already Downloaded....",
					Toast.LENGTH_LONG).show();
		} else {
			DownloadManager.Request request = new DownloadManager.Request(
					Download_Uri);
			// Either Wi-Fi or mobile data may carry the download, but not while roaming.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
					| DownloadManager.Request.NETWORK_MOBILE);
			request.setAllowedOverRoaming(false);
			request.setTitle("Ringtone Download");
			request.setDescription("Android Data download using DownloadManager.");
			Log.d("Main Ring Name", ringtoneName);
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
					ringtoneName + ".wav");
			// Captured so the callback uses this download's name even if another row's ringtone
			// tap changes ringtoneName before it finishes; run restores the field before
			// setringtone reads it.
			final String downloadedName = ringtoneName;
			// The ringtone is set once this download has succeeded and its file is there.
			DownloadDoneReceiver.whenDone(context, downloadManager, downloadManager.enqueue(request), new Runnable() {
				@Override
				public void run() {
					ringtoneName = downloadedName;
					setringtone();
				}
			});
		}
	}

	/**
	 * Registers the downloaded file as an audio entry flagged as ringtone, notification, alarm and
	 * music, then makes it the default ringtone.
	 */
	private void setringtone() {
		Toast.makeText(context.getApplicationContext(), "Download complete...",
				Toast.LENGTH_LONG).show();

		// The public Downloads folder that setDestinationInExternalPublicDir wrote into above.
		File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		File ringtoneFile = new File(downloadDir, ringtoneName + ".wav");

		ContentValues values = new ContentValues();
		// The path must match where SetdownloadRingtone saved the file; SIZE is 0 if the file is
		// missing.
		values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, ringtoneName);
		values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav");
		values.put(MediaStore.Audio.Media.ARTIST, "Madonna");
		values.put(MediaStore.Audio.Media.DURATION, 230);
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, true);

		// The content URI is chosen from the path, which here points into external storage, so the
		// external audio table is used.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile
				.getAbsolutePath());
		Uri newUri = context.getContentResolver().insert(uri, values);
		// A failed insert returns early, leaving the current default ringtone unchanged.
		if (newUri == null) {
			return;
		}
		RingtoneManager.setActualDefaultRingtoneUri(context,
				RingtoneManager.TYPE_RINGTONE, newUri);
	}
	public void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Purchase flow results are offered to mHelper first; only codes it does not claim reach the
	 * normal fragment handling.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);
		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled by the billing helper, so pass it on
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	/**
	 * Initialisation failure is the only setup callback shown to the user; success and inventory
	 * completion are just logged.
	 */
	@Override
	public void onInAppInitialiseError() {
		System.out.println("onInAppInitialiseError");
		showToast("In App initialise Error.");
	}

	@Override
	public void onInAppInitialiseSuccess() {
		System.out.println("onInAppInitialiseSuccess");
	}

	@Override
	public void onQueryInventryCompleted() {
		System.out.println("onQueryInventryCompleted");
	}

	@Override
	public void onQueryInventryError(String message) {
		showToast("Querying Items Error.");
	}

	@Override
	public void onAlreadyPurchased(String inappItemID) {
		showToast("Item already Purchased.");
	}

	@Override
	public void onItemNotPurchased(String inappItemID) {
		System.out.println("onItemNotPurchased : " + inappItemID);
	}

	@Override
	public void onPurchaseSuccessfull(String inappItemID) {
		showToast("Purchase Successful");
	}

	@Override
	public void onPurchaseError(String inappItemID, String message) {
		showToast("Purchase Error");
	}

	/**
	 * Shares a fixed promotional text with the app's store link as plain text through a chooser;
	 * the clear-when-task-reset flag marks the chosen activity to be cleared from this task when
	 * the task is reset.
	 */
	public void shareApp() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		share.putExtra(Intent.EXTRA_TEXT,
				"A supreme bhajan compilation of Lord Krishna and Lord Rama's.\n "+URL_APP_LINK);
		share.setType("text/plain");
		startActivity(Intent.createChooser(share, "Share link!"));
	}
}
