/*
 * Hosts one in-app purchase. onCreate reads the app id, product id and item name from the
 * launching intent, sets up the IAP library with a fixed server and the listener below, and opens
 * the purchase dialog. The listener reports the outcome to Native as complete, cancel or error,
 * and it finishes the activity on most dialog closes. The query callbacks only show their data as
 * toasts. Without extras the activity closes at once and only tells Native to resume its timer.
 */
package com.jaldenix.NLib.SK;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.feelingk.iap.IAPActivity;
import com.feelingk.iap.IAPLib;
import com.feelingk.iap.IAPLibSetting;
import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;
import com.jaldenix.NLib.ConstInterface;
import com.jaldenix.NLib.Native;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ChargeActivity extends IAPActivity implements ConstInterface {

	private static String TAG="SKinApp";
	private static void DEBUG_LOG( String msg ){ Cocos2dxActivity.DEBUG_LOG(TAG, msg); }

    String AppID = "";
    String ChargePID = "";
    String ItemName = "";
    String GameID = "";
    byte[] content = null;
     
    byte[] sendData = new byte[93];
    
    /**
     * Reads four bytes starting at index as a big-endian int; for example, bytes
     * 0x00,0x00,0x01,0x02 give 258. The masked bytes never overlap, so adding them gives the same
     * result as or-ing them. index+3 must lie inside the array.
     */
    public int ByteArrayToInt( byte[] res, int index )
    {
    	return 
    		(((int)(res[index+0] & 0xFF)) << 24)
    		+ (((int)(res[index+1] & 0xFF)) << 16)
    		+ (((int)(res[index+2] & 0xFF)) << 8)
    		+ (((int)(res[index+3] & 0xFF)) << 0);
    }
    /**
     * Writes n big-endian into res[index..index+3] and returns the same array; for example, n =
     * 258 writes 0,0,1,2. For the top byte, the arithmetic shift brings in sign bits, and the
     * final & 0xFF drops them.
     */
    public byte[] IntToByteArray( int n, byte[] res, int index )
    {
        res[index] = (byte) ( (((n & (0x000000FF << 24)) >> 24)) & 0xFF);
        res[index+1] = (byte) ( (((n & (0x000000FF << 16)) >> 16)) & 0xFF);
        res[index+2] = (byte) ( (((n & (0x000000FF << 8)) >> 8)) & 0xFF);
        res[index+3] =  (byte) ( (((n & (0x000000FF << 0)) >> 0)) & 0xFF);
        return res;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
         Bundle extras = getIntent().getExtras(); 
         if ( extras != null ){
             AppID = extras.getString("AppID");
             ChargePID = extras.getString("ChargePID");
             GameID = extras.getString("GameID");
             ItemName = extras.getString("ItemName");
             
             ///////////////////////////////////////////////////////////////////////////////////////////////
            // 아래와 같이 IAPActivity를 구현하여  onCreate()에서 IAPLib을 초기화합니다.
            ///////////////////////////////////////////////////////////////////////////////////////////////
            setContentView(new LinearLayout(this));
     
            IAPLibSetting libSetting = new IAPLibSetting();                        // IAPLibSetting 변수의 선언과 사용
            libSetting.AppID = AppID;                                                  // IAPLib을 구동하는데 필수적인 인자값인 AppID 설정
     
            libSetting.BP_IP = "211.43.220.197";              // ComWiz IAP 서버의 IP 설정.
            libSetting.BP_Port = 30607;		// ComWiz IAP 서버의 Port 설정.
                libSetting.ClientListener = mClientListener;                 // IAP 과금 처리 과정에서 콜백(callkback)이 일어나는 클라이언트 리스너
             
            // The library must be set up before popPurchaseDlg, because the settings carry the
            // listener that receives every result below.
            IAPLibInit(libSetting);                        // IAPLibSetting 형태로 Setting된 변수를 인자값으로 넣어서 초기화를 수행
             
            String strItemPID = ChargePID;                    // 고객님의 상품 정보를 선언
            String strItemName = ItemName;
             
        	popPurchaseDlg(strItemPID, strItemName, null, null);
         }
         else{
        	 // With no extras, no library is set up and no charge result is sent; the activity
        	 // closes and only Native.timerResume is called.
        	 finish();
        	 Native.timerResume();
         }
    }
    
    IAPLib.OnClientListener mClientListener = new IAPLib.OnClientListener() {
         @Override
        // 1. 아이템 결제 확인
            public Boolean onItemQueryComplete() {
                DEBUG_LOG("onItemQueryComplete()");
                // Returns true for every query without looking at any result.
                return true;
            }
         @Override
        public void onItemPurchaseComplete(){                            
            DEBUG_LOG("onItemPurchaseComplete()");
            // Native learns of the success before the activity finishes.
            Native.itemChargeComplete();
            finish();            
        };
         
         //구매 취소시 창닫음
         public void onDlgPurchaseCancel(){
            DEBUG_LOG("onDlgPurchaseCancel()");
            finish();
            // A cancel is reported with the same base value that onError adds its code to, so it
            // matches an error with code 0.
            Native.itemChargeCancel(-100663296);
         }

         @Override
        public void onWholeQuery(ItemAuth[] items){
            DEBUG_LOG("onWholeQuery()");
            String strOut = "";
            // Builds one "pId : pName" line per item; an empty array gives an empty toast.
            for( int i = 0; i < items.length; i++ ){
                strOut = strOut + items[i].pId + " : " + items[i].pName + "\n";
            }
            ShowToast(getApplicationContext(), strOut);
        };

         @Override
        public void onItemUseQuery(ItemUse item){
            DEBUG_LOG("onItemUseQuery()");
            String strOut = "" + item.pId + " : " + item.pName + " : " + item.pCount;
            ShowToast(getApplicationContext(), strOut);
        };

         @Override
        public void onItemAuthInfo(ItemAuthInfo itemAuth){
            DEBUG_LOG("onItemAuthInfo()");
            String strOut = "" + ChargePID + " : " + itemAuth.pCount + " : " + new String(itemAuth.pExpireDate);
            ShowToast(getApplicationContext(), strOut);
            // The log only shows that a token arrived, never its value.
            if( itemAuth.pToken != null ){
                Log.i("Sample", "token received");
            }
        };
		
         @Override
        public void onError(int ErrorCode, int arg1){
         
            DEBUG_LOG("onError(ErrorCode:"+ ErrorCode + ")");
            switch(ErrorCode){
                default:
            		// Every error code is added to the same base; for example, code 5 gives
            		// -100663291. The activity is not finished here, so closing it is left to the
            		// dialog callbacks.
            		Native.itemChargeError( -100663296 + ErrorCode );
                    break;
            }

        };
        
        // 2. 구매창이 닫히는 경우 불린다.
         @Override
        public void  onDlgError(){
            DEBUG_LOG("onDlgError()");
            // A dialog error only closes the activity; Native gets no charge result from this
            // path.
            finish();
           };
                 
         @Override
        public void onJuminNumberDlgCancel(){
        DEBUG_LOG("onJuminNumberDlgCancel()");
        finish();
        }; 
        
         @Override
        public void onDlgAutoPurchaseInfoCancel(){
        // Unlike the other dialog callbacks, this one only logs and leaves the activity open.
        DEBUG_LOG("onDlgAutoPurchaseInfoCancel()");
         };

         @Override
       public void onJoinDialogCancel(){
         DEBUG_LOG("onJoinDialogCancel()");
         finish();
        };
       
         @Override
       public void onPurchaseDismiss(){
          DEBUG_LOG("onPurchaseDismiss()");
          finish();
        };
         
     };
    
     public void ShowToast(Context context, String str)
     {
         Toast toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
         toast.show();
     }
    
}
