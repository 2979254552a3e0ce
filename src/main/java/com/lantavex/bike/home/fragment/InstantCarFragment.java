/*
 * Shows a single complete button that finishes the host activity with RESULT_OK and an empty
 * result intent. The layout is inflated and bound once per instance in onCreateView. The button's
 * listener is set in onActivityCreated, after the field is bound. onDestroy unbinds the views and
 * clears the shared static listener.
 */
package com.lantavex.bike.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dralalia.xldutils.fragment.BaseFragment;
import com.lantavex.bike.R;

import java.lang.reflect.Field;

public class InstantCarFragment extends BaseFragment {

    private static final String TAG = "InstantCarFragment";
    private View rootView;
    private Unbinder unbinder;

    @BindView(R.id.bt_complete)
    Button bt_complete;
    /**
     * Static, so the last newInstance call replaces the listener for all instances. This class
     * never reads it; onDestroy releases it.
     */
    private static AuthStatusListener listener;

    public static Fragment newInstance(AuthStatusListener listener) {
        InstantCarFragment fragment = new InstantCarFragment();
        InstantCarFragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached view: a repeat onCreateView returns the same view without binding again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_instant_car, null, false);
            unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindCompleteButton();
    }

    private void bindCompleteButton() {
        bt_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The result carries no extras, so the caller learns only that this step was
                // completed.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();

        //通过反射将 mChildFragmentManager 置空
        try {
            // The same reflective reset of the child fragment manager as the other fragments. A
            // missing or unwritable field becomes a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
        // Clears the static listener for every instance, including one set by a newer newInstance
        // call.
        listener = null;
    }
}
