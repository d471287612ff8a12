/*
 * Checks the start screen with and without a saved account: with none it waits and opens login;
 * with one it logs in again and opens home, saving the new token, push registration id and notice
 * text; on a refused login it asks in a dialog whether to retry, and each answer is tried on a
 * fresh screen.
 */
package com.ralrera.shundaolahuo.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.ralrera.shundaolahuo.AppTest;
import com.ralrera.shundaolahuo.activity.base.BaseApplication;
import com.ralrera.shundaolahuo.activity.home.MainActivity;
import com.ralrera.shundaolahuo.activity.login.LoginActivity;
import com.ralrera.shundaolahuo.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LauncherActivityTest extends AppTest {

    @Test
    public void withoutSavedAccountOpensLoginAfterThreeSeconds() {
        // Taken before the screen starts, since the delay is measured in real time and must reach
        // 3000 ms.
        long opened = System.currentTimeMillis();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Peeking leaves the started intent in place, so nextStarted can still take and check it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(System.currentTimeMillis() - opened >= 3000);
        nextStarted(LoginActivity.class);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void savedAccountLogsInAgainAndOpensHomeWithTheNewToken() {
        login();
        LauncherActivity launcher = start(LauncherActivity.class, null);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        nextStarted(MainActivity.class);
        // The token saved after the new login must be one the backend issued for user 10001 and
        // the one AccountInfo holds.
        String token = (String) SPUtils.get("token", "");
        assertEquals("10001", server.store().tokens.get(token));
        assertEquals(token, BaseApplication.AccountInfo.token);
        assertEquals(JPushInterface.getRegistrationID(app), server.store().users.get("10001").getString("registrionId"));
        assertEquals(server.store().config.getString("driverNoticeContent"), SPUtils.get("driverNoticeContent", ""));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void refusedLoginAsksToRetry() {
        login();
        // A password the backend does not accept makes the launcher's login fail.
        SPUtils.put("passWord", "changed-elsewhere");
        BaseApplication.initAccountInfo();
        LauncherActivity launcher = refused();
        // The neutral button closes the screen without opening another and keeps the saved
        // account.
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEUTRAL));
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("10001", SPUtils.get("id", ""));

        launcher = refused();
        // The negative button opens login and clears the saved account, both in storage and in
        // AccountInfo.
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        nextStarted(LoginActivity.class);
        assertTrue(launcher.isFinishing());
        assertEquals("", SPUtils.get("id", ""));
        assertTrue(BaseApplication.AccountInfo.id == null || BaseApplication.AccountInfo.id.isEmpty());
    }

    private LauncherActivity refused() {
        LauncherActivity launcher = start(LauncherActivity.class, null);
        // The dialog appears only after the login request is answered, so the looper runs until it
        // shows.
        waitFor(() -> dialog() != null && dialog().isShowing());
        assertEquals("登陆失败,是否重新登陆", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(launcher.isFinishing());
        return launcher;
    }
}
