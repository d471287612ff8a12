/*
 * Opens the order detail and photo screens with the extras the tracking menu sends, for seeded
 * orders 1005 and 1004, and checks what they render once the backend answers. The detail content
 * is a list of row groups. The photo screens fill imageList, and show an empty view when nothing
 * arrives.
 */
package com.ralrera.shundaolahuo.activity.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrera.shundaolahuo.AppTest;
import com.ralrera.shundaolahuo.R;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

/** The order detail and photo screens of the tracking menu. */
public class OrderMenuScreensTest extends AppTest {
    /** The extras the tracking menu puts. */
    private static HashMap<String, Object> menuExtras(String orderId) {
        // Every call uses payStatus "1" and driverId "20001"; only orderId varies.
        HashMap<String, Object> d = new HashMap<>();
        d.put("orderId", orderId);
        d.put("payStatus", "1");
        d.put("driverId", "20001");
        return d;
    }

    private static String row(ViewGroup group, int i) {
        View row = group.getChildAt(i);
        // Joins a row's label and value with one space, for example "订单编号 1005".
        return ((TextView) row.findViewById(R.id.lable)).getText() + " " + ((TextView) row.findViewById(R.id.value)).getText();
    }

    private void assertPhotos(ImageInfoActivity a, String title, int count) {
        ViewGroup list = a.findViewById(R.id.imageList);
        assertEquals(title, ((TextView) a.findViewById(R.id.imageTitle)).getText().toString());
        // Waits both for the count and for the last image's drawable, so the final picture has
        // loaded and has not merely been added.
        waitFor(() -> list.getChildCount() == count && ((ImageView) list.getChildAt(count - 1)).getDrawable() != null);
        assertEquals(View.GONE, a.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void detailShowsTheOrderStopsAndFeesAsGroupsOfRows() {
        login();
        OrderDetailActivity a = start(OrderDetailActivity.class, menuExtras("1005"));
        ViewGroup content = a.findViewById(R.id.detailContent);
        waitFor(() -> content.getChildCount() > 0);
        assertEquals(4, content.getChildCount()); // order, two stops, fees
        ViewGroup order = (ViewGroup) content.getChildAt(0);
        assertEquals("订单编号 1005", row(order, 0));
        assertEquals("订单状态 已送达", row(order, 1));
        // Group 2 is the second stop, whose first row names the end point.
        assertEquals("终点 腾讯滨海大厦", row((ViewGroup) content.getChildAt(2), 0));
        ViewGroup fees = (ViewGroup) content.getChildAt(3);
        // The amount still due is the last row of the fees group: 57.50 for 1005.
        assertEquals("待支付 57.50元", row(fees, fees.getChildCount() - 1));
    }

    @Test
    public void goodsAndReceiptPhotosOfTheOrderAreLoaded() {
        login();
        assertPhotos(start(ImageInfoActivity.class, menuExtras("1005")), "货物照片", 2);
        // 1005 has two goods photos and one receipt photo. ManifestImageInfoActivity is assignable
        // to ImageInfoActivity, so one helper checks both screens.
        assertPhotos(start(ManifestImageInfoActivity.class, menuExtras("1005")), "回单照片", 1);
    }

    @Test
    public void anOrderWithoutPhotosSaysSo() {
        login();
        ImageInfoActivity a = start(ManifestImageInfoActivity.class, menuExtras("1004")); // goods photo only
        waitFor(() -> a.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.imageList)).getChildCount());
    }
}
