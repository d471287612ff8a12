/*
 * Drives the complaint screens against the in-process backend: each test logs in the seed user,
 * starts a screen with the order id in its data map, acts on its views, then checks the toasts,
 * whether the screen finished, and the complaints and orders the backend store holds. Text is set
 * on the fields directly, so the screen's own checks run on submit as they would on a device.
 */
package com.ralrera.shundaolahuo.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralrera.shundaolahuo.AppTest;
import com.ralrera.shundaolahuo.R;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Filing a complaint (ComplainActivity) and seeing one with its reply (SeeComplainActivity). */
public class ComplainActivityTest extends AppTest {
    /**
     * The extras map both screens read, holding only the order id.
     */
    private static HashMap<String, Object> order(String orderId) {
        HashMap<String, Object> d = new HashMap<>();
        d.put("orderId", orderId);
        return d;
    }

    private ComplainActivity complain(String orderId) {
        return start(ComplainActivity.class, order(orderId));
    }

    private static String text(SeeComplainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(ComplainActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void filesTheComplaintAndCloses() {
        login();
        ComplainActivity a = complain("1007");
        type(a, R.id.complainTitle, "货物破损");
        type(a, R.id.complainContent, "纸箱被压坏");
        click(a, R.id.submit);
        // Submission is answered asynchronously, so the looper runs until the success toast
        // appears before the screen is checked as finishing.
        waitFor(() -> "投诉成功".equals(toast()));
        assertTrue(a.isFinishing());
        // The new complaint is the store's last entry, and the order's complaintStatus reads 1
        // once it is filed.
        List<JSONObject> all = server.store().complaints;
        JSONObject f = all.get(all.size() - 1);
        assertEquals("1007 10001 货物破损 纸箱被压坏 1", String.join(" ", f.getString("orderId"), f.getString("userId"),
                f.getString("title"), f.getString("description"), server.store().orders.get("1007").getString("complaintStatus")));
    }

    @Test
    public void refusesAnEmptyTitleOrContentAndShowsTheServersRefusal() {
        login();
        int before = server.store().complaints.size();
        ComplainActivity a = complain("1006");
        type(a, R.id.complainContent, "内容");
        click(a, R.id.submit);
        // An empty title is refused on the screen itself: the toast is there without waiting for
        // any answer.
        assertEquals("请输入投诉标题", toast());
        type(a, R.id.complainTitle, "标题");
        // Content of a single space counts as empty too.
        type(a, R.id.complainContent, " ");
        click(a, R.id.submit);
        assertEquals("请输入投诉内容", toast());
        type(a, R.id.complainContent, "内容");
        click(a, R.id.submit); // 1006 already has a complaint
        // Here the refusal comes from the backend and its message is shown as the toast; the
        // screen stays open and the store gains no complaint.
        waitFor(() -> "该订单已投诉".equals(toast()));
        assertFalse(a.isFinishing());
        assertEquals(before, server.store().complaints.size());
    }

    @Test
    public void seeComplaintShowsTheComplaintItsPhotoAndTheReply() {
        login();
        SeeComplainActivity a = start(SeeComplainActivity.class, order("1006"));
        // Waits until the first photo has loaded; the texts are read after that.
        waitFor(() -> ((ImageView) a.findViewById(R.id.icon1)).getDrawable() != null);
        assertEquals("司机态度差", text(a, R.id.tv_title));
        assertEquals("司机到达后催促装货,态度不好。", text(a, R.id.tv_content));
        // The seeded complaint has one photo, so the second image view stays empty.
        assertNull(((ImageView) a.findViewById(R.id.icon2)).getDrawable());
        // The time shown equals the stored createTime string unchanged.
        assertEquals(server.store().complaints.get(1).getString("createTime"), text(a, R.id.time));
        assertEquals("已核实并对司机进行了教育,感谢您的反馈。", text(a, R.id.answer));
    }
}
