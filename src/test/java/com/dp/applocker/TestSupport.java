/*
 * Helpers for the Robolectric tests. installApp registers a fake package with the shadow
 * PackageManager. lockApps and lockedPackages write and read the locked list through
 * MySharedPreferences. waitUntil polls while running the main looper. resetSingletons clears
 * static state, and tests call it in @After so the next test's fresh application does not reach
 * the previous one's manager, database helper or passedApp.
 */
package com.dp.applocker;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.dp.applocker.dao.AppInfor;
import com.dp.applocker.services.LockCheckingManager;
import com.dp.applocker.utils.MyDatabaseHelper;
import com.dp.applocker.utils.MySharedPreferences;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: installed apps, locked apps, waiting for other threads, and the app's singletons. */
public final class TestSupport {

    private TestSupport() {
    }

    public static void installApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // This label is what the screens show as the app name, for example "Mail" in the crash
        // message.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    public static void lockApps(String... packageNames) {
        List<AppInfor> apps = new ArrayList<AppInfor>();
        for (String packageName : packageNames) {
            AppInfor app = new AppInfor();
            app.setPackageName(packageName);
            // The label is just the package name, since the tests compare only package names.
            app.setAppName(packageName);
            apps.add(app);
        }
        new MySharedPreferences(RuntimeEnvironment.getApplication()).putListLockedApps(apps);
    }

    public static List<String> lockedPackages() {
        List<String> packages = new ArrayList<String>();
        for (AppInfor app : new MySharedPreferences(RuntimeEnvironment.getApplication()).getLockedApps(false)) {
            packages.add(app.getPackageName());
        }
        return packages;
    }

    /** Runs the main looper until the condition holds, for at most the given time. */
    public static boolean waitUntil(long millis, BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms, so 5000 ms gives 100 tries. A millis value under 50 gives no tries,
        // and the method returns false.
        for (long i = 0; i < millis / 50; i++) {
            // Running the main looper first delivers results posted from background work before
            // the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The singletons live as long as the process; each test starts a new application. */
    public static void resetSingletons() throws Exception {
        Field manager = LockCheckingManager.class.getDeclaredField("mLockCheckingManager");
        manager.setAccessible(true);
        manager.set(null, null);
        // passedApp is a public static field, separate from the singleton instance, so it is
        // cleared on its own.
        LockCheckingManager.passedApp = "";
        Field helper = MyDatabaseHelper.class.getDeclaredField("mInstance");
        helper.setAccessible(true);
        helper.set(null, null);
    }
}
