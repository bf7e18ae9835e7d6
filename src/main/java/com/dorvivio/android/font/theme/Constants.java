/*
 * Preference keys and store link templates shared by the activities, the rating service and the
 * application object, with every key stored in the APP_PREFS file.
 */
package com.dorvivio.android.font.theme;

public class Constants {
	
	public static final String PREF_MORE_JSON = "Json";
	/** Address of the more-fonts list; the server's own when unset. */
	public static final String PREF_MORE_URL = "MoreUrl";
	public static final String PREF_MORE_TIMESTAMP = "Timestamp";
	public static final String PREF_RATED = "RATED";
	public static final String APP_PREFS = "APP_PREFS";
    public static final String PREF_SAM_SHOWN = "SAM_SHOWN";
    public static final String MARKET_PACKAGE_URL = "market://details?id=%s";
    public static final String MARKET_DEVELOPER_URL = "market://search?q=pub:Example+Publisher";
}
