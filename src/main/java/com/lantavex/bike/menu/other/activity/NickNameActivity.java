/*
 * Edits the nickname and hands it back to the caller without any network call. initContentViews
 * fills the field from the extra and installs the save button, which returns the trimmed text as
 * the result. Leaving by back sets no RESULT_OK and returns no data.
 */
package com.lantavex.bike.menu.other.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dralalia.xldutils.activitys.TitleBarActivity;
import com.lantavex.bike.R;

import org.json.JSONException;

/**
 * Describe: 修改昵称. Shows the current nickname (extra "nickName") for editing; "保存" returns the
 * new one as extra "data" with RESULT_OK. The caller uploads it.
 */
public class NickNameActivity extends TitleBarActivity {

    private EditText et_nick_name;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_nick_name;
    }

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {
        setTitle("修改昵称");
        et_nick_name = findView(R.id.et_nick_name);
        String nickName = getIntent().getStringExtra("nickName");
        // With no extra the field starts empty. setSelection puts the cursor after the last
        // character, and nickName.length() is a valid index for that.
        if (nickName != null) {
            et_nick_name.setText(nickName);
            et_nick_name.setSelection(nickName.length());
        }
        setRightButton("保存", null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed but not checked, so an empty or all-space entry comes back as an empty
                // string.
                String newNickName = et_nick_name.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("data", newNickName);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
