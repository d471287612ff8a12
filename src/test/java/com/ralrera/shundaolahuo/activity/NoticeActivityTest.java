/*
 * Checks that after login the home screen's scan button opens the notice screen. That screen must
 * show the notice text held in the local backend's config and a visible detail link. The link
 * starts the web page screen titled 公告, which loads the config's notice URL on the local server,
 * and that URL must answer 200 when fetched directly.
 */
package com.ralrera.shundaolahuo.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralrera.shundaolahuo.AppTest;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.home.MainActivity;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NoticeActivityTest extends AppTest {

    @Test
    public void scanOnHomeShowsTheNoticeSavedAtLoginAndItsLinkOpensThePage() throws Exception {
        login();
        start(LauncherActivity.class, null);
        // The launcher starts its next screen on its own, so the test holds until a started intent
        // is there before taking it as MainActivity.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        MainActivity main = open(MainActivity.class, nextStarted(MainActivity.class));
        click(main, R.id.scan);
        NoticeActivity notice = open(NoticeActivity.class, nextStarted(NoticeActivity.class));
        assertEquals(server.store().config.getString("driverNoticeContent"), ((TextView) notice.findViewById(R.id.content)).getText().toString());
        assertEquals(View.VISIBLE, notice.findViewById(R.id.detail).getVisibility());

        click(notice, R.id.detail);
        Intent web = nextStarted(UrlActivity.class);
        assertEquals("公告", data(web).get("title"));
        UrlActivity page = open(UrlActivity.class, web);
        String url = "http://127.0.0.1:" + server.port() + server.store().config.getString("driverNoticeUrl");
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wb)).getLastLoadedUrl());
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }
}
