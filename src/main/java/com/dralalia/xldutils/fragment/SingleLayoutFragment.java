/*
 * Fragment base that inflates the layout id the subclass returns, or falls back to the default
 * view when that id is -1. It calls the subclass's releaseResources before the fragment's own
 * destroy handling.
 */
package com.dralalia.xldutils.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class SingleLayoutFragment extends BaseFragment {

    protected abstract void initViews();

    protected abstract void releaseResources();
    /**
     * 取得布局资源
     */
    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (getLayoutId() != -1) {
            // Inflated with no parent, so layout params on the layout file's root are not applied.
            return inflater.inflate(getLayoutId(), null);
        } else {
            return super.onCreateView(inflater,container, savedInstanceState);
        }

    }

    @Override
    public void onDestroy() {
        // Subclass cleanup runs before super.onDestroy, not after.
        releaseResources();
        super.onDestroy();
    }
}
