/*
 * Binds a list of member rows to listview_under_user views using the view-holder pattern: a newly
 * inflated row has its three child views looked up once and stored in its tag, and recycled rows
 * reuse them. Each bind reads the entry at the position, copies picture, name and date into the
 * holder, and installs a click listener that calls back into the hosting activity with that
 * position. The activity passed in must therefore be a ListUnderUserActivity, or the first row
 * click throws ClassCastException.
 */
package com.zalvadex.likeshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvadex.likeshop.R;
import com.zalvadex.likeshop.controller.ListUnderUserActivity;
import com.zalvadex.likeshop.data.ListUnderUserItem;

import java.util.ArrayList;

/**
 * List adapter for member rows: picture, name and date. Each entry of data must be a
 * ListUnderUserItem. A row click is handed on to ListUnderUserActivity.onItemClick.
 */
public class ListUnderUserAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList data;
    /**
     * Shared by all instances; every constructor overwrites it with an inflater from its own
     * activity.
     */
    private static LayoutInflater inflater=null;
    public Resources res;
    /**
     * Scratch reference to the entry being bound; it only means something during a getView call.
     */
    ListUnderUserItem tempValues=null;

    /**
     * items is kept by reference, so entries the activity adds later show up after the list is
     * told to refresh.
     */
    public ListUnderUserAdapter(Activity currentActivity, ArrayList items, Resources resLocal) {
        activity = currentActivity;
        data=items;
        res = resLocal;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entry; code that needs the entry reads data
        // directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        final ViewHolder holder;
        if(row==null){
            // Inflated with no parent; the list assigns layout params when it adds the row.
            row = inflater.inflate(R.layout.listview_under_user,null);
            holder = new ViewHolder();
            holder.userImageView = (ImageView) row.findViewById(R.id.under_user_image);
            holder.userName = (TextView) row.findViewById(R.id.under_user_name);
            holder.date = (TextView) row.findViewById(R.id.under_user_date);
            // The holder rides in the tag so a recycled row skips the three findViewById lookups.
            row.setTag(holder);
        }else{
            holder = (ViewHolder) row.getTag();
        }
        // Unchecked cast: an entry of any other type throws here.
        tempValues = (ListUnderUserItem) data.get(position);
        holder.userImageView.setImageBitmap(tempValues.getImage());
        holder.userName.setText(tempValues.getUserName());
        holder.date.setText(tempValues.getDate());
        // A new listener replaces the previous one on every bind, so a recycled row reports its
        // current position, not the one it was first drawn for.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ListUnderUserActivity) activity).onItemClick(position);
            }
        });
        return row;
    }

    /**
     * Views of one row; static so it holds no reference to an adapter.
     */
    public static class ViewHolder {
        public ImageView userImageView;
        public TextView userName;
        public TextView date;
    }
}
