/*
 * Bridges the on-screen text field to native code. Static helpers post open and close keyboard
 * messages to GLSurfaceView, the open message carrying a TextFiledOption with the field settings.
 * An instance, configured by initialize, listens to the text field: each edit is trimmed to fit
 * the byte limit in the chosen charset and its bytes go to Native.inputText. The configured IME
 * action is reapplied until a matching action arrives, and a matching DONE closes the keyboard and
 * notifies native code.
 */
package com.jaldenix.NLib;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

import org.cocos2dx.lib.Cocos2dxActivity;

public class TextInputWraper implements TextWatcher, TextView.OnEditorActionListener, View.OnFocusChangeListener, ConstInterface{

    public static final String TAG = "TextInputWraper";
    public static final int HANDLER_OPEN_KEYBOARD = 2;
    public static final int HANDLER_CLOSE_KEYBOARD = 3;

    int m_maxLength;
    int m_imeOption;
    String m_charsetName;
    
    /**
     * Static flag read and written only through setShowIME and isShowIME; nothing in this class
     * sets it otherwise.
     */
    private static boolean m_bShowIME = false;
    
    public static void DEBUG_LOG(String str) {
        Cocos2dxActivity.DEBUG_LOG(TAG, str);
    }
    
    public static void openIMEKeyboard(String text, int maxLength, int closeButton, int fontsize, int imeOtion, int keyboradType, String charsetName) {
    	Message msg = new Message();
        msg.what = TextInputWraper.HANDLER_OPEN_KEYBOARD;
        msg.obj = new TextFiledOption( text, maxLength, closeButton, fontsize, imeOtion, keyboradType, charsetName );
        GLSurfaceView.sendMessage(msg);
    }
    
    public static void closeIMEKeyboard() {
        Message msg = new Message();
        msg.what = TextInputWraper.HANDLER_CLOSE_KEYBOARD;
        GLSurfaceView.sendMessage(msg);
    }
    
    public static void setShowIME( boolean bShow ) {
    	m_bShowIME = bShow;
    }
    public static boolean isShowIME(){
    	return m_bShowIME;
    }
    
    /**
     * Must be called before the listener methods run, since they read these three fields.
     */
    public void initialize(int maxLength, int imeOption, String charsetName) {
        m_maxLength = maxLength;
        m_imeOption = imeOption;
        m_charsetName = charsetName;
    }
    
	@Override
	public void afterTextChanged(Editable s) {
		DEBUG_LOG("afterTextChanged");
		
		byte[] bytes = null;
        String text = s.toString();
				
		try {
			bytes = text.getBytes(m_charsetName);
			// Keeps the encoded text strictly below m_maxLength bytes. With UTF-8 and a limit of
			// 5, "abcdé" encodes to 6 bytes; dropping é leaves "abcd" at 4 bytes and the loop
			// stops.
			if ( bytes.length >= m_maxLength ) {
				// Characters go from the end one by one until the text is under the limit.
				while ( bytes.length >= m_maxLength ) {
					text = text.substring(0, text.length() - 1);
					bytes = text.getBytes(m_charsetName);
				}
	            
	            // The listener is detached while the field is rewritten so that setText and append
	            // do not re-enter afterTextChanged, then reattached.
	            GLSurfaceView.getTextField().removeTextChangedListener(this);
	            GLSurfaceView.getTextField().setText("");
	            GLSurfaceView.getTextField().append(text);
	            GLSurfaceView.getTextField().addTextChangedListener(this);
			}
		} catch (UnsupportedEncodingException e) {
			DEBUG_LOG("Exception: " + e.getMessage());
			e.printStackTrace();
		}
		
		DEBUG_LOG("mOpt.maxLength: "+ m_maxLength);
		DEBUG_LOG("mText: "+ text);
		// Native code receives the byte count along with the bytes, already trimmed when the limit
		// was reached.
		Native.inputText(bytes .length, bytes);
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		DEBUG_LOG("beforeTextChanged");
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		DEBUG_LOG("onTextChanged");
		// Reapplies the configured IME option on every change.
		GLSurfaceView.getTextField().setImeOptions(m_imeOption);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		DEBUG_LOG("onEditorAction actionId: " + actionId);
		DEBUG_LOG("onEditorAction getImeOptions: " + GLSurfaceView.getTextField().getImeOptions());
			
		
		// Masking keeps only the action part of the id. A different action just resets the field's
		// IME options; only a matching DONE closes the keyboard and sends Native.keyBegin(0x0FFF).
		int act = actionId & EditorInfo.IME_MASK_ACTION;
		if(act != m_imeOption)
		{
			GLSurfaceView.getTextField().setImeOptions(m_imeOption);
		}
		else
		{
			if(act == EditorInfo.IME_ACTION_DONE)
			{
				closeIMEKeyboard();
				Native.keyBegin(0x0FFF);
			}
		}		
				
		// Returning false leaves the action unconsumed, so the default editor handling still runs.
		return false;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		DEBUG_LOG("onFocusChange hasFocus: " + hasFocus);
	}
}
