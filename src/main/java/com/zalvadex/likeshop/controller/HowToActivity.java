/*
 * Shows the how-to screen: it inflates the activity_how_to layout and fills its ViewPager with
 * pages from HowToAdapter, which is built with this activity as context.
 */
package com.zalvadex.likeshop.controller;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.zalvadex.likeshop.R;
import com.zalvadex.likeshop.adapter.HowToAdapter;

public class HowToActivity extends Activity {

    ViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        PagerAdapter adapter = new HowToAdapter(this);
        viewPager.setAdapter(adapter);
    }

}
