/*
 * Runs the main screen's more-fonts grid against a local HTTP server whose address is written into
 * the preferences before each test. A stale cached list triggers a fetch whose result is stored
 * with a new timestamp and shown. A list inside the window is shown without any request. A tap
 * opens a market link or, when no activity can take it, shows a toast. Installing one listed
 * package before each test checks that apps already on the phone are filtered out.
 */
package com.dorvivio.android.font.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.format.DateUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The more-fonts grid: fetched from the local replacement of its server, cached, shown, tapped. */
@RunWith(RobolectricTestRunner.class)
public class MoreFontsTest {

	private MoreFontsServer server;
	private SharedPreferences prefs;

	@Before
	public void pointAtLocalServer() throws Exception {
		server = new MoreFontsServer();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Constants.APP_PREFS, 0);
		// The screen reads the list address from this preference, so pointing it at the local
		// server keeps the tests off the network.
		prefs.edit().putString(Constants.PREF_MORE_URL, server.base + "fft.json").commit();
		// An app already on the phone is not offered.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.fonts.retro";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private GridView start() {
		// setup runs the full create, start and resume cycle, during which the screen decides
		// whether to fetch.
		return Robolectric.buildActivity(FftActivity_.class).setup().get().findViewById(R.id.grid);
	}

	private static String title(GridView grid, int position) {
		// Builds a fresh cell through the adapter instead of reading laid-out children, so it
		// works before layout.
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void staleListIsFetchedStoredAndShown() throws Exception {
		// Eight days is outside the freshness window while the other test's four days is inside
		// it, so the window's edge lies between the two.
		long eightDaysAgo = System.currentTimeMillis() - 8 * DateUtils.DAY_IN_MILLIS;
		prefs.edit().putLong(Constants.PREF_MORE_TIMESTAMP, eightDaysAgo)
				.putString(Constants.PREF_MORE_JSON, "[{\"package\":\"old.app\",\"title\":\"Old\",\"icon\":\"\"}]").commit();
		final GridView grid = start();
		MoreFontsServer.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The fetch completes asynchronously, so waitFor polls while advancing the main
				// looper until cells appear.
				return grid.getAdapter().getCount() > 0;
			}
		});

		// Its own package and the installed app are left out; "Free" and what follows become "Fonts".
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Elegant Fonts", title(grid, 0));
		assertEquals("Bold Fonts", title(grid, 1));
		// All four entries from the server are stored even though only two are shown, so the
		// filtering is applied to what is displayed and not to what is cached.
		assertEquals(4, new JSONArray(prefs.getString(Constants.PREF_MORE_JSON, "[]")).length());
		assertTrue(prefs.getLong(Constants.PREF_MORE_TIMESTAMP, 0) > eightDaysAgo);

		// The cells' icons come through VolleySingleton's ImageLoader from the same server.
		MoreFontsServer.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.getChildCount() == 2
						&& ((ImageView) grid.getChildAt(0).findViewById(R.id.icon)).getDrawable() != null
						&& ((ImageView) grid.getChildAt(1).findViewById(R.id.icon)).getDrawable() != null;
			}
		});
		// The request log shows the icon was fetched from the local server.
		assertTrue(server.requests.contains("/icons/elegant.png"));
	}

	@Test
	public void listInsideTheWindowIsShownWithoutFetching() throws Exception {
		prefs.edit().putLong(Constants.PREF_MORE_TIMESTAMP, System.currentTimeMillis() - 4 * DateUtils.DAY_IN_MILLIS)
				.putString(Constants.PREF_MORE_JSON, server.json()).commit();
		GridView grid = start();

		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Elegant Fonts", title(grid, 0));
		// No request for the list was logged, so the cached copy was used.
		assertFalse(server.requests.contains("/fft.json"));
	}

	@Test
	public void tapOpensTheStorePageOrShowsTheError() throws Exception {
		prefs.edit().putLong(Constants.PREF_MORE_TIMESTAMP, System.currentTimeMillis())
				.putString(Constants.PREF_MORE_JSON, server.json()).commit();
		GridView grid = start();
		FftActivity activity = (FftActivity) grid.getContext();

		// The view passed is a freshly built cell, and the click listener receives 1 as both
		// position and id.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertNotNull(store);
		assertEquals("market://details?id=com.example.fonts.bold", store.getDataString());

		// With no store on the phone the start fails, and a toast says so.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertEquals(activity.getString(R.string.main_error), ShadowToast.getTextOfLatestToast());
	}
}
