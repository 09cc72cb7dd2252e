/*
 * Activity that only shows activity_promotion; it reads no extras and keeps no state.
 */
package com.zalvadex.likeshop.controller;

import android.app.Activity;
import android.os.Bundle;

import com.zalvadex.likeshop.R;

/**
 * Static screen that only shows the promotion layout.
 */
public class PromotionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is the whole screen; nothing is bound to it.
        setContentView(R.layout.activity_promotion);
    }

}
