/*
 * Checks that the stop list for order 1004, started with the order id, pay status and driver id,
 * shows one row per stop. The start row carries its place, its contact and the arrival time from
 * the backend's order. The middle row is a waypoint numbered 途经点1, and the end row has its place
 * and an empty leave time.
 */
package com.ralrera.shundaolahuo.activity.collectgoods;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrera.shundaolahuo.AppTest;
import com.ralrera.shundaolahuo.R;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

public class CollectGoodsActivityTest extends AppTest {
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsEachStopWithContactAndTimes() {
        login();
        HashMap<String, Object> d = new HashMap<>();
        d.put("orderId", "1004");
        d.put("payStatus", "0");
        d.put("driverId", "20001");
        CollectGoodsActivity a = start(CollectGoodsActivity.class, d);
        ViewGroup list = a.findViewById(R.id.placeList);
        // The rows are added after the order loads, so the test waits for all three stops before
        // reading them.
        waitFor(() -> list.getChildCount() == 3);
        View start = list.getChildAt(0);
        assertEquals("起点", text(start, R.id.placeType));
        assertEquals("世界之窗", text(start, R.id.placeName));
        assertEquals("联系人:张先生  13800000000", text(start, R.id.contact));
        assertEquals("到达时间:" + server.store().orders.get("1004").getJSONArray("stops").getJSONObject(0).getString("arriveTime"),
                text(start, R.id.arriveTime));
        assertEquals("途经点1", text(list.getChildAt(1), R.id.placeType));
        assertEquals("终点", text(list.getChildAt(2), R.id.placeType));
        assertEquals("东门老街", text(list.getChildAt(2), R.id.placeName));
        assertEquals("离开时间:", text(list.getChildAt(2), R.id.leaveTime));
    }
}
