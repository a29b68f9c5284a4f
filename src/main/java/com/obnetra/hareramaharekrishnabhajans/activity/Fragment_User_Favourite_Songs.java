/*
 * Shows a user's favourite songs or the app's recommended songs in one list, fetched from a web
 * service. onCreateView and the two tab buttons start a background task, favouriteSong or
 * RecommendationWebService, which sends a JSON request, parses the Result array into one map per
 * song and gives them to a new adapter. From each row the user can open playerActivity with the
 * full id list, share the app, download a ringtone through DownloadManager and register it with
 * MediaStore, or start an in-app purchase. The adapters and the fragment share the fields
 * selectsongID, RingtonePath, ringtoneName, inapp and mHelper. Because of that, the ringtone
 * fields must be set before SetdownloadRingtone runs, and mHelper must exist before
 * onActivityResult is called.
 */
package com.obnetra.hareramaharekrishnabhajans.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.Button;
import android.widget.GridView;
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
import com.obnetra.hareramaharekrishnabhajans.MyMediaPlayer;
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
 * Implements InAppStateListener so InAppPurchase can report setup, inventory and purchase outcomes
 * back to this fragment. Implements View.OnClickListener for the two tab buttons.
 */
public class Fragment_User_Favourite_Songs extends Fragment implements
		InAppStateListener, View.OnClickListener {
	private ListView lv;
	private Context context;
	private Button btn_favourites, btn_recommandationlist;
	private HashMap<String, String> hashMap;
	/**
	 * Static, so a position written by a play-button tap is shared by every instance of this
	 * fragment. It is -1 until the first tap.
	 */
	private static int SELECTED_POSITION = -1;
	private Context mcontext;
	public static final Object songName = null;
	public static final String TAG_songName = null;
	public static final Object picturePath = null;
	public static final Object artistName = null;
	protected static final String URL_APP_LINK = "https://play.google.com/store/apps/details?id=com.obnetra.hareramaharekrishnabhajans";
	protected static final String URL_mareapp = "https://play.google.com/store/search?q=obnetra&c=apps";
	/**
	 * Read from SharedPreferences in onCreateView. When the key is absent it stays null, and
	 * string concatenation then puts userId:null into the request body.
	 */
	private String UserId;
	/**
	 * Raw web-service reply shared by both loading tasks. Each task's parse step reads whatever
	 * this field holds after its own call.
	 */
	private String serachresult;
	public static final String MY_PREFS_NAME = "MyPrefsFile";
	private GridView gv;
	/**
	 * Copied from Fragment_Setting.flag on each onCreateView and sent as the bitRate value of
	 * every list request.
	 */
	public static String setFlage;
	public static String SongID;
	public static final String ACTION_PLAY = "com.vijaywebsolutions.playsong.playerActivity.PLAY";
	public static final String ACTION_PAUSE = "com.vijaywebsolutions.playsong.playerActivity.PAUSE";
	/**
	 * Id of the song whose row shows the pause icon. The initial value is replaced from
	 * playerActivity.selectSongID in onCreateView, and again by each row tap.
	 */
	private String selectsongID = "gauri";
	private MyMediaPlayer player = MyMediaPlayer.getInstance();
	String[] mStrings = null;
	InAppPurchase inapp;
	private IabHelper inappBillingHelper;
	// Pre defined in app item name....
	static String SKU_INAPPITEM_ID = "hareramaharekrishnabhajans_16mar";
	RelativeLayout rl_moreapp2;
	private String SONGPATH;
	private String SONGNAME;
	ProgressBar pg1;
	HashMap<String, String> map;
	Button btn;
	JSONObject jsonobject;
	String j;
	/**
	 * Set by a ringtone dialog's Yes button just before SetdownloadRingtone runs, which uses it as
	 * the download source.
	 */
	public Uri RingtonePath;
	/**
	 * Song name used as the base of the file name, so a song called Om becomes Om.wav in
	 * Downloads. It is also the title stored in MediaStore.
	 */
	private String ringtoneName;
	/**
	 * Replaced by each QueryInventry call. onActivityResult forwards results to whichever helper
	 * was created last.
	 */
	IabHelper mHelper;
	static final String TAG = "INAPPTESTING";
	private DownloadManager downloadManager;
	private Uri Download_Uri;
	private String name2;
	ListView songs;
	TextView tvimp;

	/**
	 * Captures the host activity as context. onCreateView assigns it again, so either lifecycle
	 * path leaves it pointing at the current activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = getActivity();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Binds the views, reads the stored user id and bitrate, sets up ads according to purchase
	 * status, builds the purchase helper and starts the favourites load. Favourites is therefore
	 * the tab shown first.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_user_favourite_songs, container, false);
		lv = (ListView) rootView.findViewById(R.id.list_user_favourites_songs);
		rl_moreapp2 = (RelativeLayout) rootView
				.findViewById(R.id.rl_moreapp2);
		pg1 = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		btn_favourites = (Button) rootView.findViewById(R.id.btn_favourites);
		btn_recommandationlist = (Button) rootView
				.findViewById(R.id.btn_recommandationlist);
		gv = (GridView) rootView.findViewById(R.id.gv_home);
		btn_favourites.setOnClickListener(this);
		btn_recommandationlist.setOnClickListener(this);
		context = getActivity();
		mcontext = getActivity();
		SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile",
				context.MODE_PRIVATE);
		UserId = prefs.getString("UserId", null);
		setFlage = Fragment_Setting.flag;
		// The grid is only ever set to gone here. Every path uses the list instead.
		gv.setVisibility(GridView.GONE);

		// Favourites starts selected: it gets the highlighted background and black text, and the
		// other tab gets white text.
		btn_favourites.setBackgroundResource(R.drawable.button_second);
		btn_recommandationlist.setBackgroundResource(R.drawable.buttonfirst_ntclicked);
		btn_favourites.setTextColor(Color.BLACK);
		btn_recommandationlist.setTextColor(Color.WHITE);

        SharedPreferences prefs1 = context.getSharedPreferences(MY_PREFS_NAME, context.MODE_PRIVATE);
        // A missing status counts as free, so ads load until another value is stored. Any other
        // value, such as paid, removes the ad view from its container instead.
        String status=prefs1.getString("status", "free");
        if(status.equals("free")){
            AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }else{
            LinearLayout adscontainer= (LinearLayout)rootView. findViewById(R.id.adsContainer);
            View admobAds=rootView. findViewById(R.id.adView);
            adscontainer.removeView(admobAds);
        }
		// The more-apps banner opens a store search in whichever app handles ACTION_VIEW for that
		// address.
		rl_moreapp2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri
						.parse("https://play.google.com/store/search?q=obnetra&c=apps"));
				startActivity(i);
			}
		});

		// The purchase helper is built and inventory queried before the first load, so mHelper is
		// already set if a purchase result comes back.
		inapp = new InAppPurchase(context, this, SKU_INAPPITEM_ID);
		mHelper = inapp.QueryInventry();
		favouriteSong("");

		lv.setVisibility(ListView.VISIBLE);

		// Read after the load has started. Because the load runs in the background, getView sees
		// this value when the rows are first drawn.
		selectsongID = playerActivity.selectSongID;
		return rootView;
	}

	/**
	 * Each tab tap restyles both buttons, rebuilds the purchase helper and starts a new load. The
	 * adapter from whichever load finishes last stays on the list.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_recommandationlist:
			gv.setVisibility(GridView.GONE);
			btn_recommandationlist
					.setBackgroundResource(R.drawable.button_first);
			btn_favourites
					.setBackgroundResource(R.drawable.buttonsecond_ntclicked);

			btn_recommandationlist.setTextColor(Color.BLACK);
			btn_favourites.setTextColor(Color.WHITE);
			inapp = new InAppPurchase(context, this, SKU_INAPPITEM_ID);
			mHelper = inapp.QueryInventry();
			RecommendationWebService("");
			lv.setVisibility(ListView.VISIBLE);
			break;

		case R.id.btn_favourites:
			gv.setVisibility(GridView.GONE);
			btn_favourites.setBackgroundResource(R.drawable.button_second);
			btn_recommandationlist
					.setBackgroundResource(R.drawable.buttonfirst_ntclicked);
			btn_favourites.setTextColor(Color.BLACK);
			btn_recommandationlist.setTextColor(Color.WHITE);
			inapp = new InAppPurchase(context, this, SKU_INAPPITEM_ID);
			mHelper = inapp.QueryInventry();
			favouriteSong("");
			lv.setVisibility(ListView.VISIBLE);

			break;
		default:
			break;
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Loads favourites off the main thread. onPreExecute shows the spinner, doInBackground calls
	 * wsUserFavouriteList and parses the rows, and onPostExecute hides the spinner and installs a
	 * favouriteSongAdapter. The task returns null, so its Bitmap result carries nothing.
	 */
	private void favouriteSong(final String name) {
		AsyncTask<String, Void, Bitmap> task = new AsyncTask<String, Void, Bitmap>() {
			// Each load fills its own list, so a load that finishes while the next one is being
			// parsed hands its adapter only its own rows.
			ArrayList<HashMap<String, String>> songList = new ArrayList<HashMap<String, String>>();

			@Override
			protected void onPreExecute() {
				pg1.setVisibility(ProgressBar.VISIBLE);
			}

			@Override
			protected Bitmap doInBackground(String... url) {

				try {
					// Keys are unquoted. With UserId 12 and setFlage 128 the body is
					// {appDevId:34,userId:12,bitRate:128}.
					String jsonRequest = "{appDevId:34,userId:" + UserId
							+ ",bitRate:" + setFlage + "}";
					// Any exception from the call is swallowed, and the parse below then runs on
					// whatever serachresult holds.
					serachresult = webservice.invokeHelloWorldWS(
							jsonRequest, "wsUserFavouriteList", "json");

				} catch (Exception e) {
				}

				try {
					hashMap = new HashMap<String, String>();
					JSONObject nextValue = new JSONObject(
							serachresult.toString());
					// The reply must be an object with a Result array. If it is not, or if
					// serachresult is null, the exception is swallowed and songList stays empty,
					// so the list shows no rows.
					JSONArray dataArray = nextValue.getJSONArray("Result");
					for (int j = 0; j < dataArray.length(); j++) {
						JSONObject c = dataArray.getJSONObject(j);

						// getString throws when a key is missing, which ends the loop. Rows parsed
						// before that one are kept and later rows are dropped.
						String songPath = c.getString("songPath");
						String songId = c.getString("songId");
						String picturePath = c.getString("picturePath");
						String artistName = c.getString("artistName");
						String songName = c.getString("songName");
						String rating = c.getString("rating");
						String ring=c.getString("ringtonePath");

						// Each song is stored under TAG_ keys, which both adapters read back by
						// the same names.
						HashMap<String, String> map = new HashMap<String, String>();

						map.put("TAG_songId", songId);
						map.put("TAG_songPath", songPath);
						map.put("TAG_picturePath", picturePath);
						map.put("TAG_artistName", artistName);

						map.put("TAG_rating", rating);
						map.put("TAG_songName", songName);
						map.put("TAG_ringtone",ring);

						songList.add(map);
					}

				} catch (Exception e) {
				}

				return null;
			}

			@Override
			protected void onPostExecute(Bitmap msg1) {
				pg1.setVisibility(ProgressBar.INVISIBLE);
				// Runs on the main thread, so replacing the adapter here is what switches the list
				// to the new rows.
				lv.setAdapter(new favouriteSongAdapter(context, songList));

			}
		};
		task.execute(null, null, null);
	}

	/*
	 * ------------------------------Recommendation------------
	 * -----------------------------
	 */
	class RecommendationAdapter extends BaseAdapter {

		/**
		 * Used to inflate rows, build dialogs and start the player. Images load through the
		 * fragment's own context instead.
		 */
		private Context context;
		private ArrayList<HashMap<String, String>> data;
		ArrayList<ArrayList> SongUrl = new ArrayList<ArrayList>();

		public RecommendationAdapter(Context context,
				ArrayList<HashMap<String, String>> data) {
			this.context = context;
			this.data = data;
		}

		/**
		 * Reuses a recycled row's ViewHolder when there is one and fills text, rating and image
		 * from this row's map. It then attaches new listeners that capture this position, so a
		 * recycled view always acts on the row it now shows.
		 */
		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.row_of_listview, null);

				holder.songName = ((TextView) convertView
						.findViewById(R.id.tv_songtitle));
				holder.singerName = ((TextView) convertView
						.findViewById(R.id.tv_singer));
				holder.mainImage = ((ImageView) convertView
						.findViewById(R.id.iv_image));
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
			// TAG_rating must parse as a float. A non-numeric value throws from parseFloat while
			// the row is being drawn.
			float ratingstar = Float.parseFloat(data.get(position)
					.get("TAG_rating").toString());
			holder.rating_bar.setRating((ratingstar));
			// Picasso loads the trimmed picture address into the image view asynchronously. A new
			// load on a recycled view replaces any load still pending for it.
			Picasso.with(Fragment_User_Favourite_Songs.this.context)
					.load(data.get(position).get("TAG_picturePath").toString().trim())
					.into(holder.mainImage);
			// songIds is rebuilt on every getView and holds every song id in list order. With
			// ids [7, 9, 12], tapping row 1 sends SongUrl [7, 9, 12] and SongPosition 1, so the
			// player starts at id 9.
			ArrayList<String> songIds = new ArrayList<String>();
			for (int i = 0; i < data.size(); i++) {
				songIds.add(data.get(i).get("TAG_songId").toString());
			}

			// Only the row whose id matches selectsongID gets the pause icon; every other row
			// shows play.
			if (selectsongID
					.equals(data.get(position).get("TAG_songId").toString())) {
				holder.pause.setImageResource(R.drawable.hspause);
			} else {
				holder.pause.setImageResource(R.drawable.list_play);
			}

			// Records the tapped id as selected and redraws the list so the pause icon moves to
			// this row, then opens the player. The player receives this song's id, path and name,
			// the full id list, and the row index.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					selectsongID = data.get(position).get("TAG_songId")
							.toString();
					Intent intent = new Intent(context, playerActivity.class);
					intent.putExtra("SongId", data.get(position)
							.get("TAG_songId").toString());
					intent.putExtra("SongPath", data.get(position)
							.get("TAG_songPath").toString());
					intent.putExtra("SongName", data.get(position)
							.get("TAG_songName").toString());
					intent.putStringArrayListExtra("SongUrl", songIds);
					intent.putExtra("SongPosition", position);
					RecommendationAdapter.this.notifyDataSetChanged();
					context.startActivity(intent);
				}
			});

			// Unlike a row tap, this sends no path or name and leaves selectsongID unchanged. It
			// only records the position in SELECTED_POSITION before opening the player.
			holder.pause.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					SELECTED_POSITION = position;
					Intent intent = new Intent(context, playerActivity.class);
					intent.putExtra("SongId", data.get(position)
							.get("TAG_songId").toString());
					intent.putStringArrayListExtra("SongUrl", songIds);
					intent.putExtra("SongPosition", position);
					RecommendationAdapter.this.notifyDataSetChanged();
					context.startActivity(intent);

				}
			});

			holder.share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					shareApp();
				}
			});

			// Asks for confirmation first. Yes copies this row's ringtone address and song name
			// into the shared fields, and only then calls SetdownloadRingtone, which reads them.
			holder.setRingtone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);

					// set title
					alertDialogBuilder.setTitle("Set Ringtone");

					// set dialog message
					alertDialogBuilder
							.setMessage("Would you like to set this song as a ringtone ?")
							.setCancelable(false)
							.setPositiveButton(
									"Yes",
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

			// Stores the row's path and name, builds a new purchase helper and queries inventory
			// again, then asks whether to buy the full version. Yes starts the purchase on
			// whatever inapp holds at the moment of the tap.
			holder.download.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					SONGPATH = data.get(position).get("TAG_songPath")
							.toString();
					SONGNAME = data.get(position).get("TAG_songName")
							.toString();
					inapp = new InAppPurchase(SONGPATH, SONGNAME);

					inapp = new InAppPurchase(mcontext,
							Fragment_User_Favourite_Songs.this,
							SKU_INAPPITEM_ID);
					mHelper = inapp.QueryInventry();

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);

					// set title
					alertDialogBuilder.setTitle("Song Download");

					// set dialog message
					alertDialogBuilder
							.setMessage(
									"Are you sure you want to Purchase this App Full Version?")
											.setCancelable(false)
											.setPositiveButton(
													"Yes",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int id) {

															if (inapp != null) {
																inapp.initiatePurchase();

															}

														}
													})
											.setNegativeButton(
													"No",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int id) {
															dialog.cancel();
														}
													});

							// create alert dialog
							AlertDialog alertDialog = alertDialogBuilder
									.create();

							// show it
							alertDialog.show();
						}

					});

			// The text labels repeat the icon actions, so share, ringtone and download work from
			// either the icon or the label.
			holder.tv_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					shareApp();
				}
			});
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
											.setPositiveButton(
													"Yes",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int id) {
															String temp = data
																	.get(position)
																	.get("TAG_ringtone")
																	.toString();
															RingtonePath = Uri
																	.parse(temp);
															ringtoneName = data
																	.get(position)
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

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();

				}
			});

			holder.tv_download.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					SONGPATH = data.get(position).get("TAG_songPath")
							.toString();
					SONGNAME = data.get(position).get("TAG_songName")
							.toString();
					inapp = new InAppPurchase(SONGPATH, SONGNAME);

					inapp = new InAppPurchase(mcontext,
							Fragment_User_Favourite_Songs.this,
							SKU_INAPPITEM_ID);
					mHelper = inapp.QueryInventry();

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);

					// set title
					alertDialogBuilder.setTitle("Song Download");

					// set dialog message
					alertDialogBuilder
							.setMessage(
									"Are you sure you want to Purchase this App Full Version?")
											.setCancelable(false)
											.setPositiveButton(
													"Yes",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int id) {

															if (inapp != null) {
																inapp.initiatePurchase();

															}

														}
													})
											.setNegativeButton(
													"No",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int id) {
															dialog.cancel();
														}
													});

							// create alert dialog
							AlertDialog alertDialog = alertDialogBuilder
									.create();

							// show it
							alertDialog.show();
						}

					});

			return convertView;

		}

		/**
		 * Holds the row's views so recycled rows skip findViewById. It is attached to the row with
		 * setTag and read back with getTag.
		 */
		class ViewHolder {
			TextView songName;
			TextView singerName;
			ImageView mainImage;
			ImageView pause, share, setRingtone, download;
			TextView tv_share, tv_setRingtone, tv_download;
			int pauseIcon = R.drawable.hspause;
			RatingBar rating_bar;

		}

		@Override
		public Object getItem(int position) {
			return data.get(position);

		}

		/**
		 * Returns the position, not the song id, so item ids follow list order.
		 */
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
	 * Same steps as favouriteSong, but it calls wsAppRecommendationList and installs a
	 * RecommendationAdapter. The request body and the row-parsing rules are identical.
	 */
	private void RecommendationWebService(final String name) {
		AsyncTask<String, Void, Bitmap> task = new AsyncTask<String, Void, Bitmap>() {
			// Each load fills its own list, so a load that finishes while the next one is being
			// parsed hands its adapter only its own rows.
			ArrayList<HashMap<String, String>> songList = new ArrayList<HashMap<String, String>>();

			@Override
			protected void onPreExecute() {
				pg1.setVisibility(ProgressBar.VISIBLE);
			}

			@Override
			protected Bitmap doInBackground(String... url) {

				try {
					String jsonRequest = "{appDevId:34,userId:" + UserId
							+ ",bitRate:" + setFlage + "}";
					serachresult = webservice.invokeHelloWorldWS(
							jsonRequest, "wsAppRecommendationList", "json");

				} catch (Exception e) {
				}

				try {
					hashMap = new HashMap<String, String>();
					JSONObject nextValue = new JSONObject(
							serachresult.toString());
					JSONArray dataArray = nextValue.getJSONArray("Result");
					for (int j = 0; j < dataArray.length(); j++) {
						JSONObject c = dataArray.getJSONObject(j);

						String songPath = c.getString("songPath");
						String songId = c.getString("songId");
						String picturePath = c.getString("picturePath");
						String artistName = c.getString("artistName");
						String songName = c.getString("songName");
						String rating = c.getString("rating");
						String temp=c.getString("ringtonePath");

						HashMap<String, String> map = new HashMap<String, String>();

						map.put("TAG_songId", songId);
						map.put("TAG_songPath", songPath);
						map.put("TAG_songName", songName);
						map.put("TAG_picturePath", picturePath);
						map.put("TAG_artistName", artistName);
						map.put("TAG_rating", rating);
						map.put("TAG_ringtone",temp);

						songList.add(map);
					}

				} catch (Exception e) {
				}

				return null;
			}

			@Override
			protected void onPostExecute(Bitmap msg1) {
				pg1.setVisibility(ProgressBar.INVISIBLE);
				lv.setAdapter(new RecommendationAdapter(context,
						songList));

			}
		};

		task.execute(null, null, null);
	}

	/**
	 * Downloads RingtonePath into the public Downloads folder as ringtoneName.wav, then sets that
	 * file as the ringtone when the download ends. The caller must set both fields first.
	 */
	private void SetdownloadRingtone(String name2) {

		downloadManager = (DownloadManager) getContext().getSystemService(
				Context.DOWNLOAD_SERVICE);
		Download_Uri = RingtonePath;
		Log.d("url", "" + Download_Uri);
		String downloadsPath = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS).toString();

		File ringtoneFile = new File(downloadsPath + "/" + ringtoneName + ".wav");
		Log.d("file", "" + ringtoneFile);
		// An existing file with the same name stops here with a toast, and the ringtone is not
		// set. For example, a song named Om that was downloaded before only shows the message.
		if (ringtoneFile.exists()) {
			Toast.makeText(context.getApplicationContext(),
					" This Ringtone is Already Downloaded....",
					Toast.LENGTH_LONG).show();

		} else {

			DownloadManager.Request request = new DownloadManager.Request(
					Download_Uri);

			// Restrict the types of networks over which this download may
			// proceed.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
					| DownloadManager.Request.NETWORK_MOBILE);
			// Roaming is also excluded, so the download does not proceed over a roaming mobile
			// connection.
			request.setAllowedOverRoaming(false);

			request.setTitle("Ringtone Download");
			request.setDescription("Android Data download using DownloadManager.");
			// Uses the same folder and name as the existence check above, so a finished download
			// is found by the next check.
			request.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS, ringtoneName + ".wav");
			// ringtoneName is a field that another tap can overwrite before this download ends.
			// Capturing it here and restoring it in the callback makes setringtone use this
			// download's name.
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
	 * Registers the downloaded file with MediaStore as a ringtone, notification, alarm and music
	 * entry, then makes the new entry the default ringtone. It reads ringtoneName, which is why
	 * the download callback restores that field just before calling it.
	 */
	private void setringtone() {

		// The public Downloads folder, taken from Environment as SetdownloadRingtone does, so the
		// record inserted here points at the downloaded file.
		File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

		File ringtoneFile = new File(downloadDir, ringtoneName + ".wav");

		ContentValues values = new ContentValues();
		// Title and size come from the song and its file; artist and duration are fixed values.
		values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, ringtoneName);
		// File.length returns 0 for a missing file, so the stored size is whatever the file
		// measures at insert time.
		values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav");
		values.put(MediaStore.Audio.Media.ARTIST, "Madonna");
		values.put(MediaStore.Audio.Media.DURATION, 230);
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, true);

		// getContentUriForPath picks the audio table that matches where the file's path lives.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile
				.getAbsolutePath());

		Uri newUri = context.getContentResolver().insert(uri, values);
		// A failed insert returns here with no toast and leaves the default ringtone unchanged.
		if (newUri == null) {
			return;
		}

		RingtoneManager.setActualDefaultRingtoneUri(context,
				RingtoneManager.TYPE_RINGTONE, newUri);
		Toast.makeText(context.getApplicationContext(),
				"Download complete...Ringtone is Set Successfully",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Used by the purchase callbacks below. It relies on context, which onCreate sets.
	 */
	public void showToast(String msg) {
		/** create and show a short toast */
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Purchase flows return here. mHelper, from the latest QueryInventry, gets the first chance to
	 * handle the result, and only results it does not handle go on to the default handling.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);
		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled by the helper, so pass it to the default handling
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	/**
	 * These callbacks are how InAppPurchase reports back. Errors and final outcomes show a toast,
	 * while setup success, inventory completion and not-purchased only print to standard output.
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

	@Override
	public void onPurchaseSuccessfull(String inappItemID) {
		showToast("Purchase Successful");
	}

	@Override
	public void onPurchaseError(String inappItemID, String message) {
		showToast("Purchase Error");
	}

	/**
	 * Sends a plain-text message with the store link through the system chooser. The flag clears
	 * the share target from this task when the task is reset.
	 */
	public void shareApp() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		share.putExtra(
				Intent.EXTRA_TEXT,
				"A supreme bhajan compilation of Lord Krishna and Lord Rama's.\n https://play.google.com/store/apps/details?id=com.obnetra.hareramaharekrishnabhajans");
		share.setType("text/plain");
		startActivity(Intent.createChooser(share, "Share link!"));
	}

	/*
	 * ----------------------------favourite song--------------------------------
	 * ----
	 */

	class favouriteSongAdapter extends BaseAdapter {

		/**
		 * Row adapter for the favourites tab. Its rows and buttons behave like
		 * RecommendationAdapter's, except for one dialog title and a log of the ringtone name.
		 */
		private Context context;
		private ArrayList<HashMap<String, String>> data;
		private ArrayList<HashMap<String, String>> sendSongId;
		ArrayList<ArrayList> SongUrl = new ArrayList<ArrayList>();

		public favouriteSongAdapter(Context context,
				ArrayList<HashMap<String, String>> data) {
			this.context = context;
			this.data = data;

		}

		/**
		 * Fills a new or recycled row_of_listview row from this position's map and attaches
		 * listeners that capture the position.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.row_of_listview, null);

				holder.songName = ((TextView) convertView
						.findViewById(R.id.tv_songtitle));
				holder.singerName = ((TextView) convertView
						.findViewById(R.id.tv_singer));
				holder.mainImage = ((ImageView) convertView
						.findViewById(R.id.iv_image));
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
			float ratingstar = Float.parseFloat(data.get(position)
					.get("TAG_rating").toString());
			holder.rating_bar.setRating((ratingstar));
			Picasso.with(Fragment_User_Favourite_Songs.this.context)
					.load(data.get(position).get("TAG_picturePath").toString().trim())
					.into(holder.mainImage);
			// Rebuilt on each call, so the listeners below capture a list that matches the current
			// data. SongPosition is an index into this list.
			ArrayList<String> songIds = new ArrayList<String>();
			for (int i = 0; i < data.size(); i++) {
				songIds.add(data.get(i).get("TAG_songId").toString());
			}

			if (selectsongID
					.equals(data.get(position).get("TAG_songId").toString())) {
				holder.pause.setImageResource(R.drawable.hspause);
			} else {
				holder.pause.setImageResource(R.drawable.list_play);
			}

			// Sets the selected id and redraws the list before opening the player, so the pause
			// icon has already moved when the user returns.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					selectsongID = data.get(position).get("TAG_songId")
							.toString();
					Intent intent = new Intent(context, playerActivity.class);
					intent.putExtra("SongId", data.get(position)
							.get("TAG_songId").toString());
					intent.putExtra("SongName", data.get(position)
							.get("TAG_songName").toString());
					intent.putExtra("SongPath", data.get(position)
							.get("TAG_songPath").toString());
					intent.putStringArrayListExtra("SongUrl", songIds);
					intent.putExtra("SongPosition", position);

					favouriteSongAdapter.this.notifyDataSetChanged();
					context.startActivity(intent);
				}
			});

			// Sends only the id, the id list and the position, and records the position in the
			// static SELECTED_POSITION.
			holder.pause.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					SELECTED_POSITION = position;
					Intent intent = new Intent(context, playerActivity.class);
					intent.putExtra("SongId", data.get(position)
							.get("TAG_songId").toString());
					intent.putStringArrayListExtra("SongUrl", songIds);
					intent.putExtra("SongPosition", position);
					favouriteSongAdapter.this.notifyDataSetChanged();
					context.startActivity(intent);
				}
			});

			holder.share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					shareApp();
				}
			});

			// Yes must set RingtonePath and ringtoneName before SetdownloadRingtone is called,
			// because that method reads only the fields.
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
									.setPositiveButton(
											"Yes",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													String temp = data
															.get(position)
															.get("TAG_ringtone")
															.toString();
													RingtonePath = Uri
															.parse(temp);
													ringtoneName = data
															.get(position)
															.get("TAG_songName")
															.toString();

													// Logs the chosen name, which becomes the file name
													// base name.wav in Downloads.
													Log.d("Ring Name", ""
															+ ringtoneName);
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

			// Replaces inapp and mHelper before the dialog opens, so a purchase result arriving
			// later goes to the helper created for this tap.
			holder.download.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					SONGPATH = data.get(position).get("TAG_songPath")
							.toString();
					SONGNAME = data.get(position).get("TAG_songName")
							.toString();
					inapp = new InAppPurchase(SONGPATH, SONGNAME);

					inapp = new InAppPurchase(mcontext,
							Fragment_User_Favourite_Songs.this,
							SKU_INAPPITEM_ID);
					mHelper = inapp.QueryInventry();

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);

					// set title
					alertDialogBuilder.setTitle("Download Song");

					// set dialog message
					alertDialogBuilder
							.setMessage(
									"Are you sure you want to Purchase this App Full Version?")
									.setCancelable(false)
									.setPositiveButton(
											"Yes",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {

													if (inapp != null) {
														inapp.initiatePurchase();

													}

												}
											})
											.setNegativeButton(
													"No",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int id) {
															dialog.cancel();
														}
													});

							// create alert dialog
							AlertDialog alertDialog = alertDialogBuilder
									.create();

							// show it
							alertDialog.show();
						}

					});

			holder.tv_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					shareApp();
				}
			});
			// Same confirmation and field hand-off as the ringtone icon, without the log line.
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
									.setPositiveButton(
											"Yes",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													String temp = data
															.get(position)
															.get("TAG_ringtone")
															.toString();
													RingtonePath = Uri
															.parse(temp);
													ringtoneName = data
															.get(position)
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

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();

				}
			});

			// Same purchase prompt as the download icon. Yes acts on whatever inapp holds when it
			// is tapped.
			holder.tv_download.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					SONGPATH = data.get(position).get("TAG_songPath")
							.toString();
					SONGNAME = data.get(position).get("TAG_songName")
							.toString();
					inapp = new InAppPurchase(SONGPATH, SONGNAME);

					inapp = new InAppPurchase(mcontext,
							Fragment_User_Favourite_Songs.this,
							SKU_INAPPITEM_ID);
					mHelper = inapp.QueryInventry();

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);

					// set title
					alertDialogBuilder.setTitle("Song Download");

					// set dialog message
					alertDialogBuilder
							.setMessage(
									"Are you sure you want to Purchase this App Full Version?")
									.setCancelable(false)
									.setPositiveButton(
											"Yes",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {

													if (inapp != null) {
														inapp.initiatePurchase();

													}

												}
											})
											.setNegativeButton(
													"No",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int id) {
															dialog.cancel();
														}
													});

							// create alert dialog
							AlertDialog alertDialog = alertDialogBuilder
									.create();

							// show it
							alertDialog.show();
						}

					});

			return convertView;

		}

		/**
		 * Caches the row's views so recycled rows skip findViewById, matching the ids in
		 * row_of_listview.
		 */
		class ViewHolder {
			TextView songName;
			TextView singerName;
			ImageView mainImage;
			ImageView pause, share, setRingtone, download;
			TextView tv_share, tv_setRingtone, tv_download;
			int pauseIcon = R.drawable.hspause;
			RatingBar rating_bar;

		}

		@Override
		public Object getItem(int position) {
			return data.get(position);

		}

		/**
		 * Position doubles as the item id, so ids are not stable across reloads.
		 */
		@Override
		public long getItemId(int position) {
			return position;

		}

		@Override
		public int getCount() {
			return data.size();

		}
	}
}
