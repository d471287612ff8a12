/*
 * Drives the login screen end to end against the test backend in server: a code is requested for a
 * phone number, read back from the store's checkCodes, and typed in to log in. The tests cover a
 * successful login that saves id, token and agreement URL and opens home, a wrong code, the
 * empty-phone checks and the 60 second countdown, and logging in before a city is located. They
 * also cover location stopping once the screen is destroyed, the terms link, and the backend
 * refusing a param whose RSA ciphertext was altered.
 */
package com.ralrera.shundaolahuo.activity.login;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrera.shundaolahuo.AppTest;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.UrlActivity;
import com.ralrera.shundaolahuo.activity.home.MainActivity;
import com.ralrera.shundaolahuo.activity.base.BaseApplication;
import com.ralrera.shundaolahuo.util.RSAUtil;
import com.ralrera.shundaolahuo.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    /**
     * Waits for a located city before clicking, because login with no city is refused, as
     * loginBeforeTheCityIsLocatedAsksToWait shows. Returns only after the success toast, so by
     * then the code is in server.store().checkCodes.
     */
    private LoginActivity requestCode() {
        LoginActivity login = start(LoginActivity.class, null);
        waitFor(() -> BaseApplication.currentCity != null);
        ((EditText) login.findViewById(R.id.i_tel)).setText("13800000000");
        click(login, R.id.load_code);
        waitFor(() -> "验证码发送成功".equals(toast()));
        return login;
    }

    @Test
    public void loginWithTheSmsCodeSavesTheAccountAndOpensHome() {
        LoginActivity login = requestCode();
        ((EditText) login.findViewById(R.id.i_code)).setText(server.store().checkCodes.get("13800000000"));
        click(login, R.id.login);
        // Login answers asynchronously, so the test waits for a started activity before reading
        // its intent.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent main = nextStarted(MainActivity.class);
        assertEquals("1", data(main).get("isLogin"));
        assertEquals("10001", SPUtils.get("id", ""));
        assertEquals("10001", BaseApplication.AccountInfo.id);
        assertFalse(((String) SPUtils.get("token", "")).isEmpty());
        assertTrue(((String) SPUtils.get("userAgreementUrl", "")).startsWith("http://127.0.0.1:" + server.port()));
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndStays() {
        LoginActivity login = requestCode();
        ((EditText) login.findViewById(R.id.i_code)).setText("000000".equals(server.store().checkCodes.get("13800000000")) ? "111111" : "000000");
        click(login, R.id.login);
        // The success toast from requestCode is still the latest one, so the test waits until a
        // different toast replaces it.
        waitFor(() -> !"验证码发送成功".equals(toast()));
        assertEquals("验证码错误", toast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("", SPUtils.get("id", ""));
    }

    @Test
    public void codeNeedsAPhoneAndCountsDownOnceSent() {
        LoginActivity login = start(LoginActivity.class, null);
        waitFor(() -> BaseApplication.currentCity != null);
        TextView loadCode = login.findViewById(R.id.load_code);
        // With the phone field empty the request is refused on the screen, and the button stays
        // enabled because no countdown starts.
        click(loadCode);
        assertEquals("请输入手机号", toast());
        assertTrue(loadCode.isEnabled());
        ((EditText) login.findViewById(R.id.i_code)).setText("123456");
        click(login, R.id.login);
        assertEquals("请输入手机号", toast());
        // No code and no token exist, so both empty-phone checks stop before any request reaches
        // the backend.
        assertTrue(server.store().checkCodes.isEmpty() && server.store().tokens.isEmpty());

        ((EditText) login.findViewById(R.id.i_tel)).setText("13800000000");
        click(loadCode);
        waitFor(() -> "验证码发送成功".equals(toast()));
        assertEquals(6, server.store().checkCodes.get("13800000000").length());
        // The countdown starts at 60s, and the button stays disabled while it runs.
        assertEquals("60s", loadCode.getText().toString());
        assertFalse(loadCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", loadCode.getText().toString());
        // One second has already passed, so 59 more make 60 in all; the countdown then ends,
        // restoring the prompt text and enabling the button.
        for (int i = 0; i < 59; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("点击获取验证码", loadCode.getText().toString());
        assertTrue(loadCode.isEnabled());
    }

    @Test
    public void loginBeforeTheCityIsLocatedAsksToWait() {
        // With both location permissions denied no city is ever located, so
        // BaseApplication.currentCity stays null for this test.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.i_tel)).setText("13800000000");
        ((EditText) login.findViewById(R.id.i_code)).setText("123456");
        click(login, R.id.login);
        idle(300);
        assertEquals("未获取到当前位置,请等待定位", toast());
        // No token was issued, so the missing location stopped the login before the backend.
        assertTrue(server.store().tokens.isEmpty());
    }

    @Test
    public void aClosedLoginScreenLocatesNoMore() {
        System.setProperty("amap.data", "no-fix.json"); // fixes keep failing
        try {
            // Runs the whole lifecycle from setup to destroy in one chain, so the screen is gone
            // before the delayed fix is delivered.
            Robolectric.buildActivity(LoginActivity.class).setup().pause().stop().destroy();
        } finally {
            // Cleared in finally so the property cannot leak into later tests even when setup
            // throws.
            System.clearProperty("amap.data");
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // a fix comes now
        // The city is still null: the destroyed screen no longer handles location results.
        assertNull(BaseApplication.currentCity);
    }

    @Test
    public void termsLinkOpensTheSavedAgreement() {
        LoginActivity login = start(LoginActivity.class, null);
        TextView expain = login.findViewById(R.id.expain);
        Spanned text = (Spanned) expain.getText();
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("《用户服务条款》", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        // No agreement URL is saved yet, so the click opens nothing.
        link.onClick(expain);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Builds a full address from the test server's port and the config's userAgreementUrl
        // path, then saves it under the key the link reads.
        String url = "http://127.0.0.1:" + server.port() + server.store().config.getString("userAgreementUrl");
        SPUtils.put("userAgreementUrl", url);
        link.onClick(expain);
        Intent web = nextStarted(UrlActivity.class);
        assertEquals("服务条款", data(web).get("title"));
        UrlActivity page = open(UrlActivity.class, web);
        // The web view loads exactly the saved URL, and the title bar shows the title passed in
        // the intent.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wb)).getLastLoadedUrl());
        assertEquals("服务条款", ((TextView) page.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void paramTheServerCannotDecryptIsRefused() throws Exception {
        // Encrypting with the app's RSA public key gives a param the backend accepts with code 1.
        String good = RSAUtil.encryptByPublicKey("{\"userPhone\":\"13800000000\"}");
        assertEquals(1, post("send/checkcode", good).getIntValue("code"));
        // Replaces the character at index 20 with 'A', or with 'B' when it is already 'A', so
        // exactly one character differs and the ciphertext no longer decrypts.
        String bad = good.substring(0, 20) + (good.charAt(20) == 'A' ? 'B' : 'A') + good.substring(21);
        com.alibaba.fastjson.JSONObject refused = post("send/checkcode", bad);
        assertEquals(0, refused.getIntValue("code"));
        assertEquals("参数错误", refused.getString("message"));
    }

    /**
     * Posts param form-encoded straight to the backend's core-business path, without the app, and
     * parses the reply body with fastjson.
     */
    private com.alibaba.fastjson.JSONObject post(String path, String param) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/core-business/" + path).openConnection();
        // setDoOutput makes the connection send a request body, which HttpURLConnection sends as a
        // POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("param=" + URLEncoder.encode(param, "UTF-8")).getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token.
            return com.alibaba.fastjson.JSONObject.parseObject(in.useDelimiter("\\A").next());
        }
    }
}
