/*
 * Connects an OtherActivity to the views under source. It finds five views and casts each into its
 * target field. Taps on the scan text and the camera image go to target.onClick, and each edit of
 * the description box goes to target.onTextChange. The confirm button is only looked up, since the
 * activity drives it through RxView. unbind undoes all of this: it nulls the fields, detaches the
 * two click listeners and the watcher through the references kept here, and finally drops target.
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

public class OtherActivity_ViewBinding<T extends OtherActivity> implements Unbinder {
    protected T target;

    /**
     * References kept for unbind, which runs after the matching target fields have been nulled.
     */
    private View view2131689673;

    private View view2131689671;

    private View view2131689648;

    private TextWatcher view2131689648TextWatcher;

    @UiThread
    public OtherActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_go_scan_qr_code, "field 'tv_go_scan_qr_code' and method 'onClick'");
        target.tv_go_scan_qr_code = Utils.castView(view, R.id.tv_go_scan_qr_code, "field 'tv_go_scan_qr_code'", TextView.class);
        view2131689673 = view;
        // Debounced: taps that arrive before the posted reset runs are dropped, so a double tap
        // launches the scanner once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_camera_photo, "field 'iv_camera_photo' and method 'onClick'");
        target.iv_camera_photo = Utils.castView(view, R.id.iv_camera_photo, "field 'iv_camera_photo'", ImageView.class);
        view2131689671 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_describe, "field 'et_describe' and method 'onTextChange'");
        target.et_describe = Utils.castView(view, R.id.et_describe, "field 'et_describe'", EditText.class);
        view2131689648 = view;
        // Only onTextChanged forwards, so onTextChange runs once per edit and reads the text
        // itself.
        view2131689648TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChange();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(view2131689648TextWatcher);
        target.tv_edit_lenght = Utils.findRequiredViewAsType(source, R.id.tv_edit_lenght, "field 'tv_edit_lenght'", TextView.class);
        target.bt_confirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'bt_confirm'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since this.target is cleared at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_go_scan_qr_code = null;
        target.iv_camera_photo = null;
        target.et_describe = null;
        target.tv_edit_lenght = null;
        target.bt_confirm = null;

        // Detaching has to use the kept views, because the target fields were nulled just above.
        view2131689673.setOnClickListener(null);
        view2131689673 = null;
        view2131689671.setOnClickListener(null);
        view2131689671 = null;
        ((TextView) view2131689648).removeTextChangedListener(view2131689648TextWatcher);
        view2131689648TextWatcher = null;
        view2131689648 = null;

        this.target = null;
    }
}
