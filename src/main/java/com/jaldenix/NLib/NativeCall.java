/*
 * Passes the engine's activity to Device.initialize and holds no state of its own.
 */
package com.jaldenix.NLib;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NativeCall {

	public static void initialize(Cocos2dxActivity activity) {
		Device.initialize(activity);
	}
}
