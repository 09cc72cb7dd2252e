/*
 * Draws one category_row per title, setting the title text and the icon found at the same index of
 * the images array.
 */
package com.zalvadex.likeshop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

    class CategoryListAdapter extends ArrayAdapter<String> {
        Context context;
        int images[];
        String[] titleArray;

    CategoryListAdapter(Context c, String[] arr,int imgs[]) {
        // The superclass is given no data list, so getCount is overridden to report titleArray's
        // length. The images array must hold at least that many entries or getView throws.
        super(c, R.layout.category_row, R.id.titletextView);
        this.context = c;
        this.images = imgs;
        this.titleArray=arr;
        }
    @Override
    public int getCount() {
        return titleArray.length;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh row and ignores convertView, so rows are never recycled.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // inflater list element
        View row = inflater.inflate(R.layout.category_row, parent, false);
        // get element
        ImageView iconImageView = (ImageView) row.findViewById(R.id.icon_imageView);
        TextView titleTextView = (TextView) row.findViewById(R.id.titletextView);
            // set element
        iconImageView.setImageResource(images[position]);
        titleTextView.setText(titleArray[position]);
        return row;
    }
}
