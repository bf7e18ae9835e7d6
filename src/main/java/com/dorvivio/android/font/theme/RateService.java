/*
 * Runs when the rating notification is tapped: it marks the app rated first, so the notification
 * stops even if the dialog is then cancelled, and opens RateActivity_ with NEW_TASK, which
 * starting an activity from a service needs.
 */
package com.dorvivio.android.font.theme;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

public class RateService extends IntentService {

	public RateService() {
		super(RateService.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		SharedPreferences prefs = getSharedPreferences(Constants.APP_PREFS, MODE_PRIVATE);
		prefs.edit().putBoolean(Constants.PREF_RATED, true).commit();
		startActivity(new Intent(this, RateActivity_.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

}
