/*
 * Runs a license check: runArmService stores the id, creates the single listener instance and an
 * ArmManager, shows a progress dialog through the activity's handler and starts the check.
 * onArmResult later dismisses that dialog, reads the manager's nNetState and ends the whole
 * process when the check failed or the service is missing. The static fields carry the manager and
 * listener from one call to the other, so onArmResult depends on runArmService having run first.
 */
package com.jaldenix.NLib.SK;

import android.app.ProgressDialog;

import com.skt.arm.ArmListener;
import com.skt.arm.ArmManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ArmService implements ArmListener {
    private static String TAG="TStore ArmService";
    private static ArmService m_service=null;
    private static ArmManager m_arm=null;
    private static String m_AID=null;
    private ProgressDialog pDlg;
    
 	private static void DEBUG_LOG( String msg ){ Cocos2dxActivity.DEBUG_LOG(TAG, msg); }

    public static void runArmService( String aid ){
		try {
				m_AID=aid;
				m_service=new ArmService();
				// The dialog is created on the handler's thread. Because onArmResult posts its
				// dismiss to the same handler later, the queue runs the show first, so pDlg is
				// already set when the dismiss runs.
				Cocos2dxActivity.m_Activity.m_Handler.post( new Runnable() {
		        	public void run() {
			        	m_service.pDlg=ProgressDialog.show(
			        		Cocos2dxActivity.m_Activity, TAG, "Application 인증 중 " );
		        	}
				});
		 
				DEBUG_LOG( "m_AID: " + m_AID );
				m_arm=new ArmManager( Cocos2dxActivity.m_Activity );
				m_arm.setArmListener(m_service);
				m_arm.ARM_Plugin_ExecuteARM(m_AID);
             // Arm 과정에서 결과가 nNetState 로 return 됩니다.
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    @Override
    public void onArmResult()
    {
		Cocos2dxActivity.m_Activity.m_Handler.post(new Runnable(){
		    @Override
		    public void run () {
		    	ArmService.this.pDlg.dismiss();
		    }
		});
    	
        
        //Handling based on the state
        DEBUG_LOG( "SERVICE_CONNECT: " + ArmManager.SERVICE_CONNECT );
        DEBUG_LOG( "SERVICE_FAIL: " + ArmManager.SERVICE_FAIL );
        DEBUG_LOG( "SERVICE_NOT_EXIST: " + ArmManager.SERVICE_NOT_EXIST );
        DEBUG_LOG( "onArmResult: " + m_arm.nNetState );
        // Only the two failure states end the app; a connected state and any unlisted state both
        // let it carry on.
        switch(m_arm.nNetState) {
            case ArmManager.SERVICE_CONNECT:
                //Service is normal. Now App operates normally.
                break;
            case ArmManager.SERVICE_FAIL: //Authentication failure
                android.os.Process.killProcess(android.os.Process.myPid());
        	   break;
            case ArmManager.SERVICE_NOT_EXIST: //Service does not exist.
                android.os.Process.killProcess(android.os.Process.myPid());
	            break;
            default:
                break;
        }
    }
}
