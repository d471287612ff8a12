/*
 * Response listing entries that each pair a title with a URL.
 */
package com.ralrera.shundaolahuo.bean;

import java.util.List;

public class Question extends Result {

    public List<Data> data;

    public static class Data {

        public String url;
        public String title;
    }
}
