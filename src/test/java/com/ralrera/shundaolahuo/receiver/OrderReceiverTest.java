/*
 * Checks how pushed messages turn into app behaviour. Before each test, the test registers itself
 * on the default EventBus and records every MessageEvent posted. push() sends a broadcast shaped
 * like the push service's, and each test then checks the event posted, the activity started, or
 * both. Several tests set the top activity first, since the same message posts an event when the
 * tracking screen is on top and opens a dialog otherwise.
 */
package com.ralrera.shundaolahuo.receiver;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralrera.shundaolahuo.AppTest;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.DialogActivity;
import com.ralrera.shundaolahuo.activity.NoticeActivity;
import com.ralrera.shundaolahuo.activity.base.BaseApplication;
import com.ralrera.shundaolahuo.activity.home.MainActivity;
import com.ralrera.shundaolahuo.activity.login.LoginActivity;
import com.ralrera.shundaolahuo.activity.route.WaitArrivalActivity;
import com.ralrera.shundaolahuo.bean.ArrivePoint;
import com.ralrera.shundaolahuo.bean.MessageEvent;
import com.ralrera.shundaolahuo.bean.OrderMsg;
import com.ralrera.shundaolahuo.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push service is played by broadcasts with its actions and extras, delivered to the manifest's receiver. */
public class OrderReceiverTest extends AppTest {
    private static final String MESSAGE = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    private static final String OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /**
     * Order payload shared by the order messages; its ids come back in events and intents, e.g.
     * mapTerminalId 200001.
     */
    private static final JSONObject ORDER = JSONObject.parseObject("{\"orderId\":\"1003\",\"userId\":\"10001\",\"driverId\":\"20001\","
            + "\"mapServiceId\":\"100001\",\"mapTerminalId\":\"200001\",\"pointId\":\"2\",\"placeName\":\"科兴科学园\"}");
    /**
     * Fee payload; totalForPayAmount, 35.5, is the amount that the dialog and the tracking screen
     * show.
     */
    private static final JSONObject FEES = JSONObject.parseObject("{\"orderId\":\"1005\",\"preContent\":\"本单费用\",\"afterContent\":\"请尽快支付\","
            + "\"totalAmount\":\"120\",\"totalDistance\":\"12\",\"totalForPayAmount\":\"35.5\",\"totalPaidAmount\":\"84.5\",\"totalTimes\":\"40\"}");
    /**
     * Filled by on() as events are posted; JUnit makes a new instance for each test, so the count
     * starts at 0 every time.
     */
    private final List<MessageEvent> events = new ArrayList<>();

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void on(MessageEvent event) {
        events.add(event);
    }

    /**
     * The payload nests messageType and message inside an "extra" object sent as a JSON string.
     * The text goes under the alert key for an opened notification and under the message key
     * otherwise. idle(0) runs the main-thread work the receiver posts, so its effects are in place
     * when push() returns.
     */
    private void push(String action, String type, Object message, String text) {
        JSONObject extra = new JSONObject();
        extra.put("messageType", type);
        extra.put("message", message);
        Intent intent = new Intent(action);
        intent.putExtra("cn.jpush.android.EXTRA", new JSONObject().fluentPut("extra", extra).toJSONString());
        intent.putExtra(OPENED.equals(action) ? "cn.jpush.android.ALERT" : "cn.jpush.android.MESSAGE", text);
        app.sendBroadcast(intent);
        idle(0);
    }

    /**
     * Fails with an index error when nothing was posted.
     */
    private MessageEvent lastEvent() {
        return events.get(events.size() - 1);
    }

    @Test
    public void passThroughMessagesPostTheirEventsWithTheirTexts() {
        push(MESSAGE, "TAKED", ORDER, "司机已接单");
        // TAKED gives type 2 with an OrderMsg; ARRIVE_POINT gives type 7 and LEAVE_POINT type 10,
        // both with an ArrivePoint. The pushed text becomes contentAlert.
        OrderMsg taken = (OrderMsg) lastEvent().getData();
        assertEquals(2, lastEvent().getType());
        assertEquals("司机已接单", taken.contentAlert);
        assertEquals("1003", taken.orderId);
        assertEquals("200001", taken.mapTerminalId);
        push(MESSAGE, "ARRIVE_POINT", ORDER, "司机已到达科兴科学园");
        assertEquals(7, lastEvent().getType());
        assertEquals("司机已到达科兴科学园", ((ArrivePoint) lastEvent().getData()).contentAlert);
        assertEquals("科兴科学园", ((ArrivePoint) lastEvent().getData()).placeName);
        push(MESSAGE, "LEAVE_POINT", ORDER, "司机已离开科兴科学园");
        assertEquals(10, lastEvent().getType());
        assertEquals("司机已离开科兴科学园", ((ArrivePoint) lastEvent().getData()).contentAlert);
        assertEquals(3, events.size());
    }

    @Test
    public void forcedOfflineDialogSendsToLoginWithoutTheSavedId() {
        login();
        // An open screen, which the forced logout must finish too.
        NoticeActivity open = start(NoticeActivity.class, null);
        push(MESSAGE, "FORCE_OFFLINE", null, "您的账号已在其他设备登录");
        Intent intent = nextStarted(DialogActivity.class);
        assertNull(intent.getSerializableExtra("data"));
        DialogActivity dialog = open(DialogActivity.class, intent);
        assertEquals("您的账号已在其他设备登录,请重新登录", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        // The saved id is still there until OK is pressed; the push alone logs nobody out.
        assertEquals("10001", SPUtils.get("id", ""));
        click(dialog, R.id.ok);
        assertEquals("", SPUtils.get("id", ""));
        assertEquals("", BaseApplication.AccountInfo.id);
        nextStarted(LoginActivity.class);
        assertTrue(open.isFinishing() && dialog.isFinishing());
    }

    @Test
    public void driverCancelTellsTheTrackingScreenOrAsksToSeeIt() {
        // With the tracking screen on top, a cancel becomes event 13 carrying the order, user,
        // service and terminal ids joined by commas, and no screen is started.
        setTop(WaitArrivalActivity.class);
        push(MESSAGE, "CANCLE_BY_DRIVER", ORDER, "司机取消了订单");
        assertEquals(13, lastEvent().getType());
        assertEquals("1003,10001,100001,200001", lastEvent().getData());
        assertNull(shadowOf(app).getNextStartedActivity());

        setTop(MainActivity.class);
        push(MESSAGE, "CANCLE_BY_DRIVER", ORDER, "司机取消了订单");
        // With any other screen on top, the same push posts no event (the count stays at 1) and
        // opens a dialog instead; See opens the tracking screen with isShow 2.
        assertEquals(1, events.size());
        DialogActivity dialog = open(DialogActivity.class, nextStarted(DialogActivity.class));
        assertEquals("您的订单已被司机取消", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        click(dialog, R.id.see);
        Intent see = nextStarted(WaitArrivalActivity.class);
        assertEquals("2", data(see).get("isShow"));
        assertEquals("200001", data(see).get("mapTerminalId"));
        assertTrue(dialog.isFinishing());
        // Opening that intent shows the tracking screen's own alert asking whether to order again.
        open(WaitArrivalActivity.class, see);
        assertEquals("您的订单已被司机取消,是否重新下单", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void feesToPayTellTheTrackingScreenOrAskToSeeThem() {
        setTop(WaitArrivalActivity.class);
        // Fees become event 14 with a map marked isShow 3.
        push(MESSAGE, "PAY_REMARK", FEES, "请支付费用");
        assertEquals(14, lastEvent().getType());
        HashMap<String, Object> posted = (HashMap<String, Object>) lastEvent().getData();
        assertEquals("3", posted.get("isShow"));
        assertEquals("35.5", posted.get("totalForPayAmount"));
        assertNull(shadowOf(app).getNextStartedActivity());

        setTop(MainActivity.class);
        push(MESSAGE, "PAY_REMARK", FEES, "请支付费用");
        DialogActivity dialog = open(DialogActivity.class, nextStarted(DialogActivity.class));
        // The dialog amount is totalForPayAmount, 35.5, not the total of 120.
        assertEquals("您有订单费用待支付,待支付金额35.5元", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        click(dialog, R.id.cancle);
        assertTrue(dialog.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void openedNotificationsOpenTheTrackingScreen() {
        // A tapped notification starts the tracking screen in a new task, clearing the screens
        // above it, with isShow 1 for an arrival. Only this arrival posts an event, type 12, so
        // one event is counted after all three pushes.
        push(OPENED, "ARRIVE_POINT", ORDER, "司机已到达科兴科学园");
        Intent arrived = nextStarted(WaitArrivalActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, arrived.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        assertEquals("1", data(arrived).get("isShow"));
        assertEquals("司机已到达科兴科学园", data(arrived).get("contentAlert"));
        assertEquals("100001", data(arrived).get("mapServiceId"));
        assertEquals(12, lastEvent().getType());

        push(OPENED, "CANCLE_BY_DRIVER", ORDER, "司机取消了订单");
        HashMap<String, Object> cancelled = data(nextStarted(WaitArrivalActivity.class));
        assertEquals("2", cancelled.get("isShow"));
        assertEquals("1003", cancelled.get("orderId"));

        push(OPENED, "PAY_REMARK", FEES, "请支付费用");
        HashMap<String, Object> fees = data(nextStarted(WaitArrivalActivity.class));
        assertEquals("3", fees.get("isShow"));
        assertEquals("35.5", fees.get("totalForPayAmount"));
        assertEquals(1, events.size());
    }
}
