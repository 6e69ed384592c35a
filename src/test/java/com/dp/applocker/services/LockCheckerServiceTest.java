/*
 * Drives LockCheckerService under Robolectric by faking the top running task and sending
 * broadcasts, then watching for CrashActivity launches that carry the package being covered. The
 * checks are timed: each step waits briefly and drops earlier launches, then the test polls for up
 * to 2500 ms for a new one.
 */
package com.dp.applocker.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dp.applocker.TestSupport;
import com.dp.applocker.activity.CrashActivity;
import com.dp.applocker.utils.MyConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LockCheckerServiceTest {

    private Application app;
    private ServiceController<LockCheckerService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The service is only built here, so a test can set locked apps and passedApp before
        // calling create.
        service = Robolectric.buildService(LockCheckerService.class);
    }

    @After
    public void tearDown() throws Exception {
        service.destroy();
        // Resetting the singletons stops locked apps and passedApp from carrying over into the
        // next test.
        TestSupport.resetSingletons();
    }

    /** Puts the app on top, or delivers a broadcast, then forgets what the checks before it did. */
    private void then(String topPackage, String broadcast) throws InterruptedException {
        if (topPackage != null) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = new ComponentName(topPackage, topPackage + ".MainActivity");
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                    .setTasks(Collections.singletonList(task));
        }
        if (broadcast != null) {
            app.sendBroadcast(new Intent(broadcast));
        }
        // The condition is never true, so this always waits the full 100 ms for the service to
        // react.
        TestSupport.waitUntil(100, () -> false);
        // Clearing here means covered only sees launches made after this step.
        shadowOf(app).clearNextStartedActivities();
    }

    /** The package that the fake crash screen covers within the next two checks, or null. */
    private String covered() throws InterruptedException {
        final Intent[] crash = new Intent[1];
        // The array lets the lambda store its result. If the timeout passes with no launch,
        // crash[0] stays null.
        TestSupport.waitUntil(2500, () -> (crash[0] = shadowOf(app).getNextStartedActivity()) != null);
        if (crash[0] == null) {
            return null;
        }
        assertEquals(CrashActivity.class.getName(), crash[0].getComponent().getClassName());
        return crash[0].getStringExtra(MyConstants.TAG_PACKAGE_NAME);
    }

    @Test
    public void coversLockedAppsOnTopAsReloadedWhileTheScreenIsOn() throws InterruptedException {
        service.create().startCommand(0, 1);
        // Mail is on top but not locked yet, so nothing is covered.
        then("com.example.mail", null);
        assertNull(covered());

        TestSupport.lockApps("com.example.mail");
        // The locked list takes effect once the reload broadcast arrives, after which mail on top
        // is covered.
        then(null, MyConstants.ACTION_RELOAD_LOCKED_APPS);
        assertEquals("com.example.mail", covered());

        // Covering stops while the screen is off and resumes when it turns on again.
        then(null, Intent.ACTION_SCREEN_OFF);
        assertNull(covered());
        then(null, Intent.ACTION_SCREEN_ON);
        assertEquals("com.example.mail", covered());
    }

    @Test
    public void passedAppIsLeftUntilAnUnlockedAppComesOnTop() throws InterruptedException {
        TestSupport.lockApps("com.example.mail");
        // Marking mail as passed before create leaves it uncovered while it stays on top.
        LockCheckingManager.passedApp = "com.example.mail";
        service.create().startCommand(0, 1);
        then("com.example.mail", null);
        assertNull(covered());

        then("com.example.notes", null);
        // Bringing an unlocked app to the top clears passedApp to an empty string, and waitUntil
        // returns true once that happens.
        assertTrue(TestSupport.waitUntil(2500, () -> LockCheckingManager.passedApp.isEmpty()));
        then("com.example.mail", null);
        // With passedApp cleared, mail is covered again when it returns to the top.
        assertEquals("com.example.mail", covered());
    }
}
