package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

/**
 * Stand-in for the Google Market billing service. Stub is the market's side: it answers the
 * support check and purchase requests, and never completes a payment.
 */
public interface IMarketBillingService {

	Bundle sendBillingRequest(Bundle request) throws RemoteException;

	class Stub extends Binder implements IMarketBillingService {

		private static final String TAG = "MarketBillingService";

		private final Context context;
		private final int supportResponseCode;
		private long lastRequestId = 0;

		/** supportResponseCode: what CHECK_BILLING_SUPPORTED answers, 0 when supported. */
		public Stub(Context context, int supportResponseCode) {
			this.context = context;
			this.supportResponseCode = supportResponseCode;
		}

		public static IMarketBillingService asInterface(IBinder binder) {
			// In this stub the binder is cast directly, so it must be a Stub; the AIDL-generated
			// asInterface returns null for null and wraps other binders in a proxy.
			return (IMarketBillingService) binder;
		}

		public Bundle sendBillingRequest(Bundle request) {
			String method = request.getString("BILLING_REQUEST");
			Log.i(TAG, method + " " + request);
			Bundle response = new Bundle();
			if ("CHECK_BILLING_SUPPORTED".equals(method)) {
				response.putInt("RESPONSE_CODE", supportResponseCode);
			} else {
				// The buy page; the purchase itself is never delivered.
				Intent buyPage = new Intent("com.android.vending.billing.BUY")
						.setPackage("com.android.vending")
						.putExtra("ITEM_ID", request.getString("ITEM_ID"));
				response.putInt("RESPONSE_CODE", 0);
				response.putLong("REQUEST_ID", ++lastRequestId);
				response.putParcelable("PURCHASE_INTENT",
						PendingIntent.getActivity(context, 0, buyPage, PendingIntent.FLAG_IMMUTABLE));
			}
			return response;
		}
	}
}
