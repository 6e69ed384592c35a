/*
 * Polls the foreground app once a second on a Timer thread. When that package is in the locked
 * list and differs from passedApp, it posts a message to a Handler that opens CrashActivity for
 * that package. The singleton shares the locked list with LockCheckerService, which sets the list
 * and calls start and stop. isChecking and mTimer together keep at most one scheduled task.
 * passedApp lets one locked package stay open until an unlocked app other than this one comes to
 * the top.
 */
package com.dp.applocker.services;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dp.applocker.activity.CrashActivity;
import com.dp.applocker.dao.AppInfor;
import com.dp.applocker.utils.LogUtils;
import com.dp.applocker.utils.MyConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LockCheckingManager {

	/**
	 * the interval, in milliseconds, about which the task will be repeated
	 * successively.
	 */
	private static final int TIME_NEXT_CHECKING = 1 * 1000;
	private static LockCheckingManager mLockCheckingManager;
	private Context context;
	private Timer mTimer;

	public static String passedApp = "";

	private LockCheckingManager(Context context) {
		this.context = context.getApplicationContext();
		mTimer = new Timer();
	}

	private boolean isChecking = false;

	/**
	 * Not synchronized. The first caller's context is kept and later contexts are ignored.
	 */
	public static LockCheckingManager getInstance(Context context) {
		if (mLockCheckingManager == null) {
			mLockCheckingManager = new LockCheckingManager(context);
		}
		return mLockCheckingManager;
	}

	/**
	 * Stop a checking handle task if exist.
	 */
	public void stopCheckingScheduledTask() {
		isChecking = false;
		if (mTimer != null) {
			// A cancelled Timer cannot be scheduled again, so it is dropped here and
			// startCheckingLockedApps creates a new one.
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
	}

	public void startCheckingLockedApps() {
		if (!isChecking) {
			isChecking = true;
			if (mTimer == null) {
				mTimer = new Timer();
			}
			// The first run is one second after starting, then every second at a fixed rate. For
			// example, a start at t=0 gives checks at 1 s, 2 s and 3 s.
			mTimer.scheduleAtFixedRate(new AppCheckerTimerTask(), TIME_NEXT_CHECKING,
					TIME_NEXT_CHECKING);
		}
	}

	private class AppCheckerTimerTask extends TimerTask {

		@Override
		public void run() {
			LogUtils.i("---- check top app ---");
			String topPackageName = getTopPackageName();
			// A null result means the top task could not be read. The app's own package is skipped
			// so that its lock screen does not trigger itself.
			if (topPackageName != null && !context.getPackageName().equals(topPackageName)) {
				AppInfor appInfor = new AppInfor();
				appInfor.setPackageName(topPackageName);
				// Only the package name is set, so this lookup finds a stored entry only if
				// AppInfor equality compares package names.
				if (getLockedApps().contains(appInfor)) {
					if (!topPackageName.equals(passedApp)) {
						Message message = new Message();
						message.obj = topPackageName;
						// The TimerTask runs on the Timer's own thread, so starting the activity
						// is handed to the Handler.
						mHandler.sendMessage(message);
					}
				} else {
					// Any other app on top clears the pass, so the next launch of a locked app is
					// stopped again.
					passedApp = "";
				}
			}
		}
	}

	/**
	 * get app is running
	 * 
	 * @return package name of the top app
	 */
	@SuppressWarnings("deprecation")
	private String getTopPackageName() {
		String packageName = null;
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			@SuppressWarnings("deprecation")
			ActivityManager.RunningTaskInfo ar = am.getRunningTasks(1).get(0);
			LogUtils.d("TopPackage: " + ar.topActivity.getPackageName());
			// package of the activity on top of the current task
			packageName = ar.topActivity.getPackageName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageName;
	}

	private List<AppInfor> mLockedApps = new ArrayList<AppInfor>();

	public List<AppInfor> getLockedApps() {
		return mLockedApps;
	}

	public void setLockedApps(List<AppInfor> lockedApps) {
		this.mLockedApps = lockedApps;
	}

	/**
	 * Created with no Looper argument, so messages run on the thread that constructed the
	 * singleton, and that thread must have a Looper.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String packageName = (String) msg.obj;
			Intent lockIntent = new Intent(context, CrashActivity.class);
			lockIntent.putExtra(MyConstants.TAG_PACKAGE_NAME, packageName);
			// NEW_TASK is needed because the context is not an activity. CLEAR_TASK removes
			// whatever activities that task already held.
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(lockIntent);
		}
	};
}
