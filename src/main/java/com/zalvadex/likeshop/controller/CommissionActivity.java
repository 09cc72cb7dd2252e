/*
 * Shows the commission screen under a fixed title. The weekTapped handler opens
 * CommissionDetailActivity without passing any data.
 */
package com.zalvadex.likeshop.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvadex.likeshop.R;

public class CommissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commisson);
        setTitle("Commisson");

    }

    public void weekTapped(View view) {
        Intent intent = new Intent(this, CommissionDetailActivity.class );
        startActivity(intent);
    }

}
