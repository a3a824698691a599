/*
 * Reads back the Robolectric ShadowLog entries for one tag as plain message strings, in logged
 * order, so tests can assert on what each part logged.
 */
package com.jaldenix.NLib;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** The messages logged under a tag in this test; under "Native", what the engine stand-in received. */
public class Logged {

	public static List<String> messages(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	public static List<String> nativeCalls() {
		return messages("Native");
	}

	public static String last(String tag) {
		List<String> messages = messages(tag);
		// Throws IndexOutOfBoundsException when nothing was logged under the tag.
		return messages.get(messages.size() - 1);
	}
}
