package com.ralrera.shundaolahuo.activity.login;

import android.content.Intent;
import android.widget.EditText;

import com.ralrera.shundaolahuo.AppTest;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.home.MainActivity;
import com.ralrera.shundaolahuo.activity.base.BaseApplication;
import com.ralrera.shundaolahuo.util.RSAUtil;
import com.ralrera.shundaolahuo.util.SPUtils;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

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
        waitFor(() -> !"验证码发送成功".equals(toast()));
        assertEquals("验证码错误", toast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("", SPUtils.get("id", ""));
    }

    @Test
    public void paramTheServerCannotDecryptIsRefused() throws Exception {
        String good = RSAUtil.encryptByPublicKey("{\"userPhone\":\"13800000000\"}");
        assertEquals(1, post("send/checkcode", good).getIntValue("code"));
        String bad = good.substring(0, 20) + (good.charAt(20) == 'A' ? 'B' : 'A') + good.substring(21);
        com.alibaba.fastjson.JSONObject refused = post("send/checkcode", bad);
        assertEquals(0, refused.getIntValue("code"));
        assertEquals("参数错误", refused.getString("message"));
    }

    private com.alibaba.fastjson.JSONObject post(String path, String param) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/core-business/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("param=" + URLEncoder.encode(param, "UTF-8")).getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return com.alibaba.fastjson.JSONObject.parseObject(in.useDelimiter("\\A").next());
        }
    }
}
