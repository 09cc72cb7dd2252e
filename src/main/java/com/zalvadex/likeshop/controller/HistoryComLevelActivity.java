/*
 * Shows the level history layout only; it reads no intent extras and loads no data.
 */
package com.zalvadex.likeshop.controller;

import android.app.Activity;
import android.os.Bundle;

import com.zalvadex.likeshop.R;

public class HistoryComLevelActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_com_level);
    }
}
