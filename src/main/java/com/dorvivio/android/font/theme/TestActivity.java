package com.dorvivio.android.font.theme;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemSelect;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

/**
 * Demo - activity for typing text and changing it's font and size
 */
@EActivity(R.layout.activity_tester)
public class TestActivity extends Activity {
	/** Floating Text View	 */
	@ViewById
	protected TextView text;
	/** Floating Text Editor	 */
	@ViewById
	protected EditText editText;
	/** Layout Holding the Text View	 */
	@ViewById
	protected LinearLayout background;
	/** Text Size Spinner	 */
	@ViewById(R.id.size)
	protected Spinner sizeSpinner;
	/** Font Name Spinner	 */
	@ViewById(R.id.font)
	protected Spinner fontSpinner;
	/** Asset file name of the font to choose first, from the fonts list */
	@Extra
	protected String font;
	/** Banner Ad View - Demo only**/
	@ViewById(R.id.adView)
	protected AdView bannerAdView;
	/** Dialog shown until the Interstitial AD is ready */
	private ProgressDialog progressDialog;
	/** Demo only: InterstitialAD to show**/
	private InterstitialAd admobAd;
	
	/** Background color saved from before orientation change*/
	int newBackColor;
	/**Text color saved from before orientation change*/
	int newTextColor;

	/** Admob Interstitial AD loaded event listener	 */
	class InterstitialAdListener extends AdListener {
		/** Admob Interstitial AD loaded event receiver*/
		@Override
		public void onAdLoaded() {
			// Remove the loading dialog before the interstitial covers the screen.
			progressDialog.dismiss();
			super.onAdLoaded();
			//Check if AD is ready and show it
			if (admobAd != null && admobAd.isLoaded()) {
					admobAd.show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The dialog is cancelable, so the user can close it if the ad never loads. Only
		// onAdLoaded and onDestroy dismiss it.
		progressDialog = ProgressDialog.show(TestActivity.this, null, "Loading...", true, true);
		//Create Interstitial Ad instance and support event handling
		admobAd = new InterstitialAd(this);
		admobAd.setAdUnitId(getString(R.string.interstitial));
		admobAd.setAdListener(new InterstitialAdListener());
		AdRequest adRequest = new AdRequest.Builder().build();
		admobAd.loadAd(adRequest);
		
		if(savedInstanceState != null) {
			// These keys exist only when onSaveInstanceState stored a non-zero color.
			if(savedInstanceState.containsKey("newBackColor")) {
				newBackColor = savedInstanceState.getInt("newBackColor");
			}
			if(savedInstanceState.containsKey("newTextColor")) {
				newTextColor = savedInstanceState.getInt("newTextColor");
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("AdShown", true);
		// Zero means no color has been chosen yet, so a color whose int value is exactly 0 is
		// never saved or restored.
		if(newBackColor != 0) {
			outState.putInt("newBackColor", newBackColor);
		}
		if(newTextColor != 0) {
			outState.putInt("newTextColor", newTextColor);
		}
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onPause() {
		// Pause Ads when activity is hidden
		bannerAdView.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resume Ads when activity is active
		bannerAdView.resume();
		// A fresh banner request is made on every resume.
		AdRequest adRequest = new AdRequest.Builder().build();
		bannerAdView.loadAd(adRequest);
	}

	@Override
	protected void onDestroy() {
		progressDialog.dismiss();
		bannerAdView.destroy();
		super.onDestroy();
	}

	/** View Injections - initialise the activity with default properties */
	@AfterViews
	protected void setupViews() {
		// Colors restored in onCreate are applied here, once the views are bound.
		if(newBackColor != 0) {
			background.setBackgroundColor(newBackColor);
		}
		if(newTextColor != 0) {
			text.setTextColor(newTextColor);
		}

		try {
			// Load available fonts into spinner
			final List<String> fontList = Arrays.asList(getAssets().list("fonts"));
			final List<String> fonts = new ArrayList<>();
			for (String font : fontList) {
				// Fonts whose file name contains "NUMERALS" never appear in the spinner.
				if (!font.contains("NUMERALS")) {
					fonts.add(font);
				}
			}
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, fonts);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			fontSpinner.setAdapter(dataAdapter);
			if (font != null) {
				fontSpinner.setSelection(fonts.indexOf(font));
			}
			// Set text view font to the first one of available fonts
			try {
				// An empty fonts folder throws here. The inner catch handles it, and the text
				// keeps its current typeface.
				Typeface face = Typeface.createFromAsset(getAssets(), "fonts/" + fonts.get(0));
				text.setTypeface(face);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// Set the size spinner to the default entry
		sizeSpinner.setSelection(2);
		// Index 2 requires at least three size entries, each a plain integer. The value is taken
		// in scaled pixels.
		text.setTextSize(Integer.valueOf(sizeSpinner.getItemAtPosition(2).toString()));
	}

	/** View Events - Apply changes from text editor view to text view*/
	@TextChange(R.id.editText)
	protected void editTextChange() {
		// An empty editor shows the default sample text rather than a blank view.
		if (TextUtils.isEmpty(editText.getText())) {
			text.setText(R.string.test_default);
		} else {
			text.setText(editText.getText().toString());
		}
	}

	/** View Events - Apply changes from spinner to text view font*/
	@ItemSelect(R.id.font)
	protected void fontSelected(boolean selected, String font) {
		if (selected) {
			try {
				Typeface face = Typeface.createFromAsset(getAssets(), "fonts/" + font);
				text.setTypeface(face);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				// With nothing selected, fall back to the first listed font.
				Typeface face = Typeface.createFromAsset(getAssets(), "fonts/" + fontSpinner.getItemAtPosition(0).toString());
				text.setTypeface(face);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** View Events - Apply changes from spinner to text view text size*/
	@ItemSelect(R.id.size)
	protected void sizeSelected(boolean selected, String size) {
		if (selected) {
			// A non-numeric entry throws NumberFormatException, which is not caught.
			text.setTextSize(Integer.valueOf(size));
		} else {
			text.setTextSize(Integer.valueOf(sizeSpinner.getItemAtPosition(2).toString()));
		}
	}

	/** View Events - Invert background and text colors of demo*/
	@Click
	protected void invert() {
		newBackColor = text.getCurrentTextColor();
		background.setBackgroundColor(newBackColor);
		// The current text color becomes the new background, so the old text and background colors
		// swap roles.
		newTextColor = Color.rgb(229, 229, 229) - text.getCurrentTextColor() + Color.BLACK;
		text.setTextColor(newTextColor);
	}

}
