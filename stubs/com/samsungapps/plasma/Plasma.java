package com.samsungapps.plasma;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Samsung Apps billing. A purchase answers status 100 (not bought) unless a test's
 * own call to setPurchaseStatus set another: 0 (paid) or an error status.
 */
public class Plasma {

	public static final int STATUS_CODE_SUCCESS = 0;
	public static final int STATUS_CODE_CANCELED = 100;

	private static final String TAG = "Plasma";
	private static int s_purchaseStatus = STATUS_CODE_CANCELED;

	private final String itemGroupId;
	private PlasmaListener listener;
	private int developerFlag = 0;

	public Plasma(String itemGroupId, Activity activity) {
		this.itemGroupId = itemGroupId;
	}

	public static void setPurchaseStatus(int statusCode) {
		s_purchaseStatus = statusCode;
	}

	public void setPlasmaListener(PlasmaListener listener) {
		this.listener = listener;
	}

	public void setDeveloperFlag(int flag) {
		developerFlag = flag;
	}

	public void requestPurchaseItem(int transactionId, String itemId) {
		Log.i(TAG, "requestPurchaseItem(" + transactionId + ", " + itemId + ") group " + itemGroupId
				+ " developerFlag " + developerFlag + ": status " + s_purchaseStatus);
		PurchasedItemInformation item = null;
		if (s_purchaseStatus == STATUS_CODE_SUCCESS) {
			item = new PurchasedItemInformation(itemId, "payment-" + transactionId);
		}
		// This answers at once, on the caller's thread, and ignores the activity; the real service
		// shows a purchase screen and answers later.
		listener.onPurchaseItemFinished(transactionId, s_purchaseStatus, item);
	}
}
