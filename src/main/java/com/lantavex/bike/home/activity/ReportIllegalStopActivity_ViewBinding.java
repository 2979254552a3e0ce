/*
 * Binds ReportIllegalStopActivity's fields to its layout, forwards clicks on the scan prompt and
 * the photo view to onClick, and calls onTextChange on every edit of the description box. The
 * watcher and the clickable views are kept so unbind can detach exactly what was attached. The
 * counter text and the confirm button are bound without listeners.
 */
package com.lantavex.bike.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavex.bike.R;

/**
 * 举报乱停
 */

public class ReportIllegalStopActivity_ViewBinding<T extends ReportIllegalStopActivity> implements Unbinder {
    protected T target;
    /**
     * Held so unbind removes the same watcher instance that was added.
     */
    private TextWatcher descriptionWatcher;

    private View viewCameraPhoto;
    private View viewGoScanQrCode;
    private View viewDescribe;

    @UiThread
    public ReportIllegalStopActivity_ViewBinding(final T target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.tv_go_scan_qr_code, "field 'tv_go_scan_qr_code' and method 'onClick'");
        target.tv_go_scan_qr_code = Utils.castView(view, R.id.tv_go_scan_qr_code, "field 'tv_go_scan_qr_code'", TextView.class);
        viewGoScanQrCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_camera_photo, "field 'iv_camera_photo' and method 'onClick'");
        target.iv_camera_photo = Utils.castView(view, R.id.iv_camera_photo, "field 'iv_camera_photo'", ImageView.class);
        viewCameraPhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_describe, "field 'et_describe' and method 'onTextChange'");
        target.et_describe = Utils.castView(view, R.id.et_describe, "field 'et_describe'", EditText.class);
        viewDescribe = view;
        // Only onTextChanged forwards to the activity; the other two callbacks do nothing.
        descriptionWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChange();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(descriptionWatcher);
        target.tv_edit_lenght = Utils.findRequiredViewAsType(source, R.id.tv_edit_lenght, "field 'tv_edit_lenght'", TextView.class);
        // bt_confirm gets no listener here, because its clicks go through the throttled
        // subscription in the activity.
        target.bt_confirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'bt_confirm'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Rejects a second unbind, since target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_go_scan_qr_code = null;
        target.iv_camera_photo = null;
        target.et_describe = null;
        target.tv_edit_lenght = null;
        target.bt_confirm = null;

        viewGoScanQrCode.setOnClickListener(null);
        viewGoScanQrCode =null;
        viewCameraPhoto.setOnClickListener(null);
        viewCameraPhoto = null;
        ((TextView) viewDescribe).removeTextChangedListener(descriptionWatcher);
        descriptionWatcher = null;
        viewDescribe = null;

        this.target = null;
    }
}
