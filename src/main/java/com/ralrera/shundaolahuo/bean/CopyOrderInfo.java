/*
 * Response holding a summary of one order: its id, start and end place names, total fee and
 * creation time.
 */
package com.ralrera.shundaolahuo.bean;

public class CopyOrderInfo extends Result {

    public Data data;

    public static class Data {

        public String orderId;
        public String startPlaceName;
        public String endPlaceName;
        public String totalFee;
        public String createTime;
    }
}
