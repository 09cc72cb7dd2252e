/*
 * Contract for list rows that supply a view type and build their own view.
 */
package com.zalvadex.likeshop.data;

import android.view.LayoutInflater;
import android.view.View;

public interface SettingItem {

	public int getViewType();
	public View getView( LayoutInflater inflater, View convertView );
	
}
