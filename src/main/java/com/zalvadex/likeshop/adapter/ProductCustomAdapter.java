/*
 * Supplies ProductItem entries to the shop grid, one cell per product. Each cell shows the image,
 * the name, and three figures: unit price, user price and commission. Each figure follows a fixed
 * text label and is followed by the bath string. Cells are inflated from product_row_grid once and
 * reused via a ViewHolder in the tag. ShopFragment builds a new instance over its full list on
 * every reload. An empty list still reports one unfilled cell, and a NullPointerException during
 * binding is logged and saved to Parse as an Error object.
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

public class ProductCustomAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList data;
    /**
     * This field is static, so each constructor call replaces the inflater shared by all instances
     * with one from the newest activity.
     */
    private static LayoutInflater inflater=null;
    public Resources res;
    ProductItem tempValues=null;
    FontChange fontChange = null;
    /**
     * Looked up once from resources and appended after every figure.
     */
    String bathStr;

    public ProductCustomAdapter(Activity currentActivity, ArrayList items) {
        activity = currentActivity;
        data=items;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontChange = new FontChange();
        bathStr = activity.getResources().getString(R.string.bath);
    }

    @Override
    public int getCount() {
        // When the list is empty the grid still gets one cell, for example when a category has no
        // products yet. getView then leaves that cell blank.
        return (data.size()>0)?data.size():1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the ProductItem; ShopFragment's click handler reads its own
        // list by position instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled cell already holds its ViewHolder in the tag, so the findViewById calls run
        // only when a cell is first inflated.
        if(row==null){
            row = inflater.inflate(R.layout.product_row_grid,null);
            holder = new ViewHolder();
            holder.productImageView = (ImageView) row.findViewById(R.id.product_item_image);
            holder.productName = (TextView) row.findViewById(R.id.product_name_textview);
            holder.priceProductForUser = (TextView) row.findViewById(R.id.price_product_foruser_textview);
            holder.priceProduct = (TextView) row.findViewById(R.id.price_product_textview);
            holder.commission = (TextView) row.findViewById(R.id.commission_textview);
            holder.cartImageView = (ImageView) row.findViewById(R.id.cart_image);

            row.setTag(holder);
        }else{
            holder = (ViewHolder) row.getTag();
        }
        try{
            if(data.size()<=0)
            {

            }
            else
            {
                tempValues=null;
                // position ranges from zero to size minus one when the list is non-empty, and the
                // raw list must contain only ProductItem objects.
                tempValues = (ProductItem) data.get(position);
                // A null bitmap, left when a thumbnail failed to decode, clears the image view
                // rather than keeping a recycled cell's picture.
                holder.productImageView.setImageBitmap(tempValues.getProductImageItem());
                holder.productName.setText(tempValues.getProductNameItem());
                holder.productName.setTypeface(fontChange.getQuarkBoldFont(activity.getAssets()));
                holder.productName.setTextSize(15);

                // String concatenation prints a null Integer as the text null, so a product
                // missing this value still binds without throwing.
                holder.priceProductForUser.setText("ราคาขายปลีก "+tempValues.getPricePerUnitIntItem()+" "+bathStr);
                holder.priceProductForUser.setTypeface(fontChange.getNormalQuarkFont(activity.getAssets()));
                holder.priceProductForUser.setTextSize(12);

                holder.priceProduct.setText("ราคาสมาชิก "+tempValues.getUnitPriceUserIntItem()+" "+bathStr);
                holder.priceProduct.setTypeface(fontChange.getQuarkBoldFont(activity.getAssets()));
                holder.priceProduct.setTextSize(12);

                holder.commission.setText("คำนวนคอมมิชชั่นที่"+tempValues.getCommissionIntItem()+" "+bathStr);
                holder.commission.setTypeface(fontChange.getQuarkBoldFont(activity.getAssets()));
                holder.commission.setTextSize(12);
            }
        } catch (NullPointerException e) {
            // Catches null views or fields during binding, logs them locally, and saves an Error
            // object to Parse in the background. The cell is returned partly filled.
            Log.d("Error", "Caught the NullPointerException");
            ParseObject loggi = new ParseObject("Error");
            loggi.put("classname","ProductCustomAdapter");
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
        public TextView priceProductForUser;
        public TextView priceProduct;
        public TextView commission;
        public ImageView cartImageView;

    }
}
