/*
 * Backs a pager with three fixed fragment pages and their tab titles. The fragments are created
 * once in the constructor, and every getItem call returns those same instances. Titles are looked
 * up by the same position, so both lists must keep the same order and length.
 */
package com.ralrera.shundaolahuo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralrera.shundaolahuo.fragment.CancleOrderFragment;
import com.ralrera.shundaolahuo.fragment.CompletedOrderFragment;
import com.ralrera.shundaolahuo.fragment.HandOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderPageFragmentTabAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private List<String> titles;

    public OrderPageFragmentTabAdapter(FragmentManager fm) {
        super(fm);
        fragmentList = new ArrayList<>();
        // The order of these adds sets page positions 0, 1 and 2.
        fragmentList.add(new HandOrderFragment());
        fragmentList.add(new CompletedOrderFragment());
        fragmentList.add(new CancleOrderFragment());

        titles = new ArrayList<>();
        // Each title pairs with the fragment added at the same index above.
        titles.add("进行中");
        titles.add("已完成");
        titles.add("已取消");

    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
