/*
 * Covers the rating prompts: the notification posted when leaving the main screen, the service its
 * tap starts, the random rating request after a launched screen returns, and the rating dialog's
 * answers for zero, middle and full stars. All of these share the rated flag in APP_PREFS, which
 * each path either sets or checks before prompting.
 */
package com.dorvivio.android.font.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.RatingBar;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rating notification, its service, the dialog after a launched screen, and the dialog's answers. */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Constants.APP_PREFS, 0);
	}

	private boolean rated() {
		return prefs.getBoolean(Constants.PREF_RATED, false);
	}

	/**
	 * The notification is looked up by id 1234, so the app must post it under that id, and null
	 * means none was posted.
	 */
	private static Notification rating() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getNotification(1234);
	}

	@Test
	public void backPostsTheNotificationWhoseTapRatesUntilRated() {
		FftActivity main = MainScreenTest.startMain();
		main.onBackPressed();
		Notification notification = rating();
		String app = main.getString(R.string.app_name);
		assertEquals(main.getString(R.string.notif_rate_title, app), shadowOf(notification).getContentTitle());
		assertEquals(main.getString(R.string.notif_rate_text, app), shadowOf(notification).getContentText());
		// The small icon may be any of three drawables, so the test accepts each of them.
		assertTrue(Arrays.asList(R.drawable.ic_stat_rating, R.drawable.ic_stat_thumb, R.drawable.ic_stat_heart)
				.contains(notification.getSmallIcon().getResId()));

		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		// The tap intent is aimed at the service rather than at an activity.
		assertTrue(shadowOf(notification.contentIntent).isServiceIntent());
		assertEquals(RateService.class.getName(), tap.getComponent().getClassName());
		RateService service = Robolectric.setupService(RateService.class);
		// The service is called directly with the saved intent. It must mark the app rated and
		// start the rating screen from the application context.
		service.onHandleIntent(tap);
		assertTrue(rated());
		assertEquals(RateActivity_.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		MainScreenTest.startMain().onBackPressed();
		assertNull(rating());
	}

	@Test
	public void backFromALaunchedScreenAsksForARatingHalfTheTime() {
		FftActivity main = MainScreenTest.startMain();
		int asked = 0;
		for (int i = 0; i < 200; i++) {
			// Each call acts as a launched screen returning OK, and a started activity means the
			// rating screen was requested.
			main.onActivityResult(1, Activity.RESULT_OK, null);
			if (shadowOf(main).getNextStartedActivity() != null) {
				asked++;
			}
		}
		// With an even chance over 200 tries the expected count is 100, and the window from 60 to
		// 140 absorbs the randomness.
		assertTrue("asked " + asked, asked > 60 && asked < 140);

		// Once the app is rated, twenty more returns must start nothing.
		prefs.edit().putBoolean(Constants.PREF_RATED, true).commit();
		for (int i = 0; i < 20; i++) {
			main.onActivityResult(1, Activity.RESULT_OK, null);
		}
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/**
	 * Opens the rating screen, sets the bar to the given stars and presses the positive button,
	 * then returns the screen for checks.
	 */
	private static Activity rate(float stars) {
		Activity rate = Robolectric.buildActivity(RateActivity_.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return rate;
	}

	@Test
	public void ratingDialogAnswersEachRating() {
		// Zero stars: a toast asks for stars, the dialog is still showing, the screen stays open
		// and nothing is marked rated.
		Activity rate = rate(0);
		assertEquals(rate.getString(R.string.rate_toast_stars), ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(rate.isFinishing());
		assertFalse(rated());

		// Three stars: a thanks toast, no store opened, the screen finishes and the app is marked
		// rated.
		rate = rate(3);
		assertEquals(rate.getString(R.string.rate_toast_stars_thanks), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(rate).getNextStartedActivity());
		assertTrue(rate.isFinishing());
		assertTrue(rated());

		// Clearing the preferences resets the rated flag so the full-star case starts from
		// scratch.
		prefs.edit().clear().commit();
		rate = rate(5);
		assertEquals(rate.getString(R.string.rate_toast), ShadowToast.getTextOfLatestToast());
		// Five stars opens the store page for this app's own package.
		Intent store = shadowOf(rate).getNextStartedActivity();
		assertNotNull(store);
		assertEquals("market://details?id=" + rate.getPackageName(), store.getDataString());
		assertTrue(rated());

		rate = Robolectric.buildActivity(RateActivity_.class).setup().get();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(rate.isFinishing());
	}
}
