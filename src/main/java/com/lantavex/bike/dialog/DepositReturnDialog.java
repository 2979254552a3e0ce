/*
 * Shows a bottom confirmation dialog for returning a deposit, with cancel and return buttons. Each
 * button's click goes straight to the Listener given to setListener. Showing and window setup
 * follow the same pattern as the advertising dialog: commits that tolerate state loss, a
 * full-width window sized in onActivityCreated, and no cancelling by touching outside. setListener
 * must be called before either button is tapped, because the click handlers call the listener
 * without a check.
 */
package com.lantavex.bike.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavex.bike.R;

/**
 * 描述: 押金退还弹窗
 */
@SuppressLint("ValidFragment")
public class DepositReturnDialog extends DialogFragment {

    // 取消按钮
    private TextView cancelView;
    // 退还按钮
    private TextView returnView;


    /**
     * Decides what the key listener returns for the back key. Nothing shown changes it from false.
     */
    private boolean cancelable = false;
    private Listener listener;

    public DepositReturnDialog(String fmTag) {
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
        return 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_deposit_return, null);
        cancelView = view.findViewById(R.id.tv_cancle);
        returnView = view.findViewById(R.id.tv_return);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only delegates to the listener. The dialog does not dismiss itself,
                // so it stays open until the listener closes it.
                listener.onCancel();
            }
        });
        returnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReturn();
            }
        });
        initViews();


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sized here because the dialog's window exists once the activity is created.
        getDialog().getWindow().setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // 点击屏幕以外不可取消dialog
        getDialog().setCanceledOnTouchOutside(false);
        // 监听手机back键是否按下
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Returning true would consume the back key and keep the dialog open. Returning
                // false, the value cancelable starts with, leaves the key to the dialog's own
                // handling. Every other key also returns false.
                return keyCode == KeyEvent.KEYCODE_BACK ? cancelable : false;
            }
        });
    }

    private void initViews() {


    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }


    /**
     * Callbacks for the two buttons. Neither call dismisses the dialog.
     */
    public interface Listener {

        void onReturn();

        void onCancel();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }



}
