/*
 * Holds one app: its database id, label, package name and locked flag, plus an icon kept only in
 * memory. Identity is the package name alone. Two instances of the same package therefore count as
 * equal in contains, indexOf and hash sets, whatever their id, label or locked flag.
 */
package com.dp.applocker.dao;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * Entity mapped to table "APP_INFOR": an installed app, and whether the user locks it.
 * The icon is not stored.
 */
public class AppInfor {

    private Long id;
    private String appName;
    private String packageName;
    private boolean locked;

    /**
     * Has no column in the table, so an entity read from the database has a null icon until one is
     * set.
     */
    private Drawable iconDrawable;

    public AppInfor() {
    }

    /**
     * Field order matches the columns that AppInforDao.readEntity reads.
     */
    public AppInfor(Long id, String appName, String packageName, boolean locked) {
        this.id = id;
        this.appName = appName;
        this.packageName = packageName;
        this.locked = locked;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
    }

    /** Two AppInfor stand for the same app when their package names are equal. */
    @Override
    public boolean equals(Object o) {
        // TextUtils.equals counts two null package names as equal, so two entries without a
        // package match each other.
        return o instanceof AppInfor && TextUtils.equals(packageName, ((AppInfor) o).packageName);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal package names give equal hashes, and null gives 0.
        return packageName == null ? 0 : packageName.hashCode();
    }
}
