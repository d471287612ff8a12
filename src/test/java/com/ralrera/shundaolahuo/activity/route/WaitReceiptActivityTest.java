/*
 * Tests WaitReceiptActivity, the screen shown while an order waits for a driver. waiting() starts
 * it for order 1001 with the extras PlaceOrderActivity passes, including a creation time two hours
 * back and three place positions. taken() broadcasts a JPush message announcing a driver, and only
 * a message for the shown order opens WaitArrivalActivity, carrying the map ids from that message.
 * Cancel asks first in an AlertDialog, and only its positive button cancels the order on the test
 * server.
 */
package com.ralrera.shundaolahuo.activity.route;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.amap.api.maps.model.Marker;
import com.ralrera.shundaolahuo.AppTest;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.util.DateUtils;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WaitReceiptActivityTest extends AppTest {

    /** Waiting order 1001 as PlaceOrderActivity opens it, created two hours ago. */
    private WaitReceiptActivity waiting() {
        login();
        HashMap<String, Object> data = new HashMap<>();
        data.put("orderId", "1001");
        data.put("startAddr", "高新园地铁站");
        data.put("endAddr", "车公庙");
        data.put("totalPrice", "40.00");
        data.put("serviceVehicleLevelName", "优享");
        // 7200000 ms is two hours, so the elapsed timer starts at 02:00 and some seconds.
        data.put("orderCreateTime", DateUtils.format(System.currentTimeMillis() - 7200000, "yyyy-MM-dd HH:mm:ss"));
        // The JSON uses unquoted keys, and each position is longitude,latitude; the test expects
        // one marker per position.
        data.put("placeList", "[{placePosition:'113.95312,22.54076'},{placePosition:'114.0,22.54'},{placePosition:'114.05,22.54'}]");
        return start(WaitReceiptActivity.class, data);
    }

    /** The push service telling that a driver took orderId. */
    private void taken(String orderId) {
        // The extra holds messageType TAKED plus the order id and map ids that the tracking screen
        // receives.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE", "司机已接单")
                .putExtra("cn.jpush.android.EXTRA", "{extra:{messageType:'TAKED',message:{orderId:'" + orderId
                        + "',mapServiceId:'100001',mapTerminalId:'200001'}}}"));
        // A short idle lets the broadcast receiver run before the test reads what it started.
        idle(50);
    }

    @Test
    public void showsTheOrderCountsTheWaitAndOpensTrackingWhenTaken() {
        WaitReceiptActivity wait = waiting();
        assertEquals("高新园地铁站", wait.tvStartArr.getText().toString());
        assertEquals("车公庙", wait.tvEndArr.getText().toString());
        assertEquals("40.00元", wait.tvTotalPrice.getText().toString());
        assertEquals("正在为您寻找优享司机,请耐心等待", wait.tishi.getText().toString());
        String shown = wait.time.getText().toString();
        // The timer shows two hours plus the seconds since the creation time was set, so minute 00
        // or 01 is accepted.
        assertTrue(shown, shown.matches("02:0[01]:\\d\\d"));
        List<Marker> markers = ReflectionHelpers.getField(wait.naviView.getMap(), "markers");
        assertEquals(3, markers.size());
        assertEquals(114.0, markers.get(1).getPosition().longitude, 1e-9);
        // The camera centres on the first position, whose latitude is 22.54076.
        assertEquals(22.54076, wait.naviView.getMap().getCameraPosition().target.latitude, 1e-9);
        idle(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second of idling, the timer string compares greater, which shows that it counts
        // up.
        assertTrue(wait.time.getText().toString().compareTo(shown) > 0);

        taken("1002");
        // A driver taking a different order is ignored.
        assertNull(shadowOf(app).getNextStartedActivity());
        taken("1001");
        HashMap<String, Object> data = data(nextStarted(WaitArrivalActivity.class));
        assertEquals("1001", data.get("orderId"));
        assertEquals("100001", data.get("mapServiceId"));
        assertEquals("200001", data.get("mapTerminalId"));
        assertTrue(wait.isFinishing());
    }

    @Test
    public void cancelAsksThenCancelsOnTheServer() {
        WaitReceiptActivity wait = waiting();
        click(wait, R.id.cancle);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(300);
        assertEquals(0, server.store().orders.get("1001").getIntValue("status"));
        assertFalse(wait.isFinishing());

        click(wait, R.id.cancle);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(wait::isFinishing);
        assertEquals(5, server.store().orders.get("1001").getIntValue("status"));
    }
}
