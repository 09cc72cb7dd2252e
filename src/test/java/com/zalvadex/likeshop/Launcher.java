/*
 * Launches MainActivity, prints the parse_server_url string, then checks every cell of the home
 * grid against every drawable in TILES and prints a line for each match. Cells are numbered from 1
 * in the output, while tileShows receives the 0-based index.
 */
package com.zalvadex.likeshop;

import android.widget.GridView;


import org.junit.Test;

/**
 * The README's start command: opens MainActivity under Robolectric against the backend and prints
 * what the home screen shows. Not part of the test run (its name matches no test pattern).
 */
public class Launcher extends AppTest {
    /**
     * Only these drawables are looked for, so a cell showing any other image prints nothing.
     */
    static final int[] TILES = {R.drawable.home_aboutus, R.drawable.home_marketing, R.drawable.home_cat,
            R.drawable.home_learn, R.drawable.home_news, R.drawable.promotion, R.drawable.home_income,
            R.drawable.home_profile, R.drawable.home_register};

    @Test
    public void start() {
        MainActivity main = launch().get();
        GridView grid = main.findViewById(R.id.home_gridview);
        System.out.println("LikeShop home screen (" + main.getString(R.string.parse_server_url) + "):");
        // The cell count comes from the grid's adapter, so the loop follows whatever number of
        // tiles the activity actually built.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            for (int tile : TILES) {
                if (tileShows(main, i, tile)) {
                    System.out.println("  tile " + (i + 1) + ": " + main.getResources().getResourceEntryName(tile));
                }
            }
        }
    }
}
