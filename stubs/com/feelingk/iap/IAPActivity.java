package com.feelingk.iap;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for T-Store IAP. It connects to no server: the address in the setting is only stored.
 * The purchase dialog answers unpaid (onDlgPurchaseCancel) unless a test's own call to
 * setPurchasePaid made it answer paid (onItemPurchaseComplete).
 */
public class IAPActivity extends Activity {

	private static final String TAG = "IAPLib";
	private static boolean s_paid = false;

	private IAPLibSetting m_setting;

	public static void setPurchasePaid(boolean paid) {
		s_paid = paid;
	}

	public void IAPLibInit(IAPLibSetting setting) {
		m_setting = setting;
		Log.i(TAG, "IAPLibInit AppID " + setting.AppID);
	}

	public void popPurchaseDlg(String pId, String pName, String tId, String bpInfo) {
		Log.i(TAG, "popPurchaseDlg " + pId + " " + pName + " for AppID " + m_setting.AppID + ": " + (s_paid ? "paid" : "unpaid"));
		if (s_paid) {
			m_setting.ClientListener.onItemPurchaseComplete();
		} else {
			m_setting.ClientListener.onDlgPurchaseCancel();
		}
	}
}
