/*
 * Checks the commission screen reached from the personal screen: the current month's total from
 * the local backend's demo data, its detail list, and stepping back and forward by month, where
 * forward never goes beyond the current month. The shown label pairs the month title with the
 * total. Each step is awaited on that text, because the figures arrive after the click.
 */
package com.ralrera.shundaolahuo.activity.achievement;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralrera.shundaolahuo.AppTest;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.extract.ExtractActivity;
import com.ralrera.shundaolahuo.activity.personal.PersonalActivity;

import org.junit.Test;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The commission month by month and its detail list. */
public class AchievementActivityTest extends AppTest {

    private AchievementActivity open() {
        login();
        PersonalActivity personal = start(PersonalActivity.class, null);
        click(personal, R.id.achievement);
        AchievementActivity achievement = open(AchievementActivity.class, nextStarted(AchievementActivity.class));
        // Opening completes only once the current month's total has arrived, so every test starts
        // from a loaded screen.
        waitFor(() -> shown(achievement).endsWith("20.50"));
        return achievement;
    }

    /**
     * For example, offset -1 gives the previous month's year and month in the pattern yyyy年MM月,
     * followed by 业绩提成.
     */
    private static String month(int offset) {
        return YearMonth.now().plusMonths(offset).format(DateTimeFormatter.ofPattern("yyyy年MM月")) + "业绩提成";
    }

    private static String shown(AchievementActivity a) {
        return ((TextView) a.findViewById(R.id.current_balance)).getText() + " " + ((TextView) a.findViewById(R.id.balance)).getText();
    }

    @Test
    public void monthTotalAndItsDetails() {
        AchievementActivity achievement = open();
        assertEquals(month(0) + " ￥20.50", shown(achievement));
        click(achievement, R.id.look_details);
        ExtractActivity extract = open(ExtractActivity.class, nextStarted(ExtractActivity.class));
        ListView list = extract.findViewById(R.id.extract_list);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("139****2222 " + YearMonth.now() + "-06 10:00:00 +8.00", ((TextView) row.findViewById(R.id.name)).getText() + " "
                + ((TextView) row.findViewById(R.id.date)).getText() + " " + ((TextView) row.findViewById(R.id.money)).getText());
    }

    @Test
    public void previousAndNextMoveButNeverPastTheCurrentMonth() {
        AchievementActivity achievement = open();
        click(achievement, R.id.pre);
        waitFor(() -> shown(achievement).equals(month(-1) + " ￥45.40"));
        click(achievement, R.id.pre);
        waitFor(() -> shown(achievement).equals(month(-2) + " ￥30.00"));
        click(achievement, R.id.pre);
        waitFor(() -> shown(achievement).equals(month(-3) + " ￥0.00"));
        click(achievement, R.id.look_details);
        // A month with no entries shows ￥0.00 and refuses the detail screen with a toast, so no
        // screen is started.
        assertEquals("暂无明细", toast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Steps forward three times, from three months back to the current one, waiting on each
        // month's title before the next click.
        for (int i = 2; i >= 0; i--) {
            click(achievement, R.id.next);
            String expected = month(-i);
            waitFor(() -> shown(achievement).startsWith(expected));
        }
        assertEquals(month(0) + " ￥20.50", shown(achievement));

        // An extra entry is added to the current month in the backend, then next is clicked once
        // more. The unchanged total shows that next from the current month loads nothing new.
        server.store().users.get("10001").getJSONArray("performance").add(JSONObject.parseObject(
                "{\"changeMoney\":\"5.00\",\"userName\":\"x\",\"changeDate\":\"" + YearMonth.now() + "-01 09:00:00\"}"));
        click(achievement, R.id.next);
        idle(300);
        assertEquals(month(0) + " ￥20.50", shown(achievement));
    }
}
