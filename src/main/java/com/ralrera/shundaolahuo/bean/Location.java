/*
 * Response whose data holds two string coordinates, lat and log.
 */
package com.ralrera.shundaolahuo.bean;

public class Location extends Result {

    public Data data;

    public static class Data {

        public String lat;
        public String log;
    }
}
