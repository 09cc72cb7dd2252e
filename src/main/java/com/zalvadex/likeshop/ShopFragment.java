/*
 * Shows products in a grid, either those of one category or those of every category when no id is
 * given, and fetches that category's banner images. onCreateView reads the category id from the
 * arguments, opens a progress dialog and starts two independent background Parse queries. For each
 * product row, the query callback builds a ProductItem and then downloads its thumbnail. Each
 * finished download appends the item to CustomGridProductValuesArr and calls reloadTable, which
 * rebuilds the grid adapter over the whole list. Tapping a grid cell opens ProductDetailActivity
 * with that product's objectId.
 */
package com.zalvadex.likeshop;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalvadex.likeshop.adapter.ProductCustomAdapter;
import com.zalvadex.likeshop.data.ProductItem;
import com.parse.FindCallback;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends Fragment {
    ProductCustomAdapter productCustomAdapter;
    private View rootView;
    public ShopFragment shopFragment = null;
    GridView gridView;
    /**
     * Items are kept in the order their thumbnails finished downloading, not in query order. The
     * adapter and the click handler both index this same list by grid position, so their positions
     * always agree.
     */
    public ArrayList<ProductItem> CustomGridProductValuesArr =new ArrayList<ProductItem>();
    ProgressDialog progress;
    /**
     * bmp is overwritten by every thumbnail callback and is read only right after decoding.
     * bmpBanner holds whichever banner image decoded last.
     */
    Bitmap bmp,bmpBanner;
    private ProgressDialog progressDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Shown before any query starts. It is closed in queryProductData when there are no
        // products or the query fails, or in reloadTable after the first thumbnail arrives.
        progress = ProgressDialog.show(getActivity(), "Download", "Loading...Plz wait...", true);
        rootView = inflater.inflate(R.layout.fragment_shop, container, false);
        // Callbacks reach the hosting activity through this field, via
        // shopFragment.getActivity() in reloadTable.
        shopFragment=this;
        gridView = (GridView) rootView.findViewById(R.id.shop_gridview);

        // This stays empty when the fragment has no arguments: getArguments returns null, the
        // NullPointerException is caught, and queryProductData then matches every category.
        String categoryIdTxt = "";
        try{
            Bundle bundle = this.getArguments();
            categoryIdTxt = bundle.getString("categoryId");
            Log.d("categoryIdTxt: ",categoryIdTxt);
        }catch(NullPointerException ne){
        }

        //Load Product
        queryProductData(categoryIdTxt);
        //Load Banner
        loadBanner(categoryIdTxt);
        return rootView;
    }

    /**
     * Builds the Product query, sorted descending on updateAt and optionally limited to one
     * category, and runs it in the background. Each result becomes a ProductItem that joins the
     * list only after its own thumbnail download succeeds.
     */
    private void queryProductData(String catId){
        BitmapFactory.decodeResource(getResources(), R.drawable.add_btn_th);
        // This only makes a pointer that holds catId, so getObjectId below simply returns catId
        // and nothing is fetched.
        final ParseObject parseObject = ParseObject.createWithoutData("Category", catId);
        ParseQuery<ParseObject> innerQuery = ParseQuery.getQuery("Category");
        innerQuery.whereEqualTo("objectId", parseObject.getObjectId());
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Product");
        // With include, each returned product carries its full Category object instead of a bare
        // pointer.
        query.include("categoryId");
        // An empty category id loads products of all categories
        if (!catId.equals("")) {
            query.whereMatchesQuery("categoryId", innerQuery);
        }
        query.addDescendingOrder("updateAt");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> productList, ParseException e) {
                if (e == null) {
                    Log.d("Product Size", "" + productList.size());
                    // With zero products no thumbnail callback ever calls reloadTable, so the
                    // dialog has to be closed here or it would stay open.
                    if(productList.size()==0){
                        progress.dismiss();
                    }
                    for (final ParseObject product : productList) {
                        ParseFile imageLogoFile = product.getParseFile("thumbnail");
                        String productObjectId = product.getObjectId();
                        String productNameStr =  (String) product.get("title");
                        Integer pricePerUnitInt = (Integer) product.get("unitPrice");
                        Integer unitPriceUserInt = (Integer) product.get("unitPriceUser");
                        Integer commissionInt = (Integer) product.get("commissionProduct");

                        final ProductItem productItem = new ProductItem();
                        productItem.setProductObjectIdItem(productObjectId);
                        productItem.setProductNameItem(productNameStr);
                        productItem.setPricePerUnitIntItem(pricePerUnitInt);
                        productItem.setUnitPriceUserIntItem(unitPriceUserInt);
                        productItem.setCommissionIntItem(commissionInt);
                        // If a product has no thumbnail file, imageLogoFile is null and this call
                        // throws. The catch logs the error, and that product never reaches the
                        // list or the grid.
                        try {
                            imageLogoFile.getDataInBackground(new GetDataCallback() {
                                public void done(byte[] data, ParseException e) {
                                    if (e == null) {
                                        Log.d("test", "We've got data in data.");
                                        // Decode the Byte[] into Bitmap
                                        bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                                        // If decoding fails, the item is still added, just without
                                        // an image.
                                        if (bmp != null) {
                                            productItem.setProductImageItem(bmp);
                                        }
                                        CustomGridProductValuesArr.add(productItem);
                                        // Each arrival rebuilds the whole adapter. For example,
                                        // with three products the grid is reset three times,
                                        // showing one, then two, then three items.
                                        reloadTable();
                                    } else {
                                        // A failed download leaves this product out of the grid,
                                        // and the download is not retried.
                                        Log.d("test", "There was a problem downloading the data.");
                                    }
                                }
                            });
                        }catch (NullPointerException ne){
                            Log.d("Error:","ShopFrament:"+ne.getMessage());
                        }
                    }

                } else {
                    Log.d("score", "Error: " + e.getMessage());
                    // The query failed, so no thumbnail callback will reach reloadTable and the
                    // dialog is closed here instead.
                    progress.dismiss();
                }
            }
        });
    }
    /**
     * Builds a new adapter over the whole list on every call and attaches the click handler. If
     * the fragment is detached, getActivity() is null and the adapter constructor throws. The
     * catch then drops that refresh; onDestroyView has already closed the dialog.
     */
    public void reloadTable(){
        try {
            gridView.setAdapter(new ProductCustomAdapter(shopFragment.getActivity(), CustomGridProductValuesArr));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ProductItem tempValues = CustomGridProductValuesArr.get(position);
                    String productObjID = tempValues.getProductObjectIdItem();

                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    intent.putExtra("objectId",productObjID);
                    startActivity(intent);
                }
            });
            // This runs after every thumbnail. The first call closes the dialog, and later calls
            // find it already closed.
            progress.dismiss();
        }catch (NullPointerException e1){

        }
    }

    @Override
    public void onDestroyView() {
        // Closes the dialog when the view is torn down before loading finishes, so it does not
        // outlive the screen.
        progress.dismiss();
        super.onDestroyView();
    }

    //query productBanner
    public void loadBanner(String categoryId) {
        // A final copy, so the error branch of the callback can record which category id failed.
        final String catId = categoryId;
        ParseQuery<ParseObject> queryCategory = ParseQuery.getQuery("Category");
        // Unlike the product query, banners are always filtered by category; there is no branch
        // for all categories.
        queryCategory.whereEqualTo("objectId", catId);
        ParseQuery<ParseObject> queryBanner = ParseQuery.getQuery("Banner");
        queryBanner.include("categoryId");
        queryBanner.whereMatchesQuery("categoryId", queryCategory);
        queryBanner.findInBackground(new FindCallback<ParseObject>() {
                                         public void done(List<ParseObject> bannerList, ParseException e) {
                                             if (e == null) {
                                                 Log.d("Banner", bannerList.size() + " banners");
                                                 for (final ParseObject banner : bannerList) {
                                                     final ParseFile imageFile = banner.getParseFile("image");
                                                     // A banner row without an image file is skipped.
                                                     if (imageFile == null) {
                                                         continue;
                                                     }
                                                     // These downloads run in parallel and each writes
                                                     // the same field, so the last one to decode wins.
                                                     imageFile.getDataInBackground(new GetDataCallback() {
                                                         public void done(byte[] data, ParseException e) {
                                                             if (e == null) {
                                                                 Log.d("test", "We've got data in data.");
                                                                 // Decode the Byte[] into Bitmap
                                                                 bmpBanner = BitmapFactory.decodeByteArray(data, 0, data.length);
                                                                 if (bmpBanner != null) {
                                                                 }
                                                             } else {
                                                                 Log.d("test", "There was a problem downloading the data.");
                                                             }
                                                         }
                                                     });
                                                 }
                                             } else {
                                                 Log.d("Banner", "Error: " + e.getMessage());
                                                 // A failed banner query is also saved to the server
                                                 // as an Error object. It records the class, method,
                                                 // table and category id, and is saved in the
                                                 // background without waiting for the result.
                                                 ParseObject loggi = new ParseObject("Error");
                                                 loggi.put("classname","ShopFragment");
                                                 loggi.put("methodname","loadBanner");
                                                 loggi.put("databaseName","Banner");
                                                 loggi.put("filedName","CetegoryId:"+catId);
                                                 loggi.put("desc",e.getMessage());
                                                 loggi.saveInBackground();
                                             }
                                         }
                                     }
        );

    }
}
