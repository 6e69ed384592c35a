/*
 * A keypad lock screen that guards either this app itself or a locked app named by the package
 * extra. On creation it makes sure LockCheckerService is running and logs a screen view. It
 * redirects to password setup when none is stored, then builds a digit pad. The digit buttons feed
 * synthetic key events into a masked field whose TextWatcher compares the text with the stored
 * password after every change. On a match it either opens AppLockActivity, when no package was
 * given, or records the package in LockCheckingManager.passedApp and closes. Back and exit go to
 * the home screen.
 */
package com.dp.applocker.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp.applocker.R;
import com.dp.applocker.services.LockCheckerService;
import com.dp.applocker.services.LockCheckingManager;
import com.dp.applocker.utils.MyConstants;
import com.dp.applocker.utils.MySharedPreferences;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class OpenLockActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {


    private EditText mPassword, edtOpenLock;
    private Button mOneButton, mTwoButton, mThreeButton, mFourButton, mFiveButton, mSixButton,
            mSevenButton, mEightButton, mNineButton, mZeroButton, mExit;
    private ImageButton mDeleteButton;
    private ImageView mAppIcon;
    private TextView mAppName;
    private MySharedPreferences mySharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // startService is called on every creation; if the service is already running, Android
        // just delivers another start request to it.
        startService(new Intent(this, LockCheckerService.class));

        addAnalytics();
        mySharedPreferences = new MySharedPreferences(this);
        // finish() does not return from onCreate, so the rest of the setup still runs for this
        // instance before it closes.
        if (TextUtils.isEmpty(mySharedPreferences.getString(MySharedPreferences.KEY_PASSWORD))) {
            startActivity(new Intent(this, CreatePasswordActivity.class));
            finish();
        }

        // initUI calls setContentView, which must happen before super.onCreate because
        // BaseActivity looks up R.id.adView there.
        initUI();

        super.onCreate(savedInstanceState);
        // The password is read once here, so the watcher keeps comparing against the value stored
        // when this screen was created.
        final String password = mySharedPreferences.getPassword();
        final String lockPackageName = getIntent().getStringExtra(MyConstants.TAG_PACKAGE_NAME);

        edtOpenLock.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The check runs on every edit and needs an exact match: with stored "1234", the
                // pad matches on the fourth digit, and "12" or "12345" never matches.
                if (password.equals(charSequence.toString())) {
                    // Opened directly, not from the service
                    if (TextUtils.isEmpty(lockPackageName)) {
                        startActivity(new Intent(OpenLockActivity.this, AppLockActivity.class));
                        finish();
                    }
                    else {
                        //Go from service
                        LockCheckingManager.passedApp = lockPackageName;
                        finish();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        initAppInfo(lockPackageName);
    }

    private void initUI() {
        initializeViews();
        addNumberFormatting();
        setClickListeners();
    }

    private void initializeViews() {
        setContentView(R.layout.activity_open_lock);
        mPassword = (EditText) findViewById(R.id.edtPassword);
        // TYPE_NULL keeps the soft keyboard from appearing, so the on-screen buttons are the only
        // way to type digits.
        mPassword.setInputType(InputType.TYPE_NULL);
        mOneButton = (Button) findViewById(R.id.one);
        mTwoButton = (Button) findViewById(R.id.two);
        mThreeButton = (Button) findViewById(R.id.three);
        mFourButton = (Button) findViewById(R.id.four);
        mFiveButton = (Button) findViewById(R.id.five);
        mSixButton = (Button) findViewById(R.id.six);
        mSevenButton = (Button) findViewById(R.id.seven);
        mEightButton = (Button) findViewById(R.id.eight);
        mNineButton = (Button) findViewById(R.id.nine);
        mZeroButton = (Button) findViewById(R.id.zero);
        mDeleteButton = (ImageButton) findViewById(R.id.backspace_btn);
        mExit = (Button) findViewById(R.id.exit);
        mAppIcon = (ImageView) findViewById(R.id.app_ic);
        mAppName = (TextView) findViewById(R.id.app_name);
        // This is the same view as mPassword (same id), which is how keypad input reaches the
        // TextWatcher added in onCreate.
        edtOpenLock = (EditText) findViewById(R.id.edtPassword);
    }

    /**
     * With no package, the screen shows this app's own name. Otherwise it shows the locked app's
     * label and icon. An unknown package shows "(unknown)" and keeps the layout's default icon.
     */
    private void initAppInfo(String lockPackageName) {
        if (TextUtils.isEmpty(lockPackageName)) {
            mAppName.setText(R.string.app_name);
        } else {
            PackageManager pm = getApplicationContext().getPackageManager();
            ApplicationInfo ai;
            try {
                ai = pm.getApplicationInfo(lockPackageName, 0);
            } catch (final PackageManager.NameNotFoundException e) {
                ai = null;
            }
            final String applicationName = (ai != null ? pm.getApplicationLabel(ai) : "(unknown)").toString();


            if (ai != null) {
                mAppIcon.setImageDrawable(pm.getApplicationIcon(ai));
            }
            mAppName.setText(applicationName);
        }
    }

    private void addNumberFormatting() {
        mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    private void setClickListeners() {
        mZeroButton.setOnClickListener(this);
        mOneButton.setOnClickListener(this);
        mTwoButton.setOnClickListener(this);
        mThreeButton.setOnClickListener(this);
        mFourButton.setOnClickListener(this);
        mFiveButton.setOnClickListener(this);
        mSixButton.setOnClickListener(this);
        mSevenButton.setOnClickListener(this);
        mEightButton.setOnClickListener(this);
        mNineButton.setOnClickListener(this);
        mExit.setOnClickListener(this);
        mDeleteButton.setOnClickListener(this);
        // A tap on backspace deletes one character, and a long press clears the whole entry.
        mDeleteButton.setOnLongClickListener(this);
    }

    /**
     * Passes a synthetic ACTION_DOWN straight to the field's onKeyDown, which inserts the digit or
     * deletes at the cursor. That edit triggers the password TextWatcher.
     */
    private void keyPressed(int keyCode) {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        mPassword.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.one:
                keyPressed(KeyEvent.KEYCODE_1);
                break;
            case R.id.two:
                keyPressed(KeyEvent.KEYCODE_2);
                break;
            case R.id.three:
                keyPressed(KeyEvent.KEYCODE_3);
                break;
            case R.id.four:
                keyPressed(KeyEvent.KEYCODE_4);
                break;
            case R.id.five:
                keyPressed(KeyEvent.KEYCODE_5);
                break;
            case R.id.six:
                keyPressed(KeyEvent.KEYCODE_6);
                break;
            case R.id.seven:
                keyPressed(KeyEvent.KEYCODE_7);
                break;
            case R.id.eight:
                keyPressed(KeyEvent.KEYCODE_8);
                break;
            case R.id.nine:
                keyPressed(KeyEvent.KEYCODE_9);
                break;
            case R.id.exit:
                onBackPressed();
                break;
            case R.id.zero:
                keyPressed(KeyEvent.KEYCODE_0);
                break;
            case R.id.backspace_btn:
                keyPressed(KeyEvent.KEYCODE_DEL);
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.backspace_btn:
                Editable digits = mPassword.getText();
                // Clearing is an edit too, so the watcher runs with empty text and finds no match
                // unless the stored password is empty.
                digits.clear();
                return true;
            default:
                return false;
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the lock screen, and the home screen is started on top, so
        // the locked app is not shown.
        super.onBackPressed();
        Intent startHomescreen = new Intent(Intent.ACTION_MAIN);
        startHomescreen.addCategory(Intent.CATEGORY_HOME);
        startActivity(startHomescreen);

        displayInterstitial();
    }

    /**
     * Casts the Application to AnalyticsApplication, so the app's Application class must be that
     * type or this throws. It is called before super.onCreate.
     */
    public void addAnalytics() {
        // Get tracker.
        Tracker t = ((AnalyticsApplication) getApplication()).getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
        // Set screen name.
        t.setScreenName("OpenLockActivity");
        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
    }
}
