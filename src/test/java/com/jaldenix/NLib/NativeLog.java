package com.jaldenix.NLib;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** What the engine stand-in Native has received so far in this test. */
public class NativeLog {

	public static List<String> calls() {
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Native")) {
			calls.add(item.msg);
		}
		return calls;
	}
}
