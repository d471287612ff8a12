/*
 * Shows the rent-order layout with an empty init; of the two views bound to click, only back has a
 * case, and it closes the screen.
 */
package com.ralrera.shundaolahuo.activity.order;

import android.view.View;

import butterknife.OnClick;

import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.base.BaseActivity;

public class RentPlaceOrderActivity extends BaseActivity {
    @Override
    public int getLayoutResId() {
        return R.layout.activity_rent_place_order;
    }

    @Override
    public void init() {

    }

    @OnClick({R.id.submit,R.id.back})
    public void click(View view){
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
