/*
 * Fragment base that holds back a subclass's first load until two events have both happened: the
 * activity is created, and the fragment is first hinted visible through setUserVisibleHint. After
 * that, hint changes, and resume or pause while hinted visible, are reported as onVisible and
 * onInvisible. It also inflates the subclass layout, wraps the root view in a ViewFinder, and sets
 * the child fragment manager field to null on detach.
 */
package com.dralalia.xldutils.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import com.dralalia.xldutils.view.helper.ViewFinder;

/**
 * Fragment基类
 */
public abstract class LazyFragment extends BaseFragment {

    protected ViewFinder viewFinder;

    /**
     * Set by the first of the two tryLazyLoad calls; the second call triggers the load.
     */
    private boolean initialized; //是否初始化过
    /**
     * The first onResume comes right after creation, when the lazy load stands in for visibility,
     * so it is not reported as onVisible.
     */
    private boolean skipFirstResume = true;
    private boolean firstVisible = true;
    /**
     * The first false hint is swallowed rather than reported as onInvisible.
     */
    private boolean skipFirstHide = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tryLazyLoad();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout params on the layout file's root are not applied. A
        // return of 0 falls back to the default, which yields no view.
        if (getLayoutResId() != 0) {
            return inflater.inflate(getLayoutResId(), null);
        } else {
            return super.onCreateView(inflater,container, savedInstanceState);
        }
    }

    /**
     * 取得布局资源
     */
    protected abstract int getLayoutResId();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here so that subclasses overriding onViewCreated can use viewFinder after
        // calling super.
        viewFinder = new ViewFinder(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(skipFirstResume){
            skipFirstResume = false;
        }else if(getUserVisibleHint()){
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a fragment currently hinted visible reports going away on pause.
        if(getUserVisibleHint()){
            onInvisible();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            // The first true hint counts toward the lazy load; later true hints report onVisible
            // instead.
            if (firstVisible) {
                firstVisible = false;
                tryLazyLoad();
            } else {
                onVisible();
            }
        }
        else {
            if(skipFirstHide){
                skipFirstHide = false;
            } else {
                onInvisible();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null by
            // reflection. If the support library in use lacks that field, detach throws a
            // RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Example: a fragment that is visible at once gets its true hint before onActivityCreated, so
     * the hint sets initialized and onActivityCreated then calls onLazyLoad. A fragment kept
     * off-screen in a pager is created first and loads on its first true hint. Any later
     * onActivityCreated on the same instance calls onLazyLoad again.
     */
    private synchronized void tryLazyLoad() {
        if (initialized) {
            onLazyLoad();
        } else {
            initialized = true;
        }
    }

    /**
     * 首次加载
     */
    protected abstract void onLazyLoad();

    /**
     * 可见...
     */
    protected abstract void onVisible();

    /**
     * 不可见...
     */
    protected abstract void onInvisible();

}
