/*
 * Checks the home banner for orders in progress, which is refreshed by a timed poll. With several
 * orders the banner opens the order list. With one order it opens a screen for that order,
 * carrying its addresses and ids. With none it shows a referral line that opens nothing.
 * keepInProgress edits the backend's orders and advances the main looper by 15 seconds to bring on
 * the next poll.
 */
package com.ralrera.shundaolahuo.activity.home;

import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrera.shundaolahuo.AppTest;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.order.OrderActivity;
import com.ralrera.shundaolahuo.activity.route.WaitArrivalActivity;
import com.ralrera.shundaolahuo.activity.route.WaitReceiptActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Orders in progress on the home screen. */
public class MainActivityOrdersTest extends AppTest {

    private MainActivity home() {
        login();
        MainActivity main = start(MainActivity.class, null);
        waitFor(() -> info(main).startsWith("你有订单"));
        return main;
    }

    private static String info(MainActivity main) {
        return ((TextView) main.findViewById(R.id.order_info)).getText().toString();
    }

    /** Leaves the demo user only these orders in progress; the next 15 s poll shows them. */
    private void keepInProgress(MainActivity main, String shown, String... ids) {
        for (JSONObject o : server.store().orders.values()) {
            // Orders with status 3 or less count as in progress here; every other one not listed
            // in ids is set to 4 so it drops out.
            if (o.getIntValue("status") <= 3 && !Arrays.asList(ids).contains(o.getString("orderId"))) o.put("status", 4);
        }
        // Moves the main looper's clock by 15 s, so the timed poll runs without waiting in real
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitFor(() -> shown.equals(info(main)));
    }

    @Test
    public void thePollShowsTheOrdersInProgressAndTheirShortcut() {
        MainActivity main = home();
        assertEquals("你有订单正在进行中,点击查看", info(main));
        click(main, R.id.order_info);
        nextStarted(OrderActivity.class);

        keepInProgress(main, "你有订单正在进行中,点击查看(发货)", "1001");
        click(main, R.id.order_info);
        HashMap<String, Object> data = data(nextStarted(WaitReceiptActivity.class));
        assertEquals("1001", data.get("orderId"));
        assertEquals("广东省深圳市南山区科苑路15号", data.get("startAddr"));
        assertEquals("广东省深圳市福田区华强北路1002号", data.get("endAddr"));
        assertEquals(server.store().orders.get("1001").getString("orderCreateTime"), data.get("orderCreateTime"));
        assertEquals("114.085133,22.545390", JSONArray.parseArray((String) data.get("placeList")).getJSONObject(1).getString("placePosition"));
    }

    @Test
    public void aTakenOrderOpensTrackingAndNoOrderShowsTheReferral() {
        // With receiverType 1 on order 1004, the banner reads (收货) and the tap opens tracking with
        // the order's map ids.
        server.store().orders.get("1004").put("receiverType", "1");
        MainActivity main = home();
        keepInProgress(main, "你有订单正在进行中,点击查看(收货)", "1004");
        click(main, R.id.order_info);
        HashMap<String, Object> data = data(nextStarted(WaitArrivalActivity.class));
        assertEquals("1004", data.get("orderId"));
        assertEquals("100001", data.get("mapServiceId"));
        assertEquals("200001", data.get("mapTerminalId"));

        keepInProgress(main, "推荐新用户,坐享佣金");
        click(main, R.id.order_info);
        // The referral line starts no screen when tapped.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
