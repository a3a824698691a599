package com.samsungapps.plasma;

import java.util.ArrayList;

/**
 * Stand-in for Samsung Apps billing: the answers Plasma gives.
 */
public interface PlasmaListener {

	void onItemInformationListReceived(int transactionId, int statusCode, ArrayList<ItemInformation> itemInformationList);

	void onPurchaseItemFinished(int transactionId, int statusCode, PurchasedItemInformation purchasedItemInformation);

	void onPurchasedItemInformationListReceived(int transactionId, int statusCode, ArrayList<PurchasedItemInformation> purchasedItemInformationList);
}
