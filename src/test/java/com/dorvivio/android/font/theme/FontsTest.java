/*
 * Drives the fonts list screen and follows a tapped row to the font tester, checking that the
 * row's typeface and the tester's selection come from the same asset file. The fontOf helper reads
 * the family name that Robolectric records for a typeface, which the test compares with the asset
 * path.
 */
package com.dorvivio.android.font.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The fonts list, and the way from one of its rows to the tester with that font. */
@RunWith(RobolectricTestRunner.class)
public class FontsTest {

	/**
	 * Returns null for a view with no typeface, so callers can compare the result against null.
	 */
	static String fontOf(TextView view) {
		Typeface typeface = view.getTypeface();
		return typeface == null ? null : shadowOf(typeface).getFontDescription().getFamilyName();
	}

	@Test
	public void rowsShowTheFontsAndATapOpensTheTesterWithThatFont() {
		FontsActivity fonts = Robolectric.buildActivity(FontsActivity_.class).setup().get();
		// Runs posted main-thread work so the list has laid out its rows before children are read.
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView list = fonts.findViewById(R.id.recyclerView);

		// Two fonts, with the ad row at 1 between them.
		assertEquals(3, list.getAdapter().getItemCount());
		assertEquals(2, list.getAdapter().getItemViewType(1));
		// The ad row has no title view, which is what tells it apart from a font row.
		assertNull(list.getChildAt(1).findViewById(R.id.title));
		TextView row = list.getChildAt(2).findViewById(R.id.title);
		// Which of the two fonts lands at position 2 is not fixed here, so the expected file is
		// picked from the row's own text.
		String file = row.getText().equals("DejaVu Mono Oblique") ? "DejaVuSansMono-Oblique.ttf" : "DejaVuSansMono-BoldOblique.ttf";
		assertTrue(row.getText().toString().startsWith("DejaVu Mono"));
		assertEquals("fonts/" + file, fontOf(row));

		list.getChildAt(2).findViewById(R.id.card_view).performClick();
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading...", shadowOf(loading).getMessage());
		assertTrue(loading.isShowing());
		// Idling the looper lets the posted work dismiss the loading dialog and start the tester.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!loading.isShowing());
		Intent tester = shadowOf(fonts).getNextStartedActivity();
		assertNotNull(tester);
		assertEquals(TestActivity_.class.getName(), tester.getComponent().getClassName());

		TestActivity test = Robolectric.buildActivity(TestActivity_.class, tester).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The tester, started with the intent the tap produced, must preselect the tapped file and
		// apply it to its preview text.
		assertEquals(file, test.fontSpinner.getSelectedItem());
		assertEquals("fonts/" + file, fontOf(test.text));
	}
}
