/*
 * Exercises the order lists opened from the personal centre, whose three tabs (in progress,
 * completed, cancelled) are fragments in a ViewPager, each with a ListView read through the
 * helpers below. Orders come from server.store().orders. Several tests clone seeded orders there
 * before opening the screen, so that a tab holds more than one page of 10. Rows are built on
 * demand through the adapter, and their buttons are clicked to check which screen opens and with
 * which orderId.
 */
package com.ralrera.shundaolahuo.activity.order;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.king.view.superswiperefreshlayout.SuperSwipeRefreshLayout;
import com.ralrera.shundaolahuo.AppTest;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.ComplainActivity;
import com.ralrera.shundaolahuo.activity.JugdeActivity;
import com.ralrera.shundaolahuo.activity.SeeComplainActivity;
import com.ralrera.shundaolahuo.activity.personal.PersonalActivity;
import com.ralrera.shundaolahuo.activity.premium.PremiumActivity;
import com.ralrera.shundaolahuo.activity.route.WaitArrivalActivity;
import com.ralrera.shundaolahuo.activity.route.WaitReceiptActivity;
import com.ralrera.shundaolahuo.adapter.OrderPageFragmentTabAdapter;
import com.ralrera.shundaolahuo.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OrderActivityTest extends AppTest {

    /** Opens the order lists from the personal centre, as the user does. */
    private OrderActivity openFromPersonalCentre() {
        PersonalActivity personal = start(PersonalActivity.class, null);
        click(personal, R.id.my_order);
        OrderActivity a = open(OrderActivity.class, nextStarted(OrderActivity.class));
        // Returns only once the in-progress tab has loaded at least one row.
        waitFor(() -> list(a, 0).getCount() > 0);
        return a;
    }

    private static Fragment fragment(OrderActivity a, int tab) {
        // Selecting the tab and then idling the main looper lets the pager create that fragment's
        // view before getView() is read; a tab not yet shown may have no view.
        ViewPager pager = a.findViewById(R.id.viewPager);
        pager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the tab's fragment back from the pager's adapter.
        return ((OrderPageFragmentTabAdapter) pager.getAdapter()).getItem(tab);
    }

    private static ListView list(OrderActivity a, int tab) {
        return fragment(a, tab).getView().findViewById(R.id.content);
    }

    /** Plays a pull on the in-progress list. */
    private static void pull(OrderActivity a, SuperSwipeRefreshLayout.Direction direction) {
        ((SuperSwipeRefreshLayout.OnRefreshListener) fragment(a, 0)).onRefresh(direction);
    }

    private static View row(ListView list, int i) {
        // Passing null as convertView makes the adapter build a fresh row for position i, whether
        // or not it is on screen.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View view, int... ids) {
        StringBuilder s = new StringBuilder();
        // Each id's text is appended after a space, so for ids date and type the builder holds " d
        // t", and substring(1) drops the leading space.
        for (int id : ids) s.append(' ').append(((TextView) view.findViewById(id)).getText());
        return s.substring(1);
    }

    /** Clicks a view; the order id of the screen of class cls that it opens. */
    private Object opens(View view, Class<?> cls) {
        view.performClick();
        // The next started intent must be for cls; its orderId extra is returned.
        return data(nextStarted(cls)).get("orderId");
    }

    /** The texts of a row's action buttons. */
    private static String actions(View row) {
        ViewGroup box = row.findViewById(R.id.action_item);
        String s = "";
        // Each child of action_item holds one button labelled in R.id.item; an empty box gives "".
        for (int i = 0; i < box.getChildCount(); i++) s += " " + text(box.getChildAt(i), R.id.item);
        return s.trim();
    }

    private static View action(View row, int i) {
        return ((ViewGroup) row.findViewById(R.id.action_item)).getChildAt(i).findViewById(R.id.item);
    }

    @Test
    public void inProgressRowsShowTheirOrderAndATapOpensWaitingOrTracking() {
        login();
        OrderActivity a = openFromPersonalCentre();
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        assertEquals("进行中 已完成 已取消", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        ListView list = list(a, 0);
        assertEquals(5, list.getCount()); // 1001 .. 1005, newest first
        View first = row(list, 0);
        // Row 0 shows order 1001's use time, vehicle type, status and action label, and its nested
        // stop list holds the two place names.
        assertEquals(server.store().orders.get("1001").getString("userTime") + " 小面包车 待接单 发货",
                text(first, R.id.date, R.id.type, R.id.status, R.id.recy));
        ListView stops = first.findViewById(R.id.position);
        assertEquals("科兴科学园 华强北步行街", text(row(stops, 0), R.id.point_name) + " " + text(row(stops, 1), R.id.point_name));
        // A tap on an order awaiting pickup opens WaitReceiptActivity with its id and start
        // address, while row 3 (1004) opens WaitArrivalActivity with its mapTerminalId.
        list.performItemClick(first, 0, 0);
        HashMap<String, Object> waiting = data(nextStarted(WaitReceiptActivity.class));
        assertEquals("1001 广东省深圳市南山区科苑路15号", waiting.get("orderId") + " " + waiting.get("startAddr"));
        list.performItemClick(row(list, 3), 3, 3);
        HashMap<String, Object> tracking = data(nextStarted(WaitArrivalActivity.class));
        assertEquals("1004 200001", tracking.get("orderId") + " " + tracking.get("mapTerminalId"));
    }

    @Test
    public void tabsLoadTheirPeriodPullDownReloadsAndPullUpAppendsTheNextPage() {
        login();
        // Adds eight copies of 1003 (ids 900 to 907, dated 2000-01-01 to 2000-01-08), giving 5 + 8
        // = 13 in-progress orders. The first page holds 10, a pull up appends the other 3, and a
        // pull down reloads the first 10.
        for (int i = 0; i < 8; i++) {
            JSONObject copy = server.store().orders.get("1003").clone();
            copy.put("orderId", "90" + i);
            copy.put("orderCreateTime", "2000-01-0" + (i + 1) + " 10:00:00");
            server.store().orders.put("90" + i, copy);
        }
        OrderActivity a = openFromPersonalCentre();
        ListView list = list(a, 0);
        assertEquals(10, list.getCount());
        pull(a, SuperSwipeRefreshLayout.Direction.BOTTOM);
        waitFor(() -> list.getCount() == 13);
        pull(a, SuperSwipeRefreshLayout.Direction.TOP);
        waitFor(() -> list.getCount() == 10);

        // Each tab loads when it is selected; the seeded data has 3 completed and 2 cancelled
        // orders.
        ListView completed = list(a, 1);
        waitFor(() -> completed.getCount() == 3);
        ListView cancelled = list(a, 2);
        waitFor(() -> cancelled.getCount() == 2);
        assertEquals(View.GONE, row(cancelled, 0).findViewById(R.id.complain_state).getVisibility()); // 1009: -1
        assertEquals("一键投诉", text(row(cancelled, 1), R.id.complain_state)); // 1010: 0
    }

    @Test
    public void backOnTheListsAfterLoadingMoreEachOrderShowsOnce() {
        login();
        // Nine copies each of 1003, 1006 and 1009 (ids such as 10030 to 10038) give 14, 12 and 11
        // orders, so every tab has more than a first page of 10.
        for (String id : new String[]{"1003", "1006", "1009"}) { // in progress, completed, cancelled
            for (int i = 0; i < 9; i++) {
                JSONObject copy = server.store().orders.get(id).clone();
                copy.put("orderId", id + i);
                copy.put("orderCreateTime", "2000-01-0" + (i + 1) + " 10:00:00");
                server.store().orders.put(id + i, copy);
            }
        }
        PersonalActivity personal = start(PersonalActivity.class, null);
        click(personal, R.id.my_order);
        // Built through a controller so the test can pause and resume the activity itself.
        ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class, nextStarted(OrderActivity.class)).setup();
        for (int tab = 0; tab < 3; tab++) {
            ListView list = list(c.get(), tab);
            waitFor(() -> list.getCount() == 10);
            ((SuperSwipeRefreshLayout.OnRefreshListener) fragment(c.get(), tab)).onRefresh(SuperSwipeRefreshLayout.Direction.BOTTOM);
            waitFor(() -> list.getCount() > 10);
            c.pause().resume(); // an order opened, then back
            idle(300);
            // After the resume the tab holds the first page of 10 again, not the loaded pages with
            // page one repeated.
            assertEquals(10, list.getCount());
        }
    }

    @Test
    public void inProgressActionsFollowStatusAndPayStatusAndCancelRemovesTheRow() {
        login();
        // Cancel reasons are saved as one string split on '|'; checking the first box below
        // selects the first reason.
        SPUtils.put("cancelReason", "不需要用车了|司机迟到");
        OrderActivity a = openFromPersonalCentre();
        ListView list = list(a, 0);
        // Rows 0 and 3 only offer cancelling. Delivered, part-paid 1005 offers details and
        // payment, which open WaitArrivalActivity and PremiumActivity.
        assertEquals("取消订单", actions(row(list, 0)));
        assertEquals("取消订单", actions(row(list, 3)));
        View delivered = row(list, 4); // 1005: status 3, part paid
        assertEquals("订单详情 支付费用", actions(delivered));
        assertEquals("1005", opens(action(delivered, 1), PremiumActivity.class));
        assertEquals("1005", opens(action(delivered, 0), WaitArrivalActivity.class));

        // The only button of row 0 cancels 1001 and opens a popup of reasons.
        action(row(list, 0), 0).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        ((CheckBox) ((ViewGroup) popup.findViewById(R.id.itemReason)).getChildAt(0).findViewById(R.id.cb)).setChecked(true);
        click(popup.findViewById(R.id.confirm));
        waitFor(() -> "订单已取消".equals(toast()));
        // The cancelled row leaves the list at once (5 becomes 4), and the backend stores status 5
        // with the checked reason.
        assertEquals(4, list.getCount());
        JSONObject cancelled = server.store().orders.get("1001");
        assertEquals("5 不需要用车了", cancelled.getString("status") + " " + cancelled.getString("cancelReason"));

        // With payStatus 2 set on the backend, a reload drops the pay button; 1005 now sits at
        // index 3 because 1001 is gone.
        server.store().orders.get("1005").put("payStatus", "2");
        pull(a, SuperSwipeRefreshLayout.Direction.TOP);
        waitFor(() -> actions(row(list, 3)).equals("订单详情"));
    }

    @Test
    public void completedRowsOfferRatingUnlessRatedAndComplaintByItsStatus() {
        login();
        OrderActivity a = openFromPersonalCentre();
        ListView list = list(a, 1);
        waitFor(() -> list.getCount() == 3);
        View rated = row(list, 0), open = row(list, 1), noComplaint = row(list, 2); // 1006, 1007, 1008
        // 1006 is rated and has a complaint to view, while 1007 offers both rating and a new
        // complaint.
        assertEquals("已评论 查看投诉", text(rated, R.id.jugde, R.id.complain_state));
        assertEquals("去评论 一键投诉", text(open, R.id.jugde, R.id.complain_state));
        rated.findViewById(R.id.jugde).performClick();
        // The rated label opens nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("1007", opens(open.findViewById(R.id.jugde), JugdeActivity.class));
        assertEquals("1006", opens(rated.findViewById(R.id.complain_state), SeeComplainActivity.class));
        assertEquals("1007", opens(open.findViewById(R.id.complain_state), ComplainActivity.class));
        // 1008 hides the complaint button altogether.
        assertEquals(View.GONE, noComplaint.findViewById(R.id.complain_state).getVisibility());

        // A tap on a completed row also opens the tracking screen.
        list.performItemClick(rated, 0, 0);
        assertEquals("1006", data(nextStarted(WaitArrivalActivity.class)).get("orderId"));
    }
}
