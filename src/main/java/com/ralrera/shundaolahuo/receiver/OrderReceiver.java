/*
 * Turns push broadcasts into app actions by checking the intent action. For pass-through messages
 * and opened notifications, it parses the JSON extra and reads "extra.messageType" to decide what
 * to do. Pass-through messages post EventBus events, or open DialogActivity when
 * WaitArrivalActivity is not on top of the task. Opened notifications start WaitArrivalActivity
 * with a HashMap under "data" whose "isShow" value differs per message type, or log the user out.
 * Every branch runs on the main thread inside onReceive, so whatever a branch starts or posts
 * happens before the broadcast finishes.
 */
package com.ralrera.shundaolahuo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.ralrera.shundaolahuo.activity.DialogActivity;
import com.ralrera.shundaolahuo.activity.base.BaseApplication;
import com.ralrera.shundaolahuo.activity.login.LoginActivity;
import com.ralrera.shundaolahuo.activity.route.WaitArrivalActivity;
import com.ralrera.shundaolahuo.bean.ArrivePoint;
import com.ralrera.shundaolahuo.bean.MessageEvent;
import com.ralrera.shundaolahuo.bean.OrderMsg;
import com.ralrera.shundaolahuo.util.LogUtils;
import com.ralrera.shundaolahuo.util.SPUtils;
import com.ralrera.shundaolahuo.util.StackTopNameUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 自定义广播接收器,用于接收极光推送的消息
 */
public class OrderReceiver extends BroadcastReceiver {
    /**
     * Log tag for the exception caught at the end of onReceive.
     */
    private static final String TAG = OrderReceiver.class.getSimpleName();

    /**
     * Every push callback is handled inside one try block, and any exception is caught. A
     * payload with a missing field or bad JSON is dropped and logged.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // getExtras returns null for an intent without extras; the first bundle access then
            // throws, and the catch below absorbs it.
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                // Pass-through payloads use the same JSON shape as opened notifications, and
                // anything processCustomMessage throws lands in this method's catch.
                processCustomMessage(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {   //打开自定义的Activity
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                // EXTRA holds a JSON string; the message type sits one level down in the "extra"
                // object, so a payload without "extra" leaves js null and the next read throws.
                JSONObject js = JSONObject.parseObject(extras);
                js = js.getJSONObject("extra");
                String messageType = js.getString("messageType");
                // All four types are parsed with the ArrivePoint shape here, and only its orderId,
                // mapServiceId and mapTerminalId reach the screen; TAKED is parsed as OrderMsg in
                // the pass-through path instead.
                if ("ARRIVE_POINT".equals(messageType) || "LEAVE_POINT".equals(messageType)
                        || "TAKED".equals(messageType) || "RECEIVE".equals(messageType)) {
                    // ALERT is the notification's visible text, unlike the MESSAGE key read for
                    // pass-through payloads.
                    String contentAlert = bundle.getString("cn.jpush.android.ALERT");
                    ArrivePoint arrivePoint = JSONObject.parseObject(js.getString("message"), ArrivePoint.class);
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("orderId", arrivePoint.orderId);
                    data.put("mapServiceId", arrivePoint.mapServiceId);
                    data.put("mapTerminalId", arrivePoint.mapTerminalId);
                    // isShow is "1" for point and taking types, "3" for PAY_REMARK and "2" for
                    // CANCLE_BY_DRIVER.
                    data.put("isShow", "1");
                    data.put("contentAlert", contentAlert);
                    Intent i = new Intent(context, WaitArrivalActivity.class);
                    // NEW_TASK is required because a receiver context is not an Activity;
                    // CLEAR_TOP reuses an existing WaitArrivalActivity and drops activities above
                    // it.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("data", data);
                    context.startActivity(i);
                    // Posted after the launch so any subscriber showing a dialog can dismiss it
                    // while the route screen comes forward.
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.CANCLE_DIALOG, null));
                } else if ("PAY_REMARK".equals(messageType)) {
                    // Here "message" is a nested JSON object rather than a string, and each field
                    // is read with getString, so numeric values arrive as their text form, e.g.
                    // 12.5 becomes "12.5".
                    JSONObject jsonObject = js.getJSONObject("message");
                    String orderId = jsonObject.getString("orderId");
                    String afterContent = jsonObject.getString("afterContent");
                    String preContent = jsonObject.getString("preContent");
                    String totalAmount = jsonObject.getString("totalAmount");
                    String totalDistance = jsonObject.getString("totalDistance");
                    String totalForPayAmount = jsonObject.getString("totalForPayAmount");
                    String totalPaidAmount = jsonObject.getString("totalPaidAmount");
                    String totalTimes = jsonObject.getString("totalTimes");
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("orderId", orderId);
                    data.put("afterContent", afterContent);
                    data.put("preContent", preContent);
                    data.put("totalAmount", totalAmount);
                    data.put("totalDistance", totalDistance);
                    data.put("totalForPayAmount", totalForPayAmount);
                    data.put("totalPaidAmount", totalPaidAmount);
                    data.put("totalTimes", totalTimes);
                    data.put("isShow", "3");
                    Intent i = new Intent(context, WaitArrivalActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("data", data);
                    context.startActivity(i);
                } else if ("FORCE_OFFLINE".equals(messageType)) {
                    // The stored id is blanked and the account info re-initialised before the
                    // login screen is requested; System.exit(0) then ends the process, so nothing
                    // after it runs, not even the catch.
                    SPUtils.put("id", "");
                    BaseApplication.initAccountInfo();
                    Intent i = new Intent(context, LoginActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                    System.exit(0);
                } else if ("CANCLE_BY_DRIVER".equals(messageType)) {
                    // Same four fields as the pass-through CANCLE_BY_DRIVER branch, sent straight
                    // to WaitArrivalActivity without checking the top activity.
                    JSONObject jsonObject = js.getJSONObject("message");
                    String orderId = jsonObject.getString("orderId");
                    String userId = jsonObject.getString("userId");
                    String mapServiceId = jsonObject.getString("mapServiceId");
                    String mapTerminalId = jsonObject.getString("mapTerminalId");
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("isShow", "2");
                    data.put("orderId", orderId);
                    data.put("userId", userId);
                    data.put("mapServiceId", mapServiceId);
                    data.put("mapTerminalId", mapTerminalId);
                    Intent i = new Intent(context, WaitArrivalActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("data", data);
                    context.startActivity(i);
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            } else {
            }
        } catch (Exception e) {
            // Only the exception text is logged, not the stack trace.
            LogUtils.e(TAG, e.toString());
        }
    }

    /**
     * 处理透传类型的消息
     *
     * @param context 上下文
     * @param bundle  数据包
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        // Same parsing as the notification path; a missing "extra" or "message" throws back to
        // onReceive.
        JSONObject js = JSONObject.parseObject(extras);
        js = js.getJSONObject("extra");
        String messageType = js.getString("messageType");
        if ("TAKED".equals(messageType)) {
            // MESSAGE carries the pass-through text, which is attached to the parsed bean as
            // contentAlert for the subscriber.
            String contentAlert = bundle.getString("cn.jpush.android.MESSAGE");
            OrderMsg orderMsg = JSONObject.parseObject(js.getString("message"), OrderMsg.class);
            orderMsg.contentAlert = contentAlert;
            EventBus.getDefault().post(new MessageEvent(MessageEvent.ORDER_TAKING, orderMsg));
        } else if ("ARRIVE_POINT".equals(messageType)) {
            String contentAlert = bundle.getString("cn.jpush.android.MESSAGE");
            ArrivePoint arrivePoint = JSONObject.parseObject(js.getString("message"), ArrivePoint.class);
            arrivePoint.contentAlert = contentAlert;
            EventBus.getDefault().post(new MessageEvent(MessageEvent.ARRIVE_POINT, arrivePoint));
        } else if ("LEAVE_POINT".equals(messageType)) {
            String contentAlert = bundle.getString("cn.jpush.android.MESSAGE");
            ArrivePoint arrivePoint = JSONObject.parseObject(js.getString("message"), ArrivePoint.class);
            arrivePoint.contentAlert = contentAlert;
            EventBus.getDefault().post(new MessageEvent(MessageEvent.LEAVE_POINT, arrivePoint));
        } else if ("FORCE_OFFLINE".equals(messageType)) {
            // In the pass-through path FORCE_OFFLINE only opens DialogActivity with no extras; the
            // stored id is cleared only in the opened-notification branch.
            Intent i = new Intent(context, DialogActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        } else if ("CANCLE_BY_DRIVER".equals(messageType)) {
            JSONObject jsonObject = js.getJSONObject("message");
            String orderId = jsonObject.getString("orderId");
            String userId = jsonObject.getString("userId");
            String mapServiceId = jsonObject.getString("mapServiceId");
            String mapTerminalId = jsonObject.getString("mapTerminalId");
            // A null result, when the top class cannot be loaded, fails the == check and takes the
            // dialog path.
            Class clazz = StackTopNameUtils.getStackTopActivityClass();
            if (WaitArrivalActivity.class == clazz) {
                // The payload is the four fields joined by commas, e.g. "12,34,5,6"; a missing
                // field appends as "null", and a comma inside a value makes the string ambiguous.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.CANCLE_BY_DRIVER, new StringBuilder()
                        .append(orderId).append(",")
                        .append(userId).append(",")
                        .append(mapServiceId).append(",")
                        .append(mapTerminalId).toString()));
            } else {
                // The map matches the one the notification branch sends, with isShow "2", but goes
                // to DialogActivity.
                HashMap<String, Object> data = new HashMap<>();
                data.put("isShow", "2");
                data.put("orderId", orderId);
                data.put("userId", userId);
                data.put("mapServiceId", mapServiceId);
                data.put("mapTerminalId", mapTerminalId);
                Intent i = new Intent(context, DialogActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("data", data);
                context.startActivity(i);
            }
        } else if ("PAY_REMARK".equals(messageType)) {
            JSONObject jsonObject = js.getJSONObject("message");
            String orderId = jsonObject.getString("orderId");
            String afterContent = jsonObject.getString("afterContent");
            String preContent = jsonObject.getString("preContent");
            String totalAmount = jsonObject.getString("totalAmount");
            String totalDistance = jsonObject.getString("totalDistance");
            String totalForPayAmount = jsonObject.getString("totalForPayAmount");
            String totalPaidAmount = jsonObject.getString("totalPaidAmount");
            String totalTimes = jsonObject.getString("totalTimes");
            HashMap<String, Object> data = new HashMap<>();
            data.put("orderId", orderId);
            data.put("afterContent", afterContent);
            data.put("preContent", preContent);
            data.put("totalAmount", totalAmount);
            data.put("totalDistance", totalDistance);
            data.put("totalForPayAmount", totalForPayAmount);
            data.put("totalPaidAmount", totalPaidAmount);
            data.put("totalTimes", totalTimes);
            data.put("isShow", "3");
            // When WaitArrivalActivity is on top, the whole map is posted so that screen can show
            // it itself; otherwise the map opens DialogActivity.
            Class clazz = StackTopNameUtils.getStackTopActivityClass();
            if (WaitArrivalActivity.class == clazz) {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.PAY_INFO_DIALOG, data));
            } else {
                Intent i = new Intent(context, DialogActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("data", data);
                context.startActivity(i);
            }
        }
    }
}
