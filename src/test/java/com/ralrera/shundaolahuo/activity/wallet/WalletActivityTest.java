/*
 * Drives the wallet screens end to end against the test server's data: each test logs in, reaches
 * a screen by clicking through or by starting it, and then compares what the views show with the
 * records in server.store(). Expected texts that depend on stored data, such as change times, are
 * read back from the store, so they hold whatever those values are. Small helpers turn a history
 * row, the code button or a withdrawal attempt into one string an assertion can compare.
 */
package com.ralrera.shundaolahuo.activity.wallet;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.king.view.superswiperefreshlayout.SuperSwipeRefreshLayout.Direction;
import com.ralrera.shundaolahuo.AppTest;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.addbankcard.AddBankCardActivity;
import com.ralrera.shundaolahuo.activity.banklist.BankListActiviy;
import com.ralrera.shundaolahuo.activity.personal.PersonalActivity;
import com.ralrera.shundaolahuo.activity.putforward.PutforwardActivity;
import com.ralrera.shundaolahuo.util.DateUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet: balance and history, bank cards (list, unbind, bind), withdrawal. The withdraw
 * button is enabled on Tuesdays only (DateUtils.isTuesday() reads the real clock, which the host does
 * not control): the withdraw tests assert the state today's weekday gives, then run the button's own
 * click handler, the one a tap reaches while it is enabled.
 */
public class WalletActivityTest extends AppTest {

    /**
     * Set by wallet() and read by rows() and row(), so those two only work after wallet() has run.
     */
    private WalletActivity wallet;

    /**
     * Reaches the wallet the way a user does, from the personal screen, and returns once the first
     * page is drawn. That page has 11 rows because list position 0 holds no history entry (row(1)
     * shows change 0), so ten entries fill it.
     */
    private WalletActivity wallet() {
        login();
        PersonalActivity personal = start(PersonalActivity.class, null);
        click(personal, R.id.wallet);
        wallet = open(WalletActivity.class, nextStarted(WalletActivity.class));
        waitFor(() -> rows() == 11);
        return wallet;
    }

    /**
     * Counts adapter items rather than drawn children, so rows scrolled out of view are counted
     * too.
     */
    private int rows() {
        return ((ListView) wallet.findViewById(R.id.detail_list)).getAdapter().getCount();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** History row i as the list draws it: date, description, amount, its colour, the balance after. */
    private String row(int i) {
        ListView list = wallet.findViewById(R.id.detail_list);
        View row = list.getAdapter().getView(i, null, list);
        TextView amount = row.findViewById(R.id.change_amount);
        int color = amount.getCurrentTextColor();
        // The colour is named by comparing it with the two app colours; any other colour comes out
        // as hex, so a wrong colour is visible in the failed assertion.
        String colour = color == app.getResources().getColor(R.color.color_0b3) ? "green"
                : color == app.getResources().getColor(R.color.color_f0) ? "red" : Integer.toHexString(color);
        return ((TextView) row.findViewById(R.id.date)).getText() + " " + ((TextView) row.findViewById(R.id.desc)).getText()
                + " " + amount.getText() + " " + colour + " " + ((TextView) row.findViewById(R.id.balance_after_change)).getText();
    }

    /**
     * The server's record for user 10001, the id login() saves; tests edit it directly to change
     * what the next request answers.
     */
    private JSONObject user() {
        return server.store().users.get("10001");
    }

    /**
     * Change i counted from the newest, as the server holds it; the list shows it at position i +
     * 1.
     */
    private String changeTime(int i) {
        return user().getJSONArray("balanceChanges").getJSONObject(i).getString("changeTime");
    }

    @Test
    public void walletShowsTheBalanceAndItsHistory() {
        wallet();
        assertEquals("1288.50", text(wallet, R.id.balance));
        // Each row shows the balance after its change, newest first: 1068.50 + 220.00 = 1288.50,
        // which also equals the balance shown on top.
        assertEquals(changeTime(0) + " 拉货收入 +220.00 green 1288.50", row(1));
        assertEquals(changeTime(1) + " 提现 -300.00 red 1068.50", row(2));
        assertEquals(changeTime(5) + " 业绩提现 +88.00 green 1088.50", row(6));
    }

    @Test
    public void pullUpAppendsTheNextPageAndPullDownReloads() {
        wallet();
        // Pulling up asks for the next page: with 12 changes in all, two more rows make 13, and
        // the last one, change 11, is the oldest.
        wallet.onRefresh(Direction.BOTTOM);
        waitFor(() -> rows() == 13);
        assertEquals(changeTime(11) + " 拉货收入 +200.00 green 200.00", row(12));
        // Editing the store and then pulling down shows that a reload starts from the first page
        // again: the count returns to 11, and with change 0 removed, the -300 withdrawal becomes
        // change 0 at row 1.
        user().put("balance", "88.00");
        user().getJSONArray("balanceChanges").remove(0);
        wallet.onRefresh(Direction.TOP);
        waitFor(() -> rows() == 11 && "88.00".equals(text(wallet, R.id.balance)));
        assertEquals(changeTime(0) + " 提现 -300.00 red 1068.50", row(1));
    }

    // ---- bank cards ----

    @Test
    public void cardsListAndALongPressUnbindsAfterConfirm() {
        wallet();
        click(wallet, R.id.my_card);
        BankListActiviy bankList = open(BankListActiviy.class, nextStarted(BankListActiviy.class));
        ListView list = bankList.findViewById(R.id.card_list);
        waitFor(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0);
        assertEquals("中国工商银行 尾号1234 储蓄卡 张三", ((TextView) first.findViewById(R.id.bank_name)).getText() + " "
                + ((TextView) first.findViewById(R.id.bank_desc)).getText() + " " + ((TextView) first.findViewById(R.id.owner_name)).getText());
        // A tap on a card in the list opened from the wallet keeps the list open; the list opened
        // from the withdraw screen finishes on a tap instead.
        list.performItemClick(first, 0, 0);
        assertFalse(bankList.isFinishing());

        // idle(20) gives the long press time to show the confirm dialog before its message is
        // read.
        list.getChildAt(1).performLongClick();
        idle(20);
        assertEquals("确定解绑银行卡吗?", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The neutral button leaves both cards in the store; the negative button is the one that
        // unbinds, leaving only card 30001 and one adapter item.
        idle(200);
        assertEquals(2, user().getJSONArray("cards").size());
        list.getChildAt(1).performLongClick();
        idle(20);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> "解绑成功".equals(toast()));
        assertEquals("[\"30001\"]", JSONArray.toJSONString(user().getJSONArray("cards").stream().map(c -> ((JSONObject) c).getString("id")).toArray()));
        assertEquals(1, list.getAdapter().getCount());

        // Here the add button only has to start the bind screen; binding itself is covered by the
        // tests below.
        click(bankList, R.id.add_card);
        nextStarted(AddBankCardActivity.class);
    }

    /**
     * The label, plus " disabled" while the button is off, e.g. "60s disabled" during the
     * countdown.
     */
    private String codeButton(AddBankCardActivity add) {
        return text(add, R.id.load_code) + (add.findViewById(R.id.load_code).isEnabled() ? "" : " disabled");
    }

    /**
     * Waiting for the success toast makes sure the countdown has started and the server has stored
     * a code for the phone before the caller goes on.
     */
    private void requestCode(AddBankCardActivity add) {
        click(add, R.id.load_code);
        waitFor(() -> "验证码发送成功".equals(toast()));
    }

    @Test
    public void bindWithTheSmsCodeAddsTheCard() {
        login();
        AddBankCardActivity add = start(AddBankCardActivity.class, null);
        type(add, R.id.name, "李四");
        type(add, R.id.card_code, "6228480000009876");
        type(add, R.id.id_num, "440301199202023456");
        type(add, R.id.phone, "13900000001");
        requestCode(add);
        assertEquals("60s disabled", codeButton(add));
        // Main-looper time is advanced one second by hand, and the label falls from 60s to 59s, so
        // the countdown ticks once a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s disabled", codeButton(add));
        // The code the server stored for this phone, so the submit is accepted.
        type(add, R.id.i_code, server.store().checkCodes.get("13900000001"));
        click(add, R.id.submit);
        waitFor(() -> "绑定成功".equals(toast()));
        assertTrue(add.isFinishing());
        // Two cards exist beforehand, so the new card lands at index 2; its bank name is filled in
        // by the server, not typed.
        JSONObject card = user().getJSONArray("cards").getJSONObject(2);
        assertEquals("中国农业银行 9876 李四", card.getString("bankName") + " " + card.getString("last4gigNum") + " " + card.getString("ownerName"));
    }

    @Test
    public void bindRefusesEmptyFieldsAndAWrongCodeAndTheCountdownEnds() {
        login();
        AddBankCardActivity add = start(AddBankCardActivity.class, null);
        // With no phone typed, asking for a code only shows a toast; the button keeps its label
        // and no countdown starts.
        click(add, R.id.load_code);
        assertEquals("请输入手机号", toast());
        assertEquals("获取验证码", codeButton(add));
        // Each submit names the first empty field in form order, and filling that field moves the
        // next submit on to the next one. The fifth step leaves the code empty, so it has no field
        // to fill.
        String[][] steps = {{"请挂卡人姓名", "李四"}, {"请输入银行卡号", "6228480000009876"}, {"请输入身份证号", "440301199202023456"},
                {"请输入手机号", "13900000001"}, {"请输入验证码", null}};
        int[] fields = {R.id.name, R.id.card_code, R.id.id_num, R.id.phone};
        for (int i = 0; i < steps.length; i++) {
            click(add, R.id.submit);
            assertEquals(steps[i][0], toast());
            if (i < fields.length) {
                type(add, fields[i], steps[i][1]);
            }
        }
        requestCode(add);
        // 61 seconds runs past the 60-second countdown, so the button shows its first label again
        // and is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", codeButton(add));
        // Picks a code the server did not store, whatever the stored one is: 111111 if it is
        // 000000, and 000000 otherwise.
        type(add, R.id.i_code, "000000".equals(server.store().checkCodes.get("13900000001")) ? "111111" : "000000");
        click(add, R.id.submit);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(add.isFinishing());
        assertEquals(2, user().getJSONArray("cards").size());
    }

    // ---- withdrawal ----

    private PutforwardActivity putForward() {
        // 1288.50 is the wallet's balance, so the withdraw screen must show the same available
        // amount.
        wallet();
        click(wallet, R.id.put_forward);
        PutforwardActivity put = open(PutforwardActivity.class, nextStarted(PutforwardActivity.class));
        assertEquals("可用余额1288.50元", text(put, R.id.use_money));
        assertEquals(DateUtils.isTuesday(), put.findViewById(R.id.submit).isEnabled());
        return put;
    }

    /**
     * Returns the toast right after the click, which suits refusals made before any request; an
     * answer from the server needs waitFor, as in the first withdrawal test.
     */
    private String withdraw(PutforwardActivity put, String amount) {
        type(put, R.id.money, amount);
        click(put, R.id.submit);
        return toast();
    }

    @Test
    public void withdrawToAChosenCardLowersTheBalanceAndReloadsTheWallet() {
        PutforwardActivity put = putForward();
        // Waits until the first card has been chosen by default before switching to another.
        waitFor(() -> "中国工商银行 尾号1234 储蓄卡".equals(text(put, R.id.bank_name) + " " + text(put, R.id.bank_desc)));
        click(put, R.id.desc);
        BankListActiviy bankList = open(BankListActiviy.class, nextStarted(BankListActiviy.class));
        ListView cards = bankList.findViewById(R.id.card_list);
        waitFor(() -> cards.getChildCount() == 2);
        setTop(BankListActiviy.class);
        // Tapping the second card here finishes the list and passes the card back to the withdraw
        // screen, which then shows the second bank.
        cards.performItemClick(cards.getChildAt(1), 1, 1);
        idle(20);
        assertTrue(bankList.isFinishing());
        assertEquals("[]", ShadowLog.getLogsForTag("EventBus").toString()); // each subscriber took the card event
        assertEquals("中国建设银行 尾号5678 储蓄卡", text(put, R.id.bank_name) + " " + text(put, R.id.bank_desc));

        withdraw(put, "100");
        waitFor(() -> "提现申请已提交".equals(toast()));
        assertTrue(put.isFinishing());
        // 1288.50 - 100 = 1188.50. The newest change records card 30002, the one picked, and the
        // wallet still open behind reloads to the new balance.
        assertEquals("1188.50", user().getString("balance"));
        assertEquals("30002", user().getJSONArray("balanceChanges").getJSONObject(0).getString("cardId"));
        waitFor(() -> "1188.50".equals(text(wallet, R.id.balance)));
    }

    @Test
    public void withdrawAmountRulesRefuseBeforeAnyRequest() {
        PutforwardActivity put = putForward();
        waitFor(() -> "中国工商银行".equals(text(put, R.id.bank_name)));
        // The rules are checked in this order: empty, not a whole number, below 1, above the
        // 1288.50 balance (1289). After idle(200) the store still has its balance and all 12
        // changes, so no request was sent.
        assertEquals("请输入要提现的金额", withdraw(put, ""));
        assertEquals("提现金额必须为整数", withdraw(put, "10.5"));
        assertEquals("提现金额最小为1元", withdraw(put, "0"));
        assertEquals("当前余额不足", withdraw(put, "1289"));
        idle(200);
        assertEquals("1288.50", user().getString("balance"));
        assertEquals(12, user().getJSONArray("balanceChanges").size());
        assertFalse(put.isFinishing());
    }

    @Test
    public void withdrawWithoutACardIsRefused() {
        // The cards are removed before the withdraw screen loads them, so the load reports no data
        // and no card is chosen.
        server.store().users.get("10001").getJSONArray("cards").clear();
        PutforwardActivity put = putForward();
        waitFor(() -> "没有数据".equals(toast()));
        assertEquals("请选择提现银行卡", withdraw(put, "100"));
        idle(200);
        assertEquals("1288.50", user().getString("balance"));
    }
}
