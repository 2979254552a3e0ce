/*
 * Shows a full-screen, swipeable guide of three images with a row of dot indicators. The pager
 * adapter inflates one page per image. Only the last page shows a start button, which opens the
 * main screen and closes the guide. onCreate sets the adapter before building the dots, because
 * initIndicators takes the dot count from that adapter. The page-change listener then keeps only
 * the selected page's dot marked.
 */
package com.lantavex.bike.guide;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.utils.DensityUtil;
import com.lantavex.bike.MainActivity;
import com.lantavex.bike.R;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.ll_indicator)
    LinearLayout indicator;

    /**
     * Array order is page order. Its length drives both the adapter count and the number of
     * indicator dots.
     */
    private int[] guideImages = {R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3};
    /**
     * Filled by initIndicators with one dot per page. It stays null if the pager has no adapter at
     * that point.
     */
    private ImageView[] indicatorViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the window is already fullscreen
        // when the layout is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        // Must come before initIndicators, which reads the page count from this adapter.
        mViewPager.setAdapter(pagerAdapter);
        initIndicators();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the inflated root view itself, so an identity check matches what
            // instantiateItem returns.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added for this position.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(GuideActivity.this, R.layout.item_guide_pager, null);
            ImageView ivGuide = view.findViewById(R.id.iv_guide);
            TextView tvStart = view.findViewById(R.id.tv_start);
            ivGuide.setImageResource(guideImages[position]);
            // Only the last page shows the start button, for example position 2 of three images.
            // Earlier pages leave its visibility as the layout defines it, although the click
            // listener is attached on every page.
            if (position == guideImages.length - 1) {
                tvStart.setVisibility(View.VISIBLE);
            }
            tvStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishing after the jump removes the guide from the back stack.
                    jumpTo(MainActivity.class);
                    finish();
                }
            });
            container.addView(view);
            return view;
        }
    };

    private void initIndicators() {
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter != null) {
            int count = adapter.getCount();
            indicatorViews = new ImageView[count];
            for (int i = 0; i < count; i++) {
                ImageView indicator = new ImageView(this);
                indicatorViews[i] = indicator;
                // Each dot is an 8dp square with a 10dp right margin, converted to pixels for the
                // current screen density.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dpToPx(this, 8.0F), DensityUtil.dpToPx(this, 8.0F));
                lp.rightMargin = DensityUtil.dpToPx(this, 10.0F);
                indicator.setLayoutParams(lp);
                indicator.setScaleType(ImageView.ScaleType.CENTER_CROP);
                indicator.setBackgroundResource(R.drawable.guide_page_indicator);
                // Dot 0 starts selected to match the pager's first page. The drawable shows the
                // selected state.
                if (i == 0) {
                    indicator.setSelected(true);
                }
                this.indicator.addView(indicator);
            }
        }
    }

    private void updateIndicator(int position) {
        // The guard covers the case where initIndicators found no adapter and left the array null.
        if (indicatorViews != null && indicatorViews.length > 0) {
            // Selects only the dot at position and clears every other one. For example, position 1
            // of 3 gives false, true, false.
            for (int i = 0; i < indicatorViews.length; i++) {
                if (i == position) {
                    indicatorViews[i].setSelected(true);
                } else {
                    indicatorViews[i].setSelected(false);
                }
            }
        }
    }

}
