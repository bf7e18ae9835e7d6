/*
 * Shows the Splash dialog over a bare activity and checks its timing. It is full screen and not
 * cancelable, shows a waiting view until queued work runs, then shows a button whose tap closes
 * the dialog one second later.
 */
package com.dorvivio.android.font.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Splash dialog: full screen and not cancelable, its button after the ad answers, closed a second after a tap. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void waitsForTheAdThenClosesASecondAfterTheTap() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Splash splash = new Splash(activity, "ad-unit");
		splash.show();
		assertFalse(shadowOf(splash).isCancelable());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, splash.getWindow().getAttributes().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, splash.getWindow().getAttributes().height);
		assertEquals(View.VISIBLE, splash.wait.getVisibility());
		assertEquals(View.INVISIBLE, splash.button.getVisibility());

		// Running queued main-thread work lets the ad answer, which swaps the waiting view for the
		// button.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, splash.wait.getVisibility());
		assertEquals(View.VISIBLE, splash.button.getVisibility());

		splash.button.performClick();
		// After 900 ms the dialog is still up, and the next 100 ms, reaching one second, dismisses
		// it, so the delay is bracketed on both sides.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertTrue(splash.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertFalse(splash.isShowing());
	}
}
