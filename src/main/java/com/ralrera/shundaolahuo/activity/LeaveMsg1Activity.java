/*
 * Screen with empty setup whose only handled click is the back view, which closes it.
 */
package com.ralrera.shundaolahuo.activity;

import android.view.View;

import butterknife.OnClick;

import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.base.BaseActivity;

public class LeaveMsg1Activity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_leave_msg1;
    }

    @Override
    public void init() {

    }

    @OnClick(R.id.back)
    void onclick(View v) {
        // Only the back id is handled; any other id does nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
