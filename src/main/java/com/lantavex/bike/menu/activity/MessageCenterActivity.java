/*
 * Message center screen with two fragment pages in a ViewPager under a sliding tab strip.
 * initContentViews binds the views and builds the fragment list in tab order. It then installs the
 * pager adapter and links the tab strip to the pager. onDestroy releases the bindings.
 */
package com.lantavex.bike.menu.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.dralalia.xldutils.activitys.TitleBarActivity;
import com.lantavex.bike.R;
import com.lantavex.bike.menu.adapter.MessagePagerAdapter;
import com.lantavex.bike.menu.fragment.FirstMessageFragment;
import com.lantavex.bike.menu.fragment.SecondMessageFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Description : 消息中心
 */

public class MessageCenterActivity extends TitleBarActivity {
    @BindView(R.id.slding_tab)
    SlidingTabLayout slding_tab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;


    private Unbinder unbinder;
    private MessagePagerAdapter pagerAdapter;
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {
        setTitle("消息中心");
        unbinder = ButterKnife.bind(this);
        // List order is page order: FirstMessageFragment is page 0 and SecondMessageFragment is
        // page 1.
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        //创建两个fragment对象
        FirstMessageFragment firstMessageFragment = new FirstMessageFragment();
        SecondMessageFragment secondMessageFragment = new SecondMessageFragment();

        //将fragment加入集合中
        fragmentList.add(firstMessageFragment);
        fragmentList.add(secondMessageFragment);

        //自定义的ViewPager的适配器
        pagerAdapter = new MessagePagerAdapter(getSupportFragmentManager(), fragmentList);
        viewpager.setAdapter(pagerAdapter);
        //TabLayout
        slding_tab.setViewPager(viewpager);


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips the unbind if the views were never bound.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
