package com.lantavex.bike.menu.adapter;

import android.support.v4.b.ad;
import android.support.v4.b.ai;
import android.support.v4.b.am;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MessagePagerAdapter extends am {

    /**
     * There are only two titles, so fragments must hold at most two pages. c() indexes titles by
     * position.
     */
    private final String[] titles = new String[2];
    private List<ad> fragments = new ArrayList<>();

    public MessagePagerAdapter(ai fm, List<ad> fragments) {
        super(fm);
        this.titles[0] = "平台公告";
        this.titles[1] = "系统消息";
        this.fragments = fragments;
    }

    @Override
    public int b() {
        return fragments.size();
    }

    @Override
    public CharSequence c(int position) {
        return titles[position];
    }

    @Override
    public ad a(int position) {
        return fragments.get(position);
    }

    // Left empty so pages are never destroyed
    @Override
    public void a(ViewGroup container, int position, Object object) {
    }

}
