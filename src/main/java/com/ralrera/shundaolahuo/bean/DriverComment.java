/*
 * Response listing comments, each with text and a score string that JugdeAdapter parses into a
 * star count.
 */
package com.ralrera.shundaolahuo.bean;

import java.util.List;

public class DriverComment extends Result {

    public List<Data> data;

    public static class Data {

        public String content;
        public String averageScore;
    }
}
