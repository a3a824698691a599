/*
 * Robolectric tests that drive touch events into the GL view and typing into the text field of a
 * started AOD, then read from the Native log what reached the engine. The touch test checks the y
 * offset and a pointer limit. The keyboard tests open it through TextInputWraper.openIMEKeyboard
 * and run the main looper so the opening takes effect. They then append text and check the byte
 * limit, the character filters and the editor actions.
 */
package com.jaldenix.NLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jaldenix.AndroidFreeGamENG.AOD.AOD;
import com.jaldenix.AndroidFreeGamENG.AOD.R;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Touch and keyboard input, through the views that AOD joins, as the engine stand-in receives it. */
@RunWith(RobolectricTestRunner.class)
public class InputTest {

	private AOD aod;

	@Before
	public void start() {
		aod = Robolectric.buildActivity(AOD.class).setup().get();
	}

	@After
	public void resetTouchOffset() {
		// touchScreenHeight is static and outlives the test, so the offset set below must not
		// shift touches in another test.
		Cocos2dxActivity.touchScreenHeight = 0;
	}

	/** An event whose pointers stand at x0, y0, x1, y1, ... */
	private static MotionEvent event(int action, float... xy) {
		// Coordinates come in pairs, so an odd trailing value is ignored; pointer ids are 0, 1 and
		// so on, in order.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Times, meta and button state, device, edge flags, source and flags are all 0 and the
		// precision is 1 by 1, so the tests vary only the action, the pointers and the positions.
		return MotionEvent.obtain(0, 0, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static void idle() {
		// Runs the tasks queued on the main looper, such as the keyboard work, so the assertions
		// see their effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void touchesReachTheEngineShiftedByTheScreenOffset() {
		GLSurfaceView view = aod.findViewById(R.id.nlib_gl_surfaceview);
		// Every y reaches the engine plus 5: 20 becomes 25, 40 becomes 45, and 21 becomes 26.
		Cocos2dxActivity.touchScreenHeight = 5;
		// Puts pointer index 1 in the action's index bits, marking the second finger as the one
		// going down or up.
		int secondFinger = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

		view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 20));
		view.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | secondFinger, 10, 20, 30, 40));
		view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 11, 21, 31, 41));
		view.onTouchEvent(event(MotionEvent.ACTION_CANCEL, 11, 21, 31, 41));
		view.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP | secondFinger, 11, 21, 31, 41));
		view.onTouchEvent(event(MotionEvent.ACTION_UP, 11, 21));
		// Begin and end report the single pointer named by the action, while move and cancel send
		// every pointer as arrays of x and y.
		assertEquals(List.of(
				"touchesBegin(1, 0, 10.0, 25.0)",
				"touchesBegin(2, 1, 30.0, 45.0)",
				"touchesMoveArray(2, [11.0, 31.0], [26.0, 46.0])",
				"touchesCancelArray(2, [11.0, 31.0], [26.0, 46.0])",
				"touchesEnd(2, 1, 31.0, 46.0)",
				"touchesEnd(1, 0, 11.0, 26.0)"), Logged.nativeCalls());

		// With six pointers, onTouchEvent returns false and sends nothing, so the log still holds
		// only the six calls above.
		assertFalse(view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6)));
		assertEquals(6, Logged.nativeCalls().size());
	}

	@Test
	public void keyboardSendsTypedBytesTrimsAtTheLimitAndClosesOnDone() {
		EditText field = aod.findViewById(R.id.textField);
		// Opens with a 10-byte limit, starting text ab, Done as the action and plain text as the
		// type; closeButton 1 and fontsize 2 are not kept by TextFiledOption.
		TextInputWraper.openIMEKeyboard("ab", 10, 1, 2, EditorInfo.IME_ACTION_DONE, InputType.TYPE_CLASS_TEXT, "utf-8");
		idle();
		assertEquals("ab", field.getText().toString());
		assertEquals(InputType.TYPE_CLASS_TEXT, field.getInputType());
		assertEquals(EditorInfo.IME_ACTION_DONE, field.getImeOptions());
		assertTrue(TextInputWraper.isShowIME());

		field.append("c");
		// Appending sends the whole field text, not just the new character: abc gives 3 bytes, 97,
		// 98 and 99.
		assertEquals("inputText(3, [97, 98, 99])", Logged.nativeCalls().get(0));

		// another action only re-applies the IME option
		field.onEditorAction(EditorInfo.IME_ACTION_NEXT);
		idle();
		assertTrue(TextInputWraper.isShowIME());
		// Still only one call: Next sent nothing to the engine and left the keyboard shown.
		assertEquals(1, Logged.nativeCalls().size());

		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		assertFalse(TextInputWraper.isShowIME());
		// Done hides the keyboard and sends one keyBegin call, which is the second native call so
		// far.
		assertEquals("keyBegin(4095)", Logged.nativeCalls().get(1));

		// a 4-byte limit: the 3-byte "가" passes, "가나" (6 bytes) loses its last character
		TextInputWraper.openIMEKeyboard("", 4, 1, 2, EditorInfo.IME_ACTION_DONE, InputType.TYPE_CLASS_TEXT, "utf-8");
		idle();
		field.append("가");
		field.append("나");
		assertEquals("가", field.getText().toString());
		// Two identical calls: one when 가 is typed, and one when 가나 is trimmed back to 가. The
		// values are the UTF-8 bytes of 가 as signed Java bytes.
		assertEquals(List.of("inputText(3, [-22, -80, -128])", "inputText(3, [-22, -80, -128])"),
				Logged.nativeCalls().subList(2, 4));
		// pasted text over the limit by two characters loses both
		field.append("나다");
		assertEquals("가", field.getText().toString());
		// The last call still carries only the bytes of 가, so none of 나다 reached the engine.
		assertEquals("inputText(3, [-22, -80, -128])", Logged.last("Native"));
	}

	@Test
	public void keyboardTypeSetsTheCharacterFilter() {
		EditText field = aod.findViewById(R.id.textField);
		// A number keyboard gets a digit filter, so 12 stays and a is refused.
		TextInputWraper.openIMEKeyboard("", 10, 1, 2, EditorInfo.IME_ACTION_DONE, InputType.TYPE_CLASS_NUMBER, "utf-8");
		idle();
		field.append("12");
		field.append("a");
		assertEquals("12", field.getText().toString());

		TextInputWraper.openIMEKeyboard("", 10, 1, 2, EditorInfo.IME_ACTION_DONE,
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, "utf-8");
		idle();
		field.append("a.b");
		field.append(" ");
		// The URI text type keeps a, the dot and b, but refuses the space.
		assertEquals("a.b", field.getText().toString());

		// a plain text keyboard after a filtered one takes every character
		TextInputWraper.openIMEKeyboard("", 10, 1, 2, EditorInfo.IME_ACTION_DONE, InputType.TYPE_CLASS_TEXT, "utf-8");
		idle();
		field.append("hi ");
		assertEquals("hi ", field.getText().toString());
		// Three bytes for h, i and the space: 104, 105 and 32.
		assertEquals("inputText(3, [104, 105, 32])", Logged.last("Native"));
	}
}
