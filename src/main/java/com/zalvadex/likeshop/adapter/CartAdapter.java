/*
 * Feeds cart entries, held as ProductItem objects, to a list view. Each row shows the entry's
 * image, its name, the getSumPriceItem value followed by the bath string, and the ordered
 * quantity. Rows are inflated from listview_cart once and then reused through a ViewHolder kept in
 * the row's tag. An empty list still reports one row, which is left unfilled. A
 * NullPointerException while filling a row is logged locally and saved as an Error object on
 * Parse, and the row is returned as it stands.
 */
package com.zalvadex.likeshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvadex.likeshop.R;
import com.zalvadex.likeshop.config.FontChange;
import com.zalvadex.likeshop.data.ProductItem;
import com.parse.ParseObject;

import java.util.ArrayList;

public class CartAdapter extends BaseAdapter{
    private Activity activity;
    private ArrayList data;
    /**
     * This field is static, so every new adapter replaces the inflater shared by all instances
     * with one from its own activity.
     */
    private static LayoutInflater inflater=null;
    public Resources res;
    ProductItem tempValues=null;
    FontChange fontChange = null;
    /**
     * Read once in the constructor and appended after each price.
     */
    String bathStr;
    public CartAdapter(Activity currentActivity, ArrayList items) {
        activity = currentActivity;
        data=items;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontChange = new FontChange();
        bathStr = activity.getResources().getString(R.string.bath);
    }

    @Override
    public int getCount() {
        // Reports one row for an empty list, for example when the cart has no items. getView
        // checks data.size() and leaves that single row blank.
        return (data.size()>0)?data.size():1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entry, so callers that need the entry must read the
        // list directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row already carries its holder in the tag, so the view lookups run only on
        // first inflation.
        if(row==null){
            row = inflater.inflate(R.layout.listview_cart,null);
            holder = new ViewHolder();
            holder.productImageView = (ImageView) row.findViewById(R.id.product_imageView);
            holder.productName = (TextView) row.findViewById(R.id.titleProductTitle_textView);
            holder.priceSumProduct = (TextView) row.findViewById(R.id.sumPriceProductTitle_textView);
            holder.orderItem = (TextView) row.findViewById(R.id.quantityProductTitle_textView);

            row.setTag(holder);
        }else{
            holder = (ViewHolder) row.getTag();
        }
        try{
        if(data.size()<=0){

        }else {
            tempValues=null;
            // data is a raw list, so this cast requires every entry to be a ProductItem.
            tempValues = (ProductItem) data.get(position);
            holder.productImageView.setImageBitmap(tempValues.getProductImageItem());
            holder.productName.setText(tempValues.getProductNameItem());
            holder.productName.setTypeface(fontChange.getQuarkBoldFont(activity.getAssets()));
            holder.productName.setTextSize(15);

            holder.priceSumProduct.setText(tempValues.getSumPriceItem()+" "+bathStr);
            holder.priceSumProduct.setTypeface(fontChange.getNormalQuarkFont(activity.getAssets()));
            holder.priceSumProduct.setTextSize(12);

            // Concatenating with an empty string turns the quantity into text, so setText does not
            // treat it as a resource id.
            holder.orderItem.setText(""+ tempValues.getOrderItem());
            holder.orderItem.setTypeface(fontChange.getQuarkBoldFont(activity.getAssets()));
            holder.orderItem.setTextSize(12);
        }
        } catch (NullPointerException e) {
        // Logs the exception, then saves it to Parse in the background. The row is returned with
        // whatever fields were set before the exception.
        Log.d("Error", "Caught the NullPointerException");
        ParseObject loggi = new ParseObject("Error");
        loggi.put("classname","CartAdapter");
        loggi.put("methodname","getView");
        loggi.put("databaseName","NO");
        loggi.put("filedName","NO");
        loggi.put("desc","Caught the NullPointerException"+e.getMessage());
        loggi.saveInBackground();
    }
        return row;
    }

    public static class ViewHolder {
        public ImageView productImageView;
        public TextView productName;
        public TextView priceSumProduct;
        public TextView orderItem;
    }
}
