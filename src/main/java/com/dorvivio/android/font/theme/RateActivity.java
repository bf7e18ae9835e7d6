/*
 * Shows only a rating dialog that back cannot dismiss. Cancel finishes; confirming with no stars
 * shows a toast and a fresh dialog; exactly five stars opens this app's store page, and one to
 * four stars shows thanks. Any non-zero rating sets PREF_RATED, which stops the back-press
 * notification and the random prompt in FftActivity.
 */
package com.dorvivio.android.font.theme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity
public class RateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showRateDialog();

	}

	public void showRateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
		builder.setTitle(getString(R.string.rate_title, getString(R.string.app_name)));
		
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.rate_dialog, null);
		final RatingBar ratingBar = view.findViewById(R.id.ratingBar);
		builder.setView(view);
		
	    builder.setNegativeButton(R.string.rate_cancel , new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
	    });
	    builder.setPositiveButton(R.string.rate_confirm , new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (ratingBar.getRating() > 0) {
					// Five stars is the only case that opens the store; a failure to open it still
					// marks the app rated below.
					if (ratingBar.getRating() == 5.0f) {
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Constants.MARKET_PACKAGE_URL, getPackageName())));
							// The store page opens in its own task, independent of this activity,
							// which finishes right after.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							showLongToast(R.string.rate_toast);
						} catch (Exception e) {
							showShortToast(R.string.main_error);
						}
					} else {
						showShortToast(R.string.rate_toast_stars_thanks);
						finish();
					}
					SharedPreferences.Editor editor  = getSharedPreferences(Constants.APP_PREFS, MODE_PRIVATE).edit();
					editor.putBoolean(Constants.PREF_RATED, true);
					editor.commit();
					finish();
				} else {
					showShortToast(R.string.rate_toast_stars);
					// A new dialog is built because clicking a dialog button closes the current
					// one.
					showRateDialog();
				}
			}
	    });
	    final AlertDialog dialog = builder.create();
	    dialog.show();
	}

	@UiThread
	protected void showShortToast(int messageResourceId) {
		Toast.makeText(this, messageResourceId, Toast.LENGTH_SHORT).show();
	}

	@UiThread
	protected void showLongToast(int messageResourceId) {
		Toast.makeText(this, messageResourceId, Toast.LENGTH_LONG).show();
	}
	
}
