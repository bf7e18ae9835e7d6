package com.dorvivio.android.font.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The screens start as Android starts them, from the manifest, and find their views. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherEntriesStartWithTheirViews() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof FftApplication_);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<String> names = new ArrayList<>();
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
			names.add(info.activityInfo.name);
		}
		assertEquals(2, names.size());
		assertTrue(names.contains(FftActivity_.class.getName()));
		assertTrue(names.contains(FontsActivity_.class.getName()));

		// A list fetched just now: the start asks no server.
		RuntimeEnvironment.getApplication().getSharedPreferences(Constants.APP_PREFS, 0).edit()
				.putLong(Constants.PREF_MORE_TIMESTAMP, System.currentTimeMillis()).commit();
		FftActivity main_ = Robolectric.buildActivity(FftActivity_.class, main).setup().get();
		for (int id : new int[] {R.id.settings, R.id.test, R.id.support, R.id.search, R.id.grid, R.id.adView}) {
			assertNotNull(main_.findViewById(id));
		}

		FontsActivity fonts = Robolectric.buildActivity(FontsActivity_.class, main).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView list = fonts.findViewById(R.id.recyclerView);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = list.getChildAt(i).findViewById(R.id.title);
			if (title != null) {
				shown.add(title.getText().toString());
			}
		}
		assertEquals(2, shown.size());
		assertTrue(shown.contains("DejaVu Mono Oblique"));
		assertTrue(shown.contains("DejaVu Mono Bold Oblique"));
	}

	@Test
	public void otherScreensStart() {
		Activity tester = Robolectric.buildActivity(TestActivity_.class).setup().get();
		assertNotNull(tester.findViewById(R.id.text));
		assertNotNull(tester.findViewById(R.id.font));
		Robolectric.buildActivity(RateActivity_.class).setup();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog.findViewById(R.id.ratingBar));
	}
}
