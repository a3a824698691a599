/*
 * Runs one item purchase through the Plasma library in its own activity. The static purchase
 * method saves the group id, item id and debug flag in static fields and starts this activity.
 * onCreate reads those fields, creates the shared Plasma object on first use and requests the
 * purchase with a fresh transaction id. Plasma answers through the listener methods, which log the
 * details, report a purchase result to Native and always finish the activity. purchase must run
 * before each onCreate, since nothing else fills the statics.
 */
package com.jaldenix.NLib.Samsung;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jaldenix.NLib.ConstInterface;
import com.jaldenix.NLib.Native;
import com.samsungapps.plasma.ItemInformation;
import com.samsungapps.plasma.Plasma;
import com.samsungapps.plasma.PlasmaListener;
import com.samsungapps.plasma.PurchasedItemInformation;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Purchase extends Activity implements PlasmaListener, ConstInterface {
	static String TAG="SamsungInApp";
	
	private static Plasma s_plasma = null;
	private static int s_transactionId = 0; 
	private static boolean s_bDeveloperFlag = false;
	private static String s_strITEM_GROUP_ID = null;
	private static String s_strPurchaseID = null;
 	/**
 	 * Holds the game activity that starts this one.
 	 */
 	private static Cocos2dxActivity m_Activity = null;

 	private static void DEBUG_LOG( String msg ){ Cocos2dxActivity.DEBUG_LOG(TAG, msg); }

	/**
	 * The values are kept in static fields because the system builds the activity from the Intent
	 * and cannot pass them to it.
	 */
	public static void purchase( String ITEM_GROUP_ID, String PurchaseID, String GameID, boolean bDebug ){
		s_bDeveloperFlag = bDebug;
		s_strITEM_GROUP_ID = ITEM_GROUP_ID;
		s_strPurchaseID = PurchaseID;
		m_Activity = Cocos2dxActivity.m_Activity;
		m_Activity.startActivity(new Intent(m_Activity, Purchase.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		// The Plasma object is created once and reused, so a later call with a different
		// ITEM_GROUP_ID or debug flag keeps the first group id and flag.
		if ( s_plasma == null ){
			 s_plasma = new Plasma(s_strITEM_GROUP_ID, this);
			 if ( s_bDeveloperFlag )
				 s_plasma.setDeveloperFlag(1);
		}
		// Each purchase activity takes the answer to its own request, so it is the one that finishes.
		s_plasma.setPlasmaListener(this);     
		
		// The post-increment gives the first request id 0, the next one 1, and so on for the life
		// of the process.
		s_plasma.requestPurchaseItem(s_transactionId++, s_strPurchaseID);
	}
	
	 @Override
	 public void onItemInformationListReceived(int transactionId, int statusCode, ArrayList< ItemInformation > itemInformationList) {
		DEBUG_LOG( "onItemInformationListReceived(transactionId: " + transactionId + ", statusCode: " + statusCode + ")" );
        // Status 0 is treated as success; any other code only logs an error before the activity
        // closes.
        switch(statusCode) {
        case 0 :
        	DEBUG_LOG( "STATUS_CODE_SUCCESS" );
            for(int i = 0 ; i < itemInformationList.size(); ++ i) {
                ItemInformation itemInformation = itemInformationList.get(i);
                DEBUG_LOG(i + " getItemId: " + itemInformation.getItemId());
                DEBUG_LOG(i + " getItemName: " + itemInformation.getItemName());
                DEBUG_LOG(i + " getItemPrice: " + itemInformation.getItemPrice());
                DEBUG_LOG(i + " getItemPrice: " + getPriceStringWithCurrencyUnit(itemInformation));
                DEBUG_LOG(i + " getItemDescription: " + itemInformation.getItemDescription());
            }
            break;
        default :
            Log.e(TAG, "Failed to retrieve the item list");
        }
       
		// finish also runs after a failure, so the activity never stays open past the answer.
		finish();
	}

	@Override
	public void onPurchaseItemFinished(int transactionId, int statusCode, PurchasedItemInformation purchasedItemInformation) {
		DEBUG_LOG( "onPurchaseItemFinished(transactionId: " + transactionId + ", statusCode: " + statusCode + ")" );
        // Status 0 reports a completed charge, 100 reports a cancel with value 0, and any other
        // code reports error -1. The logged transactionId is not compared with the id that was
        // sent.
        switch(statusCode) {
        case 0 :
        	DEBUG_LOG( "STATUS_CODE_SUCCESS" );
        	DEBUG_LOG("getItemId: " + purchasedItemInformation.getItemId());
        	DEBUG_LOG("getItemName: " + purchasedItemInformation.getItemName());
        	DEBUG_LOG("getPaymentId: " + purchasedItemInformation.getPaymentId());
        	DEBUG_LOG("getPurchaseDate: " + purchasedItemInformation.getPurchaseDate());
        	DEBUG_LOG("getItemPrice: " + purchasedItemInformation.getItemPrice());
        	DEBUG_LOG("getItemPrice: " + getPriceStringWithCurrencyUnit(purchasedItemInformation));
        	DEBUG_LOG("getItemDescription: " + purchasedItemInformation.getItemDescription());
        	Native.itemChargeComplete();
        	break;
        case 100 :
        	Native.itemChargeCancel(0);
        	break;
        default:
        	Native.itemChargeError(-1);
        	break;
        }
		finish();
	}


	@Override
	public void onPurchasedItemInformationListReceived(int transactionId, int statusCode, ArrayList< PurchasedItemInformation > purchasedItemInformationList) {
    	DEBUG_LOG( "onPurchasedItemInformationListReceived(transactionId: " + transactionId + ", statusCode: " + statusCode + ")" );
        switch(statusCode) {
        case 0:
        	DEBUG_LOG( "STATUS_CODE_SUCCESS" );
            for(int i = 0 ; i < purchasedItemInformationList.size(); ++ i) {
                PurchasedItemInformation purchasedItemInformation = purchasedItemInformationList.get(i);
                DEBUG_LOG(i + " getItemId: " + purchasedItemInformation.getItemId());
                DEBUG_LOG(i + " getItemName: " + purchasedItemInformation.getItemName());
                DEBUG_LOG(i + " getPaymentId: " + purchasedItemInformation.getPaymentId());
                DEBUG_LOG(i + " getPurchaseDate: " + purchasedItemInformation.getPurchaseDate());
                DEBUG_LOG(i + " getItemPrice: " + purchasedItemInformation.getItemPrice());
                DEBUG_LOG(i + " getItemPrice: " + getPriceStringWithCurrencyUnit(purchasedItemInformation));
                DEBUG_LOG(i + " getItemDescription: " + purchasedItemInformation.getItemDescription());
            }
            break;
        default :
            Log.e(TAG, "Failed to retrieve the purchase list");
        }
        // As with the other callbacks, the activity closes whatever the status was.
        finish();
	}
	
	  /**
	   * Formats the price with two decimals when the currency has pennies and with none otherwise,
	   * then puts the unit before or after the number. For example, price 1.5 with pennies and a
	   * preceding unit "$" gives "$1.50", and price 1000 without pennies and a following unit
	   * "KRW" gives "1000KRW". String.format uses the default locale, so the decimal separator can
	   * differ. PurchasedItemInformation values are passed here too, which compiles only because
	   * they are ItemInformation.
	   */
	  private String getPriceStringWithCurrencyUnit(ItemInformation itemInformation) {
	    String priceStringFormatString ;
		 if(itemInformation.getCurrencyUnitHasPenny()) {
			 priceStringFormatString = "%.2f"; 
		 } else {
			 priceStringFormatString = "%.0f"; 
		 }

		  String priceString = String.format(priceStringFormatString, itemInformation.getItemPrice());

	        StringBuffer priceStringWithCurrencyUnitBuffer = new StringBuffer();

	        if(itemInformation.getCurrencyUnitPrecedes()) {
	            priceStringWithCurrencyUnitBuffer.append(itemInformation.getCurrencyUnit());
	            priceStringWithCurrencyUnitBuffer.append(priceString);
	        } else {
	            priceStringWithCurrencyUnitBuffer.append(priceString);
	            priceStringWithCurrencyUnitBuffer.append(itemInformation.getCurrencyUnit());
	        }
	        return priceStringWithCurrencyUnitBuffer.toString();	    
	  }
	  
}
