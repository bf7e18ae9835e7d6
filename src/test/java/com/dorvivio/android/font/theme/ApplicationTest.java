/*
 * Checks the application class's helpers under Robolectric: the weighted random pick, the lookup
 * of the store component that answers a market search, the manufacturer check and the
 * shared-preferences accessor. The store test clears the static cached component first, because a
 * value left there would be returned without any lookup.
 */
package com.dorvivio.android.font.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;

/** FftApplication's public calls. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

	@Test
	public void weightedRandomPicksInProportionToTheWeights() {
		Map<String, Double> weights = new HashMap<>();
		weights.put("light", 1.0);
		weights.put("heavy", 3.0);
		// A fixed seed makes the sequence of draws repeatable, so the tolerance check gives the
		// same result on every run.
		Random random = new Random(7);
		int heavy = 0;
		for (int i = 0; i < 4000; i++) {
			if ("heavy".equals(FftApplication.getWeightedRandom(weights, random))) {
				heavy++;
			}
		}
		// With weights 1 and 3, "heavy" should win three quarters of 4000 draws, which is 3000,
		// and the seeded run must land within 120 of that.
		assertEquals(3000, heavy, 120);
		// An empty map has nothing to pick, so the helper must answer null.
		assertNull(FftApplication.getWeightedRandom(Collections.<String, Double>emptyMap(), random));
	}

	@Test
	public void playComponentIsTheFirstAndroidStoreNotMonotypeAndIsKept() {
		FftApplication.componentName = null;
		FftApplication app = (FftApplication) RuntimeEnvironment.getApplication();
		assertNull(app.getPlayComponentName());

		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		Intent search = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=query"));
		// The expected answer is the third handler, the first with a com.android package, so the
		// lookup must pass over the two handlers registered before it.
		packages.addResolveInfoForIntent(search, MainScreenTest.handler("com.monotype.android.font.store"));
		packages.addResolveInfoForIntent(search, MainScreenTest.handler("com.example.store"));
		packages.addResolveInfoForIntent(search, MainScreenTest.handler("com.android.vending"));
		packages.addResolveInfoForIntent(search, MainScreenTest.handler("com.android.other"));
		ComponentName found = app.getPlayComponentName();
		assertEquals(new ComponentName("com.android.vending", "com.android.vending.Main"), found);

		packages.removeResolveInfosForIntent(search, "com.android.vending");
		// After the handler is removed the same object still comes back, which shows the first
		// component found is kept and not looked up again.
		assertSame(found, app.getPlayComponentName());
	}

	@Test
	public void jellyBeanAndPrefs() {
		FftApplication app = (FftApplication) RuntimeEnvironment.getApplication();
		// The check is false by default. Once the manufacturer is changed it must be true, and the
		// assertion also requires the Robolectric SDK level to be 17 or more.
		assertFalse(app.jellyBean());
		ShadowBuild.setManufacturer("samsung");
		assertTrue(Build.VERSION.SDK_INT >= 17 && app.jellyBean());
		// The editor from getSharedPrefs must write to the APP_PREFS file, since the value is read
		// back by that name.
		app.getSharedPrefs().edit().putBoolean(Constants.PREF_RATED, true).commit();
		assertTrue(app.getSharedPreferences(Constants.APP_PREFS, 0).getBoolean(Constants.PREF_RATED, false));
	}
}
