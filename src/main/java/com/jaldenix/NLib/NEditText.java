/*
 * Subclasses EditText without changing its behaviour; its only constructor is the (Context,
 * AttributeSet) one that layout inflation calls.
 */
package com.jaldenix.NLib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The hidden text field that takes keyboard input for the engine.
 */
public class NEditText extends EditText {

	public NEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
