/*
 * Shows one Product fetched from Parse by the objectId passed in the launching intent, lets the
 * user pick a quantity of at least 1, and saves a Cart row for the signed-in user. onCreate starts
 * the query. Its callback fills the title, the description and the unit price field, then fetches
 * the thumbnail bytes in a second background call. addToCartTapped and addOrRemoveProductTapped
 * are public methods taking a View, the form used for click handlers. The cart save depends on
 * productObjectId and unitPriceUserInt having been set by the query callback first.
 */
package com.zalvadex.likeshop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvadex.likeshop.controller.CartActivity;
import com.parse.FindCallback;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailActivity extends Activity {
    private TextView titleTextView;

    private ImageView slideImageView;
    private TextView detailTextView;
    public Button mWishlistButton;
    public Button mAddCart;
    public Button negativeButton;
    public Button positiveButton;
    private TextView mResultTextView;
    private String objIDStr;
    /**
     * This is the quantity the user picked. It is set to 1 in onCreate and never drops below 1.
     */
    int itemOfProduct;
    String productObjectId;
    /**
     * This is the per-unit price used for sumPrice. It stays 0 until the product query returns.
     */
    int unitPriceUserInt;
    ArrayList<String>products= new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        itemOfProduct=1;
        mWishlistButton = (Button) findViewById(R.id.wishlish_button);
        mAddCart = (Button) findViewById(R.id.addcart_button);
        negativeButton = (Button) findViewById(R.id.nagative_Button);
        positiveButton = (Button) findViewById(R.id.positive_button);
        mResultTextView = (TextView) findViewById(R.id.result_textView);

        // Concatenating with an empty string turns the int into its decimal text, for example "1".
        mResultTextView.setText(""+itemOfProduct);
        mWishlistButton.setText(getResources().getString(R.string.add_wishlist));
        mAddCart.setText(getResources().getString(R.string.add_cart));
        mAddCart.setClickable(true);

        slideImageView= (ImageView)findViewById(R.id.slideDetailImageView);
        titleTextView= (TextView) findViewById(R.id.title_product_textView);
        detailTextView=(TextView)findViewById(R.id.detailProduct);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Without extras, objIDStr stays null and the query below still runs with that null as
            // its objectId filter.
            objIDStr = bundle.getString("objectId");
        }

        ParseQuery<ParseObject> queryProduct = ParseQuery.getQuery("Product");
        queryProduct.whereEqualTo("objectId", objIDStr);

        queryProduct.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (e == null) {
                    Log.d("Product Size", "" + list.size());
                    // Each matching object overwrites the same views and fields, so if several
                    // rows matched, the last one would win.
                    for (ParseObject object : list) {
                        ParseFile productImageFile = object.getParseFile("thumbnail");
                        productObjectId = object.getObjectId();
                        String productNameStr = (String) object.get("title");
                        Integer unitPrice = (Integer) object.get("unitPrice");
                        unitPriceUserInt = (Integer) object.get("unitPriceUser");
                        String dec=(String)object.get("description");
                        titleTextView.setText(productNameStr);
                        detailTextView.setText(dec);

                        // The image arrives in its own later callback, so the text can appear
                        // before the picture.
                        productImageFile.getDataInBackground(new GetDataCallback() {
                            @Override
                            public void done(byte[] data, ParseException e) {
                                if (e == null) {
                                    Log.d("test", "We've got data in data.");
                                    // decodeByteArray returns null for bytes it cannot decode, and
                                    // the check below then leaves the image view unchanged.
                                    Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                                    if (bmp != null) {
                                        slideImageView.setImageBitmap(bmp);
                                    }
                                } else {
                                    Log.d("test", "There was a problem downloading the data.");
                                }
                            }
                        });
                    }

                } else {
                    Log.d("score", "Error: " + e.getMessage());
                }
            }
        });

    }

    public void addToCartTapped(final View view) {
        final ParseUser currentUser = ParseUser.getCurrentUser();
         // The button is disabled at once so repeated taps cannot queue more saves. It is
         // re-enabled only on a failed save or when login is needed, and stays disabled after a
         // successful save opens the cart.
         mAddCart.setClickable(false);
        final ParseObject cart = new ParseObject("Cart");
        if(itemOfProduct>0) {
            if (currentUser != null) {
                // The pointers are built from IDs alone, so nothing has to be fetched before
                // saving.
                cart.put("userId", ParseObject.createWithoutData("_User", ParseUser.getCurrentUser().getObjectId()));
                cart.put("productId", ParseObject.createWithoutData("Product",productObjectId));
                cart.put("order",itemOfProduct);
                // The total is unit price times quantity; for example, 150 × 3 gives 450. If the
                // product query has not finished yet, unitPriceUserInt is still 0 and
                // productObjectId is still null.
                cart.put("sumPrice", unitPriceUserInt * itemOfProduct);
                cart.put("status",1);

                cart.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        // On failure the button is released and the server's message is shown. On
                        // success the cart screen opens.
                        if (e != null) {
                            mAddCart.setClickable(true);
                            Toast.makeText(view.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        Intent cartIntent = new Intent(view.getContext(), CartActivity.class);
                        startActivity(cartIntent);
                    }
                });
            }

            else
            {
                mAddCart.setClickable(true);
                Intent cartIntent = new Intent(view.getContext(), LoginActivity.class);
                startActivity(cartIntent);
            }
        }

    }


    public void addOrRemoveProductTapped(View view) {
        // This is always true, because the count starts at 1 and the clamp below keeps it there.
        if(itemOfProduct>=1) {
            switch (view.getId()) {
                case R.id.nagative_Button:
                    // The count is decremented and then clamped: from 1 it goes to 0 and is put
                    // back to 1, so the minus button has no effect at the floor.
                    itemOfProduct-=1;
                    if(itemOfProduct<1)
                        itemOfProduct=1;
                    mResultTextView.setText((""+itemOfProduct));
                    break;

                case R.id.positive_button:
                    // No upper bound is applied to the quantity.
                    itemOfProduct+=1;
                    mResultTextView.setText((""+itemOfProduct));
                    break;
            }
        }

    }
}
