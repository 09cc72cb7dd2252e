/*
 * Clears Parse's static state before the app starts, so every test initializes Parse from scratch.
 */
package com.zalvadex.likeshop;

import com.parse.ParseReset;

/** The app's own Application, after the Parse state of the previous test is cleared. */
public class TestApplication extends LikeShopApplication {
    @Override
    public void onCreate() {
        ParseReset.reset();
        super.onCreate();
    }
}
