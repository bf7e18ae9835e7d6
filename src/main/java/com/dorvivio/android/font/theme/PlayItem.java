/*
 * Holds one grid entry's icon URL, display title and package name, fixed at construction.
 */
package com.dorvivio.android.font.theme;

public class PlayItem {

	private String iconUrl;
	private String title;
	private String packageName;

	public PlayItem(String iconUrl, String title, String packageName) {
		this.iconUrl = iconUrl;
        // Cuts the title at the first "Free" and appends "Fonts", so "Cute Free Fonts Pack"
        // becomes "Cute Fonts"; the match is case-sensitive.
        if (title.indexOf("Free") > -1) {
            this.title = title.substring(0, title.indexOf("Free")) + "Fonts";
        } else {
            this.title = title;
        }
		this.packageName = packageName;
	}
	
	public String getIconUrl() {
		return iconUrl;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getPackageName() {
		return packageName;
	}

}
