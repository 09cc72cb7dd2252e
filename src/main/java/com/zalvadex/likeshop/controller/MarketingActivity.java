/*
 * A menu screen whose two tap handlers each start another activity, one for the business plan and
 * one for the marketing plan. Both handlers take a View, the signature that a layout onClick
 * attribute calls.
 */
package com.zalvadex.likeshop.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvadex.likeshop.R;

public class MarketingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing);
    }

    /**
     * Starts BusinessPlanActivity on top of this one, so Back returns here.
     */
    public void businessTapped(View view) {
        Intent intent = new Intent( this , BusinessPlanActivity.class);
        startActivity(intent);
    }

    public void marketingTapped(View view) {
        Intent intent = new Intent( this , MarketingPlanActivity.class);
        startActivity(intent);
    }

}
