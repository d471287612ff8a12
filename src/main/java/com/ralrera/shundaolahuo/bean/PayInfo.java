/*
 * Response carrying the fields of a payment request: partner and app ids, timestamp, nonce, prepay
 * id, sign type and signature.
 */
package com.ralrera.shundaolahuo.bean;

public class PayInfo extends Result {

    public Data data;

    public static class Data {

        public String partnerId;
        public String timeStamp;
        public String signType;
        public String paySign;
        public String appId;
        public String nonceStr;
        public String prePayId;
    }
}
