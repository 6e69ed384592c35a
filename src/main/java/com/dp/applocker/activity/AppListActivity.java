/*
 * Shows the installed apps that are not locked yet, so the user can pick more apps to lock. The
 * list first shows the cached AppInfor rows, with a blocking progress dialog when the cache is
 * empty. A background thread then rescans the installed apps and wipes the table. Back on the UI
 * thread, it refills the same list without the already locked apps and writes the fresh scan back
 * to the table. Pressing add appends every item whose isLocked flag is set to the locked set in
 * preferences and broadcasts a reload.
 */
package com.dp.applocker.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dp.applocker.R;
import com.dp.applocker.adapter.AppListAdapter;
import com.dp.applocker.dao.AppInfor;
import com.dp.applocker.dao.AppInforDao;
import com.dp.applocker.utils.MyConstants;
import com.dp.applocker.utils.MyDatabaseHelper;
import com.dp.applocker.utils.MySharedPreferences;
import com.dp.applocker.utils.MyUtility;

import java.util.ArrayList;
import java.util.List;

public class AppListActivity extends BaseActivity implements View.OnClickListener {

    private ListView mListView;
    private MySharedPreferences mySharedPreferences;
    private AppListAdapter mAdapterAllApps;
    private List<AppInfor> mLockedApps;
    private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before super.onCreate, because BaseActivity.onCreate looks up
        // R.id.adView and would get null without it.
        setContentView(R.layout.activity_app_list);
        super.onCreate(savedInstanceState);

        initView();
        initialize();
        // The interstitial shows only if isLoaded already reports true at this moment; otherwise
        // nothing is shown and there is no retry.
        displayInterstitial();
    }


    private void initView() {
        mListView = (ListView) findViewById(R.id.list_app);
        findViewById(R.id.add_btn).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
    }

    private void initialize() {
        mySharedPreferences = new MySharedPreferences(this);
        // Filtering below relies on List.contains, so it depends on AppInfor's equals matching a
        // scanned app to its stored locked entry.
        mLockedApps = mySharedPreferences.getLockedApps(true);
        final AppInforDao appInforDao = MyDatabaseHelper.getInstance(this).getmSession().getAppInforDao();
        // loadAll gives an immutable empty list when nothing is stored: copy it, as it is refilled below
        final List<AppInfor> listApp = new ArrayList<AppInfor>(appInforDao.loadAll());

        // An empty cache means no earlier scan was stored, so the screen would be blank; the
        // non-cancelable dialog holds the user until the scan arrives.
        if (listApp.size() == 0) {
            mProgress = new ProgressDialog(this);
            mProgress.setMessage("Loading...");
            mProgress.setCancelable(false);
            mProgress.show();
        }

        mAdapterAllApps = new AppListAdapter(this, listApp);
        mListView.setAdapter(mAdapterAllApps);

        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<AppInfor> list = MyUtility.getAllInstalledApps(getApplicationContext(), true);
                // The table stays empty from this delete until the insert below runs on the UI
                // thread.
                appInforDao.deleteAll();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is refilled in place on the UI thread, so the adapter is only
                        // notified after its data has fully changed.
                        listApp.clear();
                        for (AppInfor appInfor : list)
                            if (!mLockedApps.contains(appInfor))
                                listApp.add(appInfor);

                        mAdapterAllApps.notifyDataSetChanged();
                        if (mProgress != null && mProgress.isShowing())
                            mProgress.dismiss();
                        // The cache stores the whole scan, locked apps included; locked apps are
                        // filtered out only when the list is displayed.
                        appInforDao.insertInTx(list);

                    }
                });
            }
        }).start();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_btn: {
                List<AppInfor> apps = new ArrayList<AppInfor>();
                // The apps the user chose are the adapter items whose isLocked flag is true.
                for (int i = 0, size = mAdapterAllApps.getCount(); i < size; i++)
                    if (mAdapterAllApps.getItem(i).isLocked())
                        apps.add(mAdapterAllApps.getItem(i));

                // With nothing chosen, nothing is stored and no result is set, so the caller gets
                // the default RESULT_CANCELED.
                if (!apps.isEmpty()) {
                    mySharedPreferences.putMoreLockedApps(apps);
                    setResult(RESULT_OK);
                    sendBroadcast(new Intent(MyConstants.ACTION_RELOAD_LOCKED_APPS));
                }
                finish();
            }
            break;
            case R.id.cancel_btn:
                finish();
                break;
        }
    }
}
