/*
 * Checks rating an order: three star bars and a text field are filled, submit sends them, and each
 * test reads the comment back from the driver's entry in the backend store along with the order's
 * commentStatus.
 */
package com.ralrera.shundaolahuo.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ralrera.shundaolahuo.AppTest;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.view.StarBar;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class JugdeActivityTest extends AppTest {
    private JugdeActivity rate(String orderId) {
        HashMap<String, Object> d = new HashMap<>();
        d.put("orderId", orderId);
        return start(JugdeActivity.class, d);
    }

    /** Touches the n-th star of the bar (stars 24dp wide, 8dp apart). */
    private static void touch(JugdeActivity a, int bar, int n) {
        StarBar starBar = a.findViewById(bar);
        // x falls in the middle of star n: star plus gap spans 32dp and half a star is 12dp, so n
        // = 4 gives 3 × 32 + 12 = 108dp, scaled to px and shifted by the left padding; the bar
        // does not read y.
        float x = starBar.getPaddingLeft() + ((n - 1) * 32 + 12) * a.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // Down sets and reports the mark and up repeats it and clicks; the bar reacts only because
        // the screen has set a listener on it.
        starBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        starBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void threeStarBarsSetSendTheCommentAndTheOrderCountsAsRated() {
        login();
        JugdeActivity a = rate("1007");
        touch(a, R.id.jugde1, 4);
        touch(a, R.id.jugde2, 5);
        touch(a, R.id.jugde3, 3);
        ((EditText) a.findViewById(R.id.jugdeContent)).setText("准时送达");
        click(a, R.id.submit);
        waitFor(() -> "评价成功".equals(toast()));
        assertTrue(a.isFinishing());
        JSONObject c = server.store().drivers.get("20001").getJSONArray("comments").getJSONObject(0);
        // Each score is the whole star touched on its bar, in the order manner, vehicle,
        // efficiency.
        assertEquals("1007 准时送达 4 5 3", String.join(" ", c.getString("orderId"), c.getString("content"),
                c.getString("mannerScore"), c.getString("vehicleScore"), c.getString("efficiencyScore")));
        assertEquals("1", server.store().orders.get("1007").getString("commentStatus"));
    }

    @Test
    public void barsLeftUntouchedSendTheFiveStarsTheyShow() {
        login();
        JugdeActivity a = rate("1007");
        touch(a, R.id.jugde2, 2);
        // The mark is read straight from the bar, so the touch itself is checked apart from what
        // is sent.
        assertEquals(2f, ((StarBar) a.findViewById(R.id.jugde2)).getStarMark(), 0f);
        click(a, R.id.submit); // bars 1 and 3 still show their default five stars
        waitFor(() -> "评价成功".equals(toast()));
        JSONObject c = server.store().drivers.get("20001").getJSONArray("comments").getJSONObject(0);
        assertEquals("5 2 5", c.getString("mannerScore") + " " + c.getString("vehicleScore") + " " + c.getString("efficiencyScore"));
        assertEquals("1", server.store().orders.get("1007").getString("commentStatus"));
    }
}
