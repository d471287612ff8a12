/*
 * Response that splits an order's fees into unpaid and paid lists of the same PayItem type. It
 * adds the unpaid ids and the unpaid total as strings.
 */
package com.ralrera.shundaolahuo.bean;

import java.util.List;

public class FeeItem extends Result {

    public Data data;

    public static class Data {

        public String noPayItemIds;
        public String noPayTotalMoney;
        public List<PayItem> noPayItemList;
        public List<PayItem> PaidItemList;

        public static class PayItem {

            public String id;
            public String orderId;
            public String feeName;
            public String feeAmount;
            /**
             * The status is an int, while every other field in PayItem is a string.
             */
            public int status;
            public String paySerialNum;
            public String payMethod;
            public String payTime;
        }
    }
}
