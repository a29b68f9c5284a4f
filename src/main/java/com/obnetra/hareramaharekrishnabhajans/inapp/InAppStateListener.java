/*
 * Callbacks that InAppPurchase makes as billing setup, inventory queries and purchases finish;
 * implementers update the UI from them, and error callbacks carry a user-facing message.
 */
package com.obnetra.hareramaharekrishnabhajans.inapp;

public interface InAppStateListener {
	/**
	 * Initializing Connection with google play successfull
	 */
	public void onInAppInitialiseSuccess();
	/**
	 * Initializing Connection with google play failed
	 */
	public void onInAppInitialiseError();
	
	public void onQueryInventryCompleted();
	
	public void onQueryInventryError(String Message);
	
	public void onItemNotPurchased(String itemID);
	
	/**
	 * Called from both the inventory query and a purchase answered with response 7.
	 */
	public void onAlreadyPurchased(String itemID);
	
	public void onPurchaseSuccessfull(String itemID);
	
	public void onPurchaseError(String itemID, String message);
	
}
