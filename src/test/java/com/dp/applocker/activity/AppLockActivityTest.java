/*
 * Checks AppLockActivity with locked apps put straight into preferences. One test unchecks a row
 * and presses unlock, then expects only the still-checked app saved, the reload broadcast and a
 * shorter list. The other checks that add starts AppListActivity for a result, that a RESULT_OK
 * reply reloads the list, and that the password button opens ChangePasswordActivity.
 */
package com.dp.applocker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dp.applocker.R;
import com.dp.applocker.TestSupport;
import com.dp.applocker.utils.MyConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLockActivityTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    @Test
    public void uncheckedAppsAreUnlocked() {
        TestSupport.lockApps("com.example.mail", "com.example.maps");
        AppLockActivity activity = Robolectric.buildActivity(AppLockActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_locked_app);
        assertEquals(2, list.getAdapter().getCount());

        // Row 0 is mail, the first app stored, and clicking it unchecks it.
        list.getChildAt(0).findViewById(R.id.row_check).performClick();
        activity.findViewById(R.id.unlock_btn).performClick();

        assertEquals(Arrays.asList("com.example.maps"), TestSupport.lockedPackages());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(MyConstants.ACTION_RELOAD_LOCKED_APPS, broadcasts.get(broadcasts.size() - 1).getAction());
        // The same adapter now has one row, because the activity reloaded after saving.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void addShowsNewlyLockedAppsAndChangePasswordOpensItsScreen() {
        TestSupport.lockApps("com.example.mail");
        AppLockActivity activity = Robolectric.buildActivity(AppLockActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_locked_app);

        activity.findViewById(R.id.add_btn).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppListActivity.class.getName(), request.intent.getComponent().getClassName());
        // The picker never runs in this test, so this stores what it would have saved before it
        // replied.
        TestSupport.lockApps("com.example.mail", "com.example.notes");
        // Delivers the reply to onActivityResult with the request code of the recorded start, so
        // the reload branch runs.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        // Mail plus notes, read back from storage.
        assertEquals(2, list.getAdapter().getCount());

        activity.findViewById(R.id.change_password_btn).performClick();
        assertEquals(ChangePasswordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The password screen is opened with startActivity and the main screen stays open.
        assertTrue(!activity.isFinishing());
    }
}
