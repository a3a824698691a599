package com.samsungapps.plasma;

import java.util.Date;

/**
 * Stand-in for Samsung Apps billing: a bought item with its payment.
 */
public class PurchasedItemInformation extends ItemInformation {

	private final String paymentId;
	private final Date purchaseDate = new Date();

	public PurchasedItemInformation(String itemId, String paymentId) {
		super(itemId);
		this.paymentId = paymentId;
	}

	public String getPaymentId() { return paymentId; }
	public Date getPurchaseDate() { return purchaseDate; }
}
