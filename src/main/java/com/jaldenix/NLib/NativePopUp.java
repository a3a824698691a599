/*
 * Builds the dialogs the engine asks for on the activity in Cocos2dxActivity.m_Activity, so that
 * activity's onCreate must have run first. Only the market purchase confirm acts on its buttons,
 * by calling Purchase. Every other type shows the same dialog, but its buttons only close it.
 */
package com.jaldenix.NLib;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jaldenix.NLib.Android.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Pop-ups the engine asks for.
 */
public class NativePopUp {

	/**
	 * The engine's type code for the market purchase confirm, compared in both button listeners.
	 */
	private static final int DIALOG_MARKET_PURCHASE = 7;

	// GLSurfaceView drops touches while a progress bar shows; no dialog here shows one.
	public static boolean isShowProgressBar() {
		return false;
	}

	/**
	 * Shows an AlertDialog with the title, message and buttons. For the market purchase confirm,
	 * the first button buys and the second ends the purchase session. btn3 and tag are not used
	 * by any dialog type here.
	 */
	public static void createDialog(final int type, String title, String msg, String btn1, String btn2, String btn3, boolean cancelable, int tag) {
		AlertDialog.Builder builder = new AlertDialog.Builder(Cocos2dxActivity.m_Activity);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setCancelable(cancelable);
		// The type is final so that the anonymous listeners can read it. The first button starts
		// the buy only for the purchase confirm.
		builder.setPositiveButton(btn1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (type == DIALOG_MARKET_PURCHASE) Purchase.run();
			}
		});
		// For the purchase confirm, the second button calls Purchase.end, which closes the billing
		// session instead of leaving it open.
		builder.setNegativeButton(btn2, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (type == DIALOG_MARKET_PURCHASE) Purchase.end();
			}
		});
		builder.show();
	}
}
