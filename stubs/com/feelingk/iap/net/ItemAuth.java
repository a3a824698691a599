package com.feelingk.iap.net;

/**
 * Stand-in for T-Store IAP: an item the user holds.
 */
public class ItemAuth {

	public String pId;
	public String pName;
}
