/*
 * Runs in the background and drives the LockCheckingManager singleton. onStartCommand loads the
 * locked-app list from preferences once and starts the periodic check of the top app. A receiver
 * registered in onCreate reloads that list on the reload action and pauses or resumes checking as
 * the screen turns off or on. onDestroy unregisters the receiver and cancels the timer.
 */
package com.dp.applocker.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.dp.applocker.utils.LogUtils;
import com.dp.applocker.utils.MyConstants;
import com.dp.applocker.utils.MySharedPreferences;

/**
 * This is a basic Service. Once started, it makes the LockCheckingManager
 * check the top package periodically and compare it with the locked apps.
 * Checking is stopped while the screen is off and resumed when it turns on.
 */
public class LockCheckerService extends Service {

	private MySharedPreferences mySharedPreferences;
	private LockCheckingManager mLockCheckingManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(MyConstants.ACTION_RELOAD_LOCKED_APPS);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		// Screen on and off broadcasts are only delivered to receivers registered at runtime, so
		// this filter is built in code.
		registerReceiver(receiver, intentFilter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		mLockCheckingManager = LockCheckingManager.getInstance(this);

		// Preferences are read only on the first start of this service instance. Later starts
		// reuse the list already set, and the reload broadcast keeps that list current.
		if (mySharedPreferences == null) {
			mySharedPreferences = new MySharedPreferences(this);
			mLockCheckingManager.setLockedApps(mySharedPreferences
					.getLockedApps(false));
		}

		// Repeated starts add no second timer, because the manager ignores this call while it is
		// already checking.
		mLockCheckingManager.startCheckingLockedApps();

		// Asks the system to recreate the service after it is killed, which runs onStartCommand
		// again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		mLockCheckingManager.stopCheckingScheduledTask();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive before the first onStartCommand are ignored, because the
			// manager and the preferences are only set there.
			if (mLockCheckingManager != null) {
				final String action = intent.getAction();
				// reload locked apps
				if (MyConstants.ACTION_RELOAD_LOCKED_APPS.equals(action)) {
					LogUtils.d("Reload locked apps");
					mLockCheckingManager.setLockedApps(mySharedPreferences
							.getLockedApps(false));
				}
				// stop check top app
				else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
					LogUtils.d("Stop Checking when screen is off");
					mLockCheckingManager.stopCheckingScheduledTask();
				}
				// start check top app
				else if (Intent.ACTION_SCREEN_ON.equals(action)) {
					LogUtils.d("start checking when screen is on");
					mLockCheckingManager.startCheckingLockedApps();
				}
			}
		}
	};

}
