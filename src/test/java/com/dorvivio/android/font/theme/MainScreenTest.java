/*
 * Exercises the main screen: its loading dialog, the search button that depends on the
 * manufacturer, the settings button's chain of font screens, the support dialog's new
 * interstitial, the search link and the offer dialog. Each test shapes the environment through
 * Robolectric's package manager shadow, registering handlers for view URIs, activities and
 * installed packages before starting the screen. setUp clears the application's cached store
 * component so each test resolves it afresh. The static helpers startMain and handler are shared
 * with other test classes.
 */
package com.dorvivio.android.font.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/** The main screen's loading dialog and buttons, and the Samsung Apps offer. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * A view URI whose registered handlers decide whether the search button shows and whether the
	 * offer dialog appears.
	 */
	private static final String SAMSUNG_APPS = "samsungapps://CategoryList/0000002194";

	private ShadowPackageManager packages;

	/** Starts the main screen with a list fetched just now, so that it asks no server. */
	static FftActivity startMain() {
		// Stamping the fetch time with the current time puts the cached list inside its freshness
		// window, so startup asks no server.
		RuntimeEnvironment.getApplication().getSharedPreferences(Constants.APP_PREFS, 0).edit()
				.putLong(Constants.PREF_MORE_TIMESTAMP, System.currentTimeMillis()).commit();
		return Robolectric.buildActivity(FftActivity_.class).setup().get();
	}

	/**
	 * Builds the minimal resolve entry the package manager shadow needs. The activity name is the
	 * package plus ".Main", which tests compare against as a component class name.
	 */
	static ResolveInfo handler(String packageName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Main";
		info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = packageName;
		return info;
	}

	private void addHandler(String uri, String packageName) {
		packages.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), handler(packageName));
	}

	private void addActivity(String packageName, String className, String action) {
		ComponentName component = new ComponentName(packageName, className);
		packages.addActivityIfNotPresent(component);
		// A null action registers the activity with no intent filter, so only an intent naming its
		// component reaches it.
		if (action != null) {
			IntentFilter filter = new IntentFilter(action);
			// The default category is needed because implicit intents passed to startActivity
			// carry it, and a filter without it would not match.
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			packages.addIntentFilterForActivity(component, filter);
		}
	}

	@Before
	public void setUp() {
		FftApplication.componentName = null;
		packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
	}

	@Test
	public void loadingDialogGoesWhenTheAdAnswers() {
		startMain();
		// The loop keeps the last shown dialog, which is taken to be the loading dialog shown at
		// startup.
		ProgressDialog loading = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			loading = (ProgressDialog) dialog;
		}
		assertTrue(shadowOf(loading).isCancelable());
		assertEquals("Loading...", shadowOf(loading).getMessage());
		// The dialog is already dismissed once startup has finished.
		assertFalse(loading.isShowing());
	}

	@Test
	public void searchButtonShownAsTheDeviceDecides() {
		ShadowBuild.setManufacturer("samsung");
		// With the first manufacturer and no handler, the button is hidden. Adding the expected
		// handler shows it, and adding a second handler from another package hides it again.
		// Handlers pile up across the startMain calls because the shadowed package manager is
		// shared.
		assertEquals(View.GONE, startMain().search.getVisibility());
		addHandler(SAMSUNG_APPS, "com.sec.android.app.samsungapps");
		assertEquals(View.VISIBLE, startMain().search.getVisibility());
		addHandler(SAMSUNG_APPS, "com.advanced.font.search");
		assertEquals(View.GONE, startMain().search.getVisibility());

		// With another manufacturer the button shows until a package with that name is installed,
		// and then it is hidden.
		ShadowBuild.setManufacturer("HTC");
		assertEquals(View.VISIBLE, startMain().search.getVisibility());
		PackageInfo store = new PackageInfo();
		store.packageName = "cn.moppo.fontstore";
		packages.installPackage(store);
		assertEquals(View.GONE, startMain().search.getVisibility());
	}

	@Test
	public void settingsOpensTheFirstFontScreenThatExists() {
		// With activity checking on, starting an intent that resolves to no activity fails, so
		// only screens registered here can be opened.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		addActivity("com.android.settings", "com.android.settings.DisplaySettings", Settings.ACTION_DISPLAY_SETTINGS);
		FftActivity main = startMain();
		main.findViewById(R.id.settings).performClick();
		// Only the display settings exist at first, so the click falls back to that action.
		assertEquals(Settings.ACTION_DISPLAY_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

		// Each screen added below is preferred over the ones already present, so the click moves
		// to the newest one.
		addActivity("com.sec.android.easysettings", "com.sec.android.easysettings.font.FontSetting", null);
		main.findViewById(R.id.settings).performClick();
		assertEquals("com.sec.android.easysettings.font.FontSetting",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		addActivity("com.android.settings", "com.android.settings.flipfont.FontListProgressActivity", null);
		main.findViewById(R.id.settings).performClick();
		assertEquals("com.android.settings.flipfont.FontListProgressActivity",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void supportDialogOkLoadsANewInterstitial() {
		FftActivity main = startMain();
		// The interstitial field is read by reflection so its object identity can be compared
		// before and after.
		Object first = ReflectionHelpers.getField(main, "admobAd");
		main.findViewById(R.id.support).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.support_dialog_title), shadowOf(dialog).getTitle());
		assertEquals(main.getString(R.string.support_dialog_message), shadowOf(dialog).getMessage());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After OK and idling, the field holds a different object, which shows a new interstitial
		// was created.
		assertNotSame(first, ReflectionHelpers.getField(main, "admobAd"));
	}

	@Test
	public void searchOpensTheStoreLinkThroughTheStoresComponent() {
		FftActivity main = startMain();
		main.findViewById(R.id.search).performClick();
		Intent store = shadowOf(main).getNextStartedActivity();
		// With no store component found, the intent carries only the data URI and no explicit
		// component.
		assertEquals("market://details?id=cn.moppo.fontstore", store.getDataString());
		assertNull(store.getComponent());

		ShadowBuild.setManufacturer("samsung");
		// Once the manufacturer changes and a handler answers market searches, the link switches
		// package and the intent is aimed at that handler's component.
		addHandler("market://search?q=query", "com.android.vending");
		main.findViewById(R.id.search).performClick();
		store = shadowOf(main).getNextStartedActivity();
		assertEquals("market://details?id=com.advanced.font.search", store.getDataString());
		assertEquals(new ComponentName("com.android.vending", "com.android.vending.Main"), store.getComponent());
	}

	@Test
	public void samsungAppsOfferOpensItsDetailsScreen() {
		FftActivity main = startMain();
		main.samsungApps();
		// Without a handler no dialog comes after the loading one.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);

		// With the handler registered, the offer dialog appears and the preference recording that
		// it was shown is set before any button is tapped.
		addHandler(SAMSUNG_APPS, "com.sec.android.app.samsungapps");
		main.samsungApps();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.play_search_title), shadowOf(dialog).getTitle());
		assertTrue(main.getSharedPreferences(Constants.APP_PREFS, 0).getBoolean(Constants.PREF_SAM_SHOWN, false));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent details = shadowOf(main).getNextStartedActivity();
		// The positive button opens the system app-details screen for the handler's package, given
		// as a "package:" URI.
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.sec.android.app.samsungapps", details.getDataString());
	}
}
