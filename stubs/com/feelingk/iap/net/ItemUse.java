package com.feelingk.iap.net;

/**
 * Stand-in for T-Store IAP: how many of an item are left.
 */
public class ItemUse {

	public String pId;
	public String pName;
	public int pCount;
}
