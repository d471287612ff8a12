/*
 * Checks home after login: the located city with its vehicle tabs, pictures, menu and service
 * levels, the push id sent to the backend, and city changes through the picker. It also covers a
 * retry dialog when home info cannot be fetched and the exit prompt on back. Tests reach the
 * screen through home(), which starts it with isLogin 1. They read whether the city has fees from
 * the isChoose value passed to the route screen.
 */
package com.ralrera.shundaolahuo.activity.home;

import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.FlexboxLayout;
import com.ralrera.shundaolahuo.AppTest;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.NoticeActivity;
import com.ralrera.shundaolahuo.activity.base.BaseApplication;
import com.ralrera.shundaolahuo.activity.city.CityPickerActivity;
import com.ralrera.shundaolahuo.activity.route.SelectRouteActivity;
import com.ralrera.shundaolahuo.bean.IndexInfo;
import com.ralrera.shundaolahuo.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashMap;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /** Logs in and opens home as the login screen does. */
    private MainActivity home() {
        login();
        HashMap<String, Object> data = new HashMap<>();
        data.put("isLogin", "1");
        return start(MainActivity.class, data);
    }

    private static TabLayout tabs(MainActivity main) {
        return main.findViewById(R.id.tl_tab);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Taps the first address row: the route screen's isChoose tells whether the city has fees. */
    private String isChoose(MainActivity main) {
        ListView rows = main.findViewById(R.id.content);
        // Clicking position 0 starts the route screen. Its isChoose is 1 for a city with fees and
        // 0 for a city without service, as the tests below expect.
        rows.performItemClick(null, 0, 0);
        return (String) data(nextStarted(SelectRouteActivity.class)).get("isChoose");
    }

    @Test
    public void homeShowsTheLocatedCityWithItsVehiclesAndSendsThePushId() {
        MainActivity main = home();
        // The wait covers both the tabs and a non-empty registrionId in the backend's user record
        // before anything is read.
        waitFor(() -> tabs(main).getTabCount() > 0 && !server.store().users.get("10001").getString("registrionId").isEmpty());
        assertEquals("深圳市", text(main, R.id.cityName));
        assertEquals("深圳市", SPUtils.get("baseCity", ""));
        assertEquals(JPushInterface.getRegistrationID(app), server.store().users.get("10001").getString("registrionId"));
        // There is one tab per backend vehicle type, in the same order and with the same names.
        // The load and volume shown are those of the first type.
        assertEquals(server.store().vehicleTypes.size(), tabs(main).getTabCount());
        JSONObject first = server.store().vehicleTypes.get(0);
        for (int i = 0; i < tabs(main).getTabCount(); i++) {
            assertEquals(server.store().vehicleTypes.get(i).getString("typeName"), tabs(main).getTabAt(i).getText().toString());
        }
        assertEquals(first.getString("carryingCapacity") + "(吨)", text(main, R.id.load));
        assertEquals(first.getString("volume") + "(方)", text(main, R.id.volume));

        ViewPager pictures = main.findViewById(R.id.ic_car);
        // The picture pager and the menu grid hold four entries each. The first picture's drawable
        // is awaited because it is set after the pager gets its adapter.
        assertEquals(4, pictures.getAdapter().getCount());
        waitFor(() -> pictures.getChildCount() > 0 && ((ImageView) pictures.getChildAt(0)).getDrawable() != null);
        GridView menu = main.findViewById(R.id.car_menu);
        assertEquals(4, menu.getAdapter().getCount());
        assertEquals(first.getString("typeName"), ((TextView) menu.getAdapter().getView(0, null, menu).findViewById(R.id.car_name)).getText().toString());

        FlexboxLayout levels = main.findViewById(R.id.car_type);
        assertEquals(2, levels.getChildCount());
        assertEquals("标准", ((CheckBox) levels.getChildAt(0)).getText().toString());
        assertEquals("优享", ((CheckBox) levels.getChildAt(1)).getText().toString());
        assertTrue(((CheckBox) levels.getChildAt(0)).isChecked());
        assertEquals("1", isChoose(main));
    }

    @Test
    public void returningUserLocatedInAnotherCityGetsItsTabsOnce() {
        // A city saved earlier differs from the located one. After home switches to 深圳市, the extra
        // idle checks that the tabs are not added a second time and stay at four, and that the
        // saved city is replaced.
        SPUtils.put("baseCity", "广州市");
        MainActivity main = home();
        waitFor(() -> "深圳市".equals(text(main, R.id.cityName)) && tabs(main).getTabCount() > 0);
        idle(500);
        assertEquals(4, tabs(main).getTabCount());
        assertEquals("深圳市", SPUtils.get("baseCity", ""));
    }

    @Test
    public void cityPickerReloadsHomeForTheChosenCity() {
        MainActivity main = home();
        waitFor(() -> tabs(main).getTabCount() > 0);
        pickCity(main, "广州");
        // The backend's index info must name 广州市 before the tab count is checked, so the check
        // sees the new city's data.
        waitFor(() -> "广州市".equals(text(main, R.id.cityName)) && BaseApplication.indexInfo.contains("广州市"));
        assertEquals(4, tabs(main).getTabCount());

        // 北京 has no service: a toast says so, currentCity still becomes 北京市, the previous city's
        // tabs stay, and the index info carries an empty fee list, which makes isChoose 0.
        pickCity(main, "北京");
        waitFor(() -> "当前城市暂未开通服务".equals(toast()));
        assertEquals("北京市", BaseApplication.currentCity);
        assertEquals(4, tabs(main).getTabCount());
        assertTrue(JSONObject.parseObject(BaseApplication.indexInfo, IndexInfo.class).data.distributionFeeList.isEmpty());
        assertEquals("0", isChoose(main));
    }

    private void pickCity(MainActivity main, String city) {
        click(main, R.id.cityName);
        // The picker is started for a result. The test opens it, clicks the city at its index in
        // the city_names array, then hands the picker's result code and intent back to home as the
        // system would.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CityPickerActivity.class.getName(), request.intent.getComponent().getClassName());
        CityPickerActivity picker = open(CityPickerActivity.class, request.intent);
        ListView list = picker.findViewById(R.id.cityList);
        int position = Arrays.asList(picker.getResources().getStringArray(R.array.city_names)).indexOf(city);
        list.performItemClick(null, position, position);
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void failedHomeInfoAsksToRetry() throws Exception {
        int closed;
        // Binding port 0 and closing the socket at once yields a local port that is no longer
        // open, so the home info request fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("server.host", "127.0.0.1:" + closed);
        MainActivity main = home();
        waitFor(() -> dialog() instanceof AlertDialog && dialog().isShowing());
        assertEquals("获取首页信息失败,重新获取", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, tabs(main).getTabCount());

        // The host is pointed back at the backend before the negative button is pressed, so the
        // retry loads the four tabs.
        System.setProperty("server.host", "127.0.0.1:" + server.port());
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        waitFor(() -> tabs(main).getTabCount() == 4);
    }

    /** Presses and releases the back key, as the device delivers it. */
    private void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The short idle lets the exit prompt show before the caller reads it.
        idle(50);
    }

    @Test
    public void backOnHomeAsksAndConfirmingClosesEveryScreen() {
        MainActivity main = home();
        click(main, R.id.scan);
        NoticeActivity notice = open(NoticeActivity.class, nextStarted(NoticeActivity.class));
        back(main);
        AlertDialog ask = (AlertDialog) dialog();
        assertEquals("确定退出本应用吗?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The neutral button dismisses the prompt and leaves home open. On the second back, the
        // negative button finishes home and the notice screen opened above it, and clears
        // currentCity.
        click(ask.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());

        back(main);
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(main.isFinishing());
        assertTrue(notice.isFinishing());
        assertNull(BaseApplication.currentCity);
    }
}
