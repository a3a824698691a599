/*
 * Keeps the running activity in a static, along with a Handler on the main thread (onCreate runs
 * there) and an empty LinearLayout that engine code reads. onCreate fills all three, so nothing
 * may read them before a subclass's super.onCreate has returned.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;

/**
 * Base activity of the engine. m_Activity is set before the subclass inflates its views, because
 * GLSurfaceView reads it while the layout inflates.
 */
public class Cocos2dxActivity extends Activity {

	public static Cocos2dxActivity m_Activity = null;
	// Added to the y of every touch before it goes native.
	public static int touchScreenHeight = 0;

	public Handler m_Handler;
	public LinearLayout m_linearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_Activity = this;
		m_Handler = new Handler();
		m_linearLayout = new LinearLayout(this);
	}

	public static void DEBUG_LOG(String tag, String msg) {
		Log.d(tag, msg);
	}
}
