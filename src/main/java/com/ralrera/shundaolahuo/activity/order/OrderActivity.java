/*
 * Shows the order tabs by giving the ViewPager a fragment adapter and linking the TabLayout to it;
 * back finishes the activity.
 */
package com.ralrera.shundaolahuo.activity.order;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.base.BaseActivity;
import com.ralrera.shundaolahuo.adapter.OrderPageFragmentTabAdapter;

/**
 * Description: 我的订单,进行中、已完成、已取消三个标签页
 */
public class OrderActivity extends BaseActivity {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_order;
    }

    @Override
    public void init() {
        // Setting the adapter first lets setupWithViewPager create one tab per page right away.
        viewPager.setAdapter(new OrderPageFragmentTabAdapter(getSupportFragmentManager()));
        //标签的文字来自适配器的getPageTitle
        tabLayout.setupWithViewPager(viewPager);
    }

    @OnClick(R.id.back)
    public void click() {
        finish();
    }
}
