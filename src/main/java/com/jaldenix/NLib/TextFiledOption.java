/*
 * Carries the openIMEKeyboard arguments to the code that sets up the text field. maxLength becomes
 * bufferSize and keyboardType becomes inputType, while closeButton and fontsize are dropped.
 */
package com.jaldenix.NLib;

/**
 * What openIMEKeyboard asks of the text field. filterType stays none (0) until GLSurfaceView
 * sets it from the input type.
 */
public class TextFiledOption {

	String text;
	int bufferSize;
	int imeOption;
	int inputType;
	int filterType = 0;
	int maxLine = 1;
	String charsetName;

	public TextFiledOption(String text, int maxLength, int closeButton, int fontsize, int imeOption, int keyboardType, String charsetName) {
		this.text = text;
		this.bufferSize = maxLength;
		this.imeOption = imeOption;
		this.inputType = keyboardType;
		this.charsetName = charsetName;
	}
}
