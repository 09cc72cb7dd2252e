/*
 * Application subclass whose onCreate runs once per process and points every later ParseUser,
 * query and file call at one configured server.
 */
package com.zalvadex.likeshop;

import android.app.Application;

import com.parse.Parse;

/**
 * Connects the Parse SDK to the backend named by the parse_application_id and parse_server_url
 * string resources before any screen opens.
 */
public class LikeShopApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Both values come from string resources, so changing the backend means editing resources,
        // not code.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .server(getString(R.string.parse_server_url))
                .build());
    }
}
