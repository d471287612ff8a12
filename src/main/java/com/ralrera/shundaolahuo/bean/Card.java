/*
 * Response whose data is a list of card records, each with owner, bank, type, status and number
 * fields, all as strings.
 */
package com.ralrera.shundaolahuo.bean;

import java.util.List;

public class Card extends Result {

    public List<Data> data;

    public static class Data {

        public String id;
        public String userId;
        public String bankName;
        public String cardType;
        public String ownerName;
        public String ownerCardNum;
        public String createTime;
        public String status;
        public String cardBackImg;
        public String cardNum;
        public String reservePhone;
        public String last4gigNum;
    }
}
