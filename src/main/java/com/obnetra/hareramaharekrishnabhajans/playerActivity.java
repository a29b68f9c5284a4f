/*
 * Runs the song player screen. It takes a song ID, a list of song IDs and a start position from
 * the launching intent. It then fetches that song's record from the wsSongGetDataForUser web
 * service in several independent background tasks and plays the returned address through the
 * MediaPlayer shared via MyMediaPlayer. The tasks store their results in fields (serachresult,
 * result, tv_song_name, Download_Uri and others), which the click handlers and the completion
 * callback read later. Next, previous and onCompletion move pos through the list, copy the chosen
 * ID into the static songId and rerun the same set of tasks, while Handler-posted runnables keep
 * the seek bar and time labels in step during playback. Other controls post favourite and rating
 * changes, start an in-app purchase, and download a ringtone that is registered with MediaStore
 * and made the default ringtone.
 */
package com.obnetra.hareramaharekrishnabhajans;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.Utilities;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obnetra.hareramaharekrishnabhajans.activity.Fragment_Setting;
import com.obnetra.hareramaharekrishnabhajans.activity.MainActivity;
import com.obnetra.hareramaharekrishnabhajans.android.util.IabHelper;
import com.obnetra.hareramaharekrishnabhajans.inapp.InAppPurchase;
import com.obnetra.hareramaharekrishnabhajans.inapp.InAppStateListener;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Also serves as the completion listener of the shared MediaPlayer, registered after each load in
 * playsongMainmethod, and as the listener for purchase events from InAppPurchase.
 */
public class playerActivity extends ActionBarActivity implements
		InAppStateListener, MediaPlayer.OnCompletionListener

{
	public static final String ACTION_PLAY = "com.vijaywebsolutions.playsong.PLAY";
	public static final String ACTION_PAUSE = "com.vijaywebsolutions.playsong.PAUSE";
	protected static final String TAG_lyricsImagePath = null;
	public String fileName;
	public String SONGPATH;
	public String SONGNAME;
	IabHelper mHelper;
	private IabHelper inappBillingHelper;

	public long CurrentPlayTime;
	private String UserId;
	public static final String MyPREFERENCES = "MyRecentPrefs";
	/**
	 * Favourite state of the current song as last parsed from a service reply. The like button
	 * reads it to choose between removing and adding, and the favourite tasks overwrite it.
	 */
	boolean result;
	/**
	 * Preferences file read in onCreate for the stored UserId and for the purchase status that
	 * decides whether the ad loads.
	 */
	public static final String MY_PREFS_NAME = "MyPrefsFile";
	private VerticalSeekBar vol;
	public static ArrayList<String> recentH = new ArrayList<String>();
	private Bitmap bitmap;
	/**
	 * Copied from Fragment_Setting.flag in onCreate and sent as bitRate in every song-data
	 * request.
	 */
	public static String setFlage;
	private ImageView mainImage;
	private ImageView nextSong;
	private ImageView prevSong;
	private ImageView mute;
	/**
	 * Rating parsed by favouritewebservice. It keeps its previous value, 0 at first, when parsing
	 * fails, and it is applied to ratingBar each time that task completes.
	 */
	private float setRate;
	RatingBar ratingBar;
	/**
	 * Raw response text shared by most web-service tasks. Each task writes it on its background
	 * thread and then parses this field, not a local copy.
	 */
	private String serachresult;
	private TextView start_time;
	/**
	 * Song name from the ringtone fetch. It is used both as the download file name and as the
	 * MediaStore title.
	 */
	private String ringtoneName;
	private String favourite;
	/**
	 * Rating bar value as text, e.g. a rating of 3.5 becomes "3.5". rateingWebservice sends it.
	 */
	public static String ratedValue;
	private ImageView setringtone;
	private ImageView like;
	private ImageView repeate;

	private ImageView iv;
	Context context;
	private AudioManager audioManager = null;
	private ImageView share;
	/**
	 * Overwritten by SettingBannerToPlayer with openedSongId. Its initial value also becomes the
	 * initial Songname.
	 */
	public static String selectSongID = "gauri";
	public static String openedSongId = "gauri";

	private ImageView download;
	/**
	 * Song IDs read from the intent's SongUrl extra. pos and nextsong index into this list.
	 */
	public static ArrayList<String> list;
	public static ArrayList<String> songpath;
	private TextView tv_songname;
	private TextView tv_singerName;

	private TextView end_time;
	private TextView downloadImage;

	/**
	 * Static, so it outlives any one instance. Every request built in this file sends its value at
	 * the moment the background step runs.
	 */
	public static String songId;
	private SeekBar playerSeekbar;
	private Uri RingtonePath;
	Boolean Count;
	/**
	 * Index into list of the current song. It is static, so each onCreate resets it from the
	 * SongPosition extra, with 0 when the extra is absent.
	 */
	public static int pos;
	static final String TAG = "INAPPTESTING";

	/**
	 * Product ID handed to InAppPurchase. The purchase started by the download button uses it.
	 */
	static String SKU_INAPPITEM_ID = "hareramaharekrishnabhajans_16mar";
	InAppPurchase inapp;

	public String title;
	protected static final String URL_mareapp = "https://play.google.com/store/search?q=obnetra&c=apps";
	protected static final String URL_APP_LINK = "https://play.google.com/store/apps/details?id=com.obnetra.hareramaharekrishnabhajans";

	private Toolbar mToolbar;

	Context mcontext;

	/**
	 * 0 while repeat is off and 1 while it is on. The repeat button toggles it together with
	 * isRepeate.
	 */
	int repte = 0;
	int fav = 0;
	int[] array;
	private int tp;
	public String value;

	String root = Environment.getExternalStorageDirectory().toString();
	File myDir = new File(root + "/Hare Rama Hare Krishna Bhajans");

	/**
	 * Holds the most recently created instance, assigned in onCreate.
	 */
	private static playerActivity singleton;

	/**
	 * Returns null until some instance has run onCreate.
	 */
	public static playerActivity getInstance() {
		return singleton;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before any view setup, so getInstance returns this instance from here on.
		singleton = this;

		setContentView(R.layout.activity_player_screen);

		setFlage = Fragment_Setting.flag;
		mcontext = this;
		mToolbar = (Toolbar) findViewById(R.id.toolbar);

		setSupportActionBar(mToolbar);

		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.actionbar_layout);

		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		// A separate inflated copy of the action bar layout. It becomes the custom view further
		// down, replacing the one set from the resource ID just above.
		LinearLayout actionBarLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.actionbar_layout, null);

		iv = (ImageView) findViewById(R.id.iv_play);
		setringtone = (ImageView) findViewById(R.id.iv_player_music);
		like = (ImageView) findViewById(R.id.iv_player_like);

		share = (ImageView) findViewById(R.id.iv_player_share);
		mainImage = (ImageView) findViewById(R.id.iv_player_main_image);
		downloadImage = (TextView) findViewById(R.id.tv_downloadimage);

		tv_songname = (TextView) findViewById(R.id.tv_song_name);
		tv_singerName = (TextView) findViewById(R.id.tv_sinsger_name);
		playerSeekbar = (SeekBar) findViewById(R.id.player_seekbar);
		start_time = (TextView) findViewById(R.id.t_start_time);
		end_time = (TextView) findViewById(R.id.t_end_time);
		repeate = (ImageView) findViewById(R.id.iv_player_shuffle);
		download = (ImageView) findViewById(R.id.iv_player_download);
		nextSong = (ImageView) findViewById(R.id.iv_next);
		prevSong = (ImageView) findViewById(R.id.iv_prev);
		mute = (ImageView) findViewById(R.id.iv_player_volume);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);

		Intent inte = getIntent();

		// SONGPATH and SONGNAME are read only to construct the first InAppPurchase below.
		SONGPATH = inte.getStringExtra("SongPath");

		SONGNAME = inte.getStringExtra("SongName");

		// This first InAppPurchase hands the song extras on to the purchasing one, built on the
		// next line with this activity as listener.
		inapp = new InAppPurchase(SONGPATH, SONGNAME);
		inapp = new InAppPurchase(this, this, SKU_INAPPITEM_ID);
		// Kept so that onActivityResult can forward purchase results to this helper.
		mHelper = inapp.QueryInventry();

		title = getString(R.string.app_name);
		ImageView back = (ImageView) mToolbar.findViewById(R.id.back);

		TextView mTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
		mTitle.setGravity(Gravity.CENTER);
		mTitle.setText("");
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setCustomView(actionBarLayout);

		SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
		// Null when no UserId has been stored. String concatenation then puts the word null into
		// every request.
		UserId = prefs.getString("UserId", null);

		SharedPreferences prefeditor1 = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
		String gg = prefeditor1.getString("status", "free");

		// Any status other than "free", including a missing key read as "free" only when absent,
		// removes the ad view from its container instead of loading an ad.
		if (gg.equals("free")) {
			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} else {
			LinearLayout adscontainer = (LinearLayout) findViewById(R.id.adsContainer);

			View admobAds = findViewById(R.id.adView);
			adscontainer.removeView(admobAds);
		}

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		ImageView search = (ImageView) mToolbar.findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pops this activity's fragment back stack, then opens MainActivity on top without
				// finishing this screen.
				getFragmentManager().popBackStack();

				Intent intent = new Intent(playerActivity.this, MainActivity.class);
				startActivity(intent);
			}
		});

		// Every web request sends songId. With no extras, the static songId keeps whatever value
		// an earlier instance left in it. openedSongId copies it for SettingBannerToPlayer.
		Bundle b = getIntent().getExtras();
		if (b != null)
			songId = (String) b.get("SongId");
		openedSongId = songId;
		// Halts whatever the shared player was playing before the new fetches start. The player
		// itself is released and replaced further down.
		if (player.player != null)

		{

			player.player.stop();
		}

		// These four tasks each fetch the same wsSongGetDataForUser record for songId on their own
		// and may finish in any order. All but DownloadRingtone write the shared serachresult field.
		// Each reads songId when its background step runs, so changing songId before then changes
		// which song it fetches.
		SettingBannerToPlayer("");
		playsongMainmethod("");

		favouritewebservice("");

		DownloadRingtone("");

		context = getApplicationContext();
		// Routes the hardware volume keys to the music stream, the same stream the vertical bar
		// controls.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		initControls();

		// Seeks on every touch event, including each move while dragging. seekChange reads the
		// bar's progress at that moment, and returning false lets the SeekBar still handle the
		// touch itself.
		playerSeekbar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				seekChange(v);
				return false;
			}
		});

		download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(playerActivity.this);

				alertDialogBuilder.setTitle("Download Song");
				// Yes only starts the in-app purchase flow. The outcome comes back through
				// onActivityResult and the InAppStateListener methods below.
				alertDialogBuilder.setMessage("Are you sure you want to Purchase this App Full Version?").setCancelable(false)
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if (inapp != null)
									inapp.initiatePurchase();

							}
						}).setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								dialog.cancel();
							}
						});

				AlertDialog alertDialog = alertDialogBuilder.create();

				alertDialog.show();

			}
		});

		mute.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// mFlag 0 means sound on. Muting sets the player's own volume to zero rather than
				// the stream volume, so the vertical volume bar keeps its position.
				if (mFlag == 0) {
					mFlag = 1;
					mute.setBackgroundResource(R.drawable.volume_icon_mute);
					player.player.setVolume(0, 0);

				}

				else {
					mFlag = 0;
					mute.setBackgroundResource(R.drawable.volume_icon);
					player.player.setVolume(1, 1);
				}

			}
		});

		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

				// The listener does not check fromUser. A rating applied by favouritewebservice is
				// therefore also sent through rateingWebservice whenever it changes the bar's
				// value.
				ratedValue = String.valueOf(ratingBar.getRating());
				Log.d("Rating", ratedValue);

				rateingWebservice("");

			}
		});

		setringtone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(playerActivity.this);

				alertDialogBuilder.setTitle("Set Ringtone");
				alertDialogBuilder.setMessage("Would you like to set this song as a ringtone ?").setCancelable(false)
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// The icon changes before anything is downloaded. setRingTone
								// returns at once while Download_Uri is null.
								setringtone.setBackgroundResource(R.drawable.main_ringtone);

								setRingTone("");
							}
						}).setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								dialog.cancel();
							}
						});

				AlertDialog alertDialog = alertDialogBuilder.create();

				alertDialog.show();

			}

		});

		like.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// result reflects the last favourite reply, not this tap. The icon flips at once,
				// but result changes only when the add or remove task finishes.
				if (result) {

					like.setBackgroundResource(R.drawable.like_icon);

					RemoveSongFavouritewebservice("");

				} else {

					like.setBackgroundResource(R.drawable.like_icon_main);

					AddSongFavouritewebservice("");

				}

			}
		});

		repeate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// isRepeate is what onCompletion checks. setLooping acts only on the player
				// instance held at the time of the tap.
				if (repte == 0) {

					isRepeate = true;

					repte = 1;

					repeate.setBackgroundResource(R.drawable.main_repeate);

					player.player.setLooping(true);

				} else {
					isRepeate = false;

					repte = 0;
					repeate.setBackgroundResource(R.drawable.shuffle);

					player.player.setLooping(false);
				}

			}

		});

		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT,
						"A supreme bhajan compilation of Lord Krishna and Lord Rama's.\n https://play.google.com/store/apps/details?id=com.obnetra.hareramaharekrishnabhajans");
				sendIntent.setType("text/plain");
				startActivity(sendIntent);

			}
		});

		// The play-button listener and every later call use player.player, so this fresh
		// MediaPlayer must exist before they run. The onPostExecute of the tasks started above
		// always runs after onCreate returns, so this assignment happens before any song is loaded
		// into the player. The stopped player it replaces is released.
		if (player.player != null) {
			player.player.release();
		}
		player.player = new MediaPlayer();
		// Toggles pause and resume on the shared player. Resuming also starts a new self-reposting
		// progress chain through startPlayProgressUpdater.
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (player.player.isPlaying()) {

					player.player.pause();

					iv.setImageResource(R.drawable.play);

				} else {

					player.player.start();

					iv.setImageResource(R.drawable.pause);
					startPlayProgressUpdater();

				}

			}
		});
		// The entries of list are used as song IDs. next, previous and completion copy
		// list.get(pos) into songId.
		songpath = getIntent().getStringArrayListExtra("Songpath");
		Log.d("songpath", "" + songpath);

		list = getIntent().getStringArrayListExtra("SongUrl");

		pos = getIntent().getIntExtra("SongPosition", 0);
		// nextsong mirrors pos. The next and previous handlers compare it with the list ends to
		// decide whether to move.
		nextsong = pos;

		nextSong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (player.player != null) {
					player.player.stop();
					iv.setImageResource(R.drawable.pause);
				}

				// At the last index the same song is fetched again, so next never runs past the
				// end. For example, with 5 IDs and pos 4, songId becomes list.get(4). This branch
				// skips DownloadRingtone, so Download_Uri keeps its current value.
				if (nextsong == list.size() - 1) {

					nextsong = list.size() - 1;

					songId = list.get(nextsong).toString();

					SettingBannerToPlayer("");

					playsongMainmethod("");
					favouritewebservice("");

				} else {

					// Otherwise pos advances by one, e.g. pos 2 of 5 becomes 3 and songId takes
					// list.get(3).
					pos = pos + 1;
					songId = list.get(pos).toString();

					nextsong = pos;

					SettingBannerToPlayer("");

					playsongMainmethod("");
					favouritewebservice("");
					DownloadRingtone("");

				}

			}

		});

		prevSong.setOnClickListener(new View.OnClickListener()

		{
			@Override
			public void onClick(View v) {

				if (player.player != null) {
					player.player.stop();
					iv.setImageResource(R.drawable.pause);
				}

				// At index 0 this branch sets SongIdFav, not songId, so the calls below refetch
				// whichever song songId already names.
				if (nextsong == 0) {
					nextsong = 0;

					SongIdFav = list.get(0).toString();

					SettingBannerToPlayer("");

					playsongMainmethod("");

					favouritewebservice("");
				}

				else {

					// Steps back by one, e.g. pos 3 becomes 2 and list.get(2) is loaded.
					pos = pos - 1;
					songId = list.get(pos).toString();

					nextsong = pos;

					SettingBannerToPlayer("");

					playsongMainmethod("");
					favouritewebservice("");
					DownloadRingtone("");

				}
			}
		});

	}

	public static String SongIdFav;
	private int nextsong;

	private Boolean isRepeate = false;

	String us;
	/**
	 * Static. It starts as selectSongID's initial value and is replaced by each fetched song name
	 * in playsongMainmethod.
	 */
	public static String Songname = selectSongID;

	private double timeRemaining;

	/**
	 * Binds the vertical bar to the music stream volume, taking its maximum and starting value
	 * from AudioManager. Each progress change sets the stream volume with flags 0, so no system
	 * volume panel appears. Any exception, such as a missing view, is printed and leaves the bar
	 * unbound.
	 */
	private void initControls() {
		try {
			vol = (VerticalSeekBar) findViewById(R.id.seekBar1);
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			vol.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			vol.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

			vol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar arg0) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar arg0) {
				}

				@Override
				public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				}
			});
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * MyMediaPlayer singleton. Its player field is the MediaPlayer every control acts on, and this
	 * activity replaces that field in onCreate and onCompletion.
	 */
	private MyMediaPlayer player = MyMediaPlayer.getInstance();

	private void playsongMainmethod(final String name)

	{

		// Resets the elapsed label before fetching. With 0 ms both parts are 0, giving "00:00 ".
		// For example, 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, "02:05 ".
		double timeRemainin = 0;

		start_time.setText(String.format("%02d:%02d ", TimeUnit.MILLISECONDS.toMinutes((long) timeRemainin), TimeUnit.MILLISECONDS.toSeconds((long) timeRemainin)
				- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemainin))));

		new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... url) {

				String songUrl = null;

				try {

					// The request is JSON-like text built by concatenation, with unquoted keys and
					// values. A null UserId or songId appears as the word null.
					String jsonRequest = "{userId:" + UserId + ",songId:" + songId + ",bitRate:" + setFlage + "}";

					serachresult = webservice.invokeHelloWorldWS(jsonRequest, "wsSongGetDataForUser", "json");
				} catch (Exception e) {
				}

				try {

					// Only the first entry of "Result" is read. A network or parse failure is
					// swallowed, which leaves songUrl null and keeps the name, artist and ringtone
					// fields from the previous call.
					final JSONObject c = (new JSONObject(serachresult.toString()).getJSONArray("Result")).getJSONObject(0);
					// songPath becomes the task's return value and, through onPostExecute, the
					// address handed to MyMediaPlayer.
					songUrl = c.getString("songPath");
					tv_song_name = c.getString("songName");

					Songname = tv_song_name;

					tv_singer_name = c.getString("artistName");

					tv_rating = c.getString("rating");
					favourite = c.getString("Favorite");

					String tempring = c.getString("ringtonePath");

					RingtonePath = Uri.parse(tempring);
					Log.d("RingtonePath", "" + String.valueOf(RingtonePath));
					fileName = tv_song_name + ".png";

				} catch (Exception e) {
				}
				return songUrl;
			}

			@Override
			protected void onPostExecute(String url) {

				// A failed fetch gives no song address: there is nothing to play.
				if (url == null) {
					return;
				}
				Uri Songurl = Uri.parse(url);
				tv_songname.setText(tv_song_name);
				tv_singerName.setText(tv_singer_name);
				// Stops whatever the shared player holds before MyMediaPlayer loads the new
				// address.
				if (player.player != null) {
					player.player.stop();
				}

				MyMediaPlayer.getInstance().initalizeMediaPlayer(context, Songurl, tv_songId);
				MyMediaPlayer.getInstance().startPlaying();
				// Registered after every load, so this activity's onCompletion runs when the newly
				// loaded song ends.
				player.player.setOnCompletionListener(playerActivity.this);

				/* initialize the song progress bar */

				playerSeekbar.setMax(player.player.getDuration());

				// Duration in milliseconds, the same unit as the seek bar's maximum just set. For
				// example, 200000 ms is 3 minutes and 200 - 180 = 20 seconds, shown as "03:20 " in
				// the end label.
				timeElapsed = player.player.getDuration();

				double timeRemaining = timeElapsed;

				end_time.setText(String.format("%02d:%02d ", TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining), TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining))));

				// The start label goes back to "00:00 " for the new song before the updater starts
				// overwriting it.
				timeRemaining = 0;

				start_time.setText(String.format("%02d:%02d ", TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining), TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining))));
				// Updating progress bar
				updateProgressBar();

			}

		}.execute(null, null, null);
	}

	private Uri Download_Uri;
	private DownloadManager downloadManager;
	private String tv_songId;
	private String tv_rating;
	private String tv_singer_name;
	private String tv_song_name;
	private String tv_composerName;
	private String tv_picturePath;

	private String tv_composerId;
	private String tv_pictureId;
	private String tv_lyristId;
	private String tv_lyricsId;
	private String tv_genreId;
	private String tv_yearComposed;
	private String tv_ringtonePath;
	private String tv_lyricsImagePath;

	private int mFlag = 0;

	/* Song Banner to Player Screen */

	private void SettingBannerToPlayer(String name) {

		// openedSongId is set only in onCreate. After next or previous, selectSongID still names the
		// song the screen was opened with.
		selectSongID = openedSongId;
		Log.d("pauseSongID", selectSongID);

		// Shows the spinner while, in the background, the song record is fetched again and the
		// image at its lyricsImagePath is downloaded and decoded. onPostExecute then hides the
		// spinner and shows the result as the main image.
		final ProgressBar pg = (ProgressBar) findViewById(R.id.progressBar1);
		new AsyncTask<String, Void, Bitmap>() {
			@Override
			protected void onPreExecute() {
				pg.setVisibility(View.VISIBLE);
			}

			@Override
			protected Bitmap doInBackground(String... url) {

				try {

					String jsonRequest = "{userId:" + UserId + ",songId:" + songId + ",bitRate:" + setFlage + "}";

					serachresult = webservice.invokeHelloWorldWS(jsonRequest, "wsSongGetDataForUser", "json");
				} catch (Exception e) {
				}
				try {

					final JSONObject c = (new JSONObject(serachresult.toString()).getJSONArray("Result")).getJSONObject(0);

					String imageUrl = c.getString("lyricsImagePath");

					InputStream image = (InputStream) new URL(imageUrl).getContent();
					bitmap = BitmapFactory.decodeStream(image);
					image.close();

				} catch (Exception e) {
				}
				// bitmap is a field, so after any failure the previous song's image is returned
				// and shown again. Before the first success it is null, which clears the image
				// view.
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap msg1) {

				pg.setVisibility(View.INVISIBLE);

				mainImage.setImageBitmap(msg1);

			}

			protected void onProgressUpdate(Void... values) {
			}

		}.execute(null, null, null);

	}

	/**
	 * Refreshes both time labels and the seek bar every 100 ms while the player is playing. It
	 * stops reposting itself as soon as isPlaying is false.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		@Override
		public void run() {

			final long totalDuration = player.player.getDuration();
			long currentDuration = player.player.getCurrentPosition();

			// Displaying Total Duration time

			if (player.player.isPlaying()) {

				// Utilities turns milliseconds into the timer text for both labels.
				end_time.setText("" + utilities.milliSecondsToTimer(totalDuration));

				start_time.setText("" + utilities.milliSecondsToTimer(currentDuration));

				// Updating progress bar
				utilities.getProgressPercentage(currentDuration, totalDuration);

				playerSeekbar.setProgress(player.player.getCurrentPosition());

				handler.postDelayed(this, 100);

			}

		}
	};

	private final Handler handler = new Handler();

	/* seek bar updation */

	public void startPlayProgressUpdater() {
		// Each run calls startPlayProgressUpdater first, which schedules the next run 100 ms later
		// while playing, and then updates the elapsed label and the seek bar. This chain can run
		// alongside mUpdateTimeTask, and both write the same views.
		if (player.player.isPlaying()) {
			Runnable progressUpdate = new Runnable() {
				public void run() {

					startPlayProgressUpdater();
					timeElapsed = player.player.getCurrentPosition();

					double timeRemaining = timeElapsed;

					start_time.setText(String.format("%02d:%02d ", TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining),
							TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining)
									- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining))));

					playerSeekbar.setProgress(player.player.getCurrentPosition());
				}
			};
			handler.postDelayed(progressUpdate, 100);
		} else {
			// No further run is posted on this path, which ends the chain.
			player.player.pause();
		}
	}

	private double timeElapsed = 0;

	/* while playing the song updating the seek bar */

	private void updateProgressBar() {
		handler.postDelayed(mUpdateTimeTask, 100);
	}

	/* seek bar */
	private void seekChange(View v) {
		// Seeks only while playing, so a touch while paused moves the bar but not the player.
		// Progress is in milliseconds, matching setMax(getDuration()).
		if (player.player.isPlaying()) {
			SeekBar sb = (SeekBar) v;
			player.player.seekTo(sb.getProgress());

		}
	}

	/**
	 * Fetches the song record, parses Favorite and Rating in the background, and then applies
	 * setRate and result to the rating bar and like icon. onPostExecute reads the fields, not its
	 * argument.
	 */
	private void favouritewebservice(String name) {

		new AsyncTask<String, Void, Boolean>() {

			private String temprate;

			@Override
			protected Boolean doInBackground(String... url) {

				try {

					String jsonRequest = "{userId:" + UserId + ",songId:" + songId + ",bitRate:" + setFlage + "}";

					serachresult = webservice.invokeHelloWorldWS(jsonRequest, "wsSongGetDataForUser", "json");
				} catch (Exception e) {
				}

				try {

					final JSONObject c = (new JSONObject(serachresult.toString()).getJSONArray("Result")).getJSONObject(0);
					favourite = c.getString("Favorite");

					// Boolean.parseBoolean gives true only for "true" in any case, so a reply such
					// as "yes" gives false. A failure before this line leaves result as it was.
					result = Boolean.parseBoolean(favourite);

					// Reads the key Rating. JSONObject keys are case-sensitive, so this is a
					// different key from the rating read in playsongMainmethod.
					temprate = c.getString("Rating");

					// Float.parseFloat("4.5") gives 4.5. A non-number throws and leaves setRate
					// unchanged.
					setRate = Float.parseFloat(temprate);

				} catch (Exception e) {
				}

				return result;
			}

			@Override
			protected void onPostExecute(Boolean string) {

				ratingBar.setRating(setRate);

				if (result == false) {

					like.setBackgroundResource(R.drawable.like_icon);

				} else {

					like.setBackgroundResource(R.drawable.like_icon_main);

				}

			}

		}.execute(null, null, null);
	}

	private void DownloadRingtone(String name) {

		new AsyncTask<String, Void, String>() {

			// This local field shadows the shared serachresult, so the ringtone task's response is
			// kept apart from the other tasks' responses.
			private String serachresult;

			public void searchfreindsdb(final ImageView bmImage) {

			}

			@Override
			protected String doInBackground(String... url) {

				String ringtoneUrl = null;

				try {

					serachresult = webservice.invokeHelloWorldWS("{userId:" + UserId + ",songId:" + songId + ",bitRate:" + setFlage + "}", "wsSongGetDataForUser", "json");

				} catch (Exception e) {

				}
				try {

					final JSONObject c = (new JSONObject(serachresult.toString()).getJSONArray("Result")).getJSONObject(0);

					ringtoneUrl = c.getString("ringtonePath");

					ringtoneName = c.getString("songName");
					Log.d("Ring Name", ringtoneName);

				} catch (Exception e) {
				}
				return ringtoneUrl;
			}

			@Override
			protected void onPostExecute(String url) {

				// Download_Uri and ringtoneName are set only here. setRingTone reads both, so they
				// hold null until this task completes, and Download_Uri stays null when it failed.
				downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

				Download_Uri = url == null ? null : Uri.parse(url);

				Log.d("url", "" + String.valueOf(Download_Uri));

			}

		}.execute(null, null, null);
	}

	/**
	 * Sends flag:true to wsSongAddInFavourite. The reply text, not the tap, becomes the new
	 * favourite state.
	 */
	private void AddSongFavouritewebservice(String name) {

		new AsyncTask<String, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(String... url) {

				try {

					String jsonRequest = "{songId:" + songId + ",userId:" + UserId + ",flag:true}";

					serachresult = webservice.invokeHelloWorldWS(jsonRequest, "wsSongAddInFavourite", "json");
				} catch (Exception e) {
				}

				try {

					// Only a reply of exactly "true", in any case, gives true. A failed request
					// leaves serachresult holding an earlier task's text, which parses as false
					// unless it is that word.
					result = Boolean.parseBoolean(serachresult);

				} catch (Exception e) {
				}

				return result;
			}

			@Override
			protected void onPostExecute(Boolean string) {

				result = Boolean.parseBoolean(serachresult);

			}

		}.execute(null, null, null);
	}

	/**
	 * Purchase results go first to the IabHelper returned by QueryInventry. Only results it does
	 * not claim reach the superclass.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	/**
	 * Same as adding, but with flag:false. result again becomes whatever the reply parses to, so
	 * the service's answer decides the like button's next action.
	 */
	private void RemoveSongFavouritewebservice(String name) {

		new AsyncTask<String, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(String... url) {

				try {

					String jsonRequest = "{songId:" + songId + ",userId:" + UserId + ",flag:false}";

					serachresult = webservice.invokeHelloWorldWS(jsonRequest, "wsSongAddInFavourite", "json");
				} catch (Exception e) {
				}

				try {

					result = Boolean.parseBoolean(serachresult);

				} catch (Exception e) {
				}

				return result;
			}

			@Override
			protected void onPostExecute(Boolean string) {

				result = Boolean.parseBoolean(serachresult);
			}

		}.execute(null, null, null);
	}

	/**
	 * Posts ratedValue for the current songId to wsSongAddRating. The reply is stored in
	 * serachresult, and nothing is done with it on the UI thread.
	 */
	private void rateingWebservice(String name) {

		new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... url) {

				try {

					String jsonRequest = "{songId:" + songId + ",userId:" + UserId + ",rating:" + ratedValue + "}";

					serachresult = webservice.invokeHelloWorldWS(jsonRequest, "wsSongAddRating", "json");
				} catch (Exception e) {
				}

				return serachresult;
			}

			@Override
			protected void onPostExecute(String string) {

			}

		}.execute(null, null, null);
	}

	/**
	 * Uses context, the application context assigned in onCreate.
	 */
	public void showToast(String msg) {

		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Initialisation errors, inventory errors, already-purchased items, purchase errors and
	 * successes are reported as short toasts. The remaining events are only printed.
	 */
	@Override
	public void onInAppInitialiseError() {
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

	/**
	 * Only shows a toast. The status preference that onCreate reads for ads is not changed here.
	 */
	@Override
	public void onPurchaseSuccessfull(String inappItemID) {

		showToast("Purchase Successful");

	}

	@Override
	public void onPurchaseError(String inappItemID, String message) {
		showToast("Purchase Error");
	}

	int mapCount;
	/**
	 * Formats the timer labels in mUpdateTimeTask.
	 */
	Utilities utilities = new Utilities();

	/**
	 * On song playing completed: if repeat is ON play the same song again,
	 * otherwise play the next song
	 * */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// check for repeat is ON or OFF

		if (isRepeate) {
			// repeat is on play same song again
			player.player.setLooping(true);
			// songId is left unchanged, so the calls below refetch and restart the song that just
			// finished.
			SettingBannerToPlayer("");
			playsongMainmethod("");
			favouritewebservice("");
		} else {
			// Clears the elapsed label to "00:00 " before the next song is requested.
			double timeRemainin = 0;

			start_time.setText(String.format("%02d:%02d ", TimeUnit.MILLISECONDS.toMinutes((long) timeRemainin), TimeUnit.MILLISECONDS.toSeconds((long) timeRemainin)
					- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemainin))));

			// The completed player is released and replaced by a new, empty MediaPlayer before the
			// next song is requested.
			player.player.release();
			player.player = new MediaPlayer();
			// repeat is off play next song

			nextsong = pos;

			// Mirrors the next button: at the last index the final song is loaded again. For
			// example, with 3 IDs and pos 2, songId becomes list.get(2) and that song starts over.
			if (nextsong == list.size() - 1) {

				nextsong = list.size() - 1;

				songId = list.get(nextsong).toString();

				SettingBannerToPlayer("");

				playsongMainmethod("");
				favouritewebservice("");

			} else {

				// pos 0 of 3 becomes 1 and list.get(1) is loaded. DownloadRingtone runs only on
				// this path, so the last-index path keeps the previous Download_Uri.
				pos = pos + 1;
				songId = list.get(pos).toString();

				nextsong = pos;

				SettingBannerToPlayer("");

				playsongMainmethod("");
				favouritewebservice("");
				DownloadRingtone("");

			}

		}

	}

	private void setRingTone(String string) {

		// Nothing to download while the ringtone fetch has not finished or has failed.
		if (Download_Uri == null) {
			return;
		}
		// Queues a request to save Download_Uri into the public Downloads folder under the file
		// name ringtoneName, and sets the ringtone once the download has succeeded.
		DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

		// Mobile and Wi-Fi networks are both allowed, but the download will not run while roaming.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		request.setAllowedOverRoaming(false);
		request.setTitle("My Data Download");
		request.setDescription("Android Data download using DownloadManager.");

		Log.d("Main Ring Name", "" + ringtoneName);

		// Saved under ringtoneName as given, with no extension added. setringtone looks for
		// exactly that name in the same folder.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, ringtoneName);
		// Captured now, so the completion runnable restores the name this download was saved
		// under, even if a later ringtone fetch has changed ringtoneName in the meantime.
		final String downloadedName = ringtoneName;
		// The ringtone is set once this download has succeeded and its file is there.
		DownloadDoneReceiver.whenDone(playerActivity.this, downloadManager, downloadManager.enqueue(request), new Runnable() {
			@Override
			public void run() {
				ringtoneName = downloadedName;
				setringtone();
			}
		});
	}

	/**
	 * Registers the downloaded file with MediaStore and makes the new row the default phone
	 * ringtone. Writing that setting and the row depends on the permissions the app holds.
	 */
	private void setringtone() {

		Toast.makeText(getApplicationContext(), "Download complete...", Toast.LENGTH_LONG).show();

		// Expects the ringtone file in the public Download folder under ringtoneName. The row
		// inserted below points at that path and is flagged as ringtone, notification, alarm and
		// music.
		File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

		// the data source
		File ringtoneFile = new File(downloadDir, ringtoneName);

		// content provider needs these fields
		ContentValues values = new ContentValues();

		// DATA stores the absolute file path that the MediaStore row links to.
		values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());

		// metadata for title, mime and size
		values.put(MediaStore.MediaColumns.TITLE, ringtoneName);
		// File.length() gives 0 when no file exists at that path.
		values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav");
		values.put(MediaStore.Audio.Media.ARTIST, "Madonna");
		// Duration and MIME type are fixed values, not read from the downloaded file.
		values.put(MediaStore.Audio.Media.DURATION, 230);
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, true);

		// Insert it into the database and get the ringtone uri
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
		// getContentUriForPath picks the audio table for that storage path. insert returns null
		// when the provider rejects the row, and the default ringtone is then left unchanged.
		Uri newUri = this.getContentResolver().insert(uri, values);
		if (newUri == null) {
			return;
		}

		// setting default ringtone
		RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);

	}

}
