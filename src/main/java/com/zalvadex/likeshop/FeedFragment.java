/*
 * Fragment whose view is just the fragment_feed layout; HomeTest shows MainActivity swapping it
 * into frame_container when the news tile is tapped.
 */
package com.zalvadex.likeshop;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Static screen that only shows the news layout.
 */
public class FeedFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container;
        // true would attach it twice.
        return inflater.inflate(R.layout.fragment_feed, container, false);
    }
}
