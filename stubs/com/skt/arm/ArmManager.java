package com.skt.arm;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the T-Store licence check (ARM). It always refuses: nNetState becomes SERVICE_FAIL,
 * then the listener is told.
 */
public class ArmManager {

	public static final int SERVICE_CONNECT = 1;
	public static final int SERVICE_FAIL = 2;
	public static final int SERVICE_NOT_EXIST = 3;

	public int nNetState = 0;
	private ArmListener listener;

	/**
	 * The context is ignored here, and no store app is contacted.
	 */
	public ArmManager(Context context) {
	}

	public void setArmListener(ArmListener listener) {
		this.listener = listener;
	}

	public void ARM_Plugin_ExecuteARM(String aid) {
		Log.i("ArmManager", "ARM check for " + aid + ": refused");
		nNetState = SERVICE_FAIL;
		listener.onArmResult();
	}
}
