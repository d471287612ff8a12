/*
 * Displays a fare breakdown handed over in the intent's "data" map. Each price, title and distance
 * label is filled from a matching key, and any missing key counts as zero. A missing map is
 * replaced by an empty one, so the screen still opens with zero values. The stand button opens the
 * saved fee-scale page in UrlActivity when a link is stored and does nothing otherwise.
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
 * Description: 价格明细,显示首页算出的车费构成
 */
public class PriceDetailActivity extends BaseActivity {
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.price1)
    TextView price1;
    @BindView(R.id.price2)
    TextView price2;
    @BindView(R.id.price3)
    TextView price3;
    @BindView(R.id.price4)
    TextView price4;
    @BindView(R.id.price5)
    TextView price5;
    @BindView(R.id.price6)
    TextView price6;
    @BindView(R.id.title1)
    TextView title1;
    @BindView(R.id.title2)
    TextView title2;
    @BindView(R.id.title3)
    TextView title3;
    @BindView(R.id.title4)
    TextView title4;
    @BindView(R.id.title5)
    TextView title5;
    @BindView(R.id.title6)
    TextView title6;
    @BindView(R.id.distance)
    TextView distance;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_price_detail;
    }

    @Override
    public void init() {
        HashMap<String, Object> data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        if (data == null) {
            // With an empty map every value() call yields "0", so for example price1 shows "0元".
            data = new HashMap<>();
        }
        price.setText(value(data, "price"));
        //起步价(车型)
        title1.setText("起步价(" + value(data, "title1") + ")");
        price1.setText(value(data, "price1") + "元");
        //超出里程费
        title2.setText("超出里程(" + value(data, "title2") + "公里)");
        price2.setText(value(data, "price2") + "元");
        distance.setText(value(data, "distance") + "公里");
        //收费标准,title3~title6使用布局里的文字
        Object level = data.get("price3");
        price3.setText(level == null ? "" : level.toString());
        price4.setText(value(data, "price4") + "公里");
        price5.setText(value(data, "price5") + "元");
        price6.setText(value(data, "price6") + "元/公里");
    }

    /**
     * Turns a map entry into display text: null or absent becomes "0", anything else its toString,
     * so numbers keep their own format, e.g. 12.0 shows as "12.0".
     */
    private String value(HashMap<String, Object> data, String key) {
        Object o = data.get(key);
        return o == null ? "0" : o.toString();
    }

    @OnClick({R.id.back, R.id.stand})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.stand:
                String feeScaleUrl = (String) SPUtils.get("feeScaleUrl", "");
                // An empty or missing link makes the tap do nothing, with no message.
                if (!TextUtils.isEmpty(feeScaleUrl)) {
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("url", feeScaleUrl);
                    data.put("title", "收费标准");
                    IntentUtils.startActivity(PriceDetailActivity.this, UrlActivity.class, data);
                }
                break;
        }
    }
}
