package com.jaldenix.NLib;

import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the native game engine's entry points (JNI in the real build). Each call is
 * logged with its arguments under the tag "Native" and does nothing else.
 */
public class Native {

	private static final String TAG = "Native";

	public static void inputText(int length, byte[] text) {
		Log.i(TAG, "inputText(" + length + ", " + Arrays.toString(text) + ")");
	}

	public static void keyBegin(int key) {
		Log.i(TAG, "keyBegin(" + key + ")");
	}

	public static void touchesBegin(int count, int index, float x, float y) {
		Log.i(TAG, "touchesBegin(" + count + ", " + index + ", " + x + ", " + y + ")");
	}

	public static void touchesEnd(int count, int index, float x, float y) {
		Log.i(TAG, "touchesEnd(" + count + ", " + index + ", " + x + ", " + y + ")");
	}

	public static void touchesMoveArray(int count, float[] x, float[] y) {
		Log.i(TAG, "touchesMoveArray(" + count + ", " + Arrays.toString(x) + ", " + Arrays.toString(y) + ")");
	}

	public static void touchesCancelArray(int count, float[] x, float[] y) {
		Log.i(TAG, "touchesCancelArray(" + count + ", " + Arrays.toString(x) + ", " + Arrays.toString(y) + ")");
	}

	public static void itemChargeComplete() {
		Log.i(TAG, "itemChargeComplete()");
	}

	public static void itemChargeCancel(int code) {
		Log.i(TAG, "itemChargeCancel(" + code + ")");
	}

	public static void itemChargeError(int code) {
		Log.i(TAG, "itemChargeError(" + code + ")");
	}

	public static void timerResume() {
		Log.i(TAG, "timerResume()");
	}
}
