/*
 * Tests SelectRouteActivity, where an address row gets a place and a contact. route() builds the
 * intent the way MainActivity does for an empty start or end row, open() sets the activity up and
 * idles so the first location answer lands, and type and pickTip drive the search box and tip
 * list. Picking a tip fills the current name and address and moves the camera; confirm checks
 * name, phone and place in that order. The tipInfo history is read only after the controller
 * destroys the activity. Setting amap.data to no-fix.json leaves the screen without a position,
 * and a ContentProvider under the contacts authority answers the contact picker.
 */
package com.ralrera.shundaolahuo.activity.route;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.ralrera.shundaolahuo.AppTest;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.home.MainActivity;
import com.ralrera.shundaolahuo.bean.Address;
import com.ralrera.shundaolahuo.bean.TipInfo;
import com.ralrera.shundaolahuo.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uses AppTest's login, click, toast and server helpers, and drives the activity through an
 * ActivityController wherever a test must later pause, stop and destroy it.
 */
public class SelectRouteActivityTest extends AppTest {

    /**
     * Reads a TextView's text from either a View or an Activity, so the same helper serves whole
     * screens and adapter rows.
     */
    private static String text(Object in, int id) {
        return ((TextView) (in instanceof View ? ((View) in).findViewById(id) : ((Activity) in).findViewById(id))).getText().toString();
    }

    private ActivityController<SelectRouteActivity> open(Intent intent) {
        // setup() takes the activity through create, start and resume; the idle afterwards lets
        // posted work such as the first location answer run.
        ActivityController<SelectRouteActivity> c = Robolectric.buildActivity(SelectRouteActivity.class, intent).setup();
        idle(100);
        return c;
    }

    /** The route screen as MainActivity opens it for an empty row (first: the start row). */
    private ActivityController<SelectRouteActivity> route(boolean first, String isChoose) {
        // The extras travel as one HashMap under the key data; isChoose 1 opens the screen for a
        // served city, while 0 opens it for a city not yet served.
        HashMap<String, Object> data = new HashMap<>();
        data.put("address", new Address(first));
        data.put("isEnd", !first);
        data.put("isFirst", first);
        data.put("isChoose", isChoose);
        return open(new Intent(app, SelectRouteActivity.class).putExtra("data", data));
    }

    private void type(SelectRouteActivity route, String s) {
        // Setting the text starts the tip search, and the idle lets its answer fill the list.
        route.search.setText(s);
        idle(100);
    }

    private void pickTip(SelectRouteActivity route, String keyword) {
        type(route, keyword);
        // Clicks the first tip that the keyword produced.
        route.searchAddrInfo.performItemClick(null, 0, 0);
        idle(100);
    }

    /** The names the tip list shows ("" when it is hidden). */
    private static String tips(SelectRouteActivity route) {
        StringBuilder names = new StringBuilder();
        // The visibility check sits in the loop condition, so a hidden list yields an empty string
        // and its items are never read.
        for (int i = 0; route.searchAddrInfo.getVisibility() == View.VISIBLE && i < route.searchAddrInfo.getCount(); i++) {
            names.append(i > 0 ? "," : "").append(((TipInfo) route.searchAddrInfo.getItemAtPosition(i)).name);
        }
        return names.toString();
    }

    private static List<TipInfo> history() {
        // tipInfo holds the history as a JSON array of TipInfo, with the newest pick first.
        return JSONArray.parseArray((String) SPUtils.get("tipInfo", ""), TipInfo.class);
    }

    @Test
    public void startRowLocatesPicksATipAndHandsTheAddressBackToHome() {
        login();
        // With mapPlaceType 交通设施服务, the located place is the station 高新园地铁站, as the wait below
        // checks.
        SPUtils.put("mapPlaceType", "交通设施服务");
        MainActivity main = start(MainActivity.class, null);
        waitFor(() -> "深圳市".equals(text(main, R.id.cityName)));
        ListView rows = main.findViewById(R.id.content);
        // Clicking the first row, the start row, makes MainActivity start the route screen.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        ActivityController<SelectRouteActivity> c = open(nextStarted(SelectRouteActivity.class));
        SelectRouteActivity route = c.get();
        // The located name arrives asynchronously, so the test waits for it before reading the
        // address.
        waitFor(() -> "高新园地铁站".equals(text(route, R.id.currentName)));
        assertEquals("深南大道与科技中二路交汇处", text(route, R.id.currentAddr));
        // A start row asks for the sender, hence the sender-name hint; an end row asks for the
        // receiver instead.
        assertEquals("发货人姓名", route.name.getHint().toString());

        // 华润城 is no station: a lookup at its point would answer 高新园地铁站, 230 m away.
        pickTip(route, "华润");
        assertEquals("华润城万象天地", text(route, R.id.currentName));
        assertEquals("深南大道9668号", text(route, R.id.currentAddr));
        // The camera moves to the picked tip's own point, at latitude 22.5419.
        assertEquals(22.5419, route.mMapView.getMap().getCameraPosition().target.latitude, 1e-6);
        route.name.setText("张三");
        route.tel.setText("13900000000");
        click(route.confirm);
        assertTrue(route.isFinishing());
        // The controller takes the activity through pause, stop and destroy before the history is
        // read.
        c.pause().stop().destroy();
        assertEquals("华润城万象天地", history().get(0).name);
        assertEquals("13900000000", history().get(0).tel);

        // Home's first row now shows the picked name, read through a fresh view from its adapter.
        assertEquals("华润城万象天地", text(rows.getAdapter().getView(0, null, rows), R.id.start_point_name));
        // The position is stored as longitude,latitude, here 113.9512,22.5419 for the picked tip.
        assertEquals("113.9512,22.5419", JSONArray.parseArray((String) SPUtils.get("addressInfo", ""), Address.class).get(0).placePosition);
    }

    @Test
    public void confirmRefusesAMissingContactOrPlace() {
        // The property is cleared in finally, so later tests get a position fix even if an
        // assertion here fails.
        System.setProperty("amap.data", "no-fix.json"); // no position: no place
        try {
            SelectRouteActivity start = route(true, "1").get();
            // Each step sets name and phone and expects the toast of the first check that fails:
            // name first, then phone, then place.
            String[][] steps = {{"", "", "请输入用户名"}, {"张三", "", "请输入手机号"}, {"张三", "13900000000", "请选择地址"}};
            for (String[] step : steps) {
                start.name.setText(step[0]);
                start.tel.setText(step[1]);
                click(start.confirm);
                assertEquals(step[2], toast());
            }
            assertFalse(start.isFinishing());
        } finally {
            System.clearProperty("amap.data");
        }
        // The end row is opened after the property is cleared, so it has a place.
        SelectRouteActivity end = route(false, "1").get();
        assertEquals("收货人姓名", end.name.getHint().toString());
        assertEquals("确认收货信息", end.confirm.getText().toString());
        end.name.setText("李四");
        // An end row with only a name is refused for its phone.
        click(end.confirm);
        assertEquals("请输入手机号", toast());
        end.name.setText("");
        // With the name emptied and the phone set, the end row finishes, so a receiver name is
        // optional while the phone is required.
        end.tel.setText("13900000000");
        click(end.confirm);
        assertTrue(end.isFinishing());

        // a city not yet served: the notice shows and a full address is still refused
        SelectRouteActivity closed = route(false, "0").get();
        assertEquals(View.VISIBLE, closed.info.getVisibility());
        closed.name.setText("李四");
        closed.tel.setText("13900000000");
        // Name, phone and place are all present, yet confirm gives the not-served toast and the
        // screen stays open.
        click(closed.confirm);
        assertEquals("该城市还未开通服务", toast());
        assertFalse(closed.isFinishing());
    }

    @Test
    public void typingShowsTipsClearingShowsTheHistoryAndAPickGoesFirst() {
        TipInfo old = new TipInfo();
        old.name = "南山书城";
        // Seeds the history with one entry so that clearing the search has something to show.
        SPUtils.put("tipInfo", JSONArray.toJSONString(Collections.singletonList(old)));
        ActivityController<SelectRouteActivity> c = route(false, "1");
        SelectRouteActivity route = c.get();
        type(route, "地铁");
        // The keyword 地铁 yields the two stations, in this order.
        assertEquals("高新园地铁站,白石洲地铁站", tips(route));
        type(route, "");
        // An empty search shows the saved history in place of tips.
        assertEquals("南山书城", tips(route));

        pickTip(route, "白石洲");
        // After teardown, the new pick is first and the older entry has moved to second.
        c.pause().stop().destroy();
        assertEquals("白石洲地铁站", history().get(0).name);
        assertEquals("南山书城", history().get(1).name);
    }

    @Test
    public void aPickedContactFillsNameAndPhone() {
        // Registers Contacts under the contacts authority, so the activity's contact queries reach
        // this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        SelectRouteActivity route = route(false, "1").get();
        // The addr_list click starts a pick-for-result intent, which the test answers with contact
        // 7's URI.
        click(route, R.id.addr_list);
        Intent pick = shadowOf(route).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(route).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("王五", route.name.getText().toString());
        assertEquals("13700000000", route.tel.getText().toString());
    }

    /** The phone's contacts: contact 7, 王五, with one number (one row answers both queries). */
    public static class Contacts extends ContentProvider {
        /**
         * Answers every query with one cursor holding id, name and number columns. The row is
         * added when no selection args are given or the first one is 7, so both the contact lookup
         * and the phone lookup by contact id get 王五 and 13700000000.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            if (args == null || "7".equals(args[0])) contact.addRow(new Object[]{"7", "王五", "13700000000"});
            return contact;
        }

        // @formatter:off
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Writes are ignored: insert returns no URI, and delete and update report zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        // @formatter:on
    }
}
