/*
 * Checks the driver details screen: its header fields built from the backend's driver record, the
 * comment list filled page by page, and the toast once no more pages remain.
 */
package com.ralrera.shundaolahuo.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.king.view.superswiperefreshlayout.SuperSwipeRefreshLayout;
import com.ralrera.shundaolahuo.AppTest;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.view.StarBar;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

public class DriverInfoActivityTest extends AppTest {
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDriverAndCommentsAndAPullLoadsTheNextPage() {
        login();
        HashMap<String, Object> d = new HashMap<>(); // as the tracking menu puts them
        d.put("orderId", "1004");
        d.put("payStatus", "0");
        d.put("driverId", "20001");
        DriverInfoActivity a = start(DriverInfoActivity.class, d);
        ListView comments = a.findViewById(R.id.commentList);
        // The first page holds 10 comments, so this count means the first answer has been applied.
        waitFor(() -> comments.getCount() == 10);
        View v = a.getWindow().getDecorView();
        assertEquals("王师傅|接单数:326     评分4.4|粤B12345|中面包车|长2.7米 宽1.4米 高1.2米 载重1.0吨", text(v, R.id.driverName)
                + "|" + text(v, R.id.driverDesc) + "|" + text(v, R.id.carNo) + "|" + text(v, R.id.carType) + "|" + text(v, R.id.carInfo));
        // Rows are built through the adapter to read the views inside them.
        View first = comments.getAdapter().getView(0, null, comments);
        assertEquals("司机很准时,服务好", text(first, R.id.content));
        assertEquals(5f, ((StarBar) first.findViewById(R.id.jugde)).getStarMark(), 0f);

        // A pull at the bottom asks for the next page, which brings 3 more, 13 in all.
        a.onRefresh(SuperSwipeRefreshLayout.Direction.BOTTOM);
        waitFor(() -> comments.getCount() == 13);
        View eleventh = comments.getAdapter().getView(10, null, comments);
        assertEquals("服务周到", text(eleventh, R.id.content));
        assertEquals(4f, ((StarBar) eleventh.findViewById(R.id.jugde)).getStarMark(), 0f); // 4.7 shows 4
        a.onRefresh(SuperSwipeRefreshLayout.Direction.BOTTOM);
        // A further pull finds nothing more: the toast appears and the list keeps its 13 rows.
        waitFor(() -> "暂无更多评价".equals(toast()));
        assertEquals(13, comments.getCount());
    }
}
