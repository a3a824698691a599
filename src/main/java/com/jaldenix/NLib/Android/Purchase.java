/*
 * Drives an in-app purchase through the billing service reached by binding to the
 * com.android.vending package. A static entry point stores the dialog texts and product id on one
 * shared instance and then binds. When the connection arrives, PurchaseServiceConnection checks
 * that billing is supported, looks up the activity's startIntentSender and shows a native dialog
 * built from the stored texts. run() then sends the purchase request and launches the returned
 * pending intent. end() or a failed step calls releaseService, which clears the stored texts and
 * product id and unbinds any connection, so another purchase needs runPurchaseService first.
 */
package com.jaldenix.NLib.Android;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;
import com.jaldenix.NLib.NativePopUp;

import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Purchase{
	
	/**
	 * Single shared instance, created on the first runPurchaseService call; run() and end() use it
	 * directly, so they rely on that call having happened.
	 */
	private static Purchase m_instance=null;
	private static final String TAG = "Android_Purchase";
    private PurchaseServiceConnection m_purchaseCon;
    /**
     * Activity.startIntentSender found by reflection in initCompatibilityLayer; null means
     * startBuyPageActivity sends the pending intent directly instead.
     */
    private Method m_startIntentSender;
    /**
     * Reused five-slot argument array matching START_INTENT_SENDER_SIG; allocated in runService
     * and set to null by releaseService.
     */
    private Object[] m_startIntentSenderArgs;
    /**
     * Set only on a connection that arrives while it is null; cleared on disconnect and in
     * releaseService.
     */
    private IMarketBillingService m_service;
    private static Cocos2dxActivity m_Activity;
    
    private String m_strProductId;
    
    private String m_strTitle;
    private String m_strMsg;
    private String m_strBtn1;
    private String m_strBtn2;
    
    /**
     * Parameter types of startIntentSender(IntentSender, Intent, flagsMask, flagsValues,
     * extraFlags), used for the reflective lookup.
     */
    private final static Class[] START_INTENT_SENDER_SIG = new Class[] {
        IntentSender.class, Intent.class, int.class, int.class, int.class
    };
    
    
    public static void runPurchaseService(String strTitle ,String strMsg,String strBtn1,String strBtn2,String productId){
    	if(m_instance==null){
    		m_instance = new Purchase();
    		m_Activity = Cocos2dxActivity.m_Activity;
    	}
    	// Releasing first unbinds any earlier connection and nulls m_purchaseCon, so runService
    	// always takes its binding branch with the new texts and product id.
    	m_instance.releaseService();
    	m_instance.runService(strTitle, strMsg, strBtn1, strBtn2, productId);
    }
    
    /**
     * Sends the purchase request with no developer payload for the product stored by the last
     * runPurchaseService call.
     */
    public static void run(){
    	String data = null;
    	m_instance.buy(data);
    }
    public static void end(){
    	m_instance.releaseService();
    }
    
    private void initCompatibilityLayer() {
        try {
            m_startIntentSender = m_Activity.getClass().getMethod(
                    "startIntentSender", START_INTENT_SENDER_SIG);
        } catch (SecurityException e) {
            m_startIntentSender = null;
        } catch (NoSuchMethodException e) {
            m_startIntentSender = null;
        }
    }
    
    /**
     * Every billing request carries the method name, API version 1 and this app's package name;
     * callers add their method-specific keys.
     */
    protected Bundle makeRequestBundle(String method) {
        Log.i(TAG,"m_Activity.getPackageName(): "+m_Activity.getPackageName());
        Bundle request = new Bundle();
        request.putString("BILLING_REQUEST", method);
        request.putInt("API_VERSION", 1);
        request.putString("PACKAGE_NAME", m_Activity.getPackageName());
        return request;
    }
    
    /**
     * Checks if in-app billing is supported.
     * 
     * @return true if in-app billing if supported, false otherwise.
     */
    protected boolean checkBillingSupported() {
        Consts.ResponseCode result = Consts.ResponseCode.RESULT_ERROR;
        try {
            Bundle request = makeRequestBundle("CHECK_BILLING_SUPPORTED");
            Bundle response = m_service.sendBillingRequest(request);
            int responseCode = response.getInt("RESPONSE_CODE");
            Log.i(TAG, "CheckBillingSupported response code: " +
                    Consts.ResponseCode.valueOf(responseCode));
            // Compares against the enum's ordinal, so the declared order of Consts.ResponseCode
            // must match the integer codes the service returns. Any other code, or a
            // RemoteException, leaves the result as RESULT_ERROR and yields false.
            if(responseCode == Consts.ResponseCode.RESULT_OK.ordinal())
            	result = Consts.ResponseCode.RESULT_OK;
        } catch (RemoteException e) {
        	e.printStackTrace();
            Log.e(TAG, "checkBillingSupported error: ", e);
        }
        return result == Consts.ResponseCode.RESULT_OK;
    }
    
    /**
     * Returns the service's REQUEST_ID, or Consts.BILLING_RESPONSE_INVALID_REQUEST_ID when there
     * is no purchase intent, no id in the response, or the remote call fails; the buy page is
     * launched before the id is read.
     */
    protected long buy(String mDeveloperPayload) {
        try {
            Bundle request = makeRequestBundle("REQUEST_PURCHASE");
            request.putString("ITEM_ID",m_strProductId);
            // Note that the developer payload is optional.
            if (mDeveloperPayload != null) {
                request.putString("DEVELOPER_PAYLOAD",mDeveloperPayload);
            }
            Bundle response = m_service.sendBillingRequest(request);
            PendingIntent pendingIntent 
                    = (PendingIntent) response.getParcelable("PURCHASE_INTENT");
            if (pendingIntent == null) {
                Log.e(TAG, "Error with requestPurchase");
                return Consts.BILLING_RESPONSE_INVALID_REQUEST_ID;
            }
            
            // An empty fill-in intent, so the launched page uses the pending intent's own
            // contents.
            Intent intent = new Intent();
            startBuyPageActivity(pendingIntent, intent);
            return response.getLong("REQUEST_ID",Consts.BILLING_RESPONSE_INVALID_REQUEST_ID);
        } catch (RemoteException e) {
            e.printStackTrace();
            return Consts.BILLING_RESPONSE_INVALID_REQUEST_ID;
        }
    }
    
    
    
    private void startBuyPageActivity(PendingIntent pendingIntent, Intent intent) {
        if (m_startIntentSender != null) {
            // Launch through the activity's startIntentSender, found by reflection.
            try {
                m_startIntentSenderArgs[0] = pendingIntent.getIntentSender();
                m_startIntentSenderArgs[1] = intent; 
                // Flags mask, flags values and extra flags are all zero, so no intent flags are
                // changed.
                m_startIntentSenderArgs[2] = Integer.valueOf(0);
                m_startIntentSenderArgs[3] = Integer.valueOf(0);
                m_startIntentSenderArgs[4] = Integer.valueOf(0);
                m_startIntentSender.invoke(m_Activity, m_startIntentSenderArgs);
            } catch (Exception e) {
                Log.e(TAG, "error starting activity", e);
            }
        } else {
            // Fall back to sending the pending intent directly.
            try {
                // Request code 0 with the same empty fill-in intent as the reflective path.
                pendingIntent.send(m_Activity, 0 /* code */, intent);
            } catch (PendingIntent.CanceledException e) {
                Log.e(TAG, "error starting activity", e);
            }
            
        }
    }
    class PurchaseServiceConnection implements ServiceConnection {
        public void onServiceConnected(ComponentName name, 
                IBinder boundService) {
        	// Ignores a further connection while a service is already held. Only when billing is
        	// supported is the reflective lookup done and the dialog shown; otherwise the binding
        	// is dropped through releaseService.
        	if(m_service == null)
        	{
	            Log.i(TAG, "MarketBillingService connected");
	            m_service = IMarketBillingService.Stub.asInterface(boundService);
	            if (checkBillingSupported()) {
	            	initCompatibilityLayer();
	            	NativePopUp.createDialog(7, m_strTitle, m_strMsg, m_strBtn1, m_strBtn2, null, false, -1);
	            } else { 
	            	releaseService();
	            }
        	}
        }
        
        public void onServiceDisconnected(ComponentName name) {
            m_service = null;
        }
    }

    /**
     * Clears the stored texts, product id and argument array on every call; unbinding and nulling
     * the service happen only when a connection exists, and the else branch merely logs.
     */
    public void releaseService(){
    	m_strMsg = null;
    	m_strBtn1 = null;
    	m_strBtn2 = null;
    	m_strTitle = null;
    	
    	m_strProductId = null;
    	
    	m_startIntentSenderArgs = null; 

        if(m_purchaseCon != null){
        	Log.i(TAG, "releaseService");
        	m_Activity.unbindService(m_purchaseCon);
            m_service = null;
            
                m_purchaseCon = null;
            m_startIntentSender = null;
            m_startIntentSenderArgs = null;
        }else{
        	Log.e(TAG, "releaseService");
        }
    }
    
    /**
     * Stores the inputs and a fresh argument array before binding so the connection callback can
     * read them. Returns true only when bindService succeeds; a false result or an exception falls
     * through to releaseService, which clears everything just stored.
     */
    private boolean runService(String strTitle ,String strMsg,String strBtn1,String strBtn2 , String productId){
        m_strMsg = strMsg;
        m_strTitle = strTitle;
        m_strBtn1 = strBtn1;
        m_strBtn2 = strBtn2;
        
        m_strProductId = productId;
        
        m_startIntentSenderArgs = new Object[5]; 

        boolean conRes = false;
        
        try{
        	if(m_purchaseCon == null){
		        m_purchaseCon = new PurchaseServiceConnection();
		        conRes = m_Activity.bindService(new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"),m_purchaseCon, Context.BIND_AUTO_CREATE);
		        if(conRes==false){
		        	Log.e(TAG,"Could not bind to the MarketBillingService");
		        }else{
		        	Log.i(TAG,"Service bind successful.");
		        	return true;
		        }
        	}
        }catch(Exception e){
        	conRes=false;
        	Log.e(TAG,"Could not bind to the MarketBillingService",e);
        }
        
        releaseService();
       
        return false;
    }
}
