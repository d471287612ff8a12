/*
 * Shows a web page inside the app under a given title. Both the title and the address come from
 * the map in the intent's "data" extra, and back closes the screen.
 */
package com.ralrera.shundaolahuo.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.base.BaseActivity;

import java.util.HashMap;

public class UrlActivity extends BaseActivity {
    @BindView(R.id.wb)
    WebView wb;
    @BindView(R.id.title)
    TextView tvTitle;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_url;
    }

    @Override
    public void init() {
        HashMap<String, Object> data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        String title = (String) data.get("title");
        tvTitle.setText(title);
        String url = (String) data.get("url");

        // JavaScript, built-in zoom and a wide viewport are enabled before loading, so the page
        // renders at its full width and can be zoomed.
        wb.getSettings().setJavaScriptEnabled(true);
        wb.getSettings().setBuiltInZoomControls(true);
        wb.getSettings().setUseWideViewPort(true);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to an external browser.
        wb.setWebViewClient(new WebViewClient());
        wb.loadUrl(url);
    }

    @OnClick(R.id.back)
    public void click() {
        finish();
    }
}
