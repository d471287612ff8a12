/*
 * Shows the notice text saved in preferences, with a placeholder when none is stored. The detail
 * button appears only when a notice link is also saved. Pressing detail opens UrlActivity with
 * that link and a fixed title; back closes the screen.
 */
package com.ralrera.shundaolahuo.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.base.BaseActivity;
import com.ralrera.shundaolahuo.util.IntentUtils;
import com.ralrera.shundaolahuo.util.SPUtils;

import java.util.HashMap;

/**
 * Description: 公告,显示登录时保存的公告内容,有公告链接时可查看详情
 */
public class NoticeActivity extends BaseActivity {
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.detail)
    TextView detail;

    /**
     * Read once in init; detail is hidden when this is empty, so a click can only send a non-empty
     * link.
     */
    private String driverNoticeUrl;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_notice;
    }

    @Override
    public void init() {
        String driverNoticeContent = (String) SPUtils.get("driverNoticeContent", "");
        if (TextUtils.isEmpty(driverNoticeContent)) {
            content.setText("暂无公告");
        } else {
            content.setText(driverNoticeContent);
        }
        // Stored apart from the content, so a notice can have text without a link; a link with no
        // text shows the placeholder plus the detail button.
        driverNoticeUrl = (String) SPUtils.get("driverNoticeUrl", "");
        if (TextUtils.isEmpty(driverNoticeUrl)) {
            detail.setVisibility(View.GONE);
        } else {
            detail.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.back, R.id.detail})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.detail:
                HashMap<String, Object> data = new HashMap<>();
                data.put("url", driverNoticeUrl);
                data.put("title", "公告");
                // This screen does not finish, so back from UrlActivity returns here.
                IntentUtils.startActivity(NoticeActivity.this, UrlActivity.class, data);
                break;
        }
    }
}
