/*
 * Covers the booking screen reached from home. booking saves two stops under addressInfo, waits
 * for home's 40.00 quote and opens the screen with an optional reserved time, and submit reads an
 * order back from the backend store. The tests check the intent to the wait screen and the stored
 * order, the required-field toasts, the remark and reserved time, and the two link spans. They
 * also check the fee dialog shown while order 1005 is unpaid; tests that expect a new order mark
 * 1005 paid first.
 */
package com.ralrera.shundaolahuo.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrera.shundaolahuo.AppTest;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.UrlActivity;
import com.ralrera.shundaolahuo.activity.home.MainActivity;
import com.ralrera.shundaolahuo.activity.premium.PremiumActivity;
import com.ralrera.shundaolahuo.activity.route.WaitReceiptActivity;
import com.ralrera.shundaolahuo.bean.Address;
import com.ralrera.shundaolahuo.util.DateUtils;
import com.ralrera.shundaolahuo.util.SPUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PlaceOrderActivityTest extends AppTest {

    /** The booking screen as home's 现在用车 opens it (with useTime: as 预约 does), for 9 km and 40.00. */
    private PlaceOrderActivity booking(String useTime) {
        login();
        List<Address> stops = new ArrayList<>();
        for (String[] stop : new String[][]{{"高新园地铁站", "113.95312,22.54076"}, {"车公庙", "114.05,22.54"}}) {
            // The constructor argument is true only for the first stop, while the list is still
            // empty.
            Address a = new Address(stops.isEmpty());
            a.placeName = a.placeAddress = stop[0];
            a.placePosition = stop[1];
            a.contactName = "张三";
            a.contactPhone = "13900000000";
            a.isHasValue = true;
            stops.add(a);
        }
        // Saved before MainActivity starts, so the home screen finds both stops when it loads.
        SPUtils.put("addressInfo", JSONArray.toJSONString(stops));
        MainActivity main = start(MainActivity.class, null);
        // Clicking only after the 40.00 quote shows makes the booking open with that fee.
        waitFor(() -> "40.00".equals(((TextView) main.findViewById(R.id.price)).getText().toString()));
        click(main, R.id.place_order);
        Intent intent = nextStarted(PlaceOrderActivity.class);
        // The extra is put into the captured intent before the screen opens; null means an
        // immediate booking.
        data(intent).put("useTime", useTime);
        return open(PlaceOrderActivity.class, intent);
    }

    /** Submits with the terms read; the order the backend stored last. */
    private JSONObject submit(PlaceOrderActivity booking) {
        // Ticking readState passes the terms check, and the wait ends as soon as any next screen
        // starts.
        booking.readState.setChecked(true);
        click(booking.submit);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        JSONObject last = null;
        // Keeps the last value in the store's iteration.
        for (JSONObject o : server.store().orders.values()) last = o;
        return last;
    }

    @Test
    public void submitOpensTheWaitScreenWithTheStops() {
        // With 1005 paid, submitting creates an order; unpaid, it shows the fee dialog instead, as
        // in the last test.
        server.store().markPaid("1005");
        PlaceOrderActivity booking = booking(null);
        assertEquals("配送费:40.00", booking.tvDistributionFee.getText().toString());
        assertEquals("张三", booking.name.getText().toString());
        JSONObject order = submit(booking);
        HashMap<String, Object> data = data(nextStarted(WaitReceiptActivity.class));
        assertEquals(order.getString("orderId"), data.get("orderId"));
        assertEquals("高新园地铁站", data.get("startAddr"));
        assertEquals("车公庙", data.get("endAddr"));
        assertEquals("40.00", data.get("totalPrice"));
        assertEquals("标准", data.get("serviceVehicleLevelName"));
        // placeList arrives as a JSON string, and its second entry keeps the end stop's
        // coordinates.
        assertEquals("114.05,22.54", JSONArray.parseArray((String) data.get("placeList")).getJSONObject(1).getString("placePosition"));
        assertTrue(booking.isFinishing());
        assertEquals("40.00", order.getString("totalFee"));
        // orderType is 1 for an immediate booking, against 2 for the reserved one below.
        assertEquals("1", order.getString("orderType"));
        assertEquals("101,102", order.getString("specialRequirementList")); // the first vehicle's extras
        // Times in this fixed-width, zero-padded format sort correctly as strings, so compareTo
        // checks that the use time is at least 14 minutes after now.
        String in15 = DateUtils.format(System.currentTimeMillis() + 14 * 60000, "yyyy-MM-dd HH:mm");
        assertEquals("用车时间:" + order.getString("userTime"), booking.date.getText().toString());
        assertTrue(order.getString("userTime").compareTo(in15) >= 0);
    }

    @Test
    public void termsNameAndPhoneAreRequired() {
        PlaceOrderActivity booking = booking(null);
        // Each row is name, phone and expected toast. The terms box is ticked only after the first
        // attempt, so the first toast asks for the terms. The next two attempts fail on the blank
        // name " " and then on the empty phone.
        String[][] steps = {{"张三", "13900000000", "请阅读服务条款"}, {" ", "13900000000", "请输入姓名"}, {"张三", "", "请输入联系电话"}};
        for (String[] step : steps) {
            booking.name.setText(step[0]);
            booking.tel.setText(step[1]);
            click(booking.submit);
            assertEquals(step[2], toast());
            booking.readState.setChecked(true);
        }
        idle(300);
        // None of the three attempts reached the fee dialog or started a screen.
        assertNull(dialog().findViewById(R.id.pay)); // no answer, not even the fee dialog
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aRemarkAndAReservedTimeGoWithTheBooking() {
        server.store().markPaid("1005");
        PlaceOrderActivity booking = booking("2030-01-02 10:20");
        assertEquals("用车时间:2030-01-02 10:20", booking.date.getText().toString());
        click(booking.remark);
        RemarkActivity remark = open(RemarkActivity.class, nextStarted(RemarkActivity.class));
        setTop(RemarkActivity.class);
        // Tapping the first two preset remarks and then appending ",二楼" builds the remark that
        // saving hands back to the booking screen.
        click(remark.remarkItem.getChildAt(0));
        click(remark.remarkItem.getChildAt(1));
        remark.remarkDetail.append(",二楼");
        click(remark, R.id.save);
        assertTrue(remark.isFinishing());
        assertEquals("订单备注:小心轻放,需要搬运,二楼", booking.remark.getText().toString());
        JSONObject order = submit(booking);
        assertEquals("2", order.getString("orderType"));
        assertEquals("2030-01-02 10:20", order.getString("userTime"));
        assertEquals("小心轻放,需要搬运,二楼", order.getString("remark"));
    }

    @Test
    public void feeScaleAndTermsLinksOpenTheirPages() {
        PlaceOrderActivity booking = booking(null);
        SPUtils.put("feeScaleUrl", "http://127.0.0.1/fee.html");
        SPUtils.put("userAgreementUrl", "http://127.0.0.1/terms.html");
        // Each row holds the span's text, the URL saved for it and the title the page is given.
        String[][] pages = {{"收费标准", "http://127.0.0.1/fee.html", "收费标准"}, {"《用户服务条款》", "http://127.0.0.1/terms.html", "服务条款"}};
        TextView[] links = {booking.planceOrderExplain, booking.readStateContent};
        for (int i = 0; i < 2; i++) {
            Spanned text = (Spanned) links[i].getText();
            ClickableSpan span = text.getSpans(0, text.length(), ClickableSpan.class)[0];
            assertEquals(pages[i][0], text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
            span.onClick(links[i]);
            HashMap<String, Object> page = data(nextStarted(UrlActivity.class));
            assertEquals(pages[i][1], page.get("url"));
            assertEquals(pages[i][2], page.get("title"));
        }
    }

    @Test
    public void unpaidFeesShowTheFeeDialogWhosePayOpensPayment() {
        PlaceOrderActivity booking = booking(null);
        // The count is kept so the test can show that the refused submit stored no order.
        int orders = server.store().orders.size();
        booking.readState.setChecked(true);
        click(booking.submit);
        waitFor(() -> dialog().isShowing() && dialog().findViewById(R.id.pay) != null);
        Dialog fees = dialog();
        assertEquals("待支付:57.50元", ((TextView) fees.findViewById(R.id.totalForPayAmount)).getText().toString());
        assertEquals(orders, server.store().orders.size());
        click(fees.findViewById(R.id.pay));
        assertEquals("1005", data(nextStarted(PremiumActivity.class)).get("orderId"));
        // Pay opens PremiumActivity for 1005 and also closes the dialog.
        assertFalse(fees.isShowing());
    }
}
