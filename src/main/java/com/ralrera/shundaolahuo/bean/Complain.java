/*
 * Response listing complaint topics. Each entry renders as its title.
 */
package com.ralrera.shundaolahuo.bean;

import java.util.List;

public class Complain extends Result {

    public List<Data> data;

    public static class Data {

        public String id;
        public String title;
        public String createTime;

        @Override
        public String toString() {
            return title;
        }
    }
}
