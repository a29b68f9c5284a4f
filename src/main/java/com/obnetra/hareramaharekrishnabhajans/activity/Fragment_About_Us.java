/*
 * Builds the about screen. onCreateView inflates the layout and shows or removes a banner ad based
 * on a stored status preference. It also makes a row open a store search and then calls aboutus.
 * aboutus fetches the about text on a background thread and writes it into abt on the UI thread,
 * so abt must be bound before aboutus runs.
 */
package com.obnetra.hareramaharekrishnabhajans.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obnetra.hareramaharekrishnabhajans.R;
import com.obnetra.hareramaharekrishnabhajans.webservice;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_About_Us extends Fragment {
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
}

RelativeLayout rl_moreapp2;

public static final String MY_PREFS_NAME = "MyPrefsFile";

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {

     View rootView = inflater.inflate(
			R.layout.fragment_about_us, container, false);

     rl_moreapp2=(RelativeLayout)rootView.findViewById(R.id.rl_moreapp2);
     abt=(TextView)rootView.findViewById(R.id.textView1);

     // status falls back to "free" when the preference is missing, so the ad loads unless another
     // value has been stored under "status".
     SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
     String status = prefs.getString("status", "free");
     if (status.equals("free")) {
         AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
         AdRequest adRequest = new AdRequest.Builder().build();
         mAdView.loadAd(adRequest);
     }else {
         LinearLayout adscontainer=(LinearLayout)rootView.findViewById(R.id.adsContainer);
         View admobAds = rootView.findViewById(R.id.adView);

         // Removing the ad view from its container frees its space instead of leaving an empty
         // banner area.
         adscontainer.removeView(admobAds);

     }

     rl_moreapp2.setOnClickListener(new OnClickListener() {

    		
    		@Override
    		public void onClick(View v) {
    			// ACTION_VIEW with a web URI lets the system choose a browser or other app that
    			// handles the link.
    			Intent i = new Intent(Intent.ACTION_VIEW);
 		    	i.setData(Uri.parse(URL_mareapp));
 		    	startActivity(i); 
    		
    		}
    	});
   // abt is assigned above this call because onPostExecute writes into it.
   aboutus("");
	return rootView;
}

TextView abt;

// Loads the "about" text from the web service and shows it in abt
private void aboutus(String name) {
	 AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

String aboutText;
private float rating_;
private String serachresult;
String value;
         @Override
         protected String doInBackground(String... url) {

             	
           try {
   			// The first argument is a JSON-style request string, and the last one asks for a json
   			// reply.
   			serachresult =  webservice.invokeHelloWorldWS("{appDevId:34}","wsAppGetAbout","json");
  			} catch (Exception e) {
  		  
  			}
        
        
           try {
			JSONArray arr=null;
		   // When the web call throws, serachresult stays null and toString throws here, so the
		   // catch leaves aboutText unset.
		   JSONObject j=new JSONObject(serachresult.toString());
			                   
		      // The reply is expected to look like {"Result":[{"appAbout":"..."}]}, and only the
		      // first array element is read.
		      arr=j.getJSONArray("Result");
        	  JSONObject c = arr.getJSONObject(0);
		     aboutText = c.getString("appAbout");
			} catch (Exception e) {
			
		} 
           // This is always null; the text reaches onPostExecute through aboutText instead.
           return null;
         }
    

         @Override
         protected void onPostExecute(String url) {
       	  // If the fetch or parse failed, aboutText is null and the TextView shows empty text.
       	  abt.setText(aboutText);
         }
     };
     // The three nulls fill the varargs parameter, which doInBackground never reads.
     task.execute(null, null,null);  	
}

protected static final String URL_mareapp="https://play.google.com/store/search?q=examplepublisher&c=apps";

@Override
public void onAttach(Activity activity) {
	super.onAttach(activity);
}

@Override
public void onDetach() {
	super.onDetach();
}
	
}
