/*
 * Wraps the in-app billing helper to check whether one item is owned, buy it, and then download a
 * song. QueryInventry builds the helper and starts setup; on success the setup callback queries
 * inventory, and each outcome is reported to the InAppStateListener. initiatePurchase uses
 * mHelper, so QueryInventry must have run on the same instance first. A successful purchase stores
 * "purchased" in private preferences, enqueues a download of SongPath, and consumes the purchase.
 * The song path and name are static, so the two-argument constructor sets them for every instance.
 */
package com.obnetra.hareramaharekrishnabhajans.inapp;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.obnetra.hareramaharekrishnabhajans.android.util.IabHelper;
import com.obnetra.hareramaharekrishnabhajans.android.util.IabResult;
import com.obnetra.hareramaharekrishnabhajans.android.util.Inventory;
import com.obnetra.hareramaharekrishnabhajans.android.util.Purchase;

import java.io.File;

public class InAppPurchase{
	
	
	// Debug tag, for logging
	static final String TAG = "In App Purchase";
	
	Context context;
	
	IabHelper mHelper;
	
	InAppStateListener inappStateListener;
	
	DialogInterface.OnClickListener inappStateListener1;
	
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener;
	
	/**
	 * Static, so the most recently constructed billing instance sets the item that every instance
	 * queries, buys and consumes.
	 */
	static String SKU_INAPPITEM_ID;
	
	final static String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	
	private DownloadManager downloadManager;
	private Uri Download_Uri; 

	public final static String purchase="userKey";
	
	public final static String MY_PREFS_NAME="MyPrefsFile";
	
	private Uri uri;
	/**
	 * Static and set by the two-argument constructor; downloadsong parses it as the download URI.
	 */
	public static String SongPath;
	
	/**
	 * Static base of the saved file name, e.g. "Aarti" gives Aarti.mp3 in the public Downloads
	 * directory.
	 */
	public static String SongName;
	
	/**
	 * The context must be an Activity, because initiatePurchase casts it to launch the purchase
	 * flow.
	 */
	public  InAppPurchase(Context context, InAppStateListener listener, String itemIDToPurchase) {
		this.context=context;
		this.inappStateListener = listener;
		InAppPurchase.SKU_INAPPITEM_ID = itemIDToPurchase;
	}
	/**
	 * Leaves context, listener and helper null, so this instance only supplies song data that
	 * other instances read through the static fields.
	 */
	public  InAppPurchase(String songpath,String songname) {
		this.SongPath=songpath;
		this.SongName=songname;
	}
	public IabHelper QueryInventry() {
		// compute your public key and store it in base64EncodedPublicKey
		mHelper = new IabHelper(context, base64EncodedPublicKey);
		
		// enable debug logging (for a production application, you should set this to false).
		mHelper.enableDebugLogging(false);
		
		Log.d(TAG, "Starting setup.");
		IabHelper.OnIabSetupFinishedListener listener = new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) { 
					//error
					Log.d(TAG, "Some Problem Occured with the In App Billing, Please try again.");
					// Inventory is not queried after a failed setup, so no later inventory
					// callbacks arrive.
					inappStateListener.onInAppInitialiseError();
					return;
				}else{
					Log.d(TAG, "Setup successful. Querying inventory.");
					inappStateListener.onInAppInitialiseSuccess();
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}   
			}
		};
		// Must come before startSetup so that mGotInventoryListener is assigned before the setup
		// callback passes it to queryInventoryAsync.
		addInventoryListener();
		/**
		 * Initialise the Setup
		 */
		 mHelper.startSetup(listener);
		 return mHelper;
	}
	void addInventoryListener(){
		 mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
				public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
					Log.d(TAG, "Query inventory finished.");
					if (result.isFailure()) {
						Log.d(TAG, "Failed to query inventory: " + result);
						//Inventory Query Failed
						inappStateListener.onQueryInventryError("Application failed to get the purchased Items, Please try again");
						// Returning here keeps the inventory, which may be unusable after a
						// failure, from being read below.
						return;
					}else{
						Log.d(TAG, "Query inventory was successful.");
						//Inventory Query Succeed
						inappStateListener.onQueryInventryCompleted();
					}
					// Gives null when the item is not in the inventory, which sends control to the
					// not-purchased branch.
					Purchase currentItemToPurchase = inventory.getPurchase(SKU_INAPPITEM_ID);
					
					// An owned item counts as purchased only if its payload matches the one
					// initiatePurchase sends.
					if (currentItemToPurchase != null && verifyDeveloperPayload(currentItemToPurchase))//purchased item exists 
					{
						Log.d(TAG, SKU_INAPPITEM_ID+" In App Item was ALREADY PURCHASED.");
						inappStateListener.onAlreadyPurchased(SKU_INAPPITEM_ID);
						// Consuming the owned purchase clears ownership so that the same item can
						// be bought again.
						consumePurchasedItem(inventory);
					} else { //no item Exists
						Log.d(TAG, SKU_INAPPITEM_ID+" In App Item was NOT PURCHASED");
						inappStateListener.onItemNotPurchased(SKU_INAPPITEM_ID);
						Log.d(TAG, "Initial inventory query finished; enabling main UI.");
					}
					
					
				}
			};
	}
	void consumePurchasedItem(Inventory inventory){
		Log.d(TAG, "consumePurchasedItem");
		mHelper.consumeAsync(inventory.getPurchase(SKU_INAPPITEM_ID), mConsumeFinishedListener);
		
		mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
			   public void onConsumeFinished(Purchase purchase, IabResult result) {
			      Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

			      if (result.isSuccess()) {
			         Log.d(TAG, "Consumption successful. Provisioning.");
			        
			      }
			      Log.d(TAG, "End consumption flow.");
			   }
			};
	}
	/**
	 * API Call to initiate the purchase of an item
	 */
	public void initiatePurchase() {
        Log.d(TAG, "initiatePurchase clicked.");
       
        Log.d(TAG, "Purchasing Item : " +SKU_INAPPITEM_ID);
        // verifyDeveloperPayload compares against this same literal, so both must change together.
        String payload = "EnglishGrammarBookPayLoad";
        // 10000 is the request code for the flow; the outcome is delivered to
        // mPurchaseFinishedListener.
        mHelper.launchPurchaseFlow((Activity) context, SKU_INAPPITEM_ID, 10000, mPurchaseFinishedListener, payload);
      
	}
	
	/** Verifies the developer payload of a purchase. */
	boolean verifyDeveloperPayload(Purchase p) {
	    // The comparison ignores case, so a payload differing only in letter case still passes.
	    return p.getDeveloperPayload().equalsIgnoreCase("EnglishGrammarBookPayLoad");
	}
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;
	/**
	 * Callback when Purchase flow from Google Play comes back with the result
	 */
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	    public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
	    {
	        Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
	       
	        Log.d(TAG,"RESULT : "+result.getResponse());
	        // response code 7: item already owned
	        if(result.getResponse()!=7)
	        {
	        	if(purchase!=null)
	        		Log.d(TAG,"Purchase State : "+purchase.getPurchaseState());
		        if (result.isFailure()) {
		            Log.d(TAG, "Error purchasing: " + result);
		            //Error Occured in Purchase
		            inappStateListener.onPurchaseError(SKU_INAPPITEM_ID, "An Error occured while purchasing, Please try again.");
		            // Both error branches return, so the status flag, the download and consumption
		            // happen only after a verified success.
		            return;
		        }      

		        else if (!verifyDeveloperPayload(purchase)) {
		            //error in Payload Verification
		        	inappStateListener.onPurchaseError(SKU_INAPPITEM_ID, "An Error occured while purchasing, Authenticity verification failed, Please try again.");
		            return;
		        }  
	            else {
	            	 Log.d(TAG, "Purchase successful.");
	            	 // commit writes synchronously, so the "purchased" status is stored before the
	            	 // download is enqueued.
	            	 SharedPreferences.Editor prefeditor=context.getSharedPreferences(MY_PREFS_NAME, context.MODE_PRIVATE).edit();
	            	 prefeditor.putString("status","purchased");
	            	 prefeditor.commit();
	            	 // The argument is not read; the file comes from the static SongPath and
	            	 // SongName.
	            	 downloadsong("");
	                //Purchase successful
	            }
	            // Reports success and then consumes the purchase, so the item can be bought again
	            // for the next song.
	            if (purchase.getSku().equals(SKU_INAPPITEM_ID)) {
	            	Log.d(TAG, "Purchase is " + SKU_INAPPITEM_ID);
	            	inappStateListener.onPurchaseSuccessfull(SKU_INAPPITEM_ID);
	            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	            }
	        }
	        else{
	        	//Item Already Purchased
	        	 inappStateListener.onAlreadyPurchased(SKU_INAPPITEM_ID);
	        }
	    }

		
	};
	
	 private void downloadsong(String fName) {
			uri=Uri.parse(SongPath);
			downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			Download_Uri=uri;
			Log.d("url",""+Download_Uri);
			String downloadsDir=Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_DOWNLOADS).toString();
			File file=new File(downloadsDir+"/"+SongName+".mp3");
			Log.d("file",""+file);
			// An existing file only produces a toast; the request below is built and enqueued in
			// either case.
			if(file.exists()){
				System.out.println("if");
				Toast.makeText(context.getApplicationContext(), " This Song  is Already Downloaded....", Toast.LENGTH_LONG).show();
			}
			else{
				System.out.println("else");
				
			}
			DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
			// Either mobile data or Wi-Fi may carry the download, and the next line forbids
			// roaming.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE|DownloadManager.Request.NETWORK_WIFI);
			request.setAllowedOverRoaming(false);

			request.setTitle("My Data Download");
			request.setDescription("Android Data download using DownloadManager.");
			Log.d("Main Ring Name", SongName);
			// Saves under the same Downloads path and name that the existence check above looks
			// for.
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, SongName+".mp3");
			downloadManager.enqueue(request);
			

		}

}
