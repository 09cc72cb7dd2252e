/*
 * Shows the current user's cart. It queries Cart rows with status 1 for that user, builds one
 * ProductItem per row, and totals the price and the item count. Each row's thumbnail is then
 * fetched on its own in the background. Each download that finishes adds its item to cartValuesArr
 * and calls reloadTable, which rebuilds the list adapter and the total labels from the shared
 * fields. Those rows therefore appear in the order their downloads complete, not in query order. A
 * button handler opens PaymentActivity.
 */
package com.zalvadex.likeshop.controller;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvadex.likeshop.R;
import com.zalvadex.likeshop.adapter.CartAdapter;
import com.zalvadex.likeshop.config.FontChange;
import com.zalvadex.likeshop.data.ProductItem;
import com.parse.FindCallback;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class CartActivity extends Activity{

    ListView listView;
    TextView sumPriceTotalTextView, sumTotalItemTextView;
    /**
     * Running totals filled by dataOfView: the sum of each row's sumPrice and the sum of its order
     * count. For example, rows with sumPrice 300, order 1 and sumPrice 450, order 2 give 750 and
     * 3.
     */
    int sumPriceTotalItem, sumTotalItem;
    FontChange fontChange;
    ParseUser currentUser;
    /**
     * Shared by all thumbnail callbacks; each decode overwrites it just before its item takes the
     * bitmap.
     */
    Bitmap bmp ;
    /**
     * Written by the query callbacks and read by reloadTable. Nothing here clears it, so each item
     * added stays for the life of the activity.
     */
    public ArrayList<ProductItem> cartValuesArr = new ArrayList<>();

    /**
     * Set in onCreate so that the anonymous callbacks can hand the activity to CartAdapter.
     */
    public CartActivity cartActivity = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        cartActivity = this;
        listView = (ListView)findViewById(R.id.cat_listView);
        fontChange = new FontChange();

        sumPriceTotalTextView = (TextView)findViewById(R.id.sub_total);
        sumPriceTotalTextView.setTypeface(fontChange.getQuarkBoldFont(getAssets()));
        sumPriceTotalTextView.setTextSize(15);

        sumTotalItemTextView =(TextView)findViewById(R.id.item);
        sumTotalItemTextView.setTypeface(fontChange.getQuarkBoldFont(getAssets()));
        sumTotalItemTextView.setTextSize(15);



        // Starts the asynchronous load; the labels keep their layout text until the first
        // reloadTable.
        dataOfView();

    }
  public void actionBar() {
      ActionBar mActionBar = getActionBar();
      mActionBar.setDisplayShowHomeEnabled(false);
      mActionBar.setDisplayShowTitleEnabled(false);
      LayoutInflater mInflater = LayoutInflater.from(this);

      View mCustomView = mInflater.inflate(R.layout.activity_cart, null);
      mActionBar.setCustomView(mCustomView);
      mActionBar.setDisplayShowCustomEnabled(true);
  }

    public void dataOfView(){

        currentUser = ParseUser.getCurrentUser();
        // With no logged-in user nothing is queried, and the list stays empty.
        if(currentUser!= null) {
            ParseQuery<ParseObject> queryCart = ParseQuery.getQuery("Cart");
            // The includes fetch the linked user and product along with each row, so
            // product.getString below reads data without another request.
            queryCart.include("userId");
            queryCart.include("productId");
            queryCart.whereEqualTo("status", 1);
            queryCart.whereEqualTo("userId", currentUser);
            queryCart.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> parseObjects, ParseException e) {
                    // The error is shown, but the method goes on. With no result list, the price
                    // total is reset and nothing else changes.
                    if (e != null) {
                        Toast.makeText(CartActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                        Log.d("cart",""+ (parseObjects == null ? 0 : parseObjects.size()));
                        sumPriceTotalItem = 0;
                    if (parseObjects != null){
                        for (ParseObject object : parseObjects) {

                            ParseObject product = object.getParseObject("productId");
                            // A row whose product is gone is left out of the list and the totals.
                            if (product == null) {
                                continue;
                            }

                            String titleStr = product.getString("title");
                            // Both fields are cast to Integer, so they must be stored as whole
                            // numbers on the server.
                            int sumPriceInt = (Integer) object.get("sumPrice");
                            int orderInt = (Integer) object.get("order");

                            final ProductItem productItem = new ProductItem();
                            productItem.setProductNameItem(titleStr);
                            productItem.setSumPriceItem(sumPriceInt);
                            productItem.setOrderItem(orderInt);

                            // The totals count every row, and so does the list: a row whose
                            // thumbnail is missing or fails to download is listed without an image.
                            sumPriceTotalItem = sumPriceTotalItem + sumPriceInt;
                            sumTotalItem = sumTotalItem + orderInt;

                            //image
                            ParseFile productImageFile = product.getParseFile("thumbnail");
                            // A product without a thumbnail throws here and is caught. That row is
                            // listed without an image.
                            try {
                                productImageFile.getDataInBackground(new GetDataCallback() {
                                    @Override
                                    public void done(byte[] data, com.parse.ParseException e) {
                                        if (e == null) {
                                            Log.d("test", "We've got data in data.");
                                            // decodeByteArray returns null for bytes that are not
                                            // an image; the item is then added without a picture.
                                            bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                                            if (bmp != null) {
                                                productItem.setProductImageItem(bmp);
                                            }
                                            // Each arrival rebuilds the whole list, so with n
                                            // thumbnails the adapter is replaced up to n more
                                            // times after the first reload.
                                            cartValuesArr.add(productItem);
                                            reloadTable();
                                        } else {
                                            Log.d("test", "There was a problem downloading the data.");
                                            cartValuesArr.add(productItem);
                                            reloadTable();
                                        }
                                    }
                                });
                            } catch (NullPointerException exception) {
                                Log.d("Error:", "CartActivity:" + exception);
                                cartValuesArr.add(productItem);
                            }
                        }
                        // Shows the totals, and the rows listed so far, before any thumbnail arrives.
                        reloadTable();
                    }

                }
            });
        }
    }

    /**
     * Replaces the adapter with a new CartAdapter over the current list and rewrites both labels
     * from the running totals. It can be called any number of times, and each call reflects the
     * state at that moment.
     */
    public void reloadTable(){
        Log.d("cartValuesArr: ", String.valueOf(cartValuesArr));
        listView.setAdapter(new CartAdapter(cartActivity, cartValuesArr));

        // Reads as the subtotal label, then the price sum, then the currency word; with a sum of
        // 750 the number between them is 750.
        sumPriceTotalTextView.setText(getResources().getString(R.string.subtotal)+" "+sumPriceTotalItem+" "+getResources().getString(R.string.bath));
        sumTotalItemTextView.setText(" "+sumTotalItem+" "+getResources().getString(R.string.item));
    }

    /**
     * Opens payment without finishing this screen, so back returns to the cart. No cart data is
     * passed in the intent.
     */
    public void continuedToPayment(View view) {
        Intent paymentIntent = new Intent(this,PaymentActivity.class);
        startActivity(paymentIntent);
    }
}
