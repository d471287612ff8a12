/*
 * Response holding an order id with its distance and time totals, total, paid and outstanding
 * amounts, and two content strings.
 */
package com.ralrera.shundaolahuo.bean;

public class SubmitOrder extends Result {

    public Data data;

    public static class Data {

        public String orderId;
        public String totalDistance;
        public String totalTimes;
        public String totalAmount;
        public String totalPaidAmount;
        public String totalForPayAmount;
        public String preContent;
        public String afterContent;
    }
}
