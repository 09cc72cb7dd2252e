/*
 * Entry activity that inflates activity_main and, on first creation only, places HomeFragment in
 * frame_container; tiles later replace that fragment.
 */
package com.zalvadex.likeshop;

import android.app.Activity;
import android.os.Bundle;

/**
 * Launcher screen. Hosts every fragment in frame_container and starts on the home grid.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // On recreation the fragment manager restores the fragment that was shown.
        if (savedInstanceState == null) {
            // replace rather than add, so whatever sits in the container is swapped out, not
            // stacked under the home grid.
            getFragmentManager().beginTransaction().replace(R.id.frame_container, new HomeFragment()).commit();
        }
    }
}
