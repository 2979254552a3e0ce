/*
 * Shows the phone number and starts the change flow. The check screen is opened for a result under
 * REQUEST_CHANGE_PHONE, and onActivityResult closes this screen only when that request returns
 * RESULT_OK. A cancel leaves it open, still showing the old number, which is not reloaded.
 */
package com.lantavex.bike.menu.other.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dralalia.xldutils.activitys.TitleBarActivity;
import com.lantavex.bike.R;
import com.lantavex.bike.menu.activity.CheckPhoneNumberActivity;

import org.json.JSONException;

/**
 * Describe: 手机号. Shows the bound phone number (extra "phone_number", as the profile shows it);
 * "更换手机号" opens CheckPhoneNumberActivity, and a successful change closes this screen too. The
 * profile reads the new number from the preferences.
 */
public class PhoneNumberActivity extends TitleBarActivity {

    /**
     * The request code that onActivityResult matches; a result under any other code leaves this
     * screen open.
     */
    private static final int REQUEST_CHANGE_PHONE = 1;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_phone_number;
    }

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {
        setTitle("手机号");
        TextView tv_phone_number = findView(R.id.tv_phone_number);
        // A missing extra passes null, which the TextView shows as empty text.
        tv_phone_number.setText(getIntent().getStringExtra("phone_number"));
        findView(R.id.bt_change_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToForResult(CheckPhoneNumberActivity.class, REQUEST_CHANGE_PHONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match, so a cancelled check keeps this screen.
        if (requestCode == REQUEST_CHANGE_PHONE && resultCode == RESULT_OK) {
            finish();
        }
    }
}
