/*
 * Shows a splash image fetched from the SOAP service and opens MainActivity after a fixed 9-second
 * delay, whatever the background work has finished by then. On a first run (no stored "UserId") it
 * gets a GCM registration id and registers the device to get a user id, which it saves in
 * MyPrefsFile. It then fetches app data and downloads the first result's picturePath as the splash
 * bitmap. The three AsyncTasks share regid, serachresult and us, and rely on running one after
 * another in the order they are queued.
 */
package com.obnetra.hareramaharekrishnabhajans;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.obnetra.hareramaharekrishnabhajans.activity.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

@SuppressLint({"NewApi"})
public class SplashActivity extends Activity {
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    public static final String UserId = "userKey";
    private static String url = "http://musicappwebservice.dev05.webservice.example/musicappservice.asmx";
    GoogleCloudMessaging gcm;
    private ImageView iv;
    JSONObject jsonobject;
    private String name2;
    private String serachresult;
    private String us;
    // Stays "99" if GCM registration fails, and registration then sends that value.
    private String regid = "99";
    String PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        this.iv = (ImageView) findViewById(R.id.splash_image);
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // The literal key "UserId" is the one registration writes; a null value marks a first run.
        String storedUserId = prefs.getString("UserId", null);
        if (storedUserId == null) {
            // Queued before registration and splashscreen. With AsyncTask's default serial
            // executor, each task starts after the previous one finishes, so registration sees the
            // new regid.
            getRegId();
            registration("");
            splashscreen("");
        } else {
            splashscreen("");
        }
        // The delay runs independently of the tasks. If they are still busy after 9000 ms,
        // MainActivity starts anyway and the splash image may never appear.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        }, 9000L);
    }

    public void getRegId() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                    }
                    // On IOException, regid keeps its previous value, and only the returned
                    // message, which onPostExecute ignores, records the failure.
                    regid = gcm.register(PROJECT_NUMBER);
                    msg = "Device registered, registration ID=" + regid;
                    Log.d("GCM", "Device registered");
                    return msg;
                } catch (IOException ex) {
                    return "Error :" + ex.getMessage();
                }
            }

            @Override
            protected void onPostExecute(String message) {
            }
        }.execute(null, null, null);
    }

    private void registration(String name2) {
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        new AsyncTask<String, Void, String>() {
            ImageView temp;

            public void splashscreen(ImageView bmImage) {
                this.temp = bmImage;
            }

            @Override
            protected String doInBackground(String... params) {
                try {
                    // Example: with regid "99" this sends {"appDevId":"34","googleDeviceId":"99"}.
                    String jsonRequest = "{\"appDevId\":\"34\",\"googleDeviceId\":\"" + regid + "\"}";
                    System.out.println("Hello");
                    Log.d("Response", "wsUserRegistration");
                    serachresult = webservice.invokeHelloWorldWS(jsonRequest, "wsUserRegistration", "json");
                } catch (Exception e) {
                }
                try {
                    // If the call failed, serachresult holds an "Error occured" string, so parsing
                    // throws and nothing is stored; the next launch then registers again.
                    JSONObject c = new JSONObject(serachresult.toString());
                    us = c.getString("UserId");
                    Log.d("Response", us);
                    editor.putString("UserId", us);
                    // commit writes synchronously, which matters because splashscreen's task reads
                    // this key as soon as this task ends.
                    editor.commit();
                } catch (Exception e2) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(String message) {
            }
        }.execute(null, null, null);
    }

    private void splashscreen(String name2) {
        final SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        new AsyncTask<String, Void, Bitmap>() {
            ImageView temp;

            public void splashscreen(ImageView bmImage) {
                this.temp = bmImage;
            }

            @Override
            protected Bitmap doInBackground(String... params) {
                String kk = "alex";
                // Read here, after a first run's registration (queued before this task) has
                // stored the user id.
                String storedUserId = prefs.getString("UserId", null);
                try {
                    Log.d("GCM", "" + kk);
                    // Keys are unquoted JSON-like text; with no stored id, the concatenation sends
                    // userId:null.
                    String jsonRequest = "{appDevId:34,userId:" + storedUserId + "}";
                    serachresult = webservice.invokeHelloWorldWS(jsonRequest, "wsAppGetData", "json");
                    Log.d("Response", storedUserId);
                } catch (Exception e) {
                }
                Bitmap bitmap = null;
                try {
                    // Only the first element of Result is used. A missing or empty array, or an
                    // unreachable picturePath, leaves bitmap null.
                    JSONObject c = new JSONObject(serachresult.toString()).getJSONArray("Result").getJSONObject(0);
                    us = c.getString("picturePath");
                    InputStream is = (InputStream) new URL(us).getContent();
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (Exception e2) {
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A null bitmap clears the image view instead of failing.
                iv.setImageBitmap(bitmap);
            }
        }.execute(null, null, null);
    }
}
