/*
 * Shows the locked apps as a checkable list and lets the user lock more, unlock the unchecked
 * ones, or open the password change screen. The list is read from MySharedPreferences into
 * mLockedApps, and the adapter holds that same list. loadLockedApps therefore refills it in place
 * and notifies the adapter instead of replacing it. Locking more goes through AppListActivity for
 * a result. Unlocking saves only the rows still checked and broadcasts ACTION_RELOAD_LOCKED_APPS.
 */
package com.dp.applocker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dp.applocker.R;
import com.dp.applocker.adapter.AppListAdapter;
import com.dp.applocker.dao.AppInfor;
import com.dp.applocker.utils.MyConstants;
import com.dp.applocker.utils.MySharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own screen: the locked apps, and the ways to lock more, unlock some or change the password.
 */
public class AppLockActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to tell the picker's reply apart from other
     * results.
     */
    private static final int REQUEST_LOCK_APPS = 1;

    private MySharedPreferences mySharedPreferences;
    private AppListAdapter mAdapterLockedApps;
    /**
     * Owned here and shared by reference with the adapter, so it must only be changed in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private final List<AppInfor> mLockedApps = new ArrayList<AppInfor>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_app_lock);
        super.onCreate(savedInstanceState);

        mySharedPreferences = new MySharedPreferences(this);
        // The adapter writes check box changes straight into the AppInfor objects in mLockedApps,
        // which the unlock button then reads.
        mAdapterLockedApps = new AppListAdapter(this, mLockedApps);
        ((ListView) findViewById(R.id.list_locked_app)).setAdapter(mAdapterLockedApps);
        findViewById(R.id.add_btn).setOnClickListener(this);
        findViewById(R.id.unlock_btn).setOnClickListener(this);
        findViewById(R.id.change_password_btn).setOnClickListener(this);
        loadLockedApps();
    }

    private void loadLockedApps() {
        // Clearing before adding keeps the same list object the adapter holds and avoids duplicate
        // rows on a reload.
        mLockedApps.clear();
        mLockedApps.addAll(mySharedPreferences.getLockedApps(true));
        mAdapterLockedApps.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or unanswered picker leaves the list as it was; only RESULT_OK triggers a
        // reload.
        if (requestCode == REQUEST_LOCK_APPS && resultCode == RESULT_OK) {
            loadLockedApps();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_btn:
                startActivityForResult(new Intent(this, AppListActivity.class), REQUEST_LOCK_APPS);
                break;
            case R.id.unlock_btn: {
                // Rows the user unchecked have locked set to false by the adapter and are dropped
                // here. For example, with mail and maps locked and mail unchecked, only maps is
                // saved.
                List<AppInfor> stillLocked = new ArrayList<AppInfor>();
                for (AppInfor appInfor : mLockedApps)
                    if (appInfor.isLocked())
                        stillLocked.add(appInfor);

                mySharedPreferences.putListLockedApps(stillLocked);
                // Sent after saving, so any receiver that rereads the stored list sees the new
                // one.
                sendBroadcast(new Intent(MyConstants.ACTION_RELOAD_LOCKED_APPS));
                // Reloads from storage so the unchecked rows disappear from the screen.
                loadLockedApps();
            }
            break;
            case R.id.change_password_btn:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
        }
    }
}
