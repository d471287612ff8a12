/*
 * Checks that simple pages open from the screens that launch them and finish when their close
 * controls are clicked. It also checks that the web page screen shows the title and loads the URL
 * passed in its start data, with JavaScript on. Each launching control is clicked first, so its
 * started intent can be taken and opened by opensAndCloses.
 */
package com.ralrera.shundaolahuo.activity;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralrera.shundaolahuo.AppTest;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.order.PlaceOrderActivity;
import com.ralrera.shundaolahuo.activity.order.RentPlaceOrderActivity;
import com.ralrera.shundaolahuo.activity.personal.PersonalActivity;
import com.ralrera.shundaolahuo.bean.Address;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The static pages open from where the app opens them and close. */
public class StaticPagesTest extends AppTest {

    /**
     * Takes one started intent per closer, so with several closers each needs its own launch
     * beforehand. Every page must not be finishing when opened, and must be finishing once its
     * closer is clicked.
     */
    private <T extends Activity> void opensAndCloses(Class<T> cls, int... closers) {
        for (int closer : closers) {
            T page = open(cls, nextStarted(cls));
            assertFalse(page.isFinishing());
            click(page, closer);
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void pagesOpenAndClose() {
        login();
        // The order screen is started with its start and end addresses under startAddr and
        // endAddr.
        HashMap<String, Object> booking = new HashMap<>();
        Address start = new Address(true);
        start.placeName = "高新园地铁站";
        Address end = new Address(false);
        end.placeName = "华润城万象天地";
        booking.put("startAddr", start);
        booking.put("endAddr", end);
        PlaceOrderActivity placeOrder = start(PlaceOrderActivity.class, booking);
        click(placeOrder, R.id.extract_service);
        opensAndCloses(ExtractServiceActivity.class, R.id.back);
        click(placeOrder, R.id.extract_service);
        opensAndCloses(ExtractServiceActivity.class, R.id.confirm);

        PersonalActivity personal = start(PersonalActivity.class, null);
        click(personal, R.id.leave_msg);
        opensAndCloses(LeaveMsg1Activity.class, R.id.back);
        click(personal, R.id.rent_order);
        opensAndCloses(RentPlaceOrderActivity.class, R.id.back);
    }

    @Test
    public void urlPageLoadsTheGivenPage() {
        HashMap<String, Object> data = new HashMap<>();
        // The URL points at a static page path on the local backend's port.
        String url = "http://127.0.0.1:" + server.port() + "/core-business/static/page/fee-scale.html";
        data.put("url", url);
        data.put("title", "收费标准");
        UrlActivity page = start(UrlActivity.class, data);
        assertEquals("收费标准", ((TextView) page.findViewById(R.id.title)).getText().toString());
        WebView web = page.findViewById(R.id.wb);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        click(page, R.id.back);
        assertTrue(page.isFinishing());
    }
}
