/*
 * Exercises PremiumActivity for orders that the test server knows. open() logs in, passes orderId
 * as extras and waits until the paid fee list has rows, so each screen test starts with its fees
 * loaded. Whether Alipay reports the payment as made is set per test through
 * PayTask.setBillingService, and the @After hook resets it. Prepay requests collect in
 * server.store().prepays, where the tests check the channel and the fee items. The last test
 * checks PayResult's parsing alone, without a screen.
 */
package com.ralrera.shundaolahuo.activity.premium;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ralrera.shundaolahuo.AppTest;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.bean.PayResult;

import org.junit.After;
import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying an order's fees (fee list, WeChat / Alipay prepay; Alipay's stand-in answers unpaid unless a test says). */
public class PremiumActivityTest extends AppTest {

    /**
     * Runs after each test, so a billing answer set by one test cannot turn the next test's
     * payment into a success.
     */
    @After
    public void unpaid() {
        PayTask.setBillingService(null);
    }

    private PremiumActivity open(String orderId) {
        login();
        HashMap<String, Object> data = new HashMap<>();
        data.put("orderId", orderId);
        PremiumActivity premium = start(PremiumActivity.class, data);
        // Waits on pay_item, the paid list, because its rows appear only after the fee answer
        // arrives.
        waitFor(() -> ((LinearLayout) premium.findViewById(R.id.pay_item)).getChildCount() > 0);
        return premium;
    }

    /**
     * Reads row i of a fee list (not_pay_item or pay_item) as the fee name and amount joined by a
     * space.
     */
    private static String row(PremiumActivity premium, int list, int i) {
        LinearLayout row = (LinearLayout) ((LinearLayout) premium.findViewById(list)).getChildAt(i);
        return ((TextView) row.findViewById(R.id.fee_name)).getText() + " " + ((TextView) row.findViewById(R.id.fee_amount)).getText();
    }

    @Test
    public void alipayPaidShowsSuccessAndCloses() {
        PremiumActivity premium = open("1005");
        // 57.50 is the sum of the unpaid rows, 52.50 + 5.00; the 60.00 start fee in the paid list
        // is not counted.
        assertEquals("57.50", ((TextView) premium.findViewById(R.id.money)).getText().toString());
        assertEquals(2, ((LinearLayout) premium.findViewById(R.id.not_pay_item)).getChildCount());
        assertEquals("超里程费 52.50", row(premium, R.id.not_pay_item, 0));
        assertEquals("等候超时费 5.00", row(premium, R.id.not_pay_item, 1));
        assertEquals("起步费 60.00", row(premium, R.id.pay_item, 0));
        assertTrue(premium.findViewById(R.id.pay).isEnabled());
        // Makes the next Alipay payment answer 9000, the status this screen reports as 支付成功.
        PayTask.setBillingService(o -> "9000");
        ((CheckBox) premium.findViewById(R.id.alipay)).setChecked(true);
        click(premium, R.id.pay);
        waitFor(() -> "支付成功".equals(toast()));
        assertTrue(premium.isFinishing());
        assertEquals("alipay", server.store().prepays.get(0).getString("channel"));
    }

    @Test
    public void unpaidAnswersShowFailureAndWechatSendsNothing() {
        PremiumActivity premium = open("1005");
        CheckBox wechat = premium.findViewById(R.id.wechatpay);
        CheckBox alipay = premium.findViewById(R.id.alipay);
        alipay.setChecked(true);
        wechat.setChecked(true);
        // The two boxes exclude each other: checking one unchecks the other, in both directions.
        assertFalse(alipay.isChecked());
        alipay.setChecked(true);
        assertFalse(wechat.isChecked());
        click(premium, R.id.pay);
        // With no billing answer set, the Alipay attempt reports 支付失败 and the screen stays open.
        waitFor(() -> "支付失败".equals(toast()));
        assertFalse(premium.isFinishing());
        alipay.setChecked(false);
        wechat.setChecked(true);
        click(premium, R.id.pay);
        // The WeChat attempt still sends a second prepay, and waiting for a count of two keeps the
        // index-based checks below in order.
        waitFor(() -> server.store().prepays.size() == 2);
        // Extra idle time lets any follow-up to the WeChat answer run before the test checks that
        // no activity was started.
        idle(300);
        assertEquals("wechat", server.store().prepays.get(1).getString("channel"));
        // Both channels ask to pay for the same set of unpaid fee items.
        assertEquals(server.store().prepays.get(0).getString("feeItemIds"), server.store().prepays.get(1).getString("feeItemIds"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(premium.isFinishing());
    }

    @Test
    public void nothingUnpaidDisablesPay() {
        PremiumActivity premium = open("1007");
        // Order 1007 has both of its fees paid, so the total is 0.00 and the pay button is
        // disabled.
        assertEquals("0.00", ((TextView) premium.findViewById(R.id.money)).getText().toString());
        assertEquals(2, ((LinearLayout) premium.findViewById(R.id.pay_item)).getChildCount());
        assertFalse(premium.findViewById(R.id.pay).isEnabled());
    }

    @Test
    public void payResultParsesTheResultString() {
        // Each key's value is taken between its outer braces, so the nested {2} inside result
        // comes back intact.
        PayResult r = new PayResult("resultStatus={9000};memo={ok};result={a=1;b={2}}");
        assertEquals("9000", r.getResultStatus());
        assertEquals("ok", r.getMemo());
        assertEquals("a=1;b={2}", r.getResult());
        // A missing resultStatus key, or a null input string, gives a null status.
        assertNull(new PayResult("memo={x}").getResultStatus());
        assertNull(new PayResult(null).getResultStatus());
    }
}
