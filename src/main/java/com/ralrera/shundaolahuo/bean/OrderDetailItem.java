/*
 * Response with an order's id and status plus detail rows grouped as a list of lists of label and
 * value pairs.
 */
package com.ralrera.shundaolahuo.bean;

import java.util.List;

public class OrderDetailItem extends Result {

    public Data data;

    public static class Data {

        public String orderId;
        public String orderStatus;
        /**
         * The outer list holds groups, and each inner list holds that group's pairs.
         */
        public List<List<DetailInfo>> detailInfo;

        public static class DetailInfo {

            public String value;
            public String lable;
        }
    }
}
