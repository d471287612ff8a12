/*
 * Checks the fare shown on home for a saved route. It covers the amount from road distance,
 * vehicle tab and service level, waypoints that change the distance, refusal to book without a
 * valid fare, and the reserve-time sheet passing its chosen time to the order screen. Each test
 * saves the stops before home starts and waits until the price leaves --:--. clockAt moves the
 * default time zone, and restoreZone puts it back after each test.
 */
package com.ralrera.shundaolahuo.activity.home;

import android.app.Dialog;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;
import com.ralrera.shundaolahuo.AppTest;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.PriceDetailActivity;
import com.ralrera.shundaolahuo.activity.order.PlaceOrderActivity;
import com.ralrera.shundaolahuo.bean.Address;
import com.ralrera.shundaolahuo.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Fare and reserved time on the home screen. */
public class MainActivityFareTest extends AppTest {
    private static final String START = "113.95312,22.54076";
    private static final String END = "114.05,22.54"; // 9 km east
    /**
     * The zone found at construction, which restoreZone puts back so that one test's clockAt does
     * not shift the clock of the next.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Home with these stops saved (as a confirm saves them), once the fare is shown. */
    private MainActivity home(String... positions) {
        login();
        List<Address> stops = new ArrayList<>();
        for (String position : positions) {
            Address a = new Address(stops.isEmpty());
            a.placeName = a.placeAddress = "地点" + stops.size();
            a.placePosition = position;
            a.contactName = "张三";
            a.contactPhone = "13900000000";
            a.isHasValue = true;
            stops.add(a);
        }
        // Stops are saved as a JSON array under addressInfo before home starts, so home finds a
        // complete route already in place.
        SPUtils.put("addressInfo", JSONArray.toJSONString(stops));
        MainActivity main = start(MainActivity.class, null);
        // --:-- is what the price shows while no fare exists, so a change means the route and fee
        // data have arrived.
        waitFor(() -> !"--:--".equals(text(main, R.id.price)));
        return main;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View row(MainActivity main, int i) {
        return ((ListView) main.findViewById(R.id.content)).getChildAt(i);
    }

    @Test
    public void fareFollowsTheRoadDistanceVehicleAndServiceLevel() {
        MainActivity main = home(START, END);
        assertEquals("40.00", text(main, R.id.price)); // 30 + (9 - 5) * 2.5
        click(main, R.id.next_car);
        assertEquals("57.00", text(main, R.id.price)); // 中面包车: 45 + 4 * 3
        click(main.carType.getChildAt(1));
        assertEquals("74.00", text(main, R.id.price)); // 优享: 60 + 4 * 3.5
        assertEquals(View.VISIBLE, main.wallet1.getVisibility());
        assertEquals(View.VISIBLE, main.cb1.getVisibility());
        assertEquals(View.VISIBLE, main.cb2.getVisibility());
        click(main, R.id.show_money);
        PriceDetailActivity detail = open(PriceDetailActivity.class, nextStarted(PriceDetailActivity.class));
        // Each id is checked against the text at the same index. The 60.0元 start fee plus 14.0元
        // for 4.0 km over the start mileage makes the 74.00 total.
        int[] ids = {R.id.price, R.id.title1, R.id.price1, R.id.title2, R.id.price2, R.id.distance, R.id.price3, R.id.price4, R.id.price6};
        String[] shown = {"74.00", "起步价(中面包车)", "60.0元", "超出里程(4.0公里)", "14.0元", "9公里", "优享", "5.0公里", "3.5元/公里"};
        for (int i = 0; i < ids.length; i++) assertEquals(shown[i], text(detail, ids[i]));
    }

    @Test
    public void withinTheStartMileageTheFareIsTheStartFee() {
        MainActivity main = home(START, END);
        // Picks the third vehicle from the menu grid directly; the tab row must follow to index 2.
        main.carMenu.performItemClick(null, 2, 2);
        idle(50);
        assertEquals(2, ((TabLayout) main.findViewById(R.id.tl_tab)).getSelectedTabPosition());
        // Within the start mileage the price shows the start fee with one decimal place, unlike
        // the two decimals shown when distance is charged.
        assertEquals("60.0", text(main, R.id.price)); // 小货车 starts at 10 km
        click(main.carType.getChildAt(1));
        click(main.carType.getChildAt(0));
        assertEquals(View.GONE, main.wallet1.getVisibility());
        click(main, R.id.pre_car);
        assertEquals("57.00", text(main, R.id.price));
    }

    @Test
    public void waypointsAreAddedRemovedAndMeasuredInOrder() {
        MainActivity main = home(START, "114.0,22.54", "113.96,22.54", END);
        assertEquals("62.50", text(main, R.id.price)); // 18 km through both waypoints: 30 + 13 * 2.5
        List<Address> stops = ReflectionHelpers.getField(main, "addressList");
        stops.get(3).contactName = null; // an end picked with no contact
        // Closing row 2 removes the waypoint at 113.96,22.54, and the fare falls back to 40.00,
        // the same as the direct route. The end then moves up to row 2, where its null contact
        // shows as empty text.
        click(row(main, 2).findViewById(R.id.close));
        waitFor(() -> "40.00".equals(text(main, R.id.price)));
        assertEquals("", ((TextView) row(main, 2).findViewById(R.id.user_and_phone)).getText().toString());
        // Adding from row 1 makes four rows, and row 3 then shows the prompt to pick an end.
        // Placing the order with an unfilled stop is refused with 请完善地址信息.
        click(row(main, 1).findViewById(R.id.add));
        assertEquals(4, ((ListView) main.findViewById(R.id.content)).getAdapter().getCount());
        assertEquals("点击选择终点", ((TextView) row(main, 3).findViewById(R.id.desc)).getText().toString());
        click(main, R.id.place_order);
        assertEquals("请完善地址信息", toast());
    }

    @Test
    public void bookingIsRefusedWithoutAFareOrWithANegativeOne() {
        // Sets the first 深圳市 fee entry in the backend to a negative start fee, so a 2 km route
        // inside the start mileage prices at -5.0.
        server.store().city("深圳市").getJSONArray("fees").getJSONObject(0).put("startFee", -5);
        MainActivity main = home(START, "113.9736,22.5362"); // 2 km
        assertEquals("-5.0", text(main, R.id.price));
        click(main, R.id.place_order);
        assertEquals("费用计算错误", toast());

        System.setProperty("server.host", "127.0.0.1:1"); // home info cannot be had
        MainActivity offline = start(MainActivity.class, null);
        waitFor(() -> dialog() instanceof android.support.v7.app.AlertDialog);
        // With no home info the price stays --:--, and booking is still refused with the same
        // toast and starts no screen.
        assertEquals("--:--", text(offline, R.id.price));
        click(offline, R.id.place_order);
        assertEquals("费用计算错误", toast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Makes the local time (the app's and the backend's) about hh:mm. */
    private static void clockAt(int hh, int mm) {
        LocalTime utc = LocalTime.now(ZoneOffset.UTC);
        // The shift is the wanted local minutes minus UTC minutes. Adding 720, taking floorMod
        // 1440 and subtracting 720 keeps it in -720..719, the nearest way round the clock. For
        // 12:00 wanted at 20:30 UTC: 720 - 1230 + 720 = 210, floorMod gives 210, and 210 - 720 =
        // -510, so the zone is GMT-08:30. Seconds are ignored, hence "about".
        int shift = Math.floorMod(hh * 60 + mm - utc.getHour() * 60 - utc.getMinute() + 720, 1440) - 720;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", shift < 0 ? "-" : "+", Math.abs(shift) / 60, Math.abs(shift) % 60)));
    }

    private static String item(WheelView wheel) {
        return String.valueOf(ReflectionHelpers.<WheelAdapter<?>>getField(wheel, "adapter").getItem(wheel.getCurrentItem()));
    }

    /**
     * 预约: turns the wheels to day (named dayName, whose first slot is firstSlot), its last hour and
     * that hour's last minute, and books; the booking's useTime.
     */
    private Object reserve(MainActivity main, int day, String dayName, String firstSlot) {
        click(main, R.id.wallet);
        waitFor(() -> dialog() instanceof BottomSheetDialog && dialog().isShowing());
        Dialog sheet = dialog();
        WheelView days = sheet.findViewById(R.id.day);
        WheelView hours = sheet.findViewById(R.id.houre);
        WheelView minutes = sheet.findViewById(R.id.min);
        days.selectItem(day);
        assertEquals(dayName, item(days));
        assertEquals(firstSlot, item(hours) + ":" + item(minutes));
        // Index 99 is past the end of both wheels and here lands on the last item: 23 for hours,
        // with minutes then reading 00, and 50 for minutes.
        hours.selectItem(99);
        assertEquals("23:00", item(hours) + ":" + item(minutes));
        minutes.selectItem(99);
        assertEquals("50", item(minutes));
        click(sheet.findViewById(R.id.ok));
        assertFalse(sheet.isShowing());
        return data(nextStarted(PlaceOrderActivity.class)).get("useTime");
    }

    @Test
    public void aReservedTimeOpensTheBookingWithThatDate() {
        clockAt(12, 0);
        MainActivity main = home(START, END);
        assertEquals(LocalDate.now() + " 23:50", reserve(main, 0, "今天", "12:10"));
        assertEquals(LocalDate.now().plusDays(1) + " 23:50", reserve(main, 1, "明天", "00:00"));
        clockAt(23, 55); // today has no slot left: the list starts with 明天
        assertEquals(LocalDate.now().plusDays(1) + " 23:50", reserve(main, 0, "明天", "00:00"));
    }
}
