/*
 * Collects a code through a digit entry field, and offers a checkbox that switches the device
 * flashlight. When entry completes in custom mode, the code goes back to the caller as the
 * "result" extra. Otherwise a confirm dialog offers to open the unlock screen with the code as
 * "order_number", and cancelling clears the field for another try. The flashlight is switched off
 * when the activity is destroyed.
 */
package com.lantavex.bike.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.Unbinder;

import com.flyco.dialog.widget.NormalDialog;
import com.dralalia.xldutils.activitys.TitleBarActivity;
import com.lantavex.bike.R;
import com.lantavex.bike.device.FlashlightController;
import com.lantavex.bike.view.PayPwdEditText;

import org.json.JSONException;

/**
 * 编辑编码
 */

public class EditCodingActivity extends TitleBarActivity {

    private static final String TAG = "EditCodingActivity";
    /**
     * Request code for the unlock screen. A RESULT_OK for this code is passed on to this
     * activity's own caller.
     */
    private static final int REQUEST_CODE_UNLOCK = 11;
    @BindView(R.id.et_pay_pwd)
    PayPwdEditText et_pay_pwd;
    @BindView(R.id.cb_flashlight)
    CheckBox cb_flashlight;
    /**
     * Read from the "isCustom" extra, which defaults to false. It decides between returning the
     * code and starting the unlock flow.
     */
    private boolean isCustom = false;
    private FlashlightController flashlightController;
    private Unbinder unbinder;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_edit_coding;
    }

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {
        setTitle("示例出行");

        unbinder = ButterKnife.bind(this);

        flashlightController = new FlashlightController(EditCodingActivity.this);
        // The controller is initialised before the view can deliver any checkbox change that calls
        // turnOn or turnOff.
        flashlightController.init();

        isCustom = getIntent().getBooleanExtra("isCustom", false);
        et_pay_pwd.initStyle(R.drawable.edit_num_bg, 10, 2f, R.color.gey_7f, R.color.text_color, 20);
        et_pay_pwd.setShowPwd(false);
        et_pay_pwd.setFocus();
        et_pay_pwd.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onTextFinish(String str) {
                // Custom mode returns the typed code straight away, with no confirmation.
                if (isCustom) {
                    Intent intent = new Intent();
                    intent.putExtra("result", et_pay_pwd.getPwdText());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    final NormalDialog dialog = new NormalDialog(EditCodingActivity.this);
                    dialog.content("是否使用此编号申请开锁？")
                            .titleLineHeight(48.0F)
                            .style(NormalDialog.STYLE_TWO)
                            .titleTextColor(getResources().getColor(R.color.orange_c6))
                            .titleTextSize(16f)
                            .btnNum(2)
                            .btnText(new String[]{EditCodingActivity.this.getResources().getString(R.string.cancel),
                                    EditCodingActivity.this.getResources().getString(R.string.confirm)})
                            .btnTextColor(new int[]{getResources().getColor(R.color.text_color),
                                    getResources().getColor(R.color.text_color)})
                            .showAnim(null)
                            .dismissAnim(null).show();
                    // The listeners follow btnText order. The first (cancel) clears the entry so
                    // the user can retype, and the second (confirm) closes the dialog and starts
                    // the unlock.
                    dialog.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL() {
                                  @Override
                                  public void onBtnClick() {
                                      et_pay_pwd.clearText();
                                      dialog.dismiss();
                                  }
                              }, new com.flyco.dialog.listener.OnBtnClickL() {
                                  @Override
                                  public void onBtnClick() {
                                      dialog.dismiss();
                                      startUnlock();
                                  }
                              }
                    );
                }
            }
        });
    }

    @OnCheckedChanged(R.id.cb_flashlight)
    void checkChanged() {
        Log.d(TAG, "checkChanged: ----->" + cb_flashlight.isChecked());
        // Reads the checkbox's current state rather than a callback argument, because the binding
        // does not pass one through.
        if (cb_flashlight.isChecked()) {
            flashlightController.turnOn();
        } else {
            flashlightController.turnOff();
        }
    }

    /**
     * Passes the entered code as "order_number", starts the unlock screen for a result, then
     * finishes this activity straight away.
     */
    private void startUnlock() {
        Bundle bundle = new Bundle();
        bundle.putString("order_number",et_pay_pwd.getPwdText());
        jumpToForResult(UnlLockActivity.class, bundle, REQUEST_CODE_UNLOCK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK for REQUEST_CODE_UNLOCK. Any other request code or result is
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_UNLOCK:
                    setResult(RESULT_OK, new Intent());
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
        // Switches the light off so it is not left on after the screen closes.
        if (flashlightController != null)
            flashlightController.turnOff();
    }
}
