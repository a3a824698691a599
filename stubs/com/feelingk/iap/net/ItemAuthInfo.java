package com.feelingk.iap.net;

/**
 * Stand-in for T-Store IAP: an item's licence.
 */
public class ItemAuthInfo {

	public int pCount;
	public byte[] pExpireDate;
	public byte[] pToken;
}
