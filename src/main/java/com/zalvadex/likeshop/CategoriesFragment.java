/*
 * Shows a list of category rows, each pairing a title from the category_list string array with an
 * icon, and opens a shop screen for the tapped row. onCreateView builds the list through
 * CategoryListAdapter and wires the click listener. A tap passes its row index to goToShop, which
 * looks up a category ID at that same index, puts it in the arguments Bundle under "categoryId"
 * and swaps a ShopFragment into the activity's frame_container. The resource titles, the icon
 * array and the ID array therefore have to stay in the same order.
 */
package com.zalvadex.likeshop;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class CategoriesFragment extends Fragment {
    private ListView myListView;
    ArrayList<String>categories= new ArrayList<>();
    ArrayList<String>objectsId= new ArrayList<>();
    private String [] strCategories;
    /**
     * These are the icons handed to the adapter: entry i is drawn beside title i, so this order
     * follows the category_list resource.
     */
    int[] iconWImages = {R.drawable.gen_w, R.drawable.agriculture_w, R.drawable.beauty_w,
            R.drawable.health_w, R.drawable.dress_w, R.drawable.accessories_w};
    int[] iconBImages = {R.drawable.health_b, R.drawable.beauty_b, R.drawable.agriculture_b, R.drawable.dress_b, R.drawable.accessories_b, R.drawable.gen_b};
    private Boolean hasClicked;
    ProgressDialog progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        hasClicked=true;
        progress = ProgressDialog.show(getActivity(), "Download",
                "Loading...Plz wait...", true);
        View rootView = inflater.inflate(R.layout.fragment_categories, container, false);
        myListView= (ListView) rootView.findViewById(R.id.category_listView);

        strCategories= getResources().getStringArray(R.array.category_list);
        final CategoryListAdapter objAdapter = new CategoryListAdapter(getActivity(),strCategories,iconWImages);
        myListView.setAdapter(objAdapter);

        progress.dismiss();

        // ListView Item Click Listener
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // ListView Clicked item index
                 goToShop(i);
                }

        });
        return rootView;

    }

    public void goToShop(int itemPosition){

        Bundle bundle = new Bundle();
        // Row i sends entry i of this array. For example, a tap on the third row (i = 2) sends the
        // third ID. A position past the last entry throws ArrayIndexOutOfBoundsException.
        String [] objCatID = {"Cn7WRY4A87", "XaarUHfhnn", "DFqe8ItoLE", "LRmC1f8gU1", "tmZgAKlx5C", "59lZxeYXnS"};
        bundle.putString("categoryId", objCatID[itemPosition]);
        Fragment fragment = new ShopFragment();
        fragment.setArguments(bundle);


        if (fragment != null) {
            FragmentManager fragmentManager = getFragmentManager();
            // replace removes whatever fragment sits in frame_container and no back-stack entry is
            // added, so the list is not kept underneath the shop screen.
            fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();

        }
    }
}
