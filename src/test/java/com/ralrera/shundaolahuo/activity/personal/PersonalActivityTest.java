/*
 * Drives the personal centre with Robolectric after login(). One test saves profile values through
 * SPUtils, reaches PersonalActivity from MainActivity's personal button, and checks the header
 * texts, the avatar loaded from the test server and the dial intent. The other starts the screen
 * directly with nothing saved, then checks the fallback texts, the toast shown for a missing
 * service number, each row's target screen and the back button.
 */
package com.ralrera.shundaolahuo.activity.personal;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrera.shundaolahuo.AppTest;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.LeaveMsg1Activity;
import com.ralrera.shundaolahuo.activity.achievement.AchievementActivity;
import com.ralrera.shundaolahuo.activity.home.MainActivity;
import com.ralrera.shundaolahuo.activity.order.OrderActivity;
import com.ralrera.shundaolahuo.activity.order.RentPlaceOrderActivity;
import com.ralrera.shundaolahuo.activity.wallet.WalletActivity;
import com.ralrera.shundaolahuo.util.SPUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre from home. */
public class PersonalActivityTest extends AppTest {

    /**
     * Joins the nickname, account, referee and service number texts with single spaces so that one
     * assertion covers the whole header; an empty view still adds its separator, which is why the
     * fallback case ends in a space.
     */
    private static String shown(PersonalActivity p) {
        return ((TextView) p.findViewById(R.id.nickName)).getText() + " " + ((TextView) p.findViewById(R.id.account)).getText()
                + " " + ((TextView) p.findViewById(R.id.referee)).getText() + " " + ((TextView) p.findViewById(R.id.serviceTel)).getText();
    }

    @Test
    public void showsTheSavedProfileAndDialsTheServiceNumber() {
        login();
        SPUtils.put("nickName", "张先生");
        SPUtils.put("refereeName", "13811112222");
        // The avatar URL points at the test server's own port, so the image load can finish inside
        // the test and the head view gets a drawable.
        SPUtils.put("headImg", "http://127.0.0.1:" + server.port() + "/core-business/static/img/avatar.png");
        SPUtils.put("serviceTel", "400-800-1234");
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.personal);
        // The intent that MainActivity started for PersonalActivity is opened as the screen, so
        // the screen sees what real navigation would hand it.
        PersonalActivity personal = open(PersonalActivity.class, nextStarted(PersonalActivity.class));
        assertEquals("张先生 13800000000 推荐人:13811112222 400-800-1234", shown(personal));
        // Image loading is asynchronous, so the test polls for the drawable instead of asserting
        // right away.
        waitFor(() -> ((ImageView) personal.findViewById(R.id.head)).getDrawable() != null);
        click(personal, R.id.service_tel);
        // With a number saved, the click starts ACTION_DIAL, not a direct call, carrying the
        // number as a tel: URI.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void eachRowOpensItsScreenAndEmptyValuesHaveTheirFallbacks() {
        login();
        PersonalActivity personal = start(PersonalActivity.class, null);
        // With nothing saved, the nickname falls back to the account number and the referee to 无,
        // while the service number stays empty.
        assertEquals("13800000000 13800000000 推荐人:无 ", shown(personal));
        click(personal, R.id.service_tel);
        assertEquals("暂无客服电话", toast());
        // A missing number gives only a toast, and no dial intent is started.
        assertNull(shadowOf(app).getNextStartedActivity());
        // rows and screens are parallel arrays: index i pairs a row id with the activity its click
        // must start.
        int[] rows = {R.id.my_order, R.id.wallet, R.id.achievement, R.id.leave_msg, R.id.rent_order};
        Class<?>[] screens = {OrderActivity.class, WalletActivity.class, AchievementActivity.class, LeaveMsg1Activity.class,
                RentPlaceOrderActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(personal, rows[i]);
            nextStarted(screens[i]);
        }
        click(personal, R.id.back);
        assertTrue(personal.isFinishing());
    }
}
