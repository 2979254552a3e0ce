/*
 * Shows a bottom dialog with a paging banner of advertisement images and a close button.
 * newInstance stores the banner list as a JSON string in the fragment arguments. onCreateView
 * builds the adapter, then parses that JSON into Banner objects and their image URLs, then adds
 * one dot indicator per adapter page. Changing pages moves the selected dot, and tapping an image
 * opens a web page for the banner at that position. Both show overloads commit while allowing
 * state loss, so showing after the host has saved its state does not throw.
 */
package com.lantavex.bike.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralalia.xldutils.adapter.BasePagerAdapter;
import com.dralalia.xldutils.activitys.WebViewActivity;
import com.dralalia.xldutils.utils.DensityUtil;
import com.dralalia.xldutils.view.BannerLayout;
import com.dralalia.xldutils.view.helper.ViewFinder;
import com.lantavex.bike.R;
import com.lantavex.bike.home.model.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 广告弹窗(从底部弹出)
 */
public class AdvertisingDialog extends DialogFragment implements View.OnClickListener {
    // 关闭按钮
    private ImageView ivCloseButton;

    // banner
    private BannerLayout banner;
    /**
     * Binds each URL in bannerUrls to an image page. It is created before loadBanners fills
     * bannerUrls, and loadBanners tells it to refresh afterwards.
     */
    private BasePagerAdapter<String> bannerAdapter;
    // 指示器容器
    private LinearLayout indicatorLayout;
    // 指示器集合
    private ImageView[] indicators;

    /**
     * Filled in the same order as banners, one URL per entry, so a page position indexes both
     * lists alike.
     */
    private ArrayList<String> bannerUrls = new ArrayList<>();
    /**
     * Parsed from the "banner" argument. When parsing yields null, no URLs are added and the pager
     * stays empty.
     */
    private List<Banner> banners;

    /**
     * 创建Dialog实例的方法
     */
    public static AdvertisingDialog newInstance(String jsonBanner) {
        // The JSON goes through the arguments rather than a field, so the fragment framework can
        // restore it if the dialog is recreated.
        AdvertisingDialog dialog = new AdvertisingDialog();
        Bundle bundle = new Bundle();
        bundle.putString("banner", jsonBanner);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * dialog显示
     * @param fragmentManager
     * @param tag 标签id
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        // commitAllowingStateLoss skips the IllegalStateException that commit throws after the
        // host's state is saved. The cost is that this add can be lost when the state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 通过传入的事务显示dialog
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
        // Returns a fixed 1 instead of a back-stack id, because the transaction is never added to
        // the back stack.
        return 1;
    }

    /**
     * 设置主题
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
    }

    /**
     * 初始化Layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's layout params come from no
        // container. The width and height are set on the window in onActivityCreated instead.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_advertising, null);

        indicatorLayout = view.findViewById(R.id.ll_indicator);
        ivCloseButton = view.findViewById(R.id.iv_close);
        // banner
        banner = view.findViewById(R.id.ad_banner);
        banner.setMode(0);
        // The banner's own indicator is turned off because this class draws its own dots in
        // indicatorLayout.
        banner.setShowIndicator(false);

        ivCloseButton.setOnClickListener(this);

        // Order matters here. The adapter must exist before loadBanners calls notifyDataSetChanged
        // on it. createIndicators reads the adapter's count, so it must run after the URLs are
        // loaded.
        initBannerAdapter();
        loadBanners();

        createIndicators();
        return view;
    }

    private void loadBanners() {
        // Expects the dialog to have been built by newInstance, so that the arguments carry the
        // "banner" key.
        String bannersJson = getArguments().getString("banner");


        // The anonymous TypeToken subclass keeps the generic List<Banner> type at runtime, so Gson
        // builds Banner elements.
        banners = new Gson().fromJson(bannersJson, new TypeToken<List<Banner>>() {
        }.getType());
        if (banners != null) {
            for (int i = 0; i < banners.size(); i++) {
                bannerUrls.add(banners.get(i).getBannerUrl());
            }
        }
        bannerAdapter.notifyDataSetChanged();

        banner.setCurrentItem(0);

    }

    /**
     * 初始化bannerAdapter
     */
    private void initBannerAdapter() {
        // Each page loads its URL with Glide into the item layout's image view. The loads are tied
        // to this fragment's lifecycle.
        bannerAdapter = new BasePagerAdapter<String>(getActivity(), bannerUrls, R.layout.item_banner_image) {
            @Override
            protected void bindView(final int position, String item, ViewFinder viewFinder) {
                ImageView imageView = viewFinder.find(R.id.bannerImage);
                Glide.with(AdvertisingDialog.this).load(Uri.parse(item)).asBitmap().into(imageView);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the page index captured for this binding. It looks up the
                        // same entry in banners that supplied the page's URL.
                        String externalPageUrl = banners.get(position).getExternalPageUrl();
                        String internalPageUrl = banners.get(position).getInternalPageUrl();
                        boolean isJump = banners.get(position).isJump();
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        // Nothing opens unless the banner is marked as a jump. If both URLs are
                        // set, only the external one opens.
                        if (isJump) {
                            if (!TextUtils.isEmpty(externalPageUrl)) {
                                intent.putExtra("url", externalPageUrl);
                                startActivity(intent);
                            } else if (!TextUtils.isEmpty(internalPageUrl)) {
                                intent.putExtra("url", internalPageUrl);
                                startActivity(intent);
                            }
                        }
                    }
                });

            }
        };
        banner.setAdapter(bannerAdapter);

        // 给banner设置滚动的监听
        banner.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 设置指示器
                if (indicatorLayout != null) {
                    updateIndicator(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 创建指示器
     */
    private void createIndicators() {
        // Makes one 8dp-square dot with a 5dp right margin for each page the adapter reports. With
        // a count of 3, three dots are added and only the first starts selected.
        PagerAdapter adapter = banner.viewPager.getAdapter();
        if (adapter != null) {
            int count = adapter.getCount();
            indicators = new ImageView[count];
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(getContext());
                indicators[i] = imageView;
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                        DensityUtil.dpToPx(getActivity(), 8), DensityUtil.dpToPx(getActivity(), 8));
                imageParams.rightMargin = DensityUtil.dpToPx(getActivity(), 5);
                imageView.setLayoutParams(imageParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundResource(R.drawable.page_indicator);
                // The first dot is pre-selected to match the setCurrentItem(0) call in
                // loadBanners.
                if (i == 0) {
                    imageView.setSelected(true);
                }
                indicatorLayout.addView(imageView);
            }
        }
    }

    /**
     * 刷新指示器
     *
     * @param position
     */
    private void updateIndicator(int position) {
        // Selects only the dot whose index equals position and clears the rest. For example, with
        // three dots and position 1, the states become off, on, off. A position past the array's
        // end selects none. If createIndicators found no adapter, indicators is null and nothing
        // changes.
        if (indicators != null && indicators.length > 0) {
            for (int i = 0; i < indicators.length; i++) {
                if (i == position) {
                    indicators[i].setSelected(true);
                } else {
                    indicators[i].setSelected(false);
                }
            }
        }
    }

    /**
     * 设置Dialog的宽高
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This is done here rather than in onCreateView because the dialog's window exists by this
        // point. The window becomes full width, with its height fitting the content.
        getDialog().getWindow().setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // 点击屏幕以外不可取消dialog
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * Only the close button is registered with this listener, so any other id falls through and is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}
