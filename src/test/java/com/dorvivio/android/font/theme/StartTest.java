/*
 * Starts every launcher activity the manifest declares for this package, the way the system would,
 * and checks the application class and the views each screen finds. Exactly two entries must
 * resolve. The main screen must have its buttons, grid and ad view, and the fonts list must show
 * the two bundled font titles.
 */
package com.dorvivio.android.font.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens start as Android starts them, from the manifest, and find their views. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	@SuppressWarnings("unchecked")
	public void launcherEntriesStartWithTheirViews() throws Exception {
		// The generated application subclass must be the one Robolectric creates from the
		// manifest.
		assertTrue(RuntimeEnvironment.getApplication() instanceof FftApplication_);
		// A list fetched just now: the main screen asks no server.
		RuntimeEnvironment.getApplication().getSharedPreferences(Constants.APP_PREFS, 0).edit()
				.putLong(Constants.PREF_MORE_TIMESTAMP, System.currentTimeMillis()).commit();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		Map<String, Activity> started = new HashMap<>();
		// Each resolve entry names the generated activity class, which is loaded by name and built
		// with the launcher intent.
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
			Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
			started.put(info.activityInfo.name, Robolectric.buildActivity(screen, main).setup().get());
		}
		assertEquals(2, started.size());

		Activity home = started.get(FftActivity_.class.getName());
		for (int id : new int[] {R.id.settings, R.id.test, R.id.support, R.id.search, R.id.grid, R.id.adView}) {
			assertNotNull(home.findViewById(id));
		}

		// Idling lets the list adapter lay out its rows before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView list = started.get(FontsActivity_.class.getName()).findViewById(R.id.recyclerView);
		HashSet<String> shown = new HashSet<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = list.getChildAt(i).findViewById(R.id.title);
			// Rows without a title are ad rows and are skipped.
			if (title != null) {
				shown.add(title.getText().toString());
			}
		}
		// A set is compared because the order of the two fonts is not fixed.
		assertEquals(new HashSet<>(Arrays.asList("DejaVu Mono Oblique", "DejaVu Mono Bold Oblique")), shown);
	}
}
