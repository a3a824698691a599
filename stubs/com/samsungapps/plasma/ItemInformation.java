package com.samsungapps.plasma;

/**
 * Stand-in for Samsung Apps billing: an item of the store. The stand-in knows only its id.
 */
public class ItemInformation {

	private final String itemId;

	public ItemInformation(String itemId) {
		this.itemId = itemId;
	}

	public String getItemId() { return itemId; }
	/**
	 * The name echoes the id and these values are fixed, not the store's listing data.
	 */
	public String getItemName() { return itemId; }
	public double getItemPrice() { return 0; }
	public String getItemDescription() { return ""; }
	public String getCurrencyUnit() { return ""; }
	public boolean getCurrencyUnitHasPenny() { return false; }
	public boolean getCurrencyUnitPrecedes() { return false; }
}
