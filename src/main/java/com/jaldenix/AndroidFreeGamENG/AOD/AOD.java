/*
 * Hosts the game in a Cocos2dxActivity: it inflates the layout, gives the GL view its text field,
 * sets up the native bridge and adds the inherited linear layout over the whole screen. Pause and
 * resume go to the GL view and the device locks. Featured-app requests go to Tapjoy with this
 * activity as the callback, which shows a full-screen ad on success and logs on failure.
 */
package com.jaldenix.AndroidFreeGamENG.AOD;

import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.jaldenix.NLib.Device;
import com.jaldenix.NLib.GLSurfaceView;
import com.jaldenix.NLib.NEditText;
import com.jaldenix.NLib.NativeCall;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyFeaturedAppNotifier;
import com.tapjoy.TapjoyFeaturedAppObject;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AOD extends Cocos2dxActivity implements TapjoyFeaturedAppNotifier{
	
	private GLSurfaceView mGLView;
	
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // NIB TextField Define
		setContentView(R.layout.nlib_layout);
		mGLView = (GLSurfaceView) findViewById(R.id.nlib_gl_surfaceview);
		mGLView.setTextField((NEditText) findViewById(R.id.textField));
		// The shared static is set here so NativeCall.initialize and getFeatureApp can reach this
		// activity.
		m_Activity = this;
		
		NativeCall.initialize(m_Activity);
		addContentView(m_linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
	}
	
    @Override
    public void onPause() {
    	super.onPause();
    	mGLView.onPause();
    	Device.releaseLocks();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	mGLView.onResume();
    	Device.acquireLocks();
    }
    
	public static void getFeatureApp()
	{
		TapjoyConnect.getTapjoyConnectInstance().getFeaturedApp((TapjoyFeaturedAppNotifier) Cocos2dxActivity.m_Activity);
    }
	
	@Override
	public void getFeaturedAppResponse(TapjoyFeaturedAppObject fApptapjoy) {
		Log.i("EASY_APP", "Displaying Featured App..");

		TapjoyConnect.getTapjoyConnectInstance().showFeaturedAppFullScreenAd();
	}
	
	@Override
	public void getFeaturedAppResponseFailed(String error) {
		Log.i("EASY_APP", "No Featured App to display: " + error);
	}

}
