/*
 * Response with a total change amount and a list of per-user change entries. Only the entries are
 * Serializable, so they can be serialized without the wrapper.
 */
package com.ralrera.shundaolahuo.bean;

import java.io.Serializable;
import java.util.List;

public class Performance extends Result {

    public Data data;

    public static class Data {

        public String totalChange;
        public List<PerformanceDetail> performanceDetailList;

        public static class PerformanceDetail implements Serializable{

            public String changeMoney;
            public String userName;
            public String changeDate;
        }
    }
}
