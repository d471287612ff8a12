package com.ralrera.shundaolahuo.bean;

import android.text.TextUtils;

/**
 * Alipay's answer to a payment, parsed from its string form
 * "resultStatus={9000};memo={...};result={...}": the parts are split on ';' (only where a known key
 * follows, so a ';' inside the result stays in it), each is key=value, and the braces around the
 * value are dropped. "9000" means paid. A missing part reads as null.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";(?=\\s*(resultStatus|result|memo)=)")) {
            int equals = part.indexOf('=');
            if (equals < 0) {
                continue;
            }
            String key = part.substring(0, equals).trim();
            String value = stripBraces(part.substring(equals + 1).trim());
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            } else if ("memo".equals(key)) {
                memo = value;
            }
        }
    }

    private static String stripBraces(String value) {
        if (value.startsWith("{") && value.endsWith("}") && value.length() >= 2) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
