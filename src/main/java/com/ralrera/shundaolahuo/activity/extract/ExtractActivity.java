/*
 * Shows a list of performance detail entries handed over by the screen that launched it, rendering
 * them through ExtractDetailAdapter, with a back control that closes the screen.
 */
package com.ralrera.shundaolahuo.activity.extract;

import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.base.BaseActivity;
import com.ralrera.shundaolahuo.adapter.ExtractDetailAdapter;
import com.ralrera.shundaolahuo.bean.Performance;

import java.util.HashMap;
import java.util.List;

public class ExtractActivity extends BaseActivity {

    @BindView(R.id.extract_list)
    ListView extractList;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_extract;
    }

    @Override
    public void init() {
        // Expects the launching intent to carry a serializable HashMap under "data" whose
        // "performanceDetailList" entry holds the detail list; both casts are unchecked, so a
        // wrong element type only shows up when the adapter reads an item.
        HashMap<String, Object> data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        List<Performance.Data.PerformanceDetail> performanceDetailList = (List<Performance.Data.PerformanceDetail>) data.get("performanceDetailList");
        extractList.setAdapter(new ExtractDetailAdapter(this, performanceDetailList));
    }

    @OnClick(R.id.back)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                back();
                break;
        }
    }

    public void back() {
        finish();
    }
}
