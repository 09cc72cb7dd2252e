/*
 * Mutable holder filled through setters and read by ListUnderUserAdapter when binding a row; each
 * field stays null until set, so a row bound before setImage shows no picture.
 */
package com.zalvadex.likeshop.data;

import android.graphics.Bitmap;

/**
 * One member row of ListUnderUserActivity: name, last update date and picture.
 */
public class ListUnderUserItem {
	private String userName;
	private String date;
	private Bitmap image;

	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public Bitmap getImage() {
		return image;
	}
	public void setImage(Bitmap image) {
		this.image = image;
	}
}
