/*
 * Shows a screen with a horizontal strip of category tabs above a list of songs. Both are loaded
 * from web service calls on AsyncTask threads and parsed from JSON into string maps keyed by TAG_
 * names. onCreate starts the tab load and a first song load for the categoryId extra; tapping a
 * tab stores its position and category id in fields and reloads the list for that category. Each
 * song row can open playerActivity with the ids and paths of the whole list, share the app,
 * download a ringtone through DownloadManager and make it the default, or start an in-app purchase
 * whose progress returns through the InAppStateListener callbacks. Row taps set shared fields such
 * as RingtonePath, ringtoneName, inapp and mHelper, which the methods they trigger read later.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own purchase listener: each InAppPurchase built by a download tap is given this
 * activity, and the callbacks near the end of the class report that purchase's progress as toasts
 * or log lines.
 */
public class FragmentRecommandationActivity extends ActionBarActivity implements
		InAppStateListener {
	ProgressBar pg;
	private Toolbar mToolbar;
	JSONObject jsonobject;
	private String serachresult;
	private ListView lv;
	private String UserId;
	HashMap<String, String> map;
	/**
	 * Id of the song shown as playing. onCreate overwrites it from playerActivity.selectSongID and
	 * a row tap sets it; rows whose id equals it show the pause icon. Being static, it is shared
	 * by every instance of this screen.
	 */
	public static String selectSongID = "gauri";
	/**
	 * Index of the highlighted tab. It starts from the Position extra, or 0 when that extra is
	 * absent, and changes on each tab tap. Both adapters read it to colour the tab and scroll the
	 * strip.
	 */
	private int SELECTED_POSITION;
	private RelativeLayout rl_moreapp2;
	HListView gv;
	Button btn;
	public static final String TAG_songName = null;
	public static final Object songName = null;
	public static final Object picturePath = null;
	public static final Object artistName = null;
	static final String TAG = "INAPPTESTING";
	InAppPurchase inapp;
	IabHelper mHelper;
	private Context mcontext;
	public static final String MY_PREFS_NAME = "MyPrefsFile";
	/**
	 * Copied once from Fragment_Setting.flag in onCreate and sent as bitRate in every song
	 * request, so a later change there only applies when this screen is opened again.
	 */
	public static String setFlage;
	/**
	 * Set by the ringtone dialog's Yes button just before SetdownloadRingtone reads it as the
	 * address to download.
	 */
	private Uri RingtonePath;
	/**
	 * Used as the ringtone's file name and media title.
	 */
	private String ringtoneName;
	private DownloadManager downloadManager;
	private Uri Download_Uri;
	public static String SongID;
	TextView tvimp;
	String categoryId;
	String tabCategoryId;
	/**
	 * Set from the tapped row before the purchase dialog opens.
	 */
	private String SONGPATH;
	private String SONGNAME;
	String[] mStrings = null;
	protected static final String URL_APP_LINK = "https://play.google.com/store/apps/details?id=com.obnetra.hareramaharekrishnabhajans";
	protected static final String URL_mareapp = "https://play.google.com/store/search?q=obnetra&c=apps";
	/**
	 * Product id passed to each InAppPurchase that a download tap creates.
	 */
	static String SKU_INAPPITEM_ID = "hareramaharekrishnabhajans_16mar";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first because showToast, Picasso and the ringtone toasts all use this context.
		mcontext = this;
		selectSongID = playerActivity.selectSongID;
		setFlage = Fragment_Setting.flag;
		setContentView(R.layout.fragment_recommendation_songs);
		// On API levels above 9 the permit-all policy below replaces this logging policy, so the
		// logging policy stays in effect only on level 9 and below.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		lv = (ListView) findViewById(R.id.list_recommendation_songs);
		rl_moreapp2 = (RelativeLayout) findViewById(R.id.rl_moreapp2);
		gv = (HListView) findViewById(R.id.gv_home);

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		Intent mIntent = getIntent();
		// 0 when the intent has no Position extra, which highlights the first tab.
		SELECTED_POSITION = mIntent.getIntExtra("Position", 0);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.actionbar_layout);
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		// This inflated layout becomes the custom view below. The back, title and search views are
		// looked up in mToolbar, not in this layout.
		LinearLayout actionBarLayout = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.actionbar_layout, null);
		ImageView back = (ImageView) mToolbar.findViewById(R.id.back);
		TextView mTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);

		mTitle.setText("");
		mTitle.setGravity(Gravity.CENTER);
		// Add the custom view to the action bar
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setCustomView(actionBarLayout);
		// Inapp purchase
		SharedPreferences pref = getApplicationContext()
				.getSharedPreferences("MyInappPref", 0); // 0 - for private mode
		SharedPreferences.Editor editor = pref.edit();
		editor.commit();
		SharedPreferences prefs = getSharedPreferences("MyPrefsFile",
				Context.MODE_PRIVATE);
		UserId = prefs.getString("UserId", null);
		SharedPreferences prefeditor1 = getSharedPreferences("MyPrefsFile",
				Context.MODE_PRIVATE);
		// Reads "free" when no status has been stored. Only the exact value "free" loads an ad;
		// any other value removes the ad view from its container.
		String gg = prefeditor1.getString("status", "free");
		if (gg.equals("free")) {

			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);

		} else {
			LinearLayout adscontainer = (LinearLayout) findViewById(R.id.adsContainer);
			View admobAds = findViewById(R.id.adView);
			adscontainer.removeView(admobAds);
		}
		ImageView search = (ImageView) mToolbar.findViewById(R.id.search);

		// The search icon closes the screen, as back does.
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				FragmentRecommandationActivity.this.finish();
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				FragmentRecommandationActivity.this.finish();
			}
		});

		// more apps link
		rl_moreapp2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the store search page for the developer's other apps in whatever app
				// handles the link.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri
						.parse("https://play.google.com/store/search?q=obnetra&c=apps"));
				startActivity(i);
			}
		});

		// categoryId must be set before categorywiseSongs runs, because its request body
		// reads the field on the background thread.
		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// When the extra is missing, categoryId stays null and string concatenation puts the
			// text null into the first song request.
			categoryId = (String) extras.get("categoryId");
		}
		// Starts the tab load for the strip gv and the song load for lv; each loader fills only
		// its own view.
		this.tabactivity("");
		this.categorywiseSongs("");

	}

	// Loads the songs of the category passed in the intent
	private void categorywiseSongs(String name) {
		// The spinner is shown in onPreExecute and hidden in onPostExecute, so it stays up for the
		// whole request and parse.
		final ProgressBar pg1 = (ProgressBar) findViewById(R.id.progressBar1);
		new AsyncTask<String, Void, Bitmap>() {
			// Each load fills its own list, so a load that finishes while the next one is being
			// parsed hands its adapter only its own rows.
			ArrayList<HashMap<String, String>> songList = new ArrayList<HashMap<String, String>>();

			@Override
			protected void onPreExecute() {
				// UI Thread

				pg1.setVisibility(View.VISIBLE);
			}

			@Override
			protected Bitmap doInBackground(String... url) {
				try {
					// For categoryId "5" and setFlage "64" this builds {categoryId:5,bitRate:64}.
					String jsonRequest = "{categoryId:" + categoryId
							+ ",bitRate:" + setFlage + "}";

					// serachresult is a field written by all three loaders. If this call throws,
					// the exception is swallowed and the parse below reads whatever value the
					// field already holds.
					serachresult = webservice.invokeHelloWorldWS(jsonRequest,
							"wsAppCategoryWiseSongList", "json");
				} catch (Exception e) {

				}
				// Any parse failure ends the loop silently. A row missing one of the keys throws
				// from getString, so the rows before it are kept and the rest are dropped. A null
				// serachresult throws from toString, leaving the list empty.
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject(serachresult.toString());
					JSONArray array = obj.getJSONArray("Result");

					for (int i = 0; i < array.length(); i++) {
						JSONObject c = array.getJSONObject(i);
						String songId = c
								.getString("songId");
						String picturePath = c
								.getString("picturePath");
						String songName = c
								.getString("songName");
						String artistName = c
								.getString("artistName");
						String rating = c
								.getString("Rating");
						String songPath = c
								.getString("songPath");
						String ringtone = c.getString("ringtonePath");
						String lyricsImagePath = c
								.getString("lyricsImagePath");

						// A new map per row keeps every list entry a separate object; reusing one
						// map would make all rows show the last song.
						map = new HashMap<String, String>();
						map.put("TAG_songId", songId);
						map.put("TAG_picturePath", picturePath);
						map.put("TAG_artistName", artistName);
						map.put("TAG_Rating", rating);
						map.put("TAG_songPath", songPath);
						map.put("TAG_songName", songName);
						map.put("TAG_ringtone", ringtone);
						map.put("TAG_lyricsImagePath",
								lyricsImagePath);

						songList.add(map);
					}

				} catch (Exception e) {
				}
				return null;
			}

			@Override
			protected void onPostExecute(Bitmap msg) {

				pg1.setVisibility(View.INVISIBLE);
				// A new adapter replaces the list's old one, so the list shows only this load's
				// rows.
				lv.setAdapter(new categorywiseSongsAdapter(
						FragmentRecommandationActivity.this, songList));

			}

		}.execute(null, null, null);

	}

	public void onItemClick(int mPosition) {

	}

	// category wise song binding
	class categorywiseSongsAdapter extends BaseAdapter {
		/**
		 * The adapter's rows are the song list it was created with; the loader that built that
		 * list adds no more rows after onPostExecute.
		 */
		private Context context;
		private ArrayList<HashMap<String, String>> data;

		public categorywiseSongsAdapter(Context context,
				ArrayList<HashMap<String, String>> songList) {
			this.context = context;
			this.data = songList;

		}

		@Override
		public int getCount() {
			// An empty list, from a failed request or an empty Result array, gives an empty list
			// view.
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the row index, the same index the player receives as SongPosition.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup paretn) {
			ViewHolder holder;

			// Rows are recycled. A new row is inflated and its views found once, then kept as the
			// view's tag, so later calls only rebind values and listeners.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(context).inflate(
						R.layout.row_of_listview, null);
				// Set up the view holders inside the list row
				holder.songName = (TextView) convertView
						.findViewById(R.id.tv_songtitle);
				holder.singerName = (TextView) convertView
						.findViewById(R.id.tv_singer);
				holder.mainImage = (ImageView) convertView
						.findViewById(R.id.iv_image);

				holder.rating_bar = (RatingBar) convertView
						.findViewById(R.id.ratingBar);
				holder.share = (ImageView) convertView.findViewById(R.id.share);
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
				holder.iv_pause = (ImageView) convertView
						.findViewById(R.id.btn_listplay); 

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The rating string is parsed as a float, so "3.5" fills three and a half stars; a
			// non-numeric rating makes parseFloat throw while the row is drawn.
			holder.songName
					.setText(data.get(position).get("TAG_songName")
							.toString());

			// Set a rating to the rating bar
			holder.rating_bar.setRating(Float.parseFloat(data.get(position)
					.get("TAG_Rating").toString()));

			// Download the particular image
			Picasso.with(mcontext)
					.load(data.get(position).get("TAG_picturePath")
							.toString().trim()).into(holder.mainImage);

			// Runs each time a song row is drawn. Positions 0 and 3 call smoothScrollToPosition,
			// and any other position calls smoothScrollToPositionFromLeft with 120 and 10.
			if (SELECTED_POSITION == 0) {
				gv.smoothScrollToPosition(SELECTED_POSITION);
			} else if (SELECTED_POSITION == 3) {
				gv.smoothScrollToPosition(SELECTED_POSITION);
			} else
				gv.smoothScrollToPositionFromLeft(SELECTED_POSITION, 120, 10);
			// Both lists follow the order of data, so index position in them is the tapped song;
			// the player gets them with that index as SongPosition.
			final ArrayList<String> songIds = new ArrayList<String>();
			for (int i = 0; i < data.size(); i++) {

				songIds.add((data.get(i).get("TAG_songId"))
						.toString());
			}
			final ArrayList<String> songPathlist = new ArrayList<String>();

			for (int i = 0; i < data.size(); i++) {

				songPathlist.add((data.get(i).get("TAG_songPath"))
						.toString());
			}

			// Compares this row's id with the static selectSongID to choose between the pause and
			// play icons.
			if (selectSongID.equals((data.get(position)
					.get("TAG_songId").toString()))) {
				holder.iv_pause.setImageResource(R.drawable.hspause);
			} else {
				holder.iv_pause.setImageResource(R.drawable.list_play);
			}

			// Particular list view item opens the player activity
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// selectSongID is set before notifyDataSetChanged, so the redraw moves the
					// pause icon to this row.
					selectSongID = (data.get(position)
							.get("TAG_songId").toString());
					Intent intent = new Intent(context, playerActivity.class);
					intent.putExtra("SongPath",
							((data.get(position)
									.get("TAG_songPath")
									.toString())));
					intent.putExtra("SongName", (data.get(position)
							.get("TAG_songName").toString()));
					// Passes the row's whole map as a serializable extra.
					intent.putExtra("RecentArray", data.get(position));
					intent.putStringArrayListExtra("SongUrl", songIds);

					intent.putStringArrayListExtra("Songpath", songPathlist);
					intent.putExtra("SongPosition", position);
					intent.putExtra("SongId", (data.get(position)
							.get("TAG_songId").toString()));

					notifyDataSetChanged();
					context.startActivity(intent);
				}
			});

			holder.share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Shares the app's store link, not the tapped song.
					shareApp();

				}
			});

			holder.setRingtone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);
					alertDialogBuilder.setTitle("Set Ringtone");
					alertDialogBuilder
							.setMessage(
									"Would you like to set this song as a ringtone ?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int id) {
											// Both fields are set before SetdownloadRingtone runs,
											// because that method and its download callback read
											// them.
											String temp = (data.get(position)
													.get("TAG_ringtone"))
													.toString();
											RingtonePath = Uri.parse(temp);
											// Ringtone Name
											ringtoneName = (data.get(position)
													.get("TAG_songName"))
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
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
					// show it
					alertDialog.show();

				}
			});

			holder.download.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Taken from the tapped row before the purchase objects are built.
					SONGPATH = data.get(position)
							.get("TAG_songPath").toString();
					SONGNAME = data.get(position)
							.get("TAG_songName").toString();

					inapp = new InAppPurchase(SONGPATH, SONGNAME);
					// This instance, built with the context, this activity as listener and the
					// SKU, is the one the dialog's Yes button uses.
					inapp = new InAppPurchase(context,
							FragmentRecommandationActivity.this,
							SKU_INAPPITEM_ID);
					// Kept in a field so onActivityResult can hand purchase results to this
					// helper.
					mHelper = inapp.QueryInventry();

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);

					alertDialogBuilder.setTitle("Song Download");

					alertDialogBuilder
							.setMessage(
									"Are you sure you want to Purchase this App Full Version?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											// Reads the inapp field at the moment Yes is pressed.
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

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();

				}
			});

			// Each text label repeats the handler of the icon beside it, so a change to one of a
			// pair must also be made to the other.
			holder.tv_share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					shareApp();

				}
			});

			// Same dialog and steps as the ringtone icon's handler.
			holder.tv_setRingtone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);
					alertDialogBuilder.setTitle("Set Ringtone");
					alertDialogBuilder
							.setMessage(
									"Would you like to set this song as a ringtone ?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int id) {
											String temp = (data.get(position)
													.get("TAG_ringtone"))
													.toString();
											RingtonePath = Uri.parse(temp);
											// Ringtone Name
											ringtoneName = (data.get(position)
													.get("TAG_songName"))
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
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
					// show it
					alertDialog.show();

				}
			});

			// Same purchase steps as the download icon's handler.
			holder.tv_download.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					SONGPATH = data.get(position)
							.get("TAG_songPath").toString();
					SONGNAME = data.get(position)
							.get("TAG_songName").toString();

					inapp = new InAppPurchase(SONGPATH, SONGNAME);
					inapp = new InAppPurchase(context,
							FragmentRecommandationActivity.this,
							SKU_INAPPITEM_ID);
					mHelper = inapp.QueryInventry();

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);

					alertDialogBuilder.setTitle("Song Download");

					alertDialogBuilder
							.setMessage(
									"Are you sure you want to Purchase this App Full Version?")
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

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();

				}
			});
			// Returns the recycled or new row with every value and listener rebound for this
			// position.
			return convertView;
		}

		/**
		 * Caches the row's child views so getView looks each one up only once per inflated row.
		 */
		class ViewHolder {

			private TextView songName;

			private TextView singerName;

			RatingBar rating_bar;

			private ImageView mainImage;

			ImageView share, setRingtone, download, iv_pause;

			TextView tv_share, tv_setRingtone, tv_download;
		}

	}

	/**
	 * Binds the category list to the horizontal strip gv, one text tab per category, and reloads
	 * the songs when a tab is tapped.
	 */
	public class tabactivityAdapter extends BaseAdapter {

		/**
		 * The inflater is fetched again on each getView call.
		 */
		LayoutInflater inflater;
		/**
		 * Holds the map of the tab most recently drawn or tapped.
		 */
		HashMap<String, String> resultp = new HashMap<String, String>();
		Context context;
		ArrayList<HashMap<String, String>> data;

		public tabactivityAdapter(Context context,
				ArrayList<HashMap<String, String>> arraylist) {
			this.context = context;
			this.data = arraylist;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Declare Variables
			TextView flag;
			// Inflates a new view on every call without reusing convertView, so each tab redraw
			// builds fresh views and listeners.
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View itemView = inflater.inflate(R.layout.grid_tab, parent, false);

			// Locate the TextView in grid_tab.xml
			flag = (TextView) itemView.findViewById(R.id.tv);

			resultp = data.get(position);

			// TAG_cat_name holds the categoryName from the tab response.
			flag.setText(data.get(position).get("TAG_cat_name")
					.toString());
			gv.setSmoothScrollbarEnabled(true);

			// The selected tab gets black text on the sufi colour and the others white text on
			// sufi2. The same 0 and 3 rule as in the song rows decides how the strip scrolls.
			if (SELECTED_POSITION == position) {
				flag.setTextColor(getResources().getColor(R.color.black));
				flag.setBackgroundColor(getResources().getColor(R.color.sufi));
				if (SELECTED_POSITION == 0) {
					gv.smoothScrollToPosition(SELECTED_POSITION);
				} else if (SELECTED_POSITION == 3) {
					gv.smoothScrollToPosition(SELECTED_POSITION);
				} else
					gv.smoothScrollToPositionFromLeft(SELECTED_POSITION, 120,
							10);
			} else {
				flag.setTextColor(getResources().getColor(R.color.white));
				flag.setBackgroundColor(getResources().getColor(R.color.sufi2));
			}

			// Capture tab item click

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					resultp = data.get(position);

					// SELECTED_POSITION and tabCategoryId must be set before tabViselist, which
					// reads tabCategoryId for the request. The redraw that follows then moves the
					// highlight.
					SELECTED_POSITION = position;

					// TAG_cat_id holds the categoryId from the tab response.
					tabCategoryId = data.get(position)
							.get("TAG_cat_id").toString();
					tabViselist("");

					notifyDataSetChanged();

					if (position == 0) {

						tabViselist("");

					} else if (position == 1) {
						tabViselist("");

					} else if (position == 2) {

						tabViselist("");

					} else if (position == 3) {

						tabViselist("");

					} else if (position == 4) {
						tabViselist("");
					} else if (position == 5) {

						tabViselist("");

					} else if (position == 6) {

						tabViselist("");

					} else if (position == 7) {

						tabViselist("");

					} else if (position == 8) {
						tabViselist("");
					} else if (position == 9) {
						tabViselist("");
					} else {
						tabViselist("");
					}

				}
			});
			return itemView;
		}
	}

	// Loads the category tabs
	private void tabactivity(String name) {
		// This list is local to the task, as the song loaders' lists are, so loading tabs never
		// replaces a song list.
		new AsyncTask<String, Void, Bitmap>() {

			// Filled on the background thread and handed to the adapter only in onPostExecute.
			ArrayList<HashMap<String, String>> categoryList = new ArrayList<HashMap<String, String>>();
			private HashMap<String, String> map;
			private tabactivityAdapter adapter;

			@Override
			protected Bitmap doInBackground(String... url) {

				try {
					// With UserId "42" this builds {appDevId:34,userId:42}; when no UserId is
					// stored, concatenation writes userId:null.
					String jsonRequest = "{appDevId:34,userId:" + UserId
							+ "}";

					// Writes the same serachresult field the song loaders use.
					serachresult = webservice.invokeHelloWorldWS(jsonRequest,
							"wsAppCategory", "json");
				} catch (Exception e) {

				}
				try {
					// As in the song loaders, any parse error ends the loop silently and keeps the
					// categories read so far.
					JSONObject obj = new JSONObject(serachresult.toString());

					JSONArray array = obj.getJSONArray("Result");

					for (int i = 0; i < array.length(); i++) {
						// A new map per category keeps each tab's id and name separate.
						map = new HashMap<String, String>();
						JSONObject c = array.getJSONObject(i);
						map.put("TAG_cat_id",
								(c.getString("categoryId")));
						map.put("TAG_cat_name",
								c.getString("categoryName"));
						categoryList.add(map);
					}

				} catch (Exception e) {
				}
				return null;
			}

			@Override
			protected void onPostExecute(Bitmap msg) {

				// The new adapter highlights the tab at SELECTED_POSITION, which comes from the
				// Position extra on the first load.
				adapter = new tabactivityAdapter(
						FragmentRecommandationActivity.this, categoryList);
				gv.setAdapter(adapter);

			}

		}.execute(null, null, null);
	}

	// Loads the songs of the selected tab category
	private void tabViselist(String name) {
		// Works like categorywiseSongs, but takes the category id from tabCategoryId, which the
		// tab click sets.
		final ProgressBar pg1 = (ProgressBar) findViewById(R.id.progressBar1);
		new AsyncTask<String, Void, Bitmap>() {
			// Each load fills its own list, so a load that finishes while the next one is being
			// parsed hands its adapter only its own rows.
			ArrayList<HashMap<String, String>> songList = new ArrayList<HashMap<String, String>>();

			@Override
			protected void onPreExecute() {
				// UI Thread

				pg1.setVisibility(View.VISIBLE);
			}

			@Override
			protected Bitmap doInBackground(String... url) {
				try {
					// For tabCategoryId "7" and setFlage "64" this builds
					// {categoryId:7,bitRate:64}.
					String jsonRequest = "{categoryId:" + tabCategoryId
							+ ",bitRate:" + setFlage + "}";

					serachresult = webservice.invokeHelloWorldWS(jsonRequest,
							"wsAppCategoryWiseSongList", "json");
				} catch (Exception e) {

				}
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject(serachresult.toString());
					JSONArray array = obj.getJSONArray("Result");

					for (int i = 0; i < array.length(); i++) {
						JSONObject c = array.getJSONObject(i);
						String songId = c
								.getString("songId");
						String picturePath = c
								.getString("picturePath");
						String songName = c
								.getString("songName");
						String artistName = c
								.getString("artistName");
						String rating = c
								.getString("Rating");
						String songPath = c
								.getString("songPath");
						String ringtone = c.getString("ringtonePath");
						String lyricsImagePath = c
								.getString("lyricsImagePath");

						map = new HashMap<String, String>();
						map.put("TAG_songId", songId);
						map.put("TAG_picturePath", picturePath);
						map.put("TAG_artistName", artistName);
						map.put("TAG_Rating", rating);
						map.put("TAG_songPath", songPath);
						map.put("TAG_songName", songName);
						map.put("TAG_ringtone", ringtone);
						map.put("TAG_lyricsImagePath",
								lyricsImagePath);

						songList.add(map);
					}

				} catch (Exception e) {
				}
				return null;
			}

			@Override
			protected void onPostExecute(Bitmap msg) {

				// Hides the spinner and replaces the list's adapter with this load's rows.
				pg1.setVisibility(View.INVISIBLE);
				lv.setAdapter(new categorywiseSongsAdapter(
						FragmentRecommandationActivity.this, songList));

			}

		}.execute(null, null, null);
	}

	/**
	 * Uses mcontext, so it must not run before onCreate has set that field.
	 */
	public void showToast(String msg) {
		Toast.makeText(mcontext, msg, Toast.LENGTH_SHORT).show();

	}

	// In app

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {

			// not handled, so handle it ourselves
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public void onInAppInitialiseError() {
		// Shows a short toast when the purchase setup reports an error.
		showToast("In App initialise Error.");
	}

	@Override
	public void onInAppInitialiseSuccess() {
		// Only writes a log line; no state changes here.
		System.out.println("onInAppInitialiseSuccess");

	}

	@Override
	public void onQueryInventryCompleted() {
		// Only writes a log line; the dialog's Yes button starts the purchase on its own.
		System.out.println("onQueryInventryCompleted");

	}

	@Override
	public void onQueryInventryError(String message) {
		// Shows a short toast when the item query fails.
		showToast("Querying Items Error.");

	}

	@Override
	public void onAlreadyPurchased(String inappItemID) {
		// Shows a toast and changes no stored state.
		showToast("Item already Purchased.");

	}

	@Override
	public void onItemNotPurchased(String inappItemID) {
		// Only writes a log line with the item id.
		System.out.println("onItemNotPurchased : " + inappItemID);

	}

	@Override
	public void onPurchaseSuccessfull(String inappItemID) {
		// Shows a toast and writes nothing to preferences.
		showToast("Purchase Successful");

	}

	@Override
	public void onPurchaseError(String inappItemID, String message) {
		// Shows a toast; the message argument is not shown to the user.
		showToast("Purchase Error");

	}

	/**
	 * Sends the app description and store link as plain text through a chooser.
	 */
	public void shareApp() {
		Intent share = new Intent(Intent.ACTION_SEND);
		// This flag lets the system drop the share target from the task when the task is reset.
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		share.putExtra(
				Intent.EXTRA_TEXT,
				"A supreme bhajan compilation of Lord Krishna and Lord Rama's."+"\n " + URL_APP_LINK);
		share.setType("text/plain");
		// The chooser makes the user pick a target each time instead of using a default app.
		startActivity(Intent.createChooser(share, "Share link!"));

	}

	/**
	 * Needs RingtonePath and ringtoneName to be set first; the ringtone dialog sets both just
	 * before calling it.
	 */
	private void SetdownloadRingtone(String name) {

		downloadManager = (DownloadManager) this
				.getSystemService(Context.DOWNLOAD_SERVICE);

		Download_Uri = RingtonePath;

		Log.d("url", "" + Download_Uri);

		// Storage Directory

		String root = Environment.getExternalStorageDirectory().toString();
		// Creates a folder under the external storage root. The download itself goes to the public
		// Downloads folder.
		File myDir = new File(root + "/Hare Rama Hare Krishna Bhajans");
		myDir.mkdirs();

		downloadManager = (DownloadManager) this
				.getSystemService(Context.DOWNLOAD_SERVICE);

		Download_Uri = RingtonePath;
		Log.d("url", "" + Download_Uri);

		String downloadsPath = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS).toString();
		// For ringtoneName "Jai Radhe" this is Downloads/Jai Radhe.wav; the name is used unchanged
		// as the file name.
		File ringtoneFile = new File(downloadsPath + "/" + ringtoneName + ".wav");
		Log.d("file", "" + ringtoneFile);

		// When the file already exists, only the toast appears. setringtone is not called, so the
		// default ringtone stays as it is.
		if (ringtoneFile.exists()) {

			Toast.makeText(mcontext.getApplicationContext(),
					" This Ringtone is Already Downloaded....",
					Toast.LENGTH_LONG).show();

		} else {

			// The download uses the ringtone address parsed from the row's TAG_ringtone value.
			DownloadManager.Request request = new DownloadManager.Request(
					Download_Uri);

			// restrict the types of networks over which this download may
			// proceed
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
					| DownloadManager.Request.NETWORK_MOBILE);
			// set whether this download may proceed over a roaming connection
			request.setAllowedOverRoaming(false);
			// set the title of this download, to be displayed in
			// notifications (if enabled)
			request.setTitle("Ringtone Download");
			// set a description of this download, to be displayed in
			// notifications (if enabled)
			request.setDescription("Android Data download using DownloadManager.");
			// set the local destination for the downloaded file to the
			// public downloads directory

			Log.d("Main Ring Name", ringtoneName);

			// This destination is the same path checked above and opened later by setringtone.
			request.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS, ringtoneName + ".wav");

			// ringtoneName is a field that a later ringtone tap can overwrite before this download
			// ends. The copy restores this download's name before setringtone reads it.
			final String downloadedName = ringtoneName;
			// The ringtone is set once this download has succeeded and its file is there.
			DownloadDoneReceiver.whenDone(this, downloadManager, downloadManager.enqueue(request), new Runnable() {
				@Override
				public void run() {
					ringtoneName = downloadedName;
					setringtone();
				}
			});
		}

	}

	/**
	 * Registers the downloaded file in MediaStore and makes it the default phone ringtone, using
	 * the ringtoneName field for both the file name and the title.
	 */
	private void setringtone() {
		Toast.makeText(mcontext.getApplicationContext(), "Download complete...",
				Toast.LENGTH_LONG).show();
		// The same public Downloads folder that SetdownloadRingtone uses.
		File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// Must match the destination name used by SetdownloadRingtone, ringtoneName plus .wav, or
		// the entry points to a missing file.
		File ringtoneFile = new File(downloadDir, ringtoneName + ".wav");
		ContentValues values = new ContentValues();
		// DATA, title and size come from the song and its file. The artist and duration are fixed
		// values for every ringtone.
		values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, ringtoneName);
		// File.length returns 0 when the file is missing, so a missing file is stored with size 0.
		values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav");
		values.put(MediaStore.Audio.Media.ARTIST, "Madonna");
		values.put(MediaStore.Audio.Media.DURATION, 230);
		// These flags let the file appear in the ringtone, notification, alarm and music pickers.
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, true);

		// Insert it into the database
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile
				.getAbsolutePath());
		// Inserts into the audio collection chosen for the file's path, internal or external.
		Uri newUri = this.getContentResolver().insert(uri, values);
		// When the insert fails, the method returns without changing the default ringtone and
		// without the final toast.
		if (newUri == null) {
			return;
		}

		// Makes the new media entry the phone's default ringtone only; the notification and alarm
		// defaults are left unchanged.
		RingtoneManager.setActualDefaultRingtoneUri(
				FragmentRecommandationActivity.this,
				RingtoneManager.TYPE_RINGTONE, newUri);

		Toast.makeText(mcontext.getApplicationContext(),
				" This Ringtone is Set....", Toast.LENGTH_LONG).show();

	}

}
