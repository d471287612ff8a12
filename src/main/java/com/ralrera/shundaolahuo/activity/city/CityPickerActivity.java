/*
 * Lists the city names from a string-array resource. A tapped name goes back to the caller as the
 * "city" extra with RESULT_OK. Back closes without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.ralrera.shundaolahuo.activity.city;

import android.app.Activity;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.base.BaseActivity;

/**
 * Description: 选择城市,城市名不带"市",选中后返回给首页
 */
public class CityPickerActivity extends BaseActivity {
    @BindView(R.id.cityList)
    ListView cityList;

    private String[] cities;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_city_picker;
    }

    @Override
    public void init() {
        // Kept in a field so a tapped position maps back to the same array the adapter shows.
        cities = getResources().getStringArray(R.array.city_names);
        cityList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cities));
    }

    @OnItemClick(R.id.cityList)
    public void onItemClick(int position) {
        Intent intent = new Intent();
        // position indexes cities directly, because the adapter holds this same array.
        intent.putExtra("city", cities[position]);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.back)
    public void click() {
        finish();
    }
}
