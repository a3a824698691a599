package com.feelingk.iap;

import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;

/**
 * Stand-in for T-Store IAP: the callbacks of a purchase.
 */
public class IAPLib {

	public interface OnClientListener {
		Boolean onItemQueryComplete();
		void onItemPurchaseComplete();
		void onDlgPurchaseCancel();
		void onWholeQuery(ItemAuth[] items);
		void onItemUseQuery(ItemUse item);
		void onItemAuthInfo(ItemAuthInfo itemAuth);
		void onError(int errorCode, int arg1);
		void onDlgError();
		void onJuminNumberDlgCancel();
		void onDlgAutoPurchaseInfoCancel();
		void onJoinDialogCancel();
		void onPurchaseDismiss();
	}
}
