/*
 * Response listing notices, each with region, client type, title, image and detail URL fields, all
 * as strings.
 */
package com.ralrera.shundaolahuo.bean;

import java.util.List;

public class Notice extends Result {

    public List<Data> data;

    public static class Data {

        public String id;
        public String provice;
        public String city;
        public String clientType;
        public String faceImg;
        public String title;
        public String detailUrl;
    }
}
