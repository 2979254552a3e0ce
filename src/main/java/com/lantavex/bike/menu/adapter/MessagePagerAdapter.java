package com.lantavex.bike.menu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MessagePagerAdapter extends FragmentPagerAdapter {

    /**
     * There are only two titles, so fragments must hold at most two pages. getPageTitle() indexes titles by
     * position.
     */
    private final String[] titles = new String[2];
    private List<Fragment> fragments = new ArrayList<>();

    public MessagePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.titles[0] = "平台公告";
        this.titles[1] = "系统消息";
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    // Left empty so pages are never destroyed
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

}
