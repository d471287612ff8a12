/*
 * Tests WaitArrivalActivity, the tracking screen for an order a driver has taken, against the test
 * server and its track service. track() starts the screen with orderId and the map service and
 * terminal ids, then waits for the driver's name and a route line unless the terminal is 999. Map
 * state is read by reflection from the map's markers and polylines lists: the first marker is the
 * driver, and markers carrying a PlacePoint are stops. Push messages go out as MessageEvent posts
 * on EventBus with an integer type, and the main looper is idled after each so the handlers run
 * before the assertions.
 */
package com.ralrera.shundaolahuo.activity.route;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.ralrera.shundaolahuo.AppTest;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.DriverInfoActivity;
import com.ralrera.shundaolahuo.activity.collectgoods.CollectGoodsActivity;
import com.ralrera.shundaolahuo.activity.home.MainActivity;
import com.ralrera.shundaolahuo.activity.order.ImageInfoActivity;
import com.ralrera.shundaolahuo.activity.order.ManifestImageInfoActivity;
import com.ralrera.shundaolahuo.activity.order.OrderDetailActivity;
import com.ralrera.shundaolahuo.activity.premium.PremiumActivity;
import com.ralrera.shundaolahuo.bean.ArrivePoint;
import com.ralrera.shundaolahuo.bean.MessageEvent;
import com.ralrera.shundaolahuo.bean.RouteOrderDetail;
import com.ralrera.shundaolahuo.util.SPUtils;
import com.ralrera.shundaolahuo.view.PayInfoDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WaitArrivalActivityTest extends AppTest {

    /**
     * Arguments come as key, value pairs: index i is a key and i + 1 its value, so extras("a",
     * "1", "b", "2") gives {a=1, b=2}.
     */
    private static HashMap<String, Object> extras(String... keyValues) {
        HashMap<String, Object> d = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) d.put(keyValues[i], keyValues[i + 1]);
        return d;
    }

    /** Opens tracking as the order list does and waits for the order's route detail. */
    private WaitArrivalActivity track(String orderId, String terminal) {
        WaitArrivalActivity a = start(WaitArrivalActivity.class, extras("orderId", orderId, "mapServiceId", "100001", "mapTerminalId", terminal));
        // Terminal 999 is unknown to the track service, so no driver point or route arrives and
        // this wait would never end; those callers do their own waiting.
        if (!terminal.equals("999")) waitFor(() -> !text(a, R.id.name).isEmpty() && !lines(a).isEmpty());
        return a;
    }

    private static String text(WaitArrivalActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<Marker> markers(WaitArrivalActivity a) {
        // Reads the map's private markers list by reflection.
        return ReflectionHelpers.getField(((MapView) a.findViewById(R.id.map_view)).getMap(), "markers");
    }

    private static List<?> lines(WaitArrivalActivity a) {
        return ReflectionHelpers.getField(((MapView) a.findViewById(R.id.map_view)).getMap(), "polylines");
    }

    private static void post(int type, Object data) {
        // Posting runs the subscribers, and idling the main looper lets anything they post to the
        // UI thread run before the caller asserts.
        EventBus.getDefault().post(new MessageEvent(type, data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> stopNames(WaitArrivalActivity a) {
        // Stops are the markers with a PlacePoint attached; the driver marker carries no object
        // and is filtered out.
        return markers(a).stream().filter(m -> m.getObject() != null)
                .map(m -> ((RouteOrderDetail.Data.PlacePoint) m.getObject()).placeName).collect(Collectors.toList());
    }

    @Test
    public void followsTheDriverWithStopsRoutesRemainingDistanceAndInfoWindow() {
        login();
        WaitArrivalActivity a = track("1004", "200001");
        assertEquals("粤B12345 评分:4.4", text(a, R.id.carNo) + " " + text(a, R.id.score));
        LatLng driver = markers(a).get(0).getPosition();
        // The driver marker sits at the point the track service reports for terminal 200001.
        assertEquals("22.5431,113.9427", driver.latitude + "," + driver.longitude);
        assertEquals(java.util.Arrays.asList("世界之窗", "深圳市民中心", "东门老街"), stopNames(a));
        // Order 1004's three stops are joined by two route lines here.
        assertEquals(2, lines(a).size());
        // the next 5 s tick measures the road from the driver to the first stop not yet left
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> text(a, R.id.distance).startsWith("剩余"));
        // 12.0 km is the road distance the tick measured, shown with one decimal place.
        assertEquals("剩余:12.0公里", text(a, R.id.distance));
        // The arrival time depends on the clock, so only its HH:mm form is checked.
        assertTrue(text(a, R.id.time).matches("预计\\d\\d:\\d\\d到达"));
        // The extra-distance field stays hidden while the order is under way.
        assertEquals(View.GONE, a.findViewById(R.id.adddistance).getVisibility());
        // a stop's info window is the InfoWinAdapter's view of its place point
        Marker stop = markers(a).get(1);
        stop.showInfoWindow();
        MapView mapView = a.findViewById(R.id.map_view);
        // The test reads the shown info window as the map view's last child.
        View window = mapView.getChildAt(mapView.getChildCount() - 1);
        assertEquals("广东省深圳市南山区深南大道9037号", ((TextView) window.findViewById(R.id.address)).getText().toString());
        // The window shows the PlacePoint's arriveTime unchanged.
        assertEquals(((RouteOrderDetail.Data.PlacePoint) stop.getObject()).arriveTime,
                ((TextView) window.findViewById(R.id.arr_time)).getText().toString());
    }

    @Test
    public void addTogglesTheMenuAndEachItemOpensItsScreenWithTheOrdersIds() {
        login();
        WaitArrivalActivity a = track("1004", "200001");
        View menu = a.findViewById(R.id.action_menu);
        // add toggles the menu, and the loop reopens it after each item because an item click
        // hides it.
        click(a, R.id.add);
        assertEquals(View.VISIBLE, menu.getVisibility());
        int[] items = {R.id.image_info, R.id.order_info, R.id.pay_info, R.id.collect_info, R.id.manifest_image_info, R.id.driver_info};
        Class<?>[] screens = {ImageInfoActivity.class, OrderDetailActivity.class, PremiumActivity.class,
                CollectGoodsActivity.class, ManifestImageInfoActivity.class, DriverInfoActivity.class};
        for (int i = 0; i < items.length; i++) {
            click(a, items[i]);
            // Every item passes the same three extras: the order id, its pay status and the driver
            // id from the order's detail.
            assertEquals(extras("orderId", "1004", "payStatus", "0", "driverId", "20001"), data(nextStarted(screens[i])));
            assertEquals(View.GONE, menu.getVisibility());
            click(a, R.id.add);
        }
        // After the last item the loop has left the menu open, so one more add closes it.
        click(a, R.id.add);
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void deliveredOrderOpenedFromTheFeesPushShowsDistanceFeeAndTheFeesDialog() {
        login();
        // isShow 3 with a total opens the screen the way the fees push does, and PayInfoDialog
        // shows at once.
        WaitArrivalActivity a = start(WaitArrivalActivity.class, extras("isShow", "3", "orderId", "1005", "totalForPayAmount", "57.50"));
        assertTrue(dialog() instanceof PayInfoDialog);
        // For a delivered order the distance line reads 货物已送达, and the extra distance and price
        // are shown as 25 km and 117.50.
        waitFor(() -> "货物已送达".equals(text(a, R.id.distance)));
        assertTrue(a.findViewById(R.id.adddistance).isShown() && a.findViewById(R.id.addprice).isShown());
        assertEquals("25公里 ￥:117.50", text(a, R.id.adddistance) + " " + text(a, R.id.addprice));
        click(dialog().findViewById(R.id.pay));
        // The dialog's pay button passes the pushed total on to PremiumActivity.
        assertEquals("57.50", data(nextStarted(PremiumActivity.class)).get("totalForPayAmount"));
    }

    @Test
    public void callDialsTheDriverOnceThePermissionIsGrantedAndNotWhenRefused() {
        login();
        WaitArrivalActivity a = track("1004", "200001");
        click(a, R.id.rightMenu); // READ_PHONE_STATE not granted yet: asked for
        // The test answers the permission request itself with a denial, passing back the request
        // code that the activity used.
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("授权失败", toast());
        // Clears the intents started so far, so the next read sees only the call.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        click(a, R.id.rightMenu);
        Intent call = shadowOf(app).getNextStartedActivity();
        // Once the permission is granted, the click starts ACTION_CALL straight to the driver's
        // number.
        assertEquals(Intent.ACTION_CALL + " tel:13900000001", call.getAction() + " " + call.getDataString());
    }

    /** Cancels from the popup: checks the preset reason at index checked (none when -1) and types typed. */
    private PopupWindow cancel(WaitArrivalActivity a, int checked, String typed) {
        click(a, R.id.cancle_order);
        PopupWindow w = shadowOf(app).getLatestPopupWindow();
        ViewGroup reasons = w.getContentView().findViewById(R.id.itemReason);
        // Index 1 of 不需要用车了|司机迟到 is 司机迟到, so the preset rows are the cancelReason setting split on
        // |.
        if (checked >= 0) ((CheckBox) reasons.getChildAt(checked).findViewById(R.id.cb)).setChecked(true);
        ((EditText) w.getContentView().findViewById(R.id.reason)).setText(typed);
        click(w.getContentView().findViewById(R.id.confirm));
        return w;
    }

    private String status(String orderId) {
        // Joins the order's status and cancel reason as the server stored them, for example 5
        // 司机迟到.
        return server.store().orders.get(orderId).getString("status") + " " + server.store().orders.get(orderId).getString("cancelReason");
    }

    @Test
    public void cancelWithAPresetOrTypedReasonCancelsAndReturnsToAFreshHome() {
        login();
        SPUtils.put("cancelReason", "不需要用车了|司机迟到");
        WaitArrivalActivity a = track("1004", "200001");
        cancel(a, 1, "");
        waitFor(() -> "订单已取消".equals(toast()));
        assertEquals("5 司机迟到", status("1004"));
        // After the cancel, home is started with isLogin 1 and this screen finishes.
        assertEquals("1", data(nextStarted(MainActivity.class)).get("isLogin"));
        assertTrue(a.isFinishing());

        SPUtils.put("cancelReason", ""); // no presets: a typed reason is required
        WaitArrivalActivity b = track("1003", "200001");
        // With no preset and nothing typed, the popup is no longer showing and order 1003 keeps
        // status 1 with no reason.
        assertFalse(cancel(b, -1, "").isShowing());
        assertEquals("请输入取消原因", toast());
        assertEquals("1 ", status("1003"));
        cancel(b, -1, "改天再送");
        waitFor(() -> "5 改天再送".equals(status("1003")));
    }

    @Test
    public void pushMessagesGiveTheirToastOrDialog() {
        login();
        track("1003", "200001");
        ArrivePoint arrive = new ArrivePoint();
        arrive.orderId = "1003";
        arrive.contentAlert = "司机已到达深圳北站";
        // Type 7 carries an arrival alert and type 10 a departure; for this order each one shows
        // its contentAlert as a toast.
        post(7, arrive);
        assertEquals("司机已到达深圳北站", toast());
        arrive.contentAlert = "司机已离开深圳北站";
        post(10, arrive);
        assertEquals("司机已离开深圳北站", toast());
        arrive.orderId = "1004";
        arrive.contentAlert = "";
        post(7, arrive);
        assertEquals("司机已离开深圳北站", toast()); // another order's message is ignored

        // Type 13 carries a comma-joined string of order, user, service and terminal ids and opens
        // an alert dialog, which the neutral button dismisses.
        post(13, "1003,10001,100001,200001");
        assertTrue(dialog() instanceof AlertDialog && dialog().isShowing());
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEUTRAL));
        assertFalse(dialog().isShowing());
        // Type 14 carries the fees map, and the dialog shows the amount due as 待支付:57.50元.
        post(14, extras("orderId", "1005", "totalForPayAmount", "57.50"));
        assertEquals("待支付:57.50元", ((TextView) dialog().findViewById(R.id.totalForPayAmount)).getText().toString());
    }

    @Test
    public void reorderAfterTheDriverCancelledCopiesTheOrderAndWaitsForADriver() {
        login();
        WaitArrivalActivity a = start(WaitArrivalActivity.class,
                extras("isShow", "2", "orderId", "1010", "userId", "10001", "mapServiceId", "100001", "mapTerminalId", "200001"));
        // isShow 2 opens the screen with a dialog whose negative button copies the order as a new
        // one.
        AlertDialog dialog = (AlertDialog) dialog();
        // Waits for the detail first, since the copy is built from it.
        waitFor(() -> !text(a, R.id.name).isEmpty());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> "重新下单成功".equals(toast()));
        HashMap<String, Object> extras = data(nextStarted(WaitReceiptActivity.class));
        // The copy is a new order on the server with status 0, waiting for a driver.
        assertEquals(0, server.store().orders.get((String) extras.get("orderId")).getIntValue("status"));
        assertEquals("深圳北站 157.50", extras.get("startAddr") + " " + extras.get("totalPrice"));
        // the stops of the order only, not the driver's position
        assertEquals("[{\"placePosition\":\"114.029176,22.609470\"},{\"placePosition\":\"113.810664,22.639258\"}]",
                extras.get("placeList"));
        // confirmed before the order's details are in (no driver point yet): the copy opens without stops
        start(WaitArrivalActivity.class, extras("isShow", "2", "orderId", "1010", "userId", "10001", "mapServiceId", "100001", "mapTerminalId", "999"));
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Polls until the copy's screen has been started before its extras are read.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("[]", data(nextStarted(WaitReceiptActivity.class)).get("placeList"));
    }

    @Test
    public void anOrderWithoutStopsOrAnErrorAnswerDrawsNoRouteAndKeepsRunning() {
        login();
        // Removing the stops from 1004 gives an order whose detail has no stop list.
        server.store().orders.get("1004").remove("stops");
        for (String id : new String[]{"1004", "9999"}) { // 9999: unknown, the server answers an error with no data
            WaitArrivalActivity a = start(WaitArrivalActivity.class, extras("orderId", id, "mapServiceId", "100001", "mapTerminalId", "200001"));
            // Idles through the detail answer and one 5 s driver tick, so any route drawing would
            // already have happened.
            idle(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the next driver point
            idle(100);
            click(a, R.id.cancle_order);
            // 1004 still gets a driver name from its detail, while 9999's error answer leaves the
            // name empty.
            assertEquals(id.equals("1004") ? "王师傅" : "", text(a, R.id.name));
            assertTrue(stopNames(a).isEmpty() && lines(a).isEmpty());
        }
    }

    @Test
    public void refreshBeforeTheDriverIsLocatedLoadsTheOrder() {
        login();
        for (String id : new String[]{"1003", "1004"}) { // first stop not reached / left
            WaitArrivalActivity a = track(id, "999"); // terminal unknown to the track service
            idle(200);
            assertEquals("", text(a, R.id.name));
            // Refresh loads the order detail without waiting for a driver point.
            click(a, R.id.refresh);
            waitFor(() -> "王师傅".equals(text(a, R.id.name)));
            idle(100);
            // 1003 gets 2 stops and 1 line, and 1004 gets 3 stops and 2 lines.
            assertEquals(id.equals("1003") ? 2 : 3, stopNames(a).size());
            assertEquals(id.equals("1003") ? 1 : 2, lines(a).size());
        }
    }
}
