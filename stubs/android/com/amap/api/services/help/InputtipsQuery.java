/* Stand-in for the AMap SDK (see com.amap.api.AMapData): what Inputtips looks for: a keyword, and a
 * city (name or code) whose places come first, or alone with setCityLimit(true). */
package com.amap.api.services.help;

public class InputtipsQuery {
    private final String keyword;
    private final String city;
    private boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }

    String getKeyword() {
        return keyword;
    }

    String getCity() {
        return city;
    }

    boolean getCityLimit() {
        return cityLimit;
    }
}
