/*
 * Changes the stored password. All three fields must be non-empty and the new password must equal
 * its confirmation. The current entry must equal the stored password. Each check, in that order,
 * stops with a toast on failure, and only when all pass is the new password saved and the screen
 * closed.
 */
package com.dp.applocker.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dp.applocker.R;
import com.dp.applocker.utils.MySharedPreferences;

public class ChangePasswordActivity extends ActionBarActivity implements View.OnClickListener {

    private EditText mCurrent;
    private EditText mNewPassword;
    private EditText mConfirmNewPass;
    private MySharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initView();
        preferences = new MySharedPreferences(this);
    }

    public void initView() {
        mCurrent = (EditText) findViewById(R.id.current_pass_editText);
        mNewPassword = (EditText) findViewById(R.id.new_password_editText);
        mConfirmNewPass = (EditText) findViewById(R.id.confirm_password);
        findViewById(R.id.confirm_btn).setOnClickListener(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        // The home case finishes the activity but still passes the item to super, so the return
        // value comes from the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                // Short-circuit evaluation means only the first empty field produces a toast; the
                // empty branch has nothing else to do.
                if (checkEmpty(mCurrent) || checkEmpty(mNewPassword) || checkEmpty(mConfirmNewPass)) {

                } else {
                    // The mismatch check runs before the current password is verified, so a wrong
                    // current password together with a mismatched confirmation reports only the
                    // mismatch.
                    if (!mNewPassword.getText().toString().equals(mConfirmNewPass.getText().toString())) {
                        Toast.makeText(this, "Password does not match the confirm password",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Plain string equality against the value returned by getPassword; no other
                    // transformation is applied.
                    if (!mCurrent.getText().toString().equals(preferences.getPassword())) {
                        Toast.makeText(this, "Incorrect password",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String newPass = mNewPassword.getText().toString();
                    preferences.putPassword(newPass);
                    Toast.makeText(this, "Your password has been changed!",
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }

    /**
     * Returns true and shows a toast as a side effect when the text has length zero; a password
     * made only of spaces counts as non-empty here.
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
