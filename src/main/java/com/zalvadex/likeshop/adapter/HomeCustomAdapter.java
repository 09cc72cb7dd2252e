/*
 * ArrayAdapter over a list of HomeItem that fills a caller-chosen cell layout with each item's
 * bitmap and title. A cell is inflated only when the grid offers no recycled one; both child views
 * are rebound on every call, so a reused cell never keeps an old tile's picture or title.
 */
package com.zalvadex.likeshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvadex.likeshop.R;
import com.zalvadex.likeshop.data.HomeItem;

import java.util.ArrayList;

/**
 * Grid adapter for the home tiles: each cell shows the item's image above its title.
 */
public class HomeCustomAdapter extends ArrayAdapter<HomeItem> {
    /**
     * Cell layout to inflate; it must contain home_item_image and home_item_text, or the lookups
     * in getView return null and binding fails.
     */
    private int layoutResourceId;

    public HomeCustomAdapter(Context context, int layoutResourceId, ArrayList<HomeItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            // parent supplies layout params; attachToRoot is false because the grid adds the cell
            // itself.
            row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        HomeItem item = getItem(position);
        ((ImageView) row.findViewById(R.id.home_item_image)).setImageBitmap(item.getImage());
        ((TextView) row.findViewById(R.id.home_item_text)).setText(item.getTitle());
        return row;
    }
}
