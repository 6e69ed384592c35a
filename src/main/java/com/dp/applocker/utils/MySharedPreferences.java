/*
 * Wraps the private AppLocker preferences file. It stores a password with a fixed default, generic
 * string and boolean values, and the locked-app list. That list is kept under one key as a JSON
 * array of objects holding appName and packageName. Lists are written with Gson and read back with
 * org.json, so both sides must use the key names from MyConstants. putMoreLockedApps reads, merges
 * and rewrites the stored list, while putListLockedApps replaces it outright.
 */
package com.dp.applocker.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dp.applocker.dao.AppInfor;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class use to save and get some info for/from file SharedPreference.
 * 
 */
public class MySharedPreferences {
	/** Key password for Locked apps in SharePrefrences*/
	public static final String KEY_PASSWORD = "keyPassword";
	/** default Password*/
	private static final String DEFAULT_PASSWORD = "123456";
	/** Key for locked apps in SharePrefrences*/
	private static final String KEY_LOCKED_APPS = "keyLockedApps";
	/** Name for locked apps file, in SharePrefrences*/
	private static final String nameSharedPreferences = "AppLocker";
	/** A private SharePrefrences*/
	private SharedPreferences sharePreferences;
	private SharedPreferences.Editor prefsEditor;
	private Context context;

	public static final String KEY_HOLD_DOWN = "KEY_HOLD_DOWN";

	public MySharedPreferences(Context context) {
		this.context = context;
		sharePreferences = this.context.getSharedPreferences(
				nameSharedPreferences, Context.MODE_PRIVATE);
		// One editor is kept for the object's lifetime. Every write commits at once, so changes
		// are on disk before the call returns.
		prefsEditor = sharePreferences.edit();
	}

	/**
	 * Save password to SharePrefrences
	 * 
	 * @param pass
	 *            String
	 * <b> password: </b> A new Password
	 */
	public void putPassword(String pass) {
		prefsEditor.putString(KEY_PASSWORD, pass).commit();
	}

	/**
	 * Get password from SharePrefrences
	 * 
	 * @return password
	 */
	public String getPassword() {
		// Returns the default until a password has been stored.
		return sharePreferences.getString(KEY_PASSWORD, DEFAULT_PASSWORD);
	}

	public void putString(String key, String value) {
		prefsEditor.putString(key, value);
		prefsEditor.commit();
	}

	public String getString(String key) {
		String returnValue = null;
		try {
			// Any exception, such as a value stored under this key as another type, yields null
			// instead of propagating.
			returnValue = sharePreferences.getString(key, null);
		} catch (Exception e) {
		}
		return returnValue;
	}

	public void putBoolean(String key, boolean value) {
		prefsEditor.putBoolean(key, value);
		prefsEditor.commit();
	}

	public boolean getBoolean(String key) {
		boolean returnValue = false;
		try {
			// Any exception, such as a non-boolean value under this key, yields false.
			returnValue = sharePreferences.getBoolean(key, false);
		} catch (Exception e) {
		}
		return returnValue;
	}

	/**
	 * Save more lockedapps to SharePrefrences
	 * 
	 * @param lockedApps
	 *            AppInfor
	 */
	public void putMoreLockedApps(List<AppInfor> lockedApps) {

		// Merging keeps the stored order and appends only new entries, as decided by AppInfor
		// equality. For example, stored [a, b] plus [b, c] is written back as [a, b, c].
		List<AppInfor> oldLockedApps = getLockedApps(false);
		for (AppInfor appInfor : lockedApps) {
			if (!oldLockedApps.contains(appInfor)) {
				oldLockedApps.add(appInfor);
			}
		}

		JsonArray jsonArray = new JsonArray();
		for (AppInfor appInfor : oldLockedApps) {
			JsonObject arrayObj = new JsonObject();
			arrayObj.addProperty(MyConstants.TAG_APP_NAME,
					appInfor.getAppName());
			arrayObj.addProperty(MyConstants.TAG_PACKAGE_NAME,
					appInfor.getPackageName());
			jsonArray.add(arrayObj);
		}
		LogUtils.i("Putmore: " + jsonArray.toString());
		prefsEditor.putString(KEY_LOCKED_APPS, jsonArray.toString()).commit();
	}

	/**
	 * Save a List of lockedapps to SharePrefrences
	 * 
	 * @param lockedApps
	 *            AppInfor
	 */
	public void putListLockedApps(List<AppInfor> lockedApps) {
		// Entries not in lockedApps are dropped, and an empty list stores an empty JSON array.
		JsonArray jsonArray = new JsonArray();
		for (AppInfor appInfor : lockedApps) {
			JsonObject arrayObj = new JsonObject();
			arrayObj.addProperty(MyConstants.TAG_APP_NAME,
					appInfor.getAppName());
			arrayObj.addProperty(MyConstants.TAG_PACKAGE_NAME,
					appInfor.getPackageName());
			jsonArray.add(arrayObj);
		}
		prefsEditor.putString(KEY_LOCKED_APPS, jsonArray.toString()).commit();
	}

	/**
	 * Get lockedapps from SharePrefrences
	 * @param isLoadIcon 
	 * 
	 * @return List<AppInfor> lockedApps
	 */
	public List<AppInfor> getLockedApps(boolean isLoadIcon) {
		String string = sharePreferences.getString(KEY_LOCKED_APPS, "");
		List<AppInfor> appInfors;
		if (!TextUtils.isEmpty(string)) {
			appInfors = new ArrayList<AppInfor>();
			try {
				// On malformed JSON or a missing key in an entry, the catch keeps the entries
				// parsed before the failure. For example, if the third object lacks packageName,
				// two apps are returned.
				JSONArray jsonArray = new JSONArray(string);
				int length = jsonArray.length();
			
				for (int i = 0; i < length; i++) {
					JSONObject arrayObj = jsonArray.getJSONObject(i);
					AppInfor appInfor = new AppInfor();
					appInfor.setAppName(arrayObj
							.getString(MyConstants.TAG_APP_NAME));
					appInfor.setPackageName(arrayObj
							.getString(MyConstants.TAG_PACKAGE_NAME));
					// Every entry read back is marked locked, since this key holds only locked
					// apps.
					appInfor.setLocked(true);
					// Icon loading asks the PackageManager once per entry, so callers that only
					// compare packages, like the service, pass false.
					if (isLoadIcon ) {
						appInfor.setIconDrawable(MyUtility.getIcon(
								appInfor.getPackageName(), context));
					}
					appInfors.add(appInfor);
				}
			} catch (JSONException e) {
			}

		} else {
			appInfors = new ArrayList<AppInfor>();
		}
		return appInfors;
	}
}
