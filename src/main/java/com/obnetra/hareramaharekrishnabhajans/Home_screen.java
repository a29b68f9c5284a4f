/*
 * Builds a screen with a grid of song categories loaded from a web service, plus two tab buttons
 * that hide the grid and show a list of the user's favourite songs or of recommended songs
 * instead. Each load runs in an AsyncTask that posts a JSON request carrying the stored user id,
 * parses the response's "Result" array into string maps on the background thread, and hands those
 * maps to a new adapter on the UI thread. List rows open playerActivity, share a fixed text, start
 * an in-app purchase through InAppPurchase (its callbacks come back through InAppStateListener),
 * or download the row's ringtone file with DownloadManager and register it through MediaStore and
 * RingtoneManager. The adapters write into fragment fields such as selectsongID, RingtonePath,
 * ringtoneName, inapp and mHelper, so those fields hold whichever row was acted on last.
 */
package com.obnetra.hareramaharekrishnabhajans;

import android.annotation.SuppressLint;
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
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.obnetra.hareramaharekrishnabhajans.activity.FragmentRecommandationActivity;
import com.obnetra.hareramaharekrishnabhajans.activity.Fragment_Setting;
import com.obnetra.hareramaharekrishnabhajans.android.util.IabHelper;
import com.obnetra.hareramaharekrishnabhajans.inapp.InAppPurchase;
import com.obnetra.hareramaharekrishnabhajans.inapp.InAppStateListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the two tab buttons and as the listener InAppPurchase reports
 * to, which is why the download handlers pass Home_screen.this when they build the purchase
 * object.
 */
@SuppressLint("ResourceAsColor") public class Home_screen extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, InAppStateListener {
    static final String TAG = "INAPPTESTING";
    public static String SongID;
    /**
     * Shared-preferences file read in onCreateView for the "status" key, which decides whether ads
     * load, and the "UserId" key, which goes into every web-service request.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    Button btn;
    private ListView lv;
    GridView gv;

    /**
     * Song id whose list row shows the pause icon instead of the play icon. onCreateView
     * overwrites it from playerActivity.selectSongID, and a row tap sets it to that row's id.
     */
    private String selectsongID = "gauri";
    private categoryGridViewAdapter adapter;
    private Button btn_favourites, btn_recommandationlist;
    String[] mStrings = null;
    JSONObject jsonobject;
    /**
     * Raw response text written by whichever loader's background thread ran last; each loader
     * parses it straight after its own request.
     */
    private String serachresult;

    //Ads
    private AdView mAdView;

    private static int SELECTED_POSITION = -1;


    protected static final String TAG_id = null;
    protected static final String TAG_cat_id = null;
    protected static final String TAG_cat_name = null;
    protected static final String TAG_preference = null;
    protected static final String TAG_pictureId = null;
    protected static final String TAG_picturePath = null;
    ProgressBar pg;
    private ProgressBar pg1;

    public static final Object FLAG = null;
    protected static final String URL_APP_LINK = "https://play.google.com/store/apps/details?id=com.obnetra.hareramaharekrishnabhajans";
    protected static final String URL_mareapp = "https://play.google.com/store/search?q=obnetra&c=apps";
    private Context context;
    /**
     * Value sent as bitRate in the favourites and recommendations requests. It is copied from
     * Fragment_Setting.flag only when the view is created, so a later change there is not seen
     * until the view is built again.
     */
    public static String setFlage;
    RelativeLayout rl_moreapp2;
    IabHelper mHelper;
    private String UserId;


    private DownloadManager downloadManager;
    private Uri Download_Uri;
    private Uri RingtonePath;
    private String ringtoneName;

    TextView tvimp;
    RelativeLayout favourite_layout;
    /**
     * Purchase item id handed to every InAppPurchase built from a download tap, so all songs start
     * a purchase of the same item.
     */
    static String SKU_INAPPITEM_ID ="hareramaharekrishnabhajans_16mar";
    private IabHelper inappBillingHelper;

    InAppPurchase inapp;
    /**
     * Path and name of the song whose download icon was tapped last; each tap overwrites them.
     */
    private String SONGPATH;
    private String SONGNAME;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The hosting activity serves as the context for preferences, adapters, dialogs and toasts
        // for the lifetime of this view.
        context = getActivity();
        View rootView = inflater.inflate(R.layout.activity_home_screen, container, false);
        btn_recommandationlist = (Button) rootView.findViewById(R.id.btn_recommandationlist);
        rl_moreapp2 = (RelativeLayout) rootView.findViewById(R.id.rl_moreapp2);
        lv = (ListView) rootView.findViewById(R.id.list_user_favourites_songs);
        btn_favourites = (Button) rootView.findViewById(R.id.btn_favourites);
        // Both tab buttons start with their unselected backgrounds, and only the category grid is
        // visible until a tab is tapped.
        btn_favourites.setBackgroundResource(R.drawable.buttonsecond_ntclicked);
        btn_recommandationlist.setBackgroundResource(R.drawable.buttonfirst_ntclicked);
        gv = (GridView) rootView.findViewById(R.id.gv_home);
        pg = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        pg1 = (ProgressBar) rootView.findViewById(R.id.progressBar1);


        // Read before any list load, because both song requests embed this value.
        setFlage = Fragment_Setting.flag;
        btn_recommandationlist.setOnClickListener(this);
        btn_favourites.setOnClickListener(this);
        gv.setOnItemClickListener(this);
        context = getActivity();

        // Picks up the song that playerActivity reports as selected, so the play/pause icons match
        // the player when the lists are built.
        selectsongID = playerActivity.selectSongID;

        // The category grid loads right away; the song lists load only when a tab is tapped.
        categoryGridView("");


        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // A missing "status" key counts as "free", so ads load unless another value has been
        // stored.
        String status = prefs.getString("status", "free");
        // Ads are shown only for the free version
        if (status.equals("free")){
            AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        }
        else {
            // For any status other than "free", the ad view is taken out of its container, so it
            // takes no space and makes no ad request.
            LinearLayout adscontainer = (LinearLayout)rootView.findViewById(R.id.adsContainer);
            View admobAds = rootView.findViewById(R.id.adView);
            adscontainer.removeView(admobAds);

        }




        SharedPreferences prefs1 = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // UserId is null when no id has been stored; string concatenation then writes the text
        // null into the request, for example "{appDevId:34,userId:null}".
        UserId = prefs1.getString("UserId", null);



        // The "more apps" area opens the store search URL in whatever app handles ACTION_VIEW for
        // that link.
        rl_moreapp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(URL_mareapp));
                startActivity(i);


            }
        });
        return rootView;
    }

    /**
     * Fetches the category list in the background and installs a categoryGridViewAdapter on the
     * grid when done. The argument is not read.
     */
    private void categoryGridView(String name) {
        new AsyncTask<String, Void, Bitmap>() {
            // This task keeps its own list, as the song list loads do, so the category grid never
            // shares rows with the song lists.
            ArrayList<HashMap<String, String>> categoryList = new ArrayList<HashMap<String, String>>();
            private HashMap<String, String> map;

            @Override
            protected void onPreExecute() {
                // Runs on the UI thread before doInBackground, so the spinner shows for the whole
                // request.
                pg.setVisibility(View.VISIBLE);
            }

            @Override
            protected Bitmap doInBackground(String... url) {
                try {
                    // With UserId "42" the request text is "{appDevId:34,userId:42}"; it is built
                    // by concatenation, with no JSON encoding of the id.
                    String jsonRequest = "{appDevId:34,userId:" + UserId + "}";

                    // A failure in the call is caught and ignored, leaving serachresult as it was
                    // before; the parse step below then works on that value.
                    serachresult = webservice.invokeHelloWorldWS(jsonRequest, "wsAppCategory", "json");
                } catch (Exception e) {
                }
                try {
                    // If the response cannot be parsed, or an entry lacks one of the five keys,
                    // the exception ends the loop, and the rows already added are still shown. An
                    // empty "Result" array gives an empty grid.
                    JSONObject json1 = new JSONObject(serachresult.toString());
                    JSONArray json2 = json1.getJSONArray("Result");
                    for (int i = 0; i < json2.length(); i++) {
                        map = new HashMap<String, String>();
                        JSONObject c = json2.getJSONObject(i);
                        // These literal keys are the ones categoryGridViewAdapter reads:
                        // "TAG_picturePath" for the image and "TAG_cat_id" for the category it
                        // opens.
                        map.put("TAG_cat_name", c.getString("categoryName"));
                        map.put("TAG_preference", c.getString("preference"));
                        map.put("TAG_pictureId", c.getString("pictureId"));
                        map.put("TAG_picturePath", c.getString("picturePath"));
                        map.put("TAG_cat_id", c.getString("categoryId"));
                        categoryList.add(map);

                    }
                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                // onPostExecute runs on the UI thread, so the adapter and the grid are touched
                // only there, after the list has been filled.
                pg.setVisibility(View.INVISIBLE);
                adapter = new categoryGridViewAdapter(context, categoryList);
                gv.setAdapter(adapter);
            }
        }.execute(null, null, null);
    }

    /**
     * Handles the two tab buttons: each hides the grid, marks its own button selected with a black
     * label and the other unselected with a white label, starts a fresh load and shows the list.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recommandationlist:
                gv.setVisibility(View.GONE);
                btn_recommandationlist.setBackgroundResource(R.drawable.button_first);
                btn_favourites.setBackgroundResource(R.drawable.buttonsecond_ntclicked);
                btn_recommandationlist.setTextColor(Color.BLACK);
                btn_favourites.setTextColor(Color.WHITE);
                // The list becomes visible at once and still shows its previous adapter until the
                // new load finishes and replaces it.
                Recommendationsong("");
                lv.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_favourites:
                gv.setVisibility(View.GONE);
                btn_favourites.setBackgroundResource(R.drawable.button_second);
                btn_recommandationlist.setBackgroundResource(R.drawable.buttonfirst_ntclicked);
                btn_favourites.setTextColor(Color.BLACK);
                btn_recommandationlist.setTextColor(Color.WHITE);
                favouriteSong("");
                lv.setVisibility(View.VISIBLE);

                break;
        }
    }


    /**
     * List adapter for favourite songs. It reads the keys written by favouriteSong, including the
     * lower-case "TAG_rating", and each row's actions work on the row's own map.
     */
    class favouriteSongAdapter extends BaseAdapter {
        ArrayList<ArrayList> SongUrl = new ArrayList<ArrayList>();
        private ArrayList<HashMap<String, String>> data;
        private Context context;

        public favouriteSongAdapter(Context context, ArrayList<HashMap<String, String>> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard view recycling: a new row view is inflated and its child views cached in a
            // ViewHolder only when no recycled view is passed in. Otherwise the cached holder is
            // reused and every field and listener below is set again, so no state from the row's
            // previous position remains.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.row_of_listview, null);
                holder.songName = (TextView) convertView.findViewById(R.id.tv_songtitle);
                holder.singerName = (TextView) convertView.findViewById(R.id.tv_singer);
                holder.mainImage = (ImageView) convertView.findViewById(R.id.iv_image);
                holder.pause = (ImageView) convertView.findViewById(R.id.btn_listplay);
                holder.share = (ImageView) convertView.findViewById(R.id.share);
                holder.setRingtone=(ImageView) convertView.findViewById(R.id.ringtone) ;
                holder.download=(ImageView)   convertView.findViewById(R.id.download) ;
                holder.tv_share=(TextView)   convertView.findViewById(R.id.tv_share) ;
                holder.tv_setRingtone=(TextView) convertView.findViewById(R.id.tv_ringtone) ;
                holder.tv_download=(TextView)   convertView.findViewById(R.id.tv_download) ;
                holder.rating_bar = (RatingBar)convertView.findViewById(R.id.ratingBar);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            // Each key must be present in the row's map, or toString throws. The rating text goes
            // through Float.parseFloat, so "3.5" shows three and a half stars and text that is not
            // a number throws NumberFormatException.
            holder.songName.setText(data.get(position).get("TAG_songName").toString());
            holder.singerName.setText(data.get(position).get("TAG_artistName").toString());
            holder.rating_bar.setRating(Float.parseFloat(data.get(position).get("TAG_rating").toString()));
            // Picasso loads the trimmed picture URL into the recycled ImageView, replacing
            // whatever image that view showed for an earlier position.
            Picasso.with(Home_screen.this.context).load(data.get(position).get("TAG_picturePath").toString().trim()).into(holder.mainImage);

            // Builds the ids of every row in list order, so the player gets the whole list and the
            // row's position indexes into it. For rows with ids a, b, c, tapping row 1 sends
            // ["a","b","c"] and position 1, pointing at "b".
            final ArrayList<String> songIds = new ArrayList<String>();
            for (int i = 0; i < data.size(); i++) {
                songIds.add(data.get(i).get("TAG_songId").toString());

            }

            // Only the row whose id matches selectsongID gets the pause icon; every other row is
            // reset to the play icon, which matters because views are recycled.
            if(selectsongID.equals(data.get(position).get("TAG_songId").toString())) {
                holder.pause.setImageResource(R.drawable.hspause);
            }
            else
            {
                holder.pause.setImageResource(R.drawable.list_play);

            }

            // A row tap records the row as the selected song, redraws the list so the icon moves
            // to this row, then opens the player with this song's id, path and name, the full id
            // list and the position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    selectsongID = data.get(position).get("TAG_songId").toString();


                    Intent intent = new Intent(context, playerActivity.class);
                    intent.putExtra("SongId", data.get(position).get("TAG_songId").toString());
                    intent.putExtra("SongPath", data.get(position).get("TAG_songPath").toString());
                    intent.putExtra("SongName", data.get(position).get("TAG_songName").toString());
                    intent.putStringArrayListExtra("SongUrl", songIds);
                    intent.putExtra("SongPosition", position);
                    Log.d("Position", "" + position);
                    Log.d("categoryId", "" + data.get(position).get("TAG_songId").toString());
                    notifyDataSetChanged();
                    context.startActivity(intent);

                }
            });

            // The play/pause icon opens the player with the id, id list and position only, without
            // the path and name extras the row tap adds. It sets the static SELECTED_POSITION
            // instead of selectsongID.
            holder.pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    SELECTED_POSITION = position;
                    Intent intent = new Intent(context, playerActivity.class);
                    intent.putExtra("SongId", data.get(position).get("TAG_songId").toString());
                    intent.putStringArrayListExtra("SongUrl", songIds);
                    intent.putExtra("SongPosition", position);

                    notifyDataSetChanged();
                    context.startActivity(intent);

                }
            });


            // The share icon and its text label both send the same fixed message through shareApp;
            // nothing from the row is shared.
            holder.share.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {

                    shareApp();
                }
            });

            // Asks for confirmation before anything is downloaded; "No" only closes the dialog,
            // and setCancelable(false) stops it from being dismissed with Back.
            holder.setRingtone.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                    // set title
                    alertDialogBuilder.setTitle("Set Ringtone");

                    // set dialog message
                    alertDialogBuilder
                            .setMessage("Would you like to set this song as a ringtone ?")
                            .setCancelable(false)
                            .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    // The row's ringtone URL and song name go into fragment fields
                                    // because SetdownloadRingtone takes its input from those
                                    // fields, not from its argument.
                                    String temp = data.get(position).get("TAG_ringtone").toString();
                                    RingtonePath = Uri.parse(temp);
                                    ringtoneName = data.get(position).get("TAG_songName").toString();

                                    Log.d("Ring Name", "" + String.valueOf(RingtonePath));
                                    SetdownloadRingtone("");

                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();

                }
            });



            // The download icon starts a purchase flow: it records the row's path and name, builds
            // the purchase helper, queries the inventory and keeps the returned helper for
            // onActivityResult, then asks the user to confirm.
            holder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    SONGPATH=data.get(position).get("TAG_songPath").toString();
                    SONGNAME=data.get(position).get("TAG_songName").toString();
                    // The instance built from the song's path and name is replaced on the next
                    // line by one built with the context, this fragment as listener and the item
                    // id, so inapp holds the second one.
                    inapp=new InAppPurchase(SONGPATH,SONGNAME);
                    inapp = new InAppPurchase(context, Home_screen.this,SKU_INAPPITEM_ID);
                    // mHelper is set only here and in the other download handlers;
                    // onActivityResult forwards purchase results to it.
                    mHelper = inapp.QueryInventry();


                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                    // set title
                    alertDialogBuilder.setTitle("Download Song");

                    // set dialog message
                    alertDialogBuilder
                            .setMessage("Are you sure you want to Purchase this App Full Version?")
                            .setCancelable(false)
                            .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    // The purchase starts only after "Yes". The null check covers
                                    // inapp being cleared between building the dialog and the tap.
                                    if (inapp != null) {
                                        inapp.initiatePurchase();
                                    }

                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();


                                }
                            });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();

                }
            });


            // The text labels beside the icons repeat the icon handlers, so a change to one action
            // has to be made in both places.
            holder.tv_share.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {

                    shareApp();
                }
            });



            // Same confirmation and download as the ringtone icon above, reached from its text
            // label.
            holder.tv_setRingtone.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                    // set title
                    alertDialogBuilder.setTitle("Set Ringtone");

                    // set dialog message
                    alertDialogBuilder
                            .setMessage("Would you like to set this song as a ringtone ?")
                            .setCancelable(false)
                            .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    String temp = data.get(position).get("TAG_ringtone").toString();
                                    RingtonePath = Uri.parse(temp);
                                    ringtoneName = data.get(position).get("TAG_songName").toString();
                                    SetdownloadRingtone("");

                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();

                }
            });



            // Same purchase flow as the download icon above, reached from its text label.
            holder.tv_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    SONGPATH=data.get(position).get("TAG_songPath").toString();
                    SONGNAME=data.get(position).get("TAG_songName").toString();
                    inapp=new InAppPurchase(SONGPATH,SONGNAME);
                    inapp = new InAppPurchase(context, Home_screen.this,SKU_INAPPITEM_ID);
                    mHelper = inapp.QueryInventry();


                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                    // set title
                    alertDialogBuilder.setTitle("Download Song");

                    // set dialog message
                    alertDialogBuilder
                            .setMessage("Are you sure you want to Purchase this App Full Version?")
                            .setCancelable(false)
                            .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    if (inapp != null) {
                                        inapp.initiatePurchase();
                                    }

                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();


                                }
                            });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();
                }
            });




            return convertView;
        }

        @Override
        public Object getItem(int position) {
            // Rows are the parsed string maps, and a row's id is simply its position.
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
         * Caches the child views of one inflated row so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView singerName, songName;
            ImageView mainImage;
            ImageView pause,setRingtone,download,share;
            int pauseIcon = R.drawable.hspause;
            RatingBar rating_bar;
            TextView tv_share,tv_setRingtone,tv_download;
        }
    }

    /**
     * Grid adapter for the category images; each cell opens the category's song list in
     * FragmentRecommandationActivity.
     */
    class categoryGridViewAdapter extends BaseAdapter {
        private ArrayList<HashMap<String, String>> data;
        private Context context;
        String categoryId;

        public categoryGridViewAdapter(Context context, ArrayList<HashMap<String, String>> data) {
            this.context = context;
            this.data = data;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Same recycling pattern as the list adapters: inflate only when no view is passed in,
            // then always set the image and listener again for the current position.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.row_grid_item_layout, null);
                holder.mainImage = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            // The trimmed picture URL from the category map is loaded into the cell; every
            // category needs a "TAG_picturePath" value, or toString throws.
            Picasso.with(Home_screen.this.context).load(data.get(position).get("TAG_picturePath").toString().trim()).into(holder.mainImage);
            holder.position = position;


            // Taps are taken by the image, which fills the cell, so the grid's own item click
            // listener does not decide where the tap goes.
            holder.mainImage.setOnClickListener(new View.OnClickListener()

            {
                public void onClick(View arg0) {


                    Intent intent = new Intent(context, FragmentRecommandationActivity.class);
                    // Passes the category id and its grid position to the activity that lists that
                    // category's songs.
                    intent.putExtra("categoryId", data.get(position).get("TAG_cat_id").toString());
                    intent.putExtra("Position", position);

                    context.startActivity(intent);

                }
            });
            // Returns the recycled or newly inflated cell with its image and listener set for this
            // position.
            return convertView;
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

        /**
         * Holds the cell's image view so recycled cells skip the lookup.
         */
        class ViewHolder {
            public int position;
            ImageView mainImage = null;
        }
    }
    /**
     * Registered on the grid in onCreateView but empty; category cells open through the image
     * listener in categoryGridViewAdapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /*get favourite list*/
    private void favouriteSong(String name) {
        // Loads the user's favourite songs in the background and puts a new favouriteSongAdapter
        // on the list. The argument is not read.
        new AsyncTask<String, Void, Bitmap>() {
            // Each load keeps its own list, so a load that finishes while the next one is being
            // parsed hands its adapter only its own rows.
            ArrayList<HashMap<String, String>> songList = new ArrayList<HashMap<String, String>>();

            @Override
            protected void onPreExecute() {
                // Runs on the UI thread before the request starts.
                pg1.setVisibility(View.VISIBLE);
            }

            @Override
            protected Bitmap doInBackground(String... url) {
                try {
                    // With UserId "42" and setFlage "1" the request is
                    // "{appDevId:34,userId:42,bitRate:1}"; a null value is written as the text
                    // null.
                    String jsonRequest = "{appDevId:34,userId:" + UserId + ",bitRate:"+setFlage+"}";
                    serachresult = webservice.invokeHelloWorldWS(jsonRequest, "wsUserFavouriteList", "json");
                } catch (Exception e) {
                }

                try {
                    JSONObject json1 = new JSONObject(serachresult.toString());
                    JSONArray json2 = json1.getJSONArray("Result");
                    for (int i = 0; i < json2.length(); i++) {
                        JSONObject c = json2.getJSONObject(i);
                        // Seven fields are read from each entry. A missing one throws, which ends
                        // parsing and keeps the songs already added, and the list shows just
                        // those.
                        String songPath = c.getString("songPath");
                        String songId = c.getString("songId");
                        String picturePath = c.getString("picturePath");
                        String artistName = c.getString("artistName");
                        String songName = c.getString("songName");
                        String rating=c.getString("rating");
                        String ring= c.getString("ringtonePath");

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("TAG_songId", songId);
                        map.put("TAG_songPath", songPath);
                        map.put("TAG_picturePath", picturePath);
                        map.put("TAG_artistName", artistName);
                        // Stored under lower-case "TAG_rating", the key favouriteSongAdapter
                        // reads.
                        map.put("TAG_rating", rating);
                        map.put("TAG_songName", songName);
                        map.put("TAG_ringtone", ring);

                        songList.add(map);
                    }
                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                pg1.setVisibility(View.INVISIBLE);
                // A new adapter replaces whatever the list showed, including a recommendations
                // list, so the two tabs never share an adapter.
                lv.setAdapter(new favouriteSongAdapter(context, songList));
            }
        }.execute(null, null, null);
    }

    public void onItemClick(int mPosition) {

    }

    /*get recommendationasong*/
    private void Recommendationsong(String name) {
        // Loads recommended songs the same way as favouriteSong but from the recommendation list
        // and shows them with RecommendationAdapter. The argument is not read.
        new AsyncTask<String, Void, Bitmap>() {
            ArrayList<HashMap<String, String>> songList = new ArrayList<HashMap<String, String>>();

            @Override
            protected void onPreExecute() {
                // Uses pg, the same spinner field as the category load.
                pg.setVisibility(View.VISIBLE);
            }

            @Override
            protected Bitmap doInBackground(String... url) {
                try {
                    // Same request shape as the favourites load, with the same user id and
                    // bitRate.
                    String jsonRequest = "{appDevId:34,userId:"+UserId+",bitRate:"+setFlage+"}";
                    serachresult = webservice.invokeHelloWorldWS(jsonRequest, "wsAppRecommendationList", "json");

                } catch (Exception e) {
                }

                try {
                    JSONObject json1 = new JSONObject(serachresult.toString());
                    JSONArray json2 = json1.getJSONArray("Result");
                    for (int i = 0; i < json2.length(); i++) {
                        JSONObject c = json2.getJSONObject(i);

                        // Seven fields per entry, with the same rule as the favourites load: a
                        // missing one ends parsing and keeps the songs already added.
                        String songId = c.getString("songId");
                        String picturePath = c.getString("picturePath");
                        String artistName = c.getString("artistName");
                        String songName = c.getString("songName");
                        String rating=c.getString("rating");
                        String songPath=c.getString("songPath");
                        String temp= c.getString("ringtonePath");

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("TAG_songId", songId);
                        map.put("TAG_picturePath", picturePath);
                        map.put("TAG_artistName", artistName);
                        // Stored under "TAG_Rating" with a capital R, which is the key
                        // RecommendationAdapter reads; favouriteSongAdapter reads a different key,
                        // so the two adapters take only their own loader's maps.
                        map.put("TAG_Rating", rating);
                        map.put("TAG_songPath",songPath);
                        map.put("TAG_songName", songName);
                        map.put("TAG_ringtone",temp);

                        songList.add(map);
                    }

                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                pg.setVisibility(View.INVISIBLE);
                // Each load installs its own new adapter, replacing the favourites list if it was
                // showing.
                lv.setAdapter(new RecommendationAdapter(context, songList));
            }
        }.execute(null, null, null);
    }

    /**
     * List adapter for recommended songs. It matches favouriteSongAdapter except that it reads
     * "TAG_Rating", and its play/pause icon handler logs the position and id.
     */
    class RecommendationAdapter extends BaseAdapter {
        ArrayList<ArrayList> SongUrl = new ArrayList<ArrayList>();
        private ArrayList<HashMap<String, String>> data;
        private Context context;

        public RecommendationAdapter(Context context, ArrayList<HashMap<String, String>> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches child views only for new rows; recycled rows reuse the holder
            // and are refilled below.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.row_of_listview, null);
                holder.songName = (TextView) convertView.findViewById(R.id.tv_songtitle);
                holder.singerName = (TextView) convertView.findViewById(R.id.tv_singer);
                holder.mainImage = (ImageView) convertView.findViewById(R.id.iv_image);
                holder.pause = (ImageView) convertView.findViewById(R.id.btn_listplay);

                holder.share = (ImageView) convertView.findViewById(R.id.share);
                holder.setRingtone=(ImageView) convertView.findViewById(R.id.ringtone) ;
                holder.download=(ImageView)   convertView.findViewById(R.id.download) ;

                holder.tv_share=(TextView)   convertView.findViewById(R.id.tv_share) ;
                holder.tv_setRingtone=(TextView) convertView.findViewById(R.id.tv_ringtone) ;
                holder.tv_download=(TextView)   convertView.findViewById(R.id.tv_download) ;

                holder.rating_bar = (RatingBar)convertView.findViewById(R.id.ratingBar);

                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            holder.songName.setText(data.get(position).get("TAG_songName").toString());
            holder.singerName.setText(data.get(position).get("TAG_artistName").toString());
            // A rating of "4" shows four stars; a missing key or text that is not a number throws
            // while the row is drawn.
            holder.rating_bar.setRating(Float.parseFloat(data.get(position).get("TAG_Rating").toString()));
            Picasso.with(Home_screen.this.context).load(data.get(position).get("TAG_picturePath").toString().trim()).into(holder.mainImage);

            // Ids of every row in list order, sent with the tapped position so the player can
            // index into them.
            final ArrayList<String> songIds = new ArrayList<String>();
            for (int i = 0; i < data.size(); i++) {
                songIds.add(data.get(i).get("TAG_songId").toString());

            }

            // Reset on every bind so a recycled view shows pause only for the selected song.
            if(selectsongID.equals(data.get(position).get("TAG_songId").toString())) {
                holder.pause.setImageResource(R.drawable.hspause);
            }
            else
            {
                holder.pause.setImageResource(R.drawable.list_play);

            }

            // A row tap marks the song selected, redraws the list so the pause icon moves, then
            // opens the player with id, path, name, the full id list and position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    selectsongID = data.get(position).get("TAG_songId").toString();
                    Intent intent = new Intent(context, playerActivity.class);
                    intent.putExtra("SongPath", data.get(position).get("TAG_songPath").toString());
                    intent.putExtra("SongName", data.get(position).get("TAG_songName").toString());
                    intent.putExtra("SongId", data.get(position).get("TAG_songId").toString());
                    intent.putStringArrayListExtra("SongUrl", songIds);
                    intent.putExtra("SongPosition", position);
                    notifyDataSetChanged();
                    context.startActivity(intent);

                }
            });
            // Opens the player with the id, id list and position, without the path and name extras
            // of the row tap, and sets SELECTED_POSITION rather than selectsongID.
            holder.pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    SELECTED_POSITION = position;
                    Intent intent = new Intent(context, playerActivity.class);
                    intent.putExtra("SongId", data.get(position).get("TAG_songId").toString());
                    intent.putStringArrayListExtra("SongUrl", songIds);
                    intent.putExtra("SongPosition", position);
                    Log.d("Position", "" + position);
                    Log.d("categoryId", "" + data.get(position).get("TAG_songId").toString());
                    notifyDataSetChanged();
                    context.startActivity(intent);

                }
            });

            // Shares the same fixed text as the favourites list, whatever the row.
            holder.share.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {

                    shareApp();
                }
            });

            // Confirms, then hands the row's ringtone URL and song name to SetdownloadRingtone
            // through the fragment fields.
            holder.setRingtone.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                    // set title
                    alertDialogBuilder.setTitle("Set Ringtone");

                    // set dialog message
                    alertDialogBuilder
                            .setMessage("Would you like to set this song as a ringtone ?")
                            .setCancelable(false)
                            .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    String temp = data.get(position).get("TAG_ringtone").toString();
                                    RingtonePath = Uri.parse(temp);
                                    ringtoneName = data.get(position).get("TAG_songName").toString();

                                    Log.d("Ring Name", "" + String.valueOf(RingtonePath));
                                    SetdownloadRingtone("");


                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();

                }
            });


            // Same purchase flow as in favouriteSongAdapter: record the song, build the purchase
            // helper, query the inventory, then confirm before starting the purchase.
            holder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                      SONGPATH=data.get(position).get("TAG_songPath").toString();
                    SONGNAME=data.get(position).get("TAG_songName").toString();
                   inapp=new InAppPurchase(SONGPATH,SONGNAME);
                    // This instance, built with the context, the listener and the item id,
                    // replaces the one built from the path and name on the line before.
                    inapp = new InAppPurchase(context, Home_screen.this,SKU_INAPPITEM_ID);
                    mHelper = inapp.QueryInventry();


                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                    // set title
                    alertDialogBuilder.setTitle("Download Song");

                    // set dialog message
                    alertDialogBuilder
                            .setMessage("Are you sure you want to Purchase this App Full Version?")
                            .setCancelable(false)
                            .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    // Guards the purchase call in case inapp has been cleared
                                    // before "Yes" is tapped.
                                    if (inapp != null) {
                                        inapp.initiatePurchase();
                                    }

                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();


                                }
                            });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();

                }
            });


            // Text-label copy of the share icon handler.
            holder.tv_share.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {

                    shareApp();
                }
            });



            // Text-label copy of the ringtone icon handler, including its log line.
            holder.tv_setRingtone.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                    // set title
                    alertDialogBuilder.setTitle("Set Ringtone");

                    // set dialog message
                    alertDialogBuilder
                            .setMessage("Would you like to set this song as a ringtone ?")
                            .setCancelable(false)
                            .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    String temp = data.get(position).get("TAG_ringtone").toString();
                                    RingtonePath = Uri.parse(temp);
                                    ringtoneName = data.get(position).get("TAG_songName").toString();
                                    Log.d("Ring Name", "" + String.valueOf(RingtonePath));
                                    SetdownloadRingtone("");

                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();

                }
            });



            // Text-label copy of the download icon handler; the purchase still starts only after
            // "Yes".
            holder.tv_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    SONGPATH=data.get(position).get("TAG_songPath").toString();
                    SONGNAME=data.get(position).get("TAG_songName").toString();
                    inapp=new InAppPurchase(SONGPATH,SONGNAME);
                    inapp = new InAppPurchase(context, Home_screen.this,SKU_INAPPITEM_ID);
                    mHelper = inapp.QueryInventry();


                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                    // set title
                    alertDialogBuilder.setTitle("Download Song");

                    // set dialog message
                    alertDialogBuilder
                            .setMessage("Are you sure you want to Purchase this App Full Version?")
                            .setCancelable(false)
                            .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    if (inapp != null) {
                                        inapp.initiatePurchase();
                                    }

                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();


                                }
                            });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();
                }
            });

            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so ids change whenever a new load replaces the list.
            return position;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * Cached child views for one recommendation row.
         */
        class ViewHolder {
            TextView singerName, songName;
            ImageView mainImage;
            ImageView pause;
            int pauseIcon = R.drawable.hspause;
            ImageView setRingtone,download,share;
            RatingBar rating_bar;
            TextView tv_share,tv_setRingtone,tv_download;
        }
    }


    /**
     * Downloads the selected ringtone into the public Downloads directory as a .wav file named
     * after the song and registers it as the ringtone once the download has succeeded.
     */
    private void SetdownloadRingtone(String name)
    {
        // Uses getContext here, while the rest of the method uses the context field; both resolve
        // to the hosting activity while the fragment is attached.
        downloadManager= (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // The URL comes from the RingtonePath field, set by the ringtone dialog just before this
        // call.
        Download_Uri = RingtonePath;

        Log.d("url",""+Download_Uri);

        // Builds the same Downloads path that the request below writes to, so the existence check
        // sees earlier downloads.
        String downloadsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();

        // For ringtoneName "Song A" this is ".../Download/Song A.wav". If that file exists, only a
        // toast is shown: no new download starts and setringtone is not called for it.
        File existingFile=new File(downloadsPath+"/"+ringtoneName+".wav");
        Log.d("file",""+existingFile);
        if(existingFile.exists()){
            Toast.makeText(context.getApplicationContext()," This Ringtone is Already Downloaded....", Toast.LENGTH_LONG).show();

        }

        else {
            // DownloadManager takes the request and does the transfer in the background, outside
            // this fragment's lifecycle.
            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
            //Restrict the types of networks over which this download may proceed.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            //Set whether this download may proceed over a roaming connection.
            request.setAllowedOverRoaming(false);
            //Set the title of this download, to be displayed in notifications (if enabled).
            request.setTitle("Ringtone Download");
            //Set a description of this download, to be displayed in notifications (if enabled)
            request.setDescription("Android Data download using DownloadManager.");
            //Save the downloaded file into the public Downloads directory
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,ringtoneName+".wav");

            //Enqueue the download
            final String downloadedName = ringtoneName;
            // The ringtone is set once this download has succeeded and its file is there.
            DownloadDoneReceiver.whenDone(context, downloadManager, downloadManager.enqueue(request), new Runnable() {
                @Override
                public void run() {
                    // ringtoneName is a field that another ringtone dialog may have changed while
                    // the download ran, so the name captured at enqueue time is put back first, so
                    // setringtone registers the file that was actually downloaded.
                    ringtoneName = downloadedName;
                    setringtone();
                }
            });
        }
    }

    /**
     * Adds the downloaded .wav file to MediaStore as an audio entry and makes that entry the
     * device's default ringtone. It depends on ringtoneName naming a file that already exists in
     * Downloads.
     */
    private void setringtone() {

        // The public Downloads directory, as SetdownloadRingtone resolves it through Environment.
        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Must build the same path SetdownloadRingtone used as the download destination, or the
        // entry points at a different file.
        File ringtoneFile = new File(downloadDir, ringtoneName+".wav");
        ContentValues values = new  ContentValues();
        // The DATA column holds the file's absolute path, which is how this entry is tied to the
        // file on disk.
        values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
        // Title and size come from the song and its file; artist and duration are fixed values
        // written for every song.
        values.put(MediaStore.MediaColumns.TITLE, ringtoneName);
        // File.length returns 0 for a file that does not exist, so a missing file is recorded with
        // size 0 instead of throwing.
        values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav");
        values.put(MediaStore.Audio.Media.ARTIST, "Madonna");
        values.put(MediaStore.Audio.Media.DURATION, 230);
        // The entry is flagged as ringtone, notification, alarm and music at once, so it is
        // offered in each of those pickers.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);
        // Picks the internal or external audio content URI based on the file's path; a file under
        // the public Downloads directory maps to the external one.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
        // insert returns the URI of the new row, or null when the provider adds nothing.
        Uri newUri = context.getContentResolver().insert(uri, values);
        // Without a media row there is nothing to set as the ringtone.
        if (newUri == null) {
            return;
        }
        // The URI the insert returned becomes the device-wide default ringtone.
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
        // The toast shows only after the ringtone has been set; the early return above skips it.
        Toast.makeText(context.getApplicationContext(),"Download complete"+"...Ringtone is Set Successfully", Toast.LENGTH_LONG).show();


    }



    /**
     * Short toast through the activity context, used by the in-app callbacks below.
     */
    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

    }

    /**
     * Purchase results come back to the fragment through onActivityResult; mHelper gets the first
     * chance at them and they fall through to the default handling only when it does not claim
     * them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // mHelper is assigned only in the download handlers, which always run before a purchase
        // screen can return here.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void onInAppInitialiseError() {
        // Failure to start billing is shown to the user; the success case below only writes a
        // console line.
        showToast("In App initialise Error.");
    }

    @Override
    public void onInAppInitialiseSuccess() {
        System.out.println("onInAppInitialiseSuccess");

    }

    @Override
    public void onQueryInventryCompleted() {
        // Inventory results are only logged here; the purchase still waits for the user's "Yes".
        System.out.println("onQueryInventryCompleted");
    }

    @Override
    public void onQueryInventryError(String message) {
        // Inventory query failures are shown to the user but do not stop the confirmation dialog
        // from being shown.
        showToast("Querying Items Error.");
    }

    @Override
    public void onAlreadyPurchased(String inappItemID) {
        // Shown when the item id has already been bought; no download or status change happens in
        // this class.
        showToast("Item already Purchased.");

    }

    @Override
    public void onItemNotPurchased(String inappItemID) {
        // A not-yet-purchased item is only logged; the purchase itself starts from the
        // confirmation dialog.
        System.out.println("onItemNotPurchased : " + inappItemID);
    }

    @Override
    public void onPurchaseSuccessfull(String inappItemID) {
        // Success is reported with a toast only; this class does not write the "status" preference
        // that controls ads.
        showToast("Purchase Successful");

    }

    @Override
    public void onPurchaseError(String inappItemID, String message) {
        // Any purchase error gets the same toast; the message argument is not shown.
        showToast("Purchase Error");
    }

    /**
     * Sends a plain-text ACTION_SEND with a fixed message.
     */
    public void shareApp() {
        Intent sendIntent = new Intent();
        // ACTION_SEND with type text/plain lets any app that accepts plain text receive the
        // message.
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "A supreme bhajan compilation of Lord Krishna and Lord Rama's.\n https://play.google.com/store/apps/details?id=com.obnetra.hareramaharekrishnabhajans");
        sendIntent.setType("text/plain");
        // The intent is started directly without a chooser, so the system picks the target or asks
        // the user; with no matching app, startActivity throws ActivityNotFoundException.
        startActivity(sendIntent);
    }



}
