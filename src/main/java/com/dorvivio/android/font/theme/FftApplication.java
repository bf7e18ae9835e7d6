/*
 * Application object that hands out the shared preferences, finds and keeps the store app's
 * component, and offers helpers for a device check and weighted random picks. getPlayComponentName
 * keeps its answer in a static field, so the package query runs on each call until a match is
 * found and not after.
 */
package com.dorvivio.android.font.theme;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.androidannotations.annotations.EApplication;

@EApplication
public class FftApplication extends Application {

    public static ComponentName componentName;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public boolean jellyBean() {
    	// Requires the manufacturer to equal "samsung" ignoring case, stricter than the contains
    	// checks in FftActivity.
    	return "samsung".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public ComponentName getPlayComponentName() {

        // Among handlers of a market search link, packages containing "monotype" are skipped and
        // the first whose package contains "android" wins; with no match the field stays null and
        // the query repeats next call.
        if (componentName == null) {

            Intent i = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://search?q=query"));

            List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(i, 0);

            for (Iterator<ResolveInfo> iterator = resolveInfos.iterator(); iterator
                    .hasNext();) {
                ResolveInfo resolveInfo = iterator.next();

                ActivityInfo activityInfo = resolveInfo.activityInfo;
                String packageName = activityInfo.applicationInfo.packageName;
                if (packageName.contains("monotype")) {
                    continue;
                } else if (packageName.contains("android")) {
                    componentName = new ComponentName(packageName, activityInfo.name);
                    break;
                }
            }

        }

        return componentName;

    }
    
    public SharedPreferences getSharedPrefs(){
        return getSharedPreferences(Constants.APP_PREFS, MODE_PRIVATE);
    }

	/**
	 * Picks one key with probability proportional to its weight: each key draws an exponential
	 * value with rate equal to its weight and the smallest draw wins. With weights a=1 and b=3, b
	 * wins three times in four. An empty map returns null.
	 */
	public static String getWeightedRandom(Map<String, Double> weights, Random r) {
		String chosenKey = null;
		double smallestDraw = Double.MAX_VALUE;
		for (String key : weights.keySet()) {
			double draw = -Math.log(r.nextDouble()) / weights.get(key);
			if (draw < smallestDraw) {
				chosenKey = key;
				smallestDraw = draw;
			}
		}
		return chosenKey;
	}

}
