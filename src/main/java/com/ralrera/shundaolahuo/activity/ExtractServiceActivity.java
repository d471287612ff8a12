/*
 * Screen with no setup logic that closes itself when either the back view or the confirm view is
 * clicked.
 */
package com.ralrera.shundaolahuo.activity;

import android.view.View;

import butterknife.OnClick;

import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.base.BaseActivity;

public class ExtractServiceActivity extends BaseActivity {
    @Override
    public int getLayoutResId() {
        return R.layout.activity_extract_service;
    }

    @Override
    public void init() {

    }

    @OnClick({R.id.back, R.id.confirm})
    public void click(View view) {
        switch (view.getId()) {
            // Both ids fall through to finish; confirm sends nothing.
            case R.id.back:
            case R.id.confirm:
                finish();
                break;
        }
    }
}
