package com.feelingk.iap;

/**
 * Stand-in for T-Store IAP: what IAPLibInit takes. The server address is only stored.
 */
public class IAPLibSetting {

	public String AppID;
	public String BP_IP;
	public int BP_Port;
	public IAPLib.OnClientListener ClientListener;
}
