/*
 * Immutable pair of bitmap and title, both set once in the constructor, that HomeCustomAdapter
 * draws into one grid cell.
 */
package com.zalvadex.likeshop.data;

import android.graphics.Bitmap;

/**
 * One home grid tile: its image and its title.
 */
public class HomeItem {
	private Bitmap image;
	private String title;

	public HomeItem(Bitmap image, String title) {
		this.image = image;
		this.title = title;
	}
	public Bitmap getImage() {
		return image;
	}
	public String getTitle() {
		return title;
	}
}
