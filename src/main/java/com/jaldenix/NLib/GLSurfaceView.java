/*
 * A GL view that owns the renderer, links a text field to the soft keyboard for text input, and
 * forwards touches to Native. The view, text field, wrapper and activity live in statics that the
 * most recently constructed view overwrites. The static sendMessage posts open and close requests
 * to that view's handler, which runs them on the thread that built the view. setTextField must run
 * before any open or close message, because both branches use the static text field.
 */
package com.jaldenix.NLib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GLSurfaceView extends android.opengl.GLSurfaceView {
	
	/**
	 * These are bit flags ORed into filterType. Each set bit adds one character range to the
	 * pattern.
	 */
	private static final int		IME_FILTER_NONE		= 0;				// 전체 문자가 올 수 있따.
	private static final int		IME_FILTER_NUMBER 	= 0x1 << 0;			// 숫자만 나와야 한다.
	private static final int		IME_FILTER_ASCII  	= 0x1 << 1;			// ASCII 영문/기호만 나와야 한다.
	private static final int		IME_FILTER_KR     	= 0x1 << 2;			// 한글만 나오게 한다.
	
    private static Cocos2dxActivity m_Activity = null;
    
    private Handler handler;
    GLRender mRenderer;			// Visual Renderer
    
    private static GLSurfaceView surfaceView = null;
    private static TextInputWraper textInputWraper = null;
	private static NEditText m_TextField = null;
	
	/**
	 * Rebuilt on each open. It holds the regex of allowed characters while a filter is set.
	 */
	private static String 		m_fillter = null;
	
	/**
	 * This one-slot array is reused on every open that sets a filter; an open without one clears
	 * the field's filters. The filter reads m_fillter when it runs, not when it is built.
	 */
	private static InputFilter[] m_filters = new InputFilter[1];
	
    public GLSurfaceView(Context context) {
        super(context);
		initView(context);
    }

    public GLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
	public void initView(Context context) {
		mRenderer = new GLRender();
		setRenderer(mRenderer);
		
		surfaceView = this;
		textInputWraper = new TextInputWraper();
		
		m_Activity = Cocos2dxActivity.m_Activity;
		
		surfaceView.requestFocus();
		
		// The handler is bound to the constructing thread. HANDLER_OPEN_KEYBOARD needs a
		// TextFiledOption in obj.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case TextInputWraper.HANDLER_OPEN_KEYBOARD :{
						Cocos2dxActivity.DEBUG_LOG(TextInputWraper.TAG, "HANDLER_OPEN_KEYBOARD");
						TextFiledOption opt = (TextFiledOption) msg.obj;
						// The listener comes off before setText and append so those edits do not
						// reach the wrapper. It goes back on only after the wrapper is
						// re-initialised.
						m_TextField.removeTextChangedListener(textInputWraper);
						
						// 한글 입력, 숫자 영문 Only
						if( (opt.inputType & InputType.TYPE_CLASS_TEXT) != 0){
							// XOR strips the class bit to leave the variation. For example,
							// TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_EMAIL_ADDRESS (0x21) ^ 0x1
							// gives 0x20, the email case.
							switch (opt.inputType ^  InputType.TYPE_CLASS_TEXT) {
							case InputType.TYPE_TEXT_VARIATION_URI:
							case InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:
								m_TextField.setPrivateImeOptions("defaultInputmdoe=english;");
								opt.filterType = IME_FILTER_NUMBER | IME_FILTER_ASCII;
								break;
							}
						}
						else if( (opt.inputType & InputType.TYPE_CLASS_NUMBER) != 0){
							// Number-class fields always get the number-only filter, replacing any
							// requested filterType.
							opt.filterType = IME_FILTER_NUMBER;
						}
						
						// 입력 문자 제한
						m_fillter = "";
						if( (opt.filterType & IME_FILTER_ASCII)  != 0 ) m_fillter += "!-/:-~";
						if( (opt.filterType & IME_FILTER_NUMBER) != 0 ) m_fillter += "0-9";
						if( (opt.filterType & IME_FILTER_KR) != 0 ) m_fillter += "ㄱ-ㅣ가-힣";
						
						if(opt.filterType != IME_FILTER_NONE){
							// Example: a NUMBER-only filter builds "0-9" and then "^[0-9]*$".
							m_fillter = "^[" + m_fillter + "]*$";
							
						    m_filters[0] = new InputFilter() {
						    	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
						    		            	
					    		// The pattern is compiled on every call from the current
					    		// m_fillter, so a later open changes what an existing filter
					    		// allows.
					    		Pattern ps = Pattern.compile(m_fillter);
					    		
					    		// The whole inserted text must match, so one bad character drops
					    		// all of it. Pasting "12a" under "^[0-9]*$" inserts nothing.
					    		// Returning null keeps the input unchanged.
					    		if(!ps.matcher(source).matches()) return "";
					    		
					    		return null;
									            	
									        }
									        
									    };
							m_TextField.setFilters(m_filters);
						}
						else m_TextField.setFilters(new InputFilter[0]);
						m_TextField.setText("");
						m_TextField.setInputType(opt.inputType);
						m_TextField.setImeOptions(opt.imeOption);
						m_TextField.setMaxLines(opt.maxLine);
						// setText and append pass through the filters set above, so preset text
						// that does not match is dropped.
						m_TextField.append(opt.text);
						textInputWraper.initialize(opt.bufferSize, opt.imeOption, opt.charsetName);
						m_TextField.addTextChangedListener(textInputWraper);
						m_TextField.setOnEditorActionListener(textInputWraper);
						m_TextField.setOnFocusChangeListener(textInputWraper);
						InputMethodManager imm = (InputMethodManager) m_Activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(m_TextField, InputMethodManager.SHOW_FORCED);
						m_TextField.requestFocus();
						
				        TextInputWraper.setShowIME(true);
				        break;
				        }

					// A failure to hide the keyboard is only printed, so focus still returns to
					// the view and the IME flag is still cleared.
					case TextInputWraper.HANDLER_CLOSE_KEYBOARD :{


						m_TextField.removeTextChangedListener(textInputWraper);
						try {
							InputMethodManager imm = (InputMethodManager) GLSurfaceView.surfaceView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(m_TextField.getWindowToken(), 0);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						surfaceView.requestFocus();
				        TextInputWraper.setShowIME(false);
			        
				        // The field keeps the zero height from setTextField, so it takes no space
				        // while visible.
				        m_TextField.setVisibility(View.VISIBLE);

						Cocos2dxActivity.DEBUG_LOG(TextInputWraper.TAG, "HANDLER_CLOSE_KEYBOARD");
				        break;
			    	}
				}
			}
		};
	}
	
    public static GLSurfaceView getInstance() {
        return surfaceView;
    }
    
    public static void sendMessage(Message msg) {
    	// surfaceView is null until a view is constructed, so calling this earlier fails.
    	surfaceView.handler.sendMessage(msg);
    }
    
    public static EditText getTextField() {
		return m_TextField;
	}
    
    /**
     * The argument must be an NEditText or the cast throws. It gets fill-parent width, zero height
     * and zero weight, and it is opened with default options and then closed once.
     */
    public void setTextField(EditText textField) {
    	m_TextField = (NEditText)textField;
    
    	m_TextField.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 0));
    	
    	surfaceView.requestFocus();
    
    	TextInputWraper.openIMEKeyboard("",10, 1, 2, EditorInfo.IME_ACTION_DONE, InputType.TYPE_CLASS_TEXT, "utf-8");
    
    	m_TextField.setVisibility(View.INVISIBLE);
    
    	TextInputWraper.closeIMEKeyboard();
    }

    // Handle the 'getAction' aspect of a touch event
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Touches are not consumed while the progress bar shows.
    	if (NativePopUp.isShowProgressBar())
    		return false;
    	
        int pointerNumber = event.getPointerCount();
        // Events with more than five pointers are passed on unhandled.
        if (pointerNumber > 5) return false;
        
        
        switch ( event.getAction() & MotionEvent.ACTION_MASK ){
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
            {
                // The pointer index sits in the action's upper bits: 0x0105 >> 8 gives 1 for a
                // second finger down. For a plain ACTION_DOWN or ACTION_UP it gives 0.
                int pointerIndex = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
                float x = event.getX(pointerIndex);
                // Each y coordinate sent to Native is offset by touchScreenHeight.
                float y = event.getY(pointerIndex) + Cocos2dxActivity.touchScreenHeight;
                Native.touchesBegin(pointerNumber,pointerIndex,x,y);
            }
            break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            {
                int pointerIndex = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
                float x = event.getX(pointerIndex);
                float y = event.getY(pointerIndex) + Cocos2dxActivity.touchScreenHeight;
                Native.touchesEnd(pointerNumber,pointerIndex,x,y);
            }
            break;
            case MotionEvent.ACTION_MOVE:
            {
            	// Move and cancel report every active pointer, not just the one that changed.
            	float[] x = new float[pointerNumber];
            	float[] y = new float[pointerNumber];
                for ( int i = 0; i < pointerNumber; i++ )
                {
                    x[i] = event.getX(i);
                    y[i] = event.getY(i) + Cocos2dxActivity.touchScreenHeight;
                }
                Native.touchesMoveArray(pointerNumber, x, y);
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            {
            	float[] x = new float[pointerNumber];
            	float[] y = new float[pointerNumber];
                for ( int i = 0; i < pointerNumber; i++ )
                {
                    x[i] = event.getX(i);
                    y[i] = event.getY(i) + Cocos2dxActivity.touchScreenHeight;
                }
                Native.touchesCancelArray(pointerNumber, x, y);
            }
            break;
        }
        // Every event that passes the checks above is consumed, including actions not handled in
        // the switch.
        return true;
    }
}
