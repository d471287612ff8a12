/*
 * Stand-in for the Alipay SDK's PayTask (billing can't be had here): pay() answers in Alipay's
 * result form "resultStatus={...};memo={...};result={...}". Which status it answers comes from the
 * billing service hook: by default the user cancels (6001), so nothing is ever paid. Only a test may
 * set another service, e.g. PayTask.setBillingService(orderInfo -> "9000"), and should reset it with
 * PayTask.setBillingService(null).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Decides the result status of a payment of orderInfo (e.g. "9000" paid, "6001" cancelled). */
    public interface BillingService {
        String resultStatus(String orderInfo);
    }

    private static final BillingService UNPAID = orderInfo -> "6001";
    private static volatile BillingService billingService = UNPAID;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Sets the billing service pay() asks; null restores the default (always 6001, unpaid). */
    public static void setBillingService(BillingService service) {
        billingService = service == null ? UNPAID : service;
    }

    /** Pays orderInfo (blocking; call it off the main thread) and answers the result string. */
    public String pay(String orderInfo, boolean showLoading) {
        String status = billingService.resultStatus(orderInfo);
        return "resultStatus={" + status + "};memo={" + memo(status) + "};result={}";
    }

    private static String memo(String status) {
        switch (status) {
            case "9000":
                return "支付成功";
            case "8000":
                return "正在处理中";
            case "6001":
                return "用户中途取消";
            case "6002":
                return "网络连接出错";
            default:
                return "支付失败";
        }
    }
}
