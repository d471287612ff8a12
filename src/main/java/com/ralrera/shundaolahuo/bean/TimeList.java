/*
 * Response listing days, each with a list of hour strings and a list of minute lists.
 */
package com.ralrera.shundaolahuo.bean;

import java.util.List;

public class TimeList extends Result {

    public List<Time> data;

    public static class Time {
        public String day;
        public List<String> houreList;
        public List<List<String>> minList;

        @Override
        public String toString() {
            return day;
        }
    }
}
