/* Stand-in for the android-adDialog library (not served by Maven Central; an ad service): one ad. */
package com.uuch.adlibrary.bean;

public class AdInfo {
    private String activityImg;

    /** The ad's image URL. */
    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }
}
