/*
 * Drives AppListActivity, the picker of apps to lock, against three fake installed apps. Each test
 * opens the screen, waits for the list to load, ticks rows by clicking their check boxes and
 * presses add or cancel. It then checks the saved locked list, the activity result, whether the
 * screen finishes and the reload broadcast. Opening the screen a second time checks that apps
 * already locked are left out of the list.
 */
package com.dp.applocker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dp.applocker.R;
import com.dp.applocker.TestSupport;
import com.dp.applocker.dao.AppInfor;
import com.dp.applocker.utils.MyConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppListActivityTest {

    @Before
    public void setUp() {
        TestSupport.installApp("com.example.mail", "Mail");
        TestSupport.installApp("com.example.maps", "Maps");
        TestSupport.installApp("com.example.notes", "Notes");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    /**
     * Package names in adapter order, so an index here is also the row position.
     */
    private static List<String> listed(ListView list) {
        List<String> packages = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            packages.add(((AppInfor) adapter.getItem(i)).getPackageName());
        }
        return packages;
    }

    /** Opens the screen and waits for the fresh list of installed apps, stored before and after. */
    private static AppListActivity openAndLoad() throws InterruptedException {
        AppListActivity activity = Robolectric.buildActivity(AppListActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_app);
        // Both conditions are needed. Seeing notes shows the list has loaded, and the disjoint
        // check shows the list is the fresh one. For example, after mail and maps are locked, the
        // second open waits until neither is listed.
        assertTrue(TestSupport.waitUntil(5000, () -> listed(list).contains("com.example.notes")
                && Collections.disjoint(listed(list), TestSupport.lockedPackages())));
        return activity;
    }

    private static void check(AppListActivity activity, String packageName) {
        ListView list = (ListView) activity.findViewById(R.id.list_app);
        int position = listed(list).indexOf(packageName);
        // getChildAt counts only the rows on screen, so the first visible position is subtracted.
        // This works only while the target row is visible, which holds for three rows.
        list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.row_check).performClick();
    }

    @Test
    public void addLocksTheCheckedAppsAndHidesThemNextTime() throws InterruptedException {
        AppListActivity activity = openAndLoad();
        check(activity, "com.example.mail");
        check(activity, "com.example.maps");
        activity.findViewById(R.id.add_btn).performClick();

        assertTrue(TestSupport.lockedPackages().contains("com.example.mail"));
        assertTrue(TestSupport.lockedPackages().contains("com.example.maps"));
        assertFalse(TestSupport.lockedPackages().contains("com.example.notes"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked, since earlier ones may exist.
        assertEquals(MyConstants.ACTION_RELOAD_LOCKED_APPS, broadcasts.get(broadcasts.size() - 1).getAction());

        // Opens a new screen and waits until neither locked app is listed before reading the rows.
        List<String> again = listed((ListView) openAndLoad().findViewById(R.id.list_app));
        assertFalse(again.contains("com.example.mail"));
        assertFalse(again.contains("com.example.maps"));
        assertTrue(again.contains("com.example.notes"));
    }

    @Test
    public void addWithNothingCheckedAndCancelSaveNothing() throws InterruptedException {
        AppListActivity activity = openAndLoad();
        // With nothing checked, add still finishes but reports RESULT_CANCELED rather than
        // RESULT_OK.
        activity.findViewById(R.id.add_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        activity = openAndLoad();
        check(activity, "com.example.mail");
        activity.findViewById(R.id.cancel_btn).performClick();
        assertTrue(activity.isFinishing());
        // The cancel press, and the add with nothing checked before it, leave nothing stored and
        // send no broadcast.
        assertTrue(TestSupport.lockedPackages().isEmpty());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }
}
