/*
 * Runs the main screen: a grid of other font apps that are not installed, buttons that open the
 * device's font settings, a test screen and a font store, plus banner and interstitial ads.
 * onCreate starts an interstitial load behind a cancelable progress dialog that the listener's
 * callbacks dismiss, and sets prefs, which setupActivity reads once the views are bound.
 * setupActivity fills the grid from the cached JSON list, or fetches a fresh list when the cache
 * is five to seven days old; a successful fetch rewrites the cache and refills the grid. Screens
 * opened from here share one request code, so returning may bring up the rating screen, and back
 * posts a rating notification until the app is marked rated.
 */
package com.dorvivio.android.font.theme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

@EActivity(R.layout.activity_main)
public class FftActivity extends Activity {

	/**
	 * Shared by every startActivityForResult call here; onActivityResult checks only this code and
	 * ignores the result code, so returning from any of those screens counts the same.
	 */
	private static final int ACTIVITY_REQUEST_CODE = 1;

    // View holder pattern to optimize View retrieval operations when binding
	// data to a custom view on every row.
	class ViewHolder {
        public NetworkImageView moreIcon;
        public TextView moreTitle;
    }

	// Adapter object to populate grid populated at runtime
	private ArrayAdapter<PlayItem>  mAdapter;

	@App
	FftApplication app;

	@ViewById(R.id.grid)
	protected GridView gridView;

	@SystemService
	LayoutInflater inflater;

	@ViewById(R.id.search)
	TextView search;

	/**
	 * Lets support and samsungDialog check that the activity still exists and is not finishing
	 * before they build a dialog on it.
	 */
	private WeakReference<Activity> weakReference;
	private ProgressDialog progressDialog;

	/**
	 * The interstitial being loaded; support replaces it with a new instance, and the listener
	 * shows whichever instance this field holds once it reports loaded.
	 */
	private InterstitialAd admobAd;

	/**
	 * Holds the more-fonts cache, its timestamp and the rated flag, all under APP_PREFS.
	 */
	private SharedPreferences prefs;

    @ViewById(R.id.adView) protected AdView bannerAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		weakReference = new WeakReference<Activity>(this);
		// Cancelable, so the user can dismiss it with back. It stays up until the first ad
		// callback arrives or the activity is destroyed.
		progressDialog = ProgressDialog.show(this, null, "Loading...",
                true, true);
		// The ad is shown from InterstitialAdListener.onAdLoaded as soon as it loads, so it can
		// appear each time this activity is created.
		admobAd = new InterstitialAd(this);
		admobAd.setAdUnitId(getString(R.string.interstitial));
		admobAd.setAdListener(new InterstitialAdListener());
		admobAd.loadAd(new AdRequest.Builder().build());
		// Must be set here, before setupActivity, onBackPressed or onActivityResult read it.
		prefs = app.getSharedPrefs();
	}

    @Override
    protected void onPause() {
        // The banner is paused before the superclass call here and resumed after it in onResume.
        bannerAdView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bannerAdView.resume();
        // A new banner request is made on every resume, not only the first.
        bannerAdView.loadAd(new AdRequest.Builder().build());

        // Only devices whose manufacturer contains "samsung" on API 17 or later, or "htc" on API
        // 19 or later, evaluate the search button; elsewhere it keeps the visibility set in the
        // layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.MANUFACTURER.toLowerCase(Locale.US).contains("samsung")) {
            showSearchButton();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.MANUFACTURER.toLowerCase(Locale.US).contains("htc")) {
            showSearchButton();
        }
    }

    @Override
	protected void onDestroy() {
		// The loading dialog may still be up if no ad callback arrived, so it is dismissed before
		// the activity goes away.
		if (progressDialog != null) progressDialog.dismiss();
		bannerAdView.destroy();
		super.onDestroy();
	}

	@AfterViews
	protected void setupActivity() {

		// Bind data to the grid layout at runtime.
		setupAdapter();

		// Check cache data stored in SharedPreferences
		long timeLimit = System.currentTimeMillis() - (DateUtils.DAY_IN_MILLIS * 5); // 5 days
		// Random int to offset 0 to 2 days
		Random random = new Random();
		// The limit falls between five and seven days ago; for example, a draw of one day makes
		// any cache older than six days stale. Two days in milliseconds is 172,800,000, which fits
		// in an int.
		timeLimit -= random.nextInt((int)(DateUtils.DAY_IN_MILLIS * 2));
		// A missing timestamp reads as 0, so the first run always fetches.
		long timestamp = prefs.getLong(Constants.PREF_MORE_TIMESTAMP, 0);
		if (timestamp < timeLimit) { // check timestamp
			// get new JSON
			getMoreFontsJson();
		} else {
			// use cached JSON
			try {
				// With no cached list the default "[]" leaves the grid empty; a parse failure is
				// only logged.
				JSONArray jsonArray = new JSONArray(prefs.getString(Constants.PREF_MORE_JSON, "[]"));
				addMoreFonts(jsonArray);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
    /**
     * Looks for installed handlers of the store category link; if any handler's package name
     * contains "samsungapps", the last such package is offered in samsungDialog. Any exception is
     * logged and no dialog appears.
     */
    public void samsungApps(){
        try{
            Intent intent = new Intent(); 
            intent.setAction(Intent.ACTION_VIEW); 
            intent.setData(Uri.parse("samsungapps://CategoryList/0000002194")); 

            List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0); 
            boolean enabled = false;
            String packageName = "";
            for (ResolveInfo info : list) {
				if (info.activityInfo.packageName.contains("samsungapps")) {
					enabled = true;
					packageName = info.activityInfo.packageName;
				}
			}
            if (enabled) {
                samsungDialog(packageName);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Decides from installed apps whether the search button shows. With a "samsung" manufacturer
     * it shows when some app handles the store category link and no handler package contains
     * "advanced.font.search"; with "htc" it shows when cn.moppo.fontstore is not installed. Any
     * other manufacturer hides it.
     */
    public void showSearchButton() {
    	boolean show = false;
        if(Build.MANUFACTURER.toLowerCase(Locale.US).contains("samsung")){
	        try{
	            Intent intent = new Intent(); 
	            intent.setAction(Intent.ACTION_VIEW);
	            intent.setData(Uri.parse("samsungapps://CategoryList/0000002194"));

	            List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
	            // An empty handler list keeps the button hidden; a non-empty one shows it unless
	            // the loop below finds the search app among the handlers.
	            if (list.size() > 0) show = true;

	            for (ResolveInfo resolveInfo : list) {
					if (resolveInfo.activityInfo.packageName.contains("advanced.font.search")) {
						show = false;
					}
				}
	        }catch(Exception e){
	            e.printStackTrace();
	        }
        }

        if (Build.MANUFACTURER.toLowerCase(Locale.US).contains("htc")) {
    		try
    		{
    		    if (getPackageManager().getPackageInfo("cn.moppo.fontstore", 0) == null) {
    		        show = true;
    		    }
    		}
    		catch (PackageManager.NameNotFoundException e)
    		{
    		    e.printStackTrace();
    		    // font store not installed, offer it
    		    show = true;
    		}
        }

        if (show) {
        	search.setVisibility(View.VISIBLE);
        } else {
        	search.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the rating notification on every back press until PREF_RATED is set, then lets the
     * back press go on as usual.
     */
    public void onBackPressed() {
    	if(!prefs.getBoolean(Constants.PREF_RATED, false)) {
    		showRatingNotification();
    	}
        super.onBackPressed();
    }

    /**
     * Builds the rating notification: a tap runs RateService through the PendingIntent, and
     * auto-cancel removes it. The fixed id 1234 makes each new call replace the earlier
     * notification instead of adding another.
     */
    public void showRatingNotification() {
    	PendingIntent pi = getPendingIntent();
		// On API 19 exactly, the existing PendingIntent is cancelled and a new one created before
		// it is attached.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
			pi.cancel();
			pi = getPendingIntent();
		}
        int iconId = R.drawable.ic_stat_rating;
        //randomly choose between 3 icons
        switch (new Random().nextInt(3)) {
			case 0:
				iconId = R.drawable.ic_stat_rating;
				break;
			case 1:
				iconId = R.drawable.ic_stat_thumb;
				break;
			case 2:
				iconId = R.drawable.ic_stat_heart;
				break;
		}
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(iconId);
        // The chosen drawable must be a bitmap resource, or this cast throws ClassCastException.
        Bitmap largeIcon = ((BitmapDrawable)getResources().getDrawable(iconId)).getBitmap();
        mBuilder.setLargeIcon(largeIcon);
        mBuilder.setContentTitle(getString(R.string.notif_rate_title, getString(R.string.app_name)));
        mBuilder.setContentText(getString(R.string.notif_rate_text, getString(R.string.app_name)));
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(pi);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //show the notification
        mNotificationManager.notify(1234, mBuilder.build());
    }

	private PendingIntent getPendingIntent() {
		// The same request code 666, service and flag give back the same PendingIntent each time,
		// updated in place rather than a second one created.
		return PendingIntent.getService(this, 666, new Intent(this, RateService.class), PendingIntent.FLAG_UPDATE_CURRENT);
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If not yet rated, a coin flip decides whether RateActivity_ opens, so about half of the
        // returns show the rating dialog.
        if (requestCode == ACTIVITY_REQUEST_CODE) {
            if (!prefs.getBoolean(Constants.PREF_RATED, false)) {
                if (new Random().nextBoolean()) {
                    RateActivity_.intent(this).start();
                }
            }
        }
    }

    /**
     * Tries the settings app's flipfont font list first, then the easy-settings font screen, then
     * the system display settings; each failure to start one falls through to the next, and a
     * failure of the last is not caught.
     */
    @Click
	protected void settings() {
        try {
            Intent intent = new Intent();

            intent.setClassName("com.android.settings",
                    "com.android.settings.flipfont.FontListProgressActivity");

            startActivityForResult(intent, ACTIVITY_REQUEST_CODE);

        } catch (Exception ex) {

            try {
                Intent intent = new Intent();
                intent.setClassName("com.sec.android.easysettings",
                        "com.sec.android.easysettings.font.FontSetting");

                startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
            } catch (Exception e) {

                Intent intent = new Intent(
                        android.provider.Settings.ACTION_DISPLAY_SETTINGS);

                startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
            }
        }
	}

    @Click
	protected void test() {
        // Uses the shared request code, so coming back from the test screen can also bring up the
        // rating dialog.
        startActivityForResult(new Intent(this, TestActivity_.class), ACTIVITY_REQUEST_CODE);
	}

    @Click
	protected void support() {
 		// Building an AlertDialog on a collected or finishing activity would fail, so the dialog
 		// is skipped then.
 		if (weakReference == null || weakReference.get() == null || weakReference.get().isFinishing()) {
 			return;
 		}
    	AlertDialog.Builder builder = new AlertDialog.Builder(weakReference.get());
    	builder.setTitle(getString(R.string.support_dialog_title));
    	builder.setMessage(getString(R.string.support_dialog_message));
    	// Confirming loads a new interstitial into admobAd, and the listener shows it once it
    	// reports loaded; no progress dialog is shown for this load.
    	builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
		        admobAd = new InterstitialAd(weakReference.get());
		        admobAd.setAdUnitId(getString(R.string.interstitial));
		        admobAd.setAdListener(new InterstitialAdListener());
		        admobAd.loadAd(new AdRequest.Builder().build());
			}
		});
        final AlertDialog dialog = builder.create();
        dialog.show();
	}

	/**
	 * Each overridden callback dismisses the loading dialog, so it closes whether the ad loads,
	 * fails, opens, closes or sends the user to another app; only onAdLoaded also shows the ad.
	 */
	class InterstitialAdListener extends AdListener {
		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			if (progressDialog != null) progressDialog.dismiss();
			// isLoaded is checked again because admobAd may by now hold a newer instance from
			// support that has not loaded yet.
			if (admobAd != null && admobAd.isLoaded()){
				admobAd.show();
			}
		}

		@Override
		public void onAdClosed() {
			super.onAdClosed();
	    	if (progressDialog != null) progressDialog.dismiss();
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
			if (progressDialog != null) progressDialog.dismiss();
		}

		@Override
		public void onAdLeftApplication() {
			super.onAdLeftApplication();
			if (progressDialog != null) progressDialog.dismiss();
		}

		@Override
		public void onAdOpened() {
			super.onAdOpened();
			if (progressDialog != null) progressDialog.dismiss();
		}
	}

    @Click
	protected void search() {
        // A "samsung" manufacturer goes to the advanced font search app's page, any other to
        // cn.moppo.fontstore; both are pinned to the component from getPlayComponentName, and when
        // that is null the system picks the handler.
        if (Build.MANUFACTURER.toLowerCase(Locale.US).contains("samsung")) {
        	playStore("market://details?id=com.advanced.font.search", app.getPlayComponentName());
        } else {
        	playStore("market://details?id=cn.moppo.fontstore", app.getPlayComponentName());
        }
	}

	/**
	 * Runs on a successful fetch: it caches the raw array and the current time, which restarts the
	 * refresh window in setupActivity, then fills the grid.
	 */
	class MySuccessListener implements Response.Listener<JSONArray> {
		@Override
		public void onResponse(JSONArray jsonArray) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(Constants.PREF_MORE_JSON, jsonArray.toString());
			editor.putLong(Constants.PREF_MORE_TIMESTAMP, System.currentTimeMillis());
			editor.apply();
			addMoreFonts(jsonArray);
		}
	}

	private void getMoreFontsJson() {
		// When PREF_MORE_URL is unset the list is fetched from the built-in default address.
		String url = prefs.getString(Constants.PREF_MORE_URL, "https://s3-us-west-1.amazonaws.com/freefonttheme/fft.json");
        // No error listener is passed, so a failed fetch leaves the cache and timestamp as they
        // were and the next setupActivity tries again.
        JsonArrayRequest request = new JsonArrayRequest(url, new MySuccessListener(), null);
		VolleySingleton.instance(this).getRequestQueue().add(request);
	}

	// Bind data to the grid layout at runtime.
    protected void setupAdapter() {

		// Resource id 0 is never used because getView inflates play_item itself.
		mAdapter = new ArrayAdapter<PlayItem>(this, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View cellView;
                ViewHolder holder;

                // A recycled cell already carries its ViewHolder as a tag, so findViewById runs
                // only once per new cell.
                if (convertView == null) {
                    // New view
                    cellView = inflater.inflate(R.layout.play_item, null);
                    holder = new ViewHolder();
                    holder.moreIcon = cellView.findViewById(R.id.icon);
                    holder.moreTitle = cellView.findViewById(R.id.title);
                    cellView.setTag(holder);
                } else {
                    // Recycle
                    cellView = convertView;
                    holder = (ViewHolder) cellView.getTag();
                }
				PlayItem moreItem = getItem(position);
                // The image loader from VolleySingleton fetches and caches the icon; setting a URL
                // on a recycled cell replaces the one it showed before.
                holder.moreIcon.setImageUrl(moreItem.getIconUrl(), VolleySingleton.instance(FftActivity.this).getImageLoader());
				holder.moreTitle.setText(moreItem.getTitle());
                return cellView;
            }
        };

        gridView.setAdapter(mAdapter);
	}

    /**
     * Rebuilds the grid: it clears the adapter, then adds an item for each entry whose package is
     * neither this app nor already installed. An entry without package, icon or title throws,
     * which ends the loop with earlier entries kept and is only logged. Example: an entry for
     * uninstalled com.a.b titled "Cute Free Fonts" becomes a cell titled "Cute Fonts".
     */
    protected void addMoreFonts(JSONArray jsonArray) {
    	try {
    	    if (mAdapter != null) {
    	    	mAdapter.clear();
    	    }
            for (int i = 0; i < jsonArray.length(); i++) {
            	JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (!getPackageName().equalsIgnoreCase(jsonObject.getString("package")) && !appExists(jsonObject.getString("package"))) {
                    mAdapter.add(new PlayItem(jsonObject.getString("icon"), jsonObject.getString("title"), jsonObject.getString("package")));
                }
            }
			mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
			e.printStackTrace();
		}
    }

    @ItemClick
    protected void gridItemClicked(PlayItem moreItem) {
        // No component is pinned here, so any app that handles market links may open the page.
        String url = String.format(Constants.MARKET_PACKAGE_URL, moreItem.getPackageName());
        playStore(url, null);
    }

	/**
	 * Starts the store link with the shared request code; a null url leaves the intent with no
	 * action, and a non-null component restricts which app opens it. Any failure to start shows
	 * the main_error toast.
	 */
	private void playStore(String url, ComponentName componentName) {
        try {
            Intent intent = new Intent();
            if (url != null) {
            	intent.setAction(Intent.ACTION_VIEW);
            	intent.setData(Uri.parse(url));
            }

            if (componentName != null) {
                intent.setComponent(componentName);
            }

            startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
        } catch (Exception e) {
            Toast.makeText(this, R.string.main_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the user to open the app details screen of the given store package; OK launches it with
     * the shared request code and the negative button only closes. PREF_SAM_SHOWN is recorded once
     * the dialog is shown, whatever the user picks.
     */
    private void samsungDialog(final String packageName) {
 		if (weakReference == null || weakReference.get() == null || weakReference.get().isFinishing()) {
 			return;
 		}
    	AlertDialog.Builder builder = new AlertDialog.Builder(weakReference.get());
    	builder.setTitle(getString(R.string.play_search_title));
    	builder.setMessage(getString(R.string.play_search_message));
    	builder.setPositiveButton(R.string.play_search_ok, new DialogInterface.OnClickListener() {
			@Override
   			public void onClick(DialogInterface dialog, int which) {
   	            Intent intent = new Intent(Intent.ACTION_VIEW);
   	            // This action replaces ACTION_VIEW from the constructor, so the details settings
   	            // screen is what opens.
   	            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
   	            intent.setData(Uri.parse("package:" + packageName));
				startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
			}
		});
    	builder.setNegativeButton(R.string.play_search_no, null);

		final AlertDialog dialog = builder.create();
		dialog.show();
        // commit writes synchronously on the calling thread, unlike the apply used for the cache.
        app.getSharedPrefs().edit().putBoolean(Constants.PREF_SAM_SHOWN, true).commit();
	}

    /**
     * True when the package manager knows the package; NameNotFoundException means not installed
     * and is only logged.
     */
    private boolean appExists(String packageName) {
		try {
		    PackageInfo info = getPackageManager().getPackageInfo(packageName, 0);
		    return info != null;
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		    return false;
		}
	}
}
