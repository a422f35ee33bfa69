/*
 * Runs Home under Robolectric to check three things: the package's launcher intent resolves to
 * Home, both pads are shown, and a press on each pad starts the matching result screen with the
 * press point.
 */
package com.belretro.fingerbloodpressureprankapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void launcherOpensHome() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// getLaunchIntentForPackage returns null when no activity is declared as launcher, and
		// launch.getComponent() would then throw before the assert.
		assertEquals(Home.class.getName(), launch.getComponent().getClassName());
		// setup() drives create, start and resume; visible() attaches the window, which isShown
		// needs before it can return true.
		Home home = Robolectric.buildActivity(Home.class, launch).setup().visible().get();
		assertTrue(home.male.isShown() && home.female.isShown());
	}

	@Test
	public void touchOnPadOpensResultWithItsPoint() {
		Home home = Robolectric.buildActivity(Home.class).setup().visible().get();
		// The arguments to obtain are downTime, eventTime, action, x, y and metaState; dispatching
		// to the button itself reaches the listener from scanPad with x=12 and y=34.
		home.male.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12f, 34f, 0));
		// getNextStartedActivity pops started intents oldest first, so each check sees only the
		// intent from the press just before it.
		assertOpened(shadowOf(home).getNextStartedActivity(), ResultMale.class, 12f, 34f);
		home.female.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 56f, 78f, 0));
		assertOpened(shadowOf(home).getNextStartedActivity(), ResultFemale.class, 56f, 78f);
	}

	private static void assertOpened(Intent intent, Class<?> screen, float x, float y) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// A default of -1 makes a missing extra fail, and delta 0 demands exact equality, which
		// holds because the floats are passed on untouched.
		assertEquals(x, intent.getFloatExtra("x", -1), 0);
		assertEquals(y, intent.getFloatExtra("y", -1), 0);
	}
}
