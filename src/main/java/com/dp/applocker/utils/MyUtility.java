/*
 * Static helpers around PackageManager and ConnectivityManager. They look up an app's label or
 * icon by package name and build a name-sorted list of installed apps as unlocked AppInfor
 * entries. They also report whether an active network is connected. getAllInstalledApps calls
 * getIcon for every package it keeps, and its system-app filter reads listExcept.
 */
package com.dp.applocker.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dp.applocker.dao.AppInfor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyUtility {

	public static String getAppNameFromPackage(Context context,
			String lockPackageName) {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo ai;
		// Returned unchanged when the package is not installed.
		String applicationName = "(unknown)";
		try {
			ai = pm.getApplicationInfo(lockPackageName, 0);
		} catch (final PackageManager.NameNotFoundException e) {
			ai = null;
		}
		if (ai != null) {
			applicationName = pm.getApplicationLabel(ai).toString();
		}
		return applicationName;
	}

	/**
	 * Get App icon by using app's package name.
	 * 
	 * @param otherAppPackageName
	 *            String
	 * @return app icon. A Drawable object.
	 */
	public static Drawable getIcon(String otherAppPackageName, Context context) {
		Drawable icon = null;
		PackageManager manager = context.getPackageManager();
		try {
			// Returns null when no package by that name is installed. The stack trace is printed
			// and not rethrown.
			icon = manager.getApplicationIcon(otherAppPackageName);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return icon;
	}

	/**
	 * Get All apps (icons, names and package names) that are installed on the device
	 * 
	 * @param isIncludedSystemApp
	 *            true if the list need to includes the system apps
	 * @return List of all AppInfor objects
	 */
	public static List<AppInfor> getAllInstalledApps(Context context,
			boolean isIncludedSystemApp) {
		List<AppInfor> returnApps = new ArrayList<AppInfor>();
		PackageManager packageManager = context.getPackageManager();

		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> appList = packageManager.queryIntentActivities(
				mainIntent, 0);
		Collections.sort(appList, new ResolveInfo.DisplayNameComparator(
				packageManager));

		// Every installed package is listed, not only those with a launcher entry.
		List<PackageInfo> packs = packageManager.getInstalledPackages(0);
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);

			ApplicationInfo a = p.applicationInfo;
			// skip system apps if they shall not be included
			if (((a.flags & ApplicationInfo.FLAG_SYSTEM) == 1)
					&& (!isIncludedSystemApp
							&& !Arrays.asList(listExcept).contains(
									p.packageName))) {
				continue;
			}

			AppInfor newInfo = new AppInfor();
			newInfo.setAppName(p.applicationInfo.loadLabel(
					packageManager).toString());
			newInfo.setIconDrawable(getIcon(p.packageName, context));
			newInfo.setLocked(false);
			newInfo.setPackageName(p.packageName);

			returnApps.add(newInfo);
		}

		Collections.sort(returnApps, new Comparator<AppInfor>() {
			@Override
			public int compare(AppInfor lhs, AppInfor rhs) {
				// Plain String comparison is case-sensitive, so upper-case labels sort before
				// lower-case ones, for example "Zoo" before "apple".
				return lhs.getAppName().compareTo(rhs.getAppName());
			}
		});

		return returnApps;
	}

	/**
	 * Package names of system apps that getAllInstalledApps keeps even when system apps are
	 * excluded.
	 */
	public final static String[] listExcept = { "com.android.mms",
			"com.android.camera", "com.android.gallery", "com.google.android.gm",
			"com.android.chrome", "com.htc.album",
			"com.google.android.apps.plus", "com.google.android.youtube" };

	/**
	 * Utility method to test if the device currently has an active internet
	 * connection.
	 * 
	 * @param context
	 *            The context.
	 * @return true if an internet connection exists.
	 */

	public static boolean isNetworkConnected(Context context) {
		boolean value = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as not connected.
		if (ni != null && ni.isConnected()) {
			value = true;
		}
		return value;
	}
}
