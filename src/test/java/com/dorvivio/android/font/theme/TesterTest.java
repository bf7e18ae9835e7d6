/*
 * Checks the font tester screen: the preview text follows the typed text, the chosen font and the
 * chosen size, invert swaps the colours and keeps them across a recreate, and the main screen's
 * test button opens the tester. Each spinner change is followed by a looper idle so the selection
 * listeners run before the preview is checked.
 */
package com.dorvivio.android.font.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The font tester and the main screen's way to it. */
@RunWith(RobolectricTestRunner.class)
public class TesterTest {

	private static TestActivity start() {
		TestActivity test = Robolectric.buildActivity(TestActivity_.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return test;
	}

	private static void select(android.widget.Spinner spinner, int position) {
		spinner.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void previewFollowsTextFontAndSize() {
		TestActivity test = start();
		String[] sizes = test.getResources().getStringArray(R.array.sizes);
		// The size spinner starts at position 2, and the preview's text size must equal that entry
		// of the sizes array parsed as a float.
		assertEquals(2, test.sizeSpinner.getSelectedItemPosition());
		assertEquals(Float.parseFloat(sizes[2]), test.text.getTextSize(), 0.01f);

		test.editText.setText("Hello");
		assertEquals("Hello", test.text.getText().toString());
		// Empty input falls back to the default preview string.
		test.editText.setText("");
		assertEquals(test.getString(R.string.test_default), test.text.getText().toString());

		String first = FontsTest.fontOf(test.text);
		select(test.fontSpinner, 1);
		assertEquals("fonts/" + test.fontSpinner.getItemAtPosition(1), FontsTest.fontOf(test.text));
		// Moving to the second font switches the typeface to that asset, which differs from the
		// starting one.
		assertNotEquals(first, FontsTest.fontOf(test.text));

		select(test.sizeSpinner, 4);
		assertEquals(Float.parseFloat(sizes[4]), test.text.getTextSize(), 0.01f);
	}

	@Test
	public void invertSwapsColoursThatSurviveRotation() {
		ActivityController<TestActivity_> controller = Robolectric.buildActivity(TestActivity_.class).setup();
		TestActivity test = controller.get();
		int textColor = test.text.getCurrentTextColor();

		test.findViewById(R.id.invert).performClick();
		// After invert the background takes the old text colour, and the text gets a new, fully
		// opaque colour.
		assertEquals(textColor, ((ColorDrawable) test.background.getBackground()).getColor());
		assertEquals(255, Color.alpha(test.text.getCurrentTextColor()));
		assertNotEquals(textColor, test.text.getCurrentTextColor());
		int invertedText = test.text.getCurrentTextColor();

		// recreate rebuilds the activity as a rotation would, and the swapped colours must be
		// restored.
		test = controller.recreate().get();
		assertEquals(textColor, ((ColorDrawable) test.background.getBackground()).getColor());
		assertEquals(invertedText, test.text.getCurrentTextColor());
	}

	@Test
	public void mainScreenTestButtonOpensTheTester() {
		FftActivity main = MainScreenTest.startMain();
		main.findViewById(R.id.test).performClick();
		assertEquals(TestActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
