/*
 * Loads two Quark typefaces from the app's assets on first request and keeps them in fields, so
 * later calls on the same instance reuse them. The one-argument constructor fills both slots with
 * the given typeface, so neither getter then reads assets.
 */
package com.zalvadex.likeshop.config;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class FontChange {
    private Typeface normalQuarkFont;
    private Typeface boldQuarkFont;

    public FontChange(Typeface normalQuarkFont) {
        this.normalQuarkFont = normalQuarkFont;
        this.boldQuarkFont = normalQuarkFont;
    }

    public FontChange(){}
    public Typeface getNormalQuarkFont(AssetManager manager) {
        if(normalQuarkFont == null){
            normalQuarkFont = Typeface.createFromAsset(manager, "fonts/Quark-Light.otf");
        }
        return normalQuarkFont;
    }

    public Typeface getQuarkBoldFont(AssetManager manager) {
        if(boldQuarkFont == null){
            boldQuarkFont = Typeface.createFromAsset(manager, "fonts/Quark-Bold.otf");
        }
        return boldQuarkFont;
    }

}
