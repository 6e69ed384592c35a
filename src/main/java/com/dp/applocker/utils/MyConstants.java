package com.dp.applocker.utils;

/**
 * 
 * These are some constants information that app need using it
 * 
 */
public class MyConstants {

	/** Intent Action Key : reload locked apps, in service. */
	public static final String ACTION_RELOAD_LOCKED_APPS = "action.reload.locked.apps";

	/** Key: app name in intent or bundle */
	public static final String TAG_APP_NAME = "appName";
	/** Key: package name of a app in intent or bundle */
	public static final String TAG_PACKAGE_NAME = "packageName";
}
