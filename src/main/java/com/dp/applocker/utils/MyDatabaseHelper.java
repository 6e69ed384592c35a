/*
 * A process-wide singleton over applocker.db. The first call to getmSession opens the database for
 * writing and builds a DaoSession configured for AppInforDao; later calls reuse that session. Both
 * getters are synchronized so that concurrent first calls cannot create two helpers or two
 * sessions.
 */
package com.dp.applocker.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dp.applocker.dao.AppInforDao;
import com.dp.applocker.dao.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the app's database, which caches the installed apps, and hands out its DaoSession.
 */
public class MyDatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "applocker.db";
	private static final int DATABASE_VERSION = 1;

	private static MyDatabaseHelper mInstance;
	private DaoSession mSession;

	private MyDatabaseHelper(Context context) {
		// Takes the application context, so the singleton never keeps an Activity alive.
		super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized MyDatabaseHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new MyDatabaseHelper(context);
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when the database file is new, so the table cannot exist yet and no
		// IF NOT EXISTS is needed.
		AppInforDao.createTable(db, false);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized DaoSession getmSession() {
		if (mSession == null) {
			SQLiteDatabase db = getWritableDatabase();
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap =
					new HashMap<Class<? extends AbstractDao<?, ?>>, DaoConfig>();
			daoConfigMap.put(AppInforDao.class, new DaoConfig(db, AppInforDao.class));
			// With IdentityScopeType.Session, loading the same row twice within this session
			// returns the same cached object.
			mSession = new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
		}
		return mSession;
	}
}
