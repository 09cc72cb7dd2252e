/*
 * Inflates the cart summary layout and sets both labels in a font loaded from
 * assets/fonts/supermarket.ttf. The counts are written as fixed text, 4 items and a 1250 subtotal,
 * rather than read from any cart data.
 */
package com.zalvadex.likeshop.controller;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvadex.likeshop.R;

public class CartFragment extends Fragment {

    TextView itemsTextView, totalTextView;
    public CartFragment() {}

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_cart, container, false);

        //set my font
        Typeface detailTypeFace = Typeface.createFromAsset(getActivity().getAssets(),"fonts/supermarket.ttf");

        itemsTextView = (TextView)rootView.findViewById(R.id.item);
        itemsTextView.setTypeface(detailTypeFace);
        String strItem = getResources().getString(R.string.item);
        itemsTextView.setText(" 4 "+strItem);

        //total
        totalTextView = (TextView)rootView.findViewById(R.id.sub_total);
        totalTextView.setTypeface(detailTypeFace);
        String strTotal = getResources().getString(R.string.subtotal);
        String strBath = getResources().getString(R.string.bath);
        totalTextView.setText(strTotal+" 1250 "+strBath);
        return rootView;
    }
}
