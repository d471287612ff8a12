/*
 * Response with a service phone, two URLs, cancel reason, map place type and zoom level, all as
 * strings.
 */
package com.ralrera.shundaolahuo.bean;

public class SysConfig extends Result {

    public Data data;

    public static class Data {

        public String serviceTel;
        public String feeScaleUrl;
        public String userAgreementUrl;
        public String cancelReason;
        public String mapPlaceType;
        public String zoomLevel;
    }
}
