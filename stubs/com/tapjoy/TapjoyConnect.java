package com.tapjoy;

import android.util.Log;

/**
 * Stand-in for the Tapjoy ad service. Every featured-app request is answered with a featured app;
 * the full-screen ad is only logged.
 */
public class TapjoyConnect {

	private static final String TAG = "TapjoyConnect";
	private static TapjoyConnect s_instance = new TapjoyConnect();

	public static TapjoyConnect getTapjoyConnectInstance() {
		return s_instance;
	}

	public void getFeaturedApp(TapjoyFeaturedAppNotifier notifier) {
		Log.i(TAG, "getFeaturedApp");
		// This answers at once and never fails; the real request goes over the network.
		notifier.getFeaturedAppResponse(new TapjoyFeaturedAppObject());
	}

	public void showFeaturedAppFullScreenAd() {
		Log.i(TAG, "showFeaturedAppFullScreenAd: featured app ad shown full-screen");
	}
}
