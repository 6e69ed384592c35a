/*
 * Lets the user choose the first password. It requires two non-empty, matching entries, stores the
 * entry through MySharedPreferences.putPassword, opens AppLockActivity and closes itself.
 * OpenLockActivity redirects here when no password is stored.
 */
package com.dp.applocker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dp.applocker.R;
import com.dp.applocker.utils.MySharedPreferences;

public class CreatePasswordActivity extends Activity implements View.OnClickListener {

    private EditText mNewPassword;
    private EditText mConfirmNewPass;
    private MySharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_password);
        initView();
        setTitle("Setup new password");
        preferences = new MySharedPreferences(this);
    }

    public void initView() {
        mNewPassword = (EditText) findViewById(R.id.password_editText);
        mConfirmNewPass = (EditText) findViewById(R.id.confirm_password);
        findViewById(R.id.confirm_btn).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                // Short-circuit evaluation means only the first empty field produces a toast, and
                // the empty branch then does nothing more.
                if (checkEmpty(mNewPassword) || checkEmpty(mConfirmNewPass)) {

                } else {
                    // The two entries must match exactly, so typing "1234" and then "1243" is
                    // rejected and nothing is saved.
                    if (!mNewPassword.getText().toString().equals(mConfirmNewPass.getText().toString())) {
                        Toast.makeText(this, "Password does not match the confirm password",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String newPass = mNewPassword.getText().toString();
                    preferences.putPassword(newPass);
                    Toast.makeText(this, "Your password has been created successfully",
                            Toast.LENGTH_SHORT).show();
                    // Opens AppLockActivity right after saving, then finishes, so pressing back
                    // cannot return to setup.
                    startActivity(new Intent(CreatePasswordActivity.this, AppLockActivity.class));
                    finish();
                }
                break;
        }
    }

    /**
     * Returns true and shows a toast when the field's text has length zero; whitespace is not
     * treated as empty.
     */
    private boolean checkEmpty(EditText editText) {
        boolean hasEmptyField = false;
        if (TextUtils.isEmpty(editText.getText().toString())) {
            Toast.makeText(this, "Password cannot be empty", Toast.LENGTH_SHORT).show();
            hasEmptyField = true;
        }
        return hasEmptyField;
    }
}
