/* Stand-in for the android-adDialog library (not served by Maven Central; an ad service): keeps the
 * ads and the dialog settings; this stand-in never shows an ad. */
package com.uuch.adlibrary;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.uuch.adlibrary.bean.AdInfo;

import java.util.ArrayList;
import java.util.List;

public class AdManager {
    private final Activity activity;
    private final List<AdInfo> ads;
    private boolean overScreen;
    private ViewPager.PageTransformer pageTransformer;

    public AdManager(Activity activity, List<AdInfo> ads) {
        this.activity = activity;
        this.ads = new ArrayList<>(ads);
    }

    /** Whether the ad dialog covers the status bar too. */
    public AdManager setOverScreen(boolean overScreen) {
        this.overScreen = overScreen;
        return this;
    }

    /** How the ad pages turn. */
    public AdManager setPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
        return this;
    }
}
