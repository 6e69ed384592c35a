/*
 * Shows a fake "has stopped" message naming the app whose package arrives in the intent. A tap on
 * OK sends the user to the home screen. A long press on OK sets KEY_HOLD_DOWN and opens
 * OpenLockActivity for the same package. Once that flag is set, later launches hide the hint text,
 * the fake label and the action bar, so the screen looks like a real crash dialog.
 */
package com.dp.applocker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dp.applocker.R;
import com.dp.applocker.utils.MyConstants;
import com.dp.applocker.utils.MySharedPreferences;
import com.dp.applocker.utils.MyUtility;

public class CrashActivity extends ActionBarActivity implements View.OnClickListener, View.OnLongClickListener {

    private TextView mCrashMessage, mHoldMessage, mFakeMessage;
    private Button okBtn;
    String lockPackageName;
    private MySharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash);
        initView();

        sharedPreferences = new MySharedPreferences(this);
        // The flag is set only by the long press below, so the hints are shown until the user has
        // found the hidden gesture once.
        if (sharedPreferences.getBoolean(MySharedPreferences.KEY_HOLD_DOWN)) {
            mHoldMessage.setVisibility(View.GONE);
            mFakeMessage.setVisibility(View.GONE);
            getSupportActionBar().hide();
        }

        lockPackageName = getIntent().getStringExtra(MyConstants.TAG_PACKAGE_NAME);
        String appName = MyUtility.getAppNameFromPackage(this, lockPackageName);
        mCrashMessage.setText("Unfortunately " + appName + " has stopped ");
    }

    private void initView() {
        mCrashMessage = (TextView) findViewById(R.id.crash_message);
        mHoldMessage = (TextView) findViewById(R.id.hold_message);
        mFakeMessage = (TextView) findViewById(R.id.fake_tv);
        okBtn = (Button) findViewById(R.id.ok_btn);
        okBtn.setOnLongClickListener(this);
        okBtn.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen before the home screen is launched, so the
        // locked app is never revealed.
        super.onBackPressed();
        Intent startHomescreen = new Intent(Intent.ACTION_MAIN);
        startHomescreen.addCategory(Intent.CATEGORY_HOME);
        startHomescreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(startHomescreen);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok_btn:
                // A plain tap behaves exactly like back: close and go home.
                onBackPressed();
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.ok_btn:
                sharedPreferences.putBoolean(MySharedPreferences.KEY_HOLD_DOWN, true);

                Intent intent = new Intent(this, OpenLockActivity.class);
                // The package is passed on so the lock screen can show that app's name and icon
                // and record it once unlocked.
                intent.putExtra(MyConstants.TAG_PACKAGE_NAME, lockPackageName);
                startActivity(intent);
                // Finishing here keeps the fake crash screen off the back stack behind the lock
                // screen.
                finish();
                return true;
            default:
                return false;
        }
    }
}
