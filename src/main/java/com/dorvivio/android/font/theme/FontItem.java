package com.dorvivio.android.font.theme;

/**
 * A row of the fonts list: view type 1 is a font, named by its asset file name; type 2 is an ad.
 */
public class FontItem {

	private int viewType;
	private String title;

	public FontItem(int viewType) {
		this.viewType = viewType;
	}

	public FontItem(int viewType, String title) {
		this.viewType = viewType;
		this.title = title;
	}

	public int getViewType() {
		return viewType;
	}

	public String getTitle() {
		return title;
	}
}
