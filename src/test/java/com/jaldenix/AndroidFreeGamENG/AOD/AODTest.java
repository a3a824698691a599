/*
 * Robolectric tests that start the AOD activity and check what its setup wires up. These are the
 * GL view and text field singletons, the activity static, one keyboard open and close, a SIM state
 * read, and the overlay layout in the content view. They also check that pause and resume release
 * and retake the wake lock and reach the GL view. Finally, they check that the featured-app call
 * shows the full-screen ad. Results are read from the log through Logged.
 */
package com.jaldenix.AndroidFreeGamENG.AOD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jaldenix.NLib.GLSurfaceView;
import com.jaldenix.NLib.Logged;
import com.jaldenix.NLib.TextInputWraper;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class AODTest {

	/** Records the GL view's pause and resume, which Robolectric's own shadow drops. */
	@Implements(android.opengl.GLSurfaceView.class)
	public static class RecordingGLSurfaceView extends ShadowGLSurfaceView {
		/**
		 * Static because Robolectric creates the shadow instance itself, so the test can reach the
		 * list only through the class.
		 */
		static List<String> calls = new ArrayList<>();
		@Implementation protected void onPause() { calls.add("onPause"); }
		@Implementation protected void onResume() { calls.add("onResume"); }
	}

	@Test
	@Config(shadows = RecordingGLSurfaceView.class)
	public void startsTheGameScreenAndPassesPauseAndResumeToTheGlView() {
		// setup() runs create, start and resume, so the activity is already in its resumed state
		// here.
		ActivityController<AOD> controller = Robolectric.buildActivity(AOD.class).setup();
		AOD aod = controller.get();

		GLSurfaceView glView = aod.findViewById(R.id.nlib_gl_surfaceview);
		// The view inflated from the layout must be the very one that GLSurfaceView keeps
		// statically.
		assertSame(glView, GLSurfaceView.getInstance());
		assertSame(aod.findViewById(R.id.textField), GLSurfaceView.getTextField());
		assertSame(aod, Cocos2dxActivity.m_Activity);
		// the keyboard was opened and closed once during setup
		List<String> keyboard = Logged.messages("TextInputWraper");
		assertEquals(1, keyboard.stream().filter("HANDLER_OPEN_KEYBOARD"::equals).count());
		assertEquals(1, keyboard.stream().filter("HANDLER_CLOSE_KEYBOARD"::equals).count());
		assertFalse(TextInputWraper.isShowIME());
		assertTrue(Logged.messages("Device").stream().anyMatch(m -> m.startsWith("getSimState")));
		assertSame(aod.m_linearLayout.getParent(), aod.findViewById(android.R.id.content));
		System.out.println("AOD started: " + glView + ", " + GLSurfaceView.getTextField()
				+ ", overlay " + aod.m_linearLayout + " added");

		// Drops whatever setup recorded, so only the pause and resume below are compared at the
		// end.
		RecordingGLSurfaceView.calls.clear();
		// the screen lock is let go while paused and taken again on resume
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(List.of("onPause", "onResume"), RecordingGLSurfaceView.calls);
	}

	@Test
	public void featuredAppReplyShowsTheFullScreenAd() {
		Robolectric.buildActivity(AOD.class).setup();

		AOD.getFeatureApp();

		assertTrue(Logged.messages("EASY_APP").contains("Displaying Featured App.."));
		// Index 1: the ad call is the second message logged under that tag.
		assertTrue(Logged.messages("TapjoyConnect").get(1).startsWith("showFeaturedAppFullScreenAd"));
	}
}
