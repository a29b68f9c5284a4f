/*
 * A fragment that shows two switchable song lists, recommendations and the user's favourites,
 * loaded from a web service, with play, share, set-ringtone and purchase actions on each row.
 * onCreateView reads the stored user id and "status" preference, loads or removes the ad, starts
 * an in-app inventory query and loads the recommendation list; the two tab buttons restyle
 * themselves and reload through onClick. Each loader runs an AsyncTask that parses the "Result"
 * array into maps keyed "TAG_..." and binds an adapter to lv on the UI thread. Adapters write
 * shared fragment fields (selectsongID, inapp, mHelper, SONGPATH, SONGNAME, RingtonePath,
 * ringtoneName) that later steps read. A ringtone is set in order: dialog, DownloadManager
 * enqueue, completion callback, then a MediaStore insert.
 */
package com.obnetra.hareramaharekrishnabhajans.activity;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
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
import com.obnetra.hareramaharekrishnabhajans.DownloadDoneReceiver;
import com.obnetra.hareramaharekrishnabhajans.R;
import com.obnetra.hareramaharekrishnabhajans.android.util.IabHelper;
import com.obnetra.hareramaharekrishnabhajans.inapp.InAppPurchase;
import com.obnetra.hareramaharekrishnabhajans.inapp.InAppStateListener;
import com.obnetra.hareramaharekrishnabhajans.playerActivity;
import com.obnetra.hareramaharekrishnabhajans.webservice;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own listener for the two tab buttons and for the purchase callbacks of
 * InAppPurchase, which it passes itself to as the listener.
 */
public class MainActivity_Slider extends Fragment implements
		InAppStateListener, View.OnClickListener {

	/**
	 * onCreateView opens the preferences with the literal "MyPrefsFile" rather than this constant,
	 * so renaming the constant alone does not move where UserId and status are read.
	 */
	public static final String MY_PREFS_NAME = "MyPrefsFile";
	/**
	 * Set to the tapped row's position by the play-icon handlers in both adapters.
	 */
	private static int SELECTED_POSITION = -1;
	public static final String TAG_songName = null;
	public static final Object songName = null;
	public static final Object picturePath = null;
	public static final Object artistName = null;
	/**
	 * Passed as the item id to every three-argument InAppPurchase built in this class.
	 */
	static String SKU_INAPPITEM_ID = "hareramaharekrishnabhajans_16mar";
	public static String SongID;
	/**
	 * Rebuilt on each tab click and each download click, so the Yes button of a purchase dialog
	 * acts on the most recently built instance.
	 */
	InAppPurchase inapp;
	/**
	 * Holds the helper returned by the latest QueryInventry call; onActivityResult dereferences
	 * it, so it must be set before any result comes back.
	 */
	IabHelper mHelper;
	static final String TAG = "INAPPTESTING";
	private Button btn_favourites, btn_recommandationlist;
	protected static final String URL_APP_LINK = "https://play.google.com/store/apps/details?id=com.obnetra.hareramaharekrishnabhajans";
	protected static final String URL_mareapp = "https://play.google.com/store/search?q=obnetra&c=apps";
	String[] mStrings = null;
	Button btn;
	ListView songs;
	TextView tvimp;
	ProgressBar pg1;
	String j;
	private ListView lv;
	public static final String ACTION_PLAY = "com.example.playsong.playerActivity.PLAY";
	public static final String ACTION_PAUSE = "com.example.playsong.playerActivity.PAUSE";
	JSONObject jsonobject;
	HashMap<String, String> map;
	/**
	 * Raw response text written by both loaders' background threads and then parsed by the same
	 * task.
	 */
	private String serachresult;
	private HashMap<String, String> hashMap;
	private Context context;
	private Context mcontext;
	/**
	 * Copied from Fragment_Setting.flag each time the view is created.
	 */
	public static String setFlage;
	private GridView gv;
	/**
	 * Read from preferences and may be null, in which case the request text carries "userId:null".
	 */
	private String UserId;
	private DownloadManager downloadManager;
	private Uri Download_Uri;
	private String ringtoneName;
	RelativeLayout rl_moreapp2;
	/**
	 * Song id of the row that shows the pause icon; getView calls equals on it, so it must be
	 * non-null whenever rows bind.
	 */
	private String selectsongID = "gauri"; 
	private IabHelper inappBillingHelper;
	/**
	 * SONGPATH and SONGNAME are captured from the row whose download control was tapped.
	 */
	private String SONGPATH;
	private String SONGNAME;
	/**
	 * RingtonePath and ringtoneName are written by the ringtone dialog's Yes button and read
	 * afterwards by SetdownloadRingtone.
	 */
	private Uri RingtonePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Context is taken here and again in onCreateView, so code running between the two already
		// has a non-null value.
		context = getActivity();
		super.onCreate(savedInstanceState);
	}
	

	/**
	 * The static-access warning is suppressed because constants such as GONE, VISIBLE and
	 * MODE_PRIVATE are read through instances below.
	 */
	@SuppressWarnings("static-access")
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.fragment_user_favourite_songs, container, false);
		 
		 lv = (ListView) rootView.findViewById(R.id.list_user_favourites_songs);
		pg1 = (ProgressBar)rootView.findViewById(R.id.progressBar1);
		
		rl_moreapp2 = (RelativeLayout) rootView.findViewById(R.id.rl_moreapp2);
		btn_favourites = (Button) rootView.findViewById(R.id.btn_favourites);
		btn_recommandationlist = (Button) rootView
				.findViewById(R.id.btn_recommandationlist);
		gv = (GridView) rootView.findViewById(R.id.gv_home);

		context = getActivity();

		mcontext = this.getActivity();
		 // The user id from this file is sent with both list requests; with no stored id it is
		 // null.
		 SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile", context.MODE_PRIVATE);
	        UserId = prefs.getString("UserId", null);

	
		setFlage = Fragment_Setting.flag;

		// The starting look matches the recommendation tab being selected, the same styling that
		// onClick applies for that tab.
		gv.setVisibility(gv.GONE);

		btn_recommandationlist.setBackgroundResource(R.drawable.button_first);
		btn_favourites.setBackgroundResource(R.drawable.buttonsecond_ntclicked);
		btn_recommandationlist.setTextColor(Color.BLACK);
		btn_favourites.setTextColor(Color.WHITE);
		lv.setVisibility(lv.VISIBLE);

		btn_favourites.setOnClickListener(this);
		btn_recommandationlist.setOnClickListener(this);
		SharedPreferences prefsemail = context.getSharedPreferences("MyPrefsFile",
				Context.MODE_PRIVATE);
		// Any value other than "free" removes the ad view from its container instead of loading an
		// ad; for example "free" loads an AdRequest, and "paid" drops the view.
		String  ss = prefsemail.getString("status", "free");
		if(ss.equals("free")){
		AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		}else{
			LinearLayout adscontainer = (LinearLayout) rootView.findViewById(R.id.adsContainer);
			View admobAds = rootView.findViewById(R.id.adView);
			adscontainer.removeView(admobAds);
		}

		
		// Tapping the more-apps row opens the store search link through an ACTION_VIEW intent.
		rl_moreapp2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(URL_mareapp));
				startActivity(i);
			}
		});
		// The inventory query starts here so that mHelper is assigned before onActivityResult can
		// be called.
		inapp = new InAppPurchase(context, this, SKU_INAPPITEM_ID);
		mHelper = inapp.QueryInventry();
		
		// The loader only starts here; its adapter is bound after this method returns, so the
		// selectsongID assignment below is in place before any row is drawn.
		RecommendationWebService("");
		lv.setVisibility(lv.VISIBLE);
		
		    // Overwrites the default id with the player's current selection, so returning to this
		    // screen marks the playing row with the pause icon.
		    selectsongID = playerActivity.selectSongID;
			
		return rootView;
		

	}

	@Override
	public void onClick(View v) {
		// Each tab case restyles both buttons, rebuilds the purchase object and reloads lv; ids
		// other than the two tabs fall through to default and do nothing.
		switch (v.getId()) {

		case R.id.btn_recommandationlist:
			gv.setVisibility(gv.GONE);
			btn_recommandationlist.setBackgroundResource(R.drawable.button_first);
			btn_favourites.setBackgroundResource(R.drawable.buttonsecond_ntclicked);
			btn_recommandationlist.setTextColor(Color.BLACK);
			btn_favourites.setTextColor(Color.WHITE);
			// Building InAppPurchase again here makes the following QueryInventry run once more on
			// every switch to this tab.
			inapp = new InAppPurchase(context, this, SKU_INAPPITEM_ID);
			mHelper = inapp.QueryInventry();
			RecommendationWebService("");
			lv.setVisibility(lv.VISIBLE);
			break;

		case R.id.btn_favourites:
			gv.setVisibility(gv.GONE);
			btn_favourites.setBackgroundResource(R.drawable.button_second);
			btn_recommandationlist
					.setBackgroundResource(R.drawable.buttonfirst_ntclicked);
			btn_favourites.setTextColor(Color.BLACK);
			btn_recommandationlist.setTextColor(Color.WHITE);
			// The favourites tab swaps the selected and unselected drawables and text colours
			// relative to the recommendation tab.
			inapp = new InAppPurchase(context, this, SKU_INAPPITEM_ID);
			mHelper = inapp.QueryInventry();
			favouriteSongWebservice("");
			lv.setVisibility(lv.VISIBLE);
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
	 * Fetches "wsAppRecommendationList" off the UI thread, fills the task's own list, and binds a
	 * RecommendationAdapter to lv. The progress bar shows until the task ends.
	 */
	private void RecommendationWebService(final String pagetype) {

		// Declared locally so that each call creates a fresh task object with its own list; the
		// Bitmap result type is always null here and onPostExecute ignores it.
		class FetchSongsTask extends AsyncTask<String, Void, Bitmap> {
			ProgressBar pb;
			// Each load fills its own list, so a load that finishes while the next one is being
			// parsed hands its adapter only its own rows.
			ArrayList<HashMap<String, String>> songList = new ArrayList<HashMap<String, String>>();

			FetchSongsTask(ProgressBar progessBar) {
				this.pb = progessBar;
			}

			@Override
			protected void onPreExecute() {
				// Runs on the UI thread before doInBackground, so the progress bar is visible
				// during the network call.
				pg1.setVisibility(View.VISIBLE);
			}

			@Override
			protected Bitmap doInBackground(String... url) {

				// A missing key or malformed entry throws out of the loop, so rows parsed before it
				// are kept and the rest are dropped.
				String jsonRequest;
				try {
					// Built by string concatenation with a fixed developer id; for UserId "17"
					// this yields {appDevId:34,userId:17}.
					jsonRequest = "{appDevId:" + 34 + ",userId:"
							+ UserId  + "}";
					// If this call throws, serachresult keeps the text left by the previous load;
					// on the very first load it is still null, toString then throws inside the
					// next try, and the list stays empty.
					serachresult = webservice.invokeHelloWorldWS(jsonRequest,
							"wsAppRecommendationList", "json");
				} catch (Exception e) {

				}

				try {

					hashMap = new HashMap<String, String>();

					JSONObject nextValue = new JSONObject(
							serachresult.toString());

					// Expects an object whose "Result" array holds rows that each have all seven
					// string keys read below.
					JSONArray dataArray = nextValue.getJSONArray("Result");

					for (int i = 0; i < dataArray.length(); i++) {

						JSONObject c = dataArray.getJSONObject(i);

						String songPath = c.getString("songPath");
						String songId = c.getString("songId");
						String picturePath = c.getString("picturePath");
						String artistName = c.getString("artistName");
						String songName = c.getString("songName");
						String rating =c.getString("rating");
						String temp =c.getString("ringtonePath");

						// A row is added only after all seven getString calls succeed, so every
						// map in songList has every "TAG_..." key the adapters read; ringtonePath
						// is stored under "TAG_ringtone".
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("TAG_songId", songId);
						map.put("TAG_songPath", songPath);
						map.put("TAG_songName", songName);
						map.put("TAG_picturePath", picturePath);
						map.put("TAG_artistName", artistName);

						map.put("TAG_rating", rating);
						map.put("TAG_ringtone", temp);

						songList.add(map);
					}

					return null;
				} catch (Exception e) {
				}
				return null;
			}

			@Override
			protected void onPostExecute(Bitmap result) {

				// Runs on the UI thread after parsing; the adapter is bound even when songList is
				// empty, which leaves lv with no rows.
				pg1.setVisibility(View.INVISIBLE);

				// When loads overlap, the task that finishes last decides which adapter lv shows.
				lv.setAdapter(new RecommendationAdapter(context, songList));

			}

		}

		FetchSongsTask task = new FetchSongsTask(pg1);
		// doInBackground does not read its arguments, so the three nulls only satisfy the varargs
		// call.
		task.execute(null, null, null);
	}

	/**
	 * Fetches "wsUserFavouriteList" off the UI thread into the task's own list and binds a
	 * favouriteSongAdapter to the same lv.
	 */
	private void favouriteSongWebservice(final String pagetype) {

		class FetchSongsTask extends AsyncTask<String, Void, Bitmap> {
			ProgressBar pb;
			// Each load fills its own list, so a load that finishes while the next one is being
			// parsed hands its adapter only its own rows.
			ArrayList<HashMap<String, String>> songList = new ArrayList<HashMap<String, String>>();

			FetchSongsTask(ProgressBar progessBar) {
				this.pb = progessBar;
			}

			@Override
			protected void onPreExecute() {
				pg1.setVisibility(View.VISIBLE);
			}

			@Override
			protected Bitmap doInBackground(String... url) {

				// This has the same shape as the recommendation fetch but calls
				// "wsUserFavouriteList". Rows parsed before any failure are kept.
				String jsonRequest;
				try {
					// Same request text as the recommendation loader, for example
					// {appDevId:34,userId:17}, sent to a different service method.
					jsonRequest = "{appDevId:" + 34 + ",userId:"
							+ UserId + "}";
					serachresult = webservice.invokeHelloWorldWS(jsonRequest,
							"wsUserFavouriteList", "json");
				} catch (Exception e) {

				}

				try {

					hashMap = new HashMap<String, String>();

					JSONObject nextValue = new JSONObject(
							serachresult.toString());

					// Same row format as the recommendation response; a row missing any of the
					// seven keys ends parsing at that row.
					JSONArray dataArray = nextValue.getJSONArray("Result");

					for (int i = 0; i < dataArray.length(); i++) {

						JSONObject c = dataArray.getJSONObject(i);

						String songPath = c.getString("songPath");
						String songId = c.getString("songId");
						String picturePath = c.getString("picturePath");
						String artistName = c.getString("artistName");
						String songName = c.getString("songName");
						String rating = c.getString("rating");
						String ring = c.getString("ringtonePath");

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("TAG_songId", songId);
						map.put("TAG_picturePath", picturePath);
						map.put("TAG_artistName", artistName);

						map.put("TAG_rating", rating);
						map.put("TAG_songPath", songPath);
						map.put("TAG_songName", songName);
						map.put("TAG_ringtone", ring);

						songList.add(map);
					}

					return null;
				} catch (Exception e) {
				}
				return null;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				pg1.setVisibility(View.INVISIBLE);

				// Replaces whatever adapter lv held, including a RecommendationAdapter from an
				// earlier tab.
				lv.setAdapter(new favouriteSongAdapter(context,
						songList));

			}

		}

		FetchSongsTask task = new FetchSongsTask(pg1);
		task.execute(null, null, null);
	}

	/**
	 * Binds one row per parsed map and wires each row's play, share, ringtone and download
	 * controls to the fragment's shared fields and methods.
	 */
	class RecommendationAdapter extends BaseAdapter {
		private Context context;
		ArrayList<ArrayList> SongUrl = new ArrayList<ArrayList>();
		private ArrayList<HashMap<String, String>> data, sendSongId;

		public RecommendationAdapter(Context context,
				ArrayList<HashMap<String, String>> data) {
			this.context = context;
			this.data = data;
		}
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Row views are inflated once and their child views cached in a ViewHolder tag, so
			// recycled rows skip findViewById.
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
				holder.rating_bar=(RatingBar) convertView.
						findViewById(R.id.ratingBar);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Every key read here is present because the parser adds only complete rows.
			holder.songName.setText(data.get(position).get("TAG_songName").toString());
			holder.singerName.setText(data.get(position).get("TAG_artistName").toString());
			// The rating text is parsed as a float, so "3.5" shows three and a half stars; a
			// non-numeric rating throws NumberFormatException during binding.
			holder.rating_bar.setRating(Float.parseFloat(data.get(position).get("TAG_rating").toString()));
			// Loads the row image asynchronously with Picasso using the fragment's context; the
			// URL is trimmed first, so leading or trailing spaces in the response do not break the
			// load.
			Picasso.with(MainActivity_Slider.this.context)
			.load(data.get(position).get("TAG_picturePath").toString().trim())
			.into(holder.mainImage);
			
			
			
			// The full id list is rebuilt on each getView call and sent with the row position;
			// with rows a, b and c, tapping row 1 sends [a, b, c] and position 1.
			ArrayList<String>  songIds  = new ArrayList<String>();
			for(int i=0;i < data.size();i++){
				songIds.add(data.get(i).get("TAG_songId").toString());
			}
			
			// Only the row whose id matches selectsongID shows the pause drawable; every other row
			// is reset to play, which matters because views are reused.
			if(selectsongID.equals(data.get(position).get("TAG_songId").toString())){
				holder.pause.setImageResource(R.drawable.hspause);
			}else{
				holder.pause.setImageResource(R.drawable.list_play);
			}

			// A row tap records its id as the selection, redraws the list so the pause icon moves,
			// and opens the player with id, name, path, id list and position.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					selectsongID = data.get(position).get("TAG_songId").toString();
					Intent intent = new Intent(context,
							playerActivity.class);
					intent.putExtra("SongId", data.get(position).get("TAG_songId").toString());
					intent.putExtra("SongName", data.get(position).get("TAG_songName").toString());
					intent.putExtra("SongPath", data.get(position).get("TAG_songPath").toString());
					intent.putStringArrayListExtra("SongUrl",songIds);
					intent.putExtra("SongPosition", position);
					// Called before startActivity so the icon change is already queued when this
					// screen is shown again.
					notifyDataSetChanged();
					context.startActivity(intent);
				}
			});
			
			// Unlike a row tap, the play icon does not change selectsongID and sends neither name
			// nor path to the player.
			holder.pause.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					SELECTED_POSITION = position;
					Intent intent = new Intent(context,
							playerActivity.class);
					intent.putExtra("SongId", data.get(position).get("TAG_songId").toString());
					intent.putStringArrayListExtra("SongUrl",songIds);
					intent.putExtra("SongPosition", position);
					notifyDataSetChanged();
					context.startActivity(intent);
				}
			});
			
			// The share icon and the share text label below both call shareApp, which shares the
			// app link rather than the song.
			holder.share.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					 shareApp();
				}
			});
		
			// The Yes button stores the row's ringtone URI and song name in fragment fields before
			// SetdownloadRingtone reads them, so this order must stay.
			holder.setRingtone.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					 
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					alertDialogBuilder.setTitle("Set Ringtone");
					alertDialogBuilder
							.setMessage("Would you like to set this song as a ringtone ?")
							.setCancelable(false)
							.setPositiveButton(
									"Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											String temp = data.get(position).get("TAG_ringtone").toString();
											RingtonePath=Uri.parse(temp);
											ringtoneName=data.get(position).get("TAG_songName").toString();
											
											SetdownloadRingtone("");
										}
									});
					alertDialogBuilder.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// if this button is clicked, just close
									// the dialog box and do nothing
									dialog.cancel();

								}
							});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();

				}
			});
		
			// Captures the row's path and name, rebuilds the purchase object and requeries
			// inventory before showing the dialog; Yes starts the purchase flow on the inapp
			// present at that moment.
			holder.download.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					SONGPATH = data.get(position).get("TAG_songPath").toString();
					SONGNAME = data.get(position).get("TAG_songName").toString();
					inapp = new InAppPurchase(SONGPATH, SONGNAME);
					inapp = new InAppPurchase(mcontext,MainActivity_Slider.this,SKU_INAPPITEM_ID);
					mHelper = inapp.QueryInventry();
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					alertDialogBuilder.setTitle("Song Download");
					alertDialogBuilder
							.setMessage("Are you sure you want to Purchase this App Full Version?")
							.setCancelable(false)
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// inapp is a shared field that other clicks may replace while
									// the dialog is open, so it is checked before use.
									if(inapp != null){
										inapp.initiatePurchase();
									}
								}
							});
					alertDialogBuilder.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			});
			
			// The text labels repeat the icon actions so that either control in a row triggers the
			// same behaviour.
			holder.tv_share.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					 shareApp();
				}
			});
		
			holder.tv_setRingtone.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					 
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					alertDialogBuilder.setTitle("Set Ringtone");
					alertDialogBuilder
							.setMessage("Would you like to set this song as a ringtone ?")
							.setCancelable(false)
							.setPositiveButton(
									"Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											String temp = data.get(position).get("TAG_ringtone").toString();
											RingtonePath=Uri.parse(temp);
											ringtoneName=data.get(position).get("TAG_songName").toString();
											
											SetdownloadRingtone("");
										}
									});
					alertDialogBuilder.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// if this button is clicked, just close
									// the dialog box and do nothing
									dialog.cancel();

								}
							});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();

				}
			});
			
			
			holder.tv_download.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					SONGPATH = data.get(position).get("TAG_songPath").toString();
					SONGNAME = data.get(position).get("TAG_songName").toString();
					inapp = new InAppPurchase(SONGPATH, SONGNAME);
					inapp = new InAppPurchase(mcontext,MainActivity_Slider.this,SKU_INAPPITEM_ID);
					mHelper = inapp.QueryInventry();
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					alertDialogBuilder.setTitle("Song Download");
					alertDialogBuilder
							.setMessage("Are you sure you want to Purchase this App Full Version?")
							.setCancelable(false)
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									if(inapp != null){
										inapp.initiatePurchase();
									}
								}
							});
					alertDialogBuilder.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				
			
				}
			});

			return convertView;
		}
		

		/**
		 * getItem returns the row's map, and getItemId returns the position itself.
		 */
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

		/**
		 * Caches one row's child views; it is stored as the row's tag and fetched again when the
		 * row is recycled.
		 */
		class ViewHolder {
			
			int pauseIcon = R.drawable.hspause;
			ImageView mainImage ,share,setRingtone,download,pause;
			private TextView songName, singerName,tv_share,tv_setRingtone,tv_download;
			private RatingBar rating_bar;

		}

	}

	/**
	 * Binds the favourites list with the same row layout and the same controls as
	 * RecommendationAdapter; the ringtone dialogs also log the chosen name.
	 */
	class favouriteSongAdapter extends BaseAdapter {
		private Context context;
		ArrayList<ArrayList> SongUrl = new ArrayList<ArrayList>();
		private ArrayList<HashMap<String, String>> data, sendSongId;

		public favouriteSongAdapter(Context context,
				ArrayList<HashMap<String, String>> data) {
			this.context = context;
			this.data = data;
		}

		/**
		 * InflateParams is suppressed because rows are inflated with a null parent.
		 */
		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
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
				holder.rating_bar=(RatingBar) convertView.
						findViewById(R.id.ratingBar);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.songName.setText(data.get(position).get("TAG_songName").toString());
			holder.singerName.setText(data.get(position).get("TAG_artistName").toString());
			holder.rating_bar.setRating(Float.parseFloat(data.get(position).get("TAG_rating").toString()));
			Picasso.with(MainActivity_Slider.this.context)
			.load(data.get(position).get("TAG_picturePath").toString().trim())
			.into(holder.mainImage);
			
			
			
			ArrayList<String>  songIds  = new ArrayList<String>();
			for(int i=0;i < data.size();i++){
				songIds.add(data.get(i).get("TAG_songId").toString());
			}
			
			// As in the other adapter, the selected song's row gets the pause icon and every other
			// row is reset to play.
			if(selectsongID.equals(data.get(position).get("TAG_songId").toString())){
				holder.pause.setImageResource(R.drawable.hspause);
			}else{
				holder.pause.setImageResource(R.drawable.list_play);
			}

			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Records the tapped row as selected, so that the next redraw marks it.
					selectsongID = data.get(position).get("TAG_songId").toString();
					Intent intent = new Intent(context,
							playerActivity.class);
					intent.putExtra("SongId", data.get(position).get("TAG_songId").toString());
					intent.putExtra("SongName", data.get(position).get("TAG_songName").toString());
					intent.putExtra("SongPath", data.get(position).get("TAG_songPath").toString());
					intent.putStringArrayListExtra("SongUrl",songIds);
					intent.putExtra("SongPosition", position);
					notifyDataSetChanged();
					context.startActivity(intent);
				}
			});
			
			holder.pause.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					SELECTED_POSITION = position;
					Intent intent = new Intent(context,
							playerActivity.class);
					intent.putExtra("SongId", data.get(position).get("TAG_songId").toString());
					intent.putStringArrayListExtra("SongUrl",songIds);
					intent.putExtra("SongPosition", position);
					notifyDataSetChanged();
					context.startActivity(intent);
				}
			});
			
			holder.share.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					 shareApp();
				}
			});
		
			holder.setRingtone.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					 
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					alertDialogBuilder.setTitle("Set Ringtone");
					alertDialogBuilder
							.setMessage("Would you like to set this song as a ringtone ?")
							.setCancelable(false)
							.setPositiveButton(
									"Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											String temp = data.get(position).get("TAG_ringtone").toString();
											RingtonePath=Uri.parse(temp);
											ringtoneName=data.get(position).get("TAG_songName").toString();
											// Logs the name that will become both the file name
											// and the MediaStore title.
											Log.d("Ring Name", ""+ringtoneName);
											SetdownloadRingtone("");
										}
									});
					alertDialogBuilder.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog,
										final int id) {
									// if this button is clicked, just close
									// the dialog box and do nothing
									dialog.cancel();

								}
							});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();

				}
			});
		
			holder.download.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Same purchase sequence as the recommendation rows: capture row data, rebuild
					// inapp, requery inventory, then confirm.
					SONGPATH = data.get(position).get("TAG_songPath").toString();
					SONGNAME = data.get(position).get("TAG_songName").toString();
					inapp = new InAppPurchase(SONGPATH, SONGNAME);
					inapp = new InAppPurchase(mcontext,MainActivity_Slider.this,SKU_INAPPITEM_ID);
					mHelper = inapp.QueryInventry();
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					alertDialogBuilder.setTitle("Song Download");
					alertDialogBuilder
							.setMessage("Are you sure you want to Purchase this App Full Version?")
							.setCancelable(false)
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									if(inapp != null){
										inapp.initiatePurchase();
									}
								}
							});
					alertDialogBuilder.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			});
			
			holder.tv_share.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					 shareApp();
				}
			});
		
			holder.tv_setRingtone.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					 
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					alertDialogBuilder.setTitle("Set Ringtone");
					alertDialogBuilder
							.setMessage("Would you like to set this song as a ringtone ?")
							.setCancelable(false)
							.setPositiveButton(
									"Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											String temp = data.get(position).get("TAG_ringtone").toString();
											RingtonePath=Uri.parse(temp);
											ringtoneName=data.get(position).get("TAG_songName").toString();
											Log.d("Ring Name", ""+ringtoneName);
											SetdownloadRingtone("");
										}
									});
					alertDialogBuilder.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog,
										final int id) {
									// if this button is clicked, just close
									// the dialog box and do nothing
									dialog.cancel();

								}
							});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();

				}
			});
			
			
			holder.tv_download.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					SONGPATH = data.get(position).get("TAG_songPath").toString();
					SONGNAME = data.get(position).get("TAG_songName").toString();
					inapp = new InAppPurchase(SONGPATH, SONGNAME);
					inapp = new InAppPurchase(mcontext,MainActivity_Slider.this,SKU_INAPPITEM_ID);
					mHelper = inapp.QueryInventry();
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					alertDialogBuilder.setTitle("Song Download");
					alertDialogBuilder
							.setMessage("Are you sure you want to Purchase this App Full Version?")
							.setCancelable(false)
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									if(inapp != null){
										inapp.initiatePurchase();
									}
								}
							});
					alertDialogBuilder.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			});

			return convertView;
		}

		@Override
		public Object getItem(final int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		/**
		 * unused is suppressed because the cached fields are set through the holder but not all of
		 * them are read after binding.
		 */
		@SuppressWarnings("unused")
		class ViewHolder {
			
			int pauseIcon = R.drawable.hspause;
			ImageView mainImage ;
			private TextView songName, singerName,tv_share,tv_setRingtone,tv_download;
			private RatingBar rating_bar;
			ImageView share,setRingtone,download,pause;

		}

	}

	public void onItemClick(final int mPosition) {

	}

	// For Ringtone
		private void SetdownloadRingtone(final String pagetype) {
			// Downloads RingtonePath into the public Downloads folder as <ringtoneName>.wav unless
			// that file already exists, then has setringtone run when the download finishes.
			downloadManager = (DownloadManager) this.getContext().getSystemService(
					Context.DOWNLOAD_SERVICE);
			Download_Uri = RingtonePath;
			
			Log.d("url", ""+Download_Uri);
			   // For ringtoneName "Govinda" the target is the Downloads folder plus
			   // "/Govinda.wav".
			   File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			   String downloadsPath = downloadDir.toString();
			  File ringtoneFile = new File( downloadsPath +"/"+ringtoneName+".wav");
			   Log.d("file", ""+ringtoneFile);
			   // A name that resolves outside Downloads, for example one containing "../", stops
			   // here before anything is enqueued.
			   if(!isInsideFolder(downloadDir, ringtoneFile)){
				   Log.d("file", "Ringtone name outside download folder: "+ringtoneName);
				   return;
			   }
			   // An existing file only produces a toast; no download starts and the ringtone is
			   // not set again.
			   if(ringtoneFile.exists()){
				   Toast.makeText(context.getApplicationContext(),
						   " This Ringtone is Already Downloaded....",
							Toast.LENGTH_LONG).show();  
			   }else {
				   DownloadManager.Request request = new DownloadManager.Request(
							Download_Uri);
					// Allows Wi-Fi or mobile data but not roaming.
					request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
							| DownloadManager.Request.NETWORK_MOBILE);
					request.setAllowedOverRoaming(false);
					request.setTitle("Ringtone Download");
					request.setDescription("Android Data download using DownloadManager.");

					// This must produce the same file name that ringtoneFile checks above and that
					// setringtone builds. All three are "<ringtoneName>.wav".
					request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
							ringtoneName +".wav");
					// The name is copied into a final local because the ringtoneName field can
					// change through another dialog before this download finishes; the callback
					// restores it so setringtone reads the name of this file.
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
		 * Compares canonical paths with a separator appended to the base, so "/s/Download/a.wav"
		 * is inside "/s/Download" while "/s/DownloadX/a.wav" is not; an IOException counts as
		 * outside.
		 */
		private boolean isInsideFolder(File base, File file) {
			try {
				String basePath = base.getCanonicalPath() + File.separator;
				return file.getCanonicalPath().startsWith(basePath);
			} catch (IOException e) {
				return false;
			}
		}

		/**
		 * Registers the downloaded file in MediaStore and sets the returned URI as the default
		 * ringtone; it reads the ringtoneName field.
		 */
		private void setringtone(){
			
			// The same public Downloads folder that DownloadManager writes to above.
			File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		   
			// Builds the same path that SetdownloadRingtone checked and passed to DownloadManager,
			// and the guard below uses the same rule.
			File ringtoneFile = new File(downloadDir , ringtoneName +".wav");
			if (!isInsideFolder(downloadDir, ringtoneFile)) {
				return;
			}
			
			// The size comes from the file on disk, which File.length reports as 0 if the file is
			// not there.
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, ringtoneName);
			values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav");
			values.put(MediaStore.Audio.Media.ARTIST, "Madonna");
	        values.put(MediaStore.Audio.Media.DURATION, 230);
	        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
	        values.put(android.provider.MediaStore.Audio.Media.IS_NOTIFICATION, true);
	        values.put(android.provider.MediaStore.Audio.Media.IS_ALARM, true);
	        values.put(android.provider.MediaStore.Audio.Media.IS_MUSIC, true);
			
			
			// Picks the internal or external audio table from the file path, so a file under
			// Downloads is inserted into the external one.
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
			Uri newUri = context.getContentResolver()
					.insert(uri, values);
			
			// On Android 6.0 and later this write needs the WRITE_SETTINGS grant, which an app of
			// target SDK 22 holds. Without a media row there is nothing to set.
			if (newUri == null) {
				return;
			}
			// Sets only TYPE_RINGTONE as default, even though the row is also flagged as
			// notification and alarm sound.
			RingtoneManager.setActualDefaultRingtoneUri(context,
					RingtoneManager.TYPE_RINGTONE, newUri);
			
			Toast.makeText(context.getApplicationContext(), "Download complete...Ringtone is Set Successfully",
					Toast.LENGTH_LONG).show();
			
		}
	/**
	 * Short toast used by the in-app callbacks below.
	 */
	public void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	
	/**
	 * Offers every result to mHelper first and passes it to the fragment's default handling only
	 * when the helper does not claim it; mHelper must be non-null here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}
	/**
	 * Initialisation and query errors are reported as toasts; the messages carried by the
	 * callbacks are not shown.
	 */
	@Override
	public void onInAppInitialiseError() {
		showToast("In App initialise Error.");
	}

	/**
	 * Success and inventory callbacks only print to standard output and change no state.
	 */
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
	public void onAlreadyPurchased(String sku) {
		showToast("Item already Purchased.");
	}

	@Override
	public void onItemNotPurchased(String sku) {
		System.out.println("onItemNotPurchased : " + sku);
	}

	/**
	 * The success toast is the only effect; SONGPATH and SONGNAME are not used here.
	 */
	@Override
	public void onPurchaseSuccessfull(String sku) {

		showToast("Purchase Successful");
	}

	@Override
	public void onPurchaseError(String sku, String message) {
		showToast("Purchase Error");
	}
	
	/**
	 * Sends a fixed text/plain message with the app link through a chooser, and
	 * CLEAR_WHEN_TASK_RESET keeps the target activity out of this task on reset.
	 */
	public void shareApp() {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		share.putExtra(Intent.EXTRA_TEXT,
				"A supreme bhajan compilation of Lord Krishna and Lord Rama's.\n "
						+ "https://play.google.com/store/apps/details?id=com.obnetra.hareramaharekrishnabhajans");

		share.setType("text/plain");
		startActivity(Intent.createChooser(share, "Share link!"));
	}
}
