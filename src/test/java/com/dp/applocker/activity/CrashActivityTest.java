/*
 * Checks the fake crash screen shown for a locked app. Its message names the app by its installed
 * label, OK sends the user home, and holding OK opens the keypad for that package instead. Holding
 * also stores KEY_HOLD_DOWN. After that, a later crash screen hides the hold hint, the fake_tv
 * view and the action bar.
 */
package com.dp.applocker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dp.applocker.R;
import com.dp.applocker.TestSupport;
import com.dp.applocker.utils.MySharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashActivityTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    private static CrashActivity crashOf(String packageName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrashActivity.class);
        // The screen reads the target app from the "packageName" extra.
        intent.putExtra("packageName", packageName);
        return Robolectric.buildActivity(CrashActivity.class, intent).setup().get();
    }

    @Test
    public void fakeCrashGoesHomeOrOpensTheKeypadWhenHeld() {
        TestSupport.installApp("com.example.mail", "Mail");
        CrashActivity crash = crashOf("com.example.mail");
        // The label comes from installApp; the expected text includes the trailing space.
        assertEquals("Unfortunately Mail has stopped ",
                ((TextView) crash.findViewById(R.id.crash_message)).getText().toString());
        assertEquals(View.VISIBLE, crash.findViewById(R.id.hold_message).getVisibility());
        crash.findViewById(R.id.ok_btn).performClick();
        assertTrue(shadowOf(crash).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(crash.isFinishing());

        CrashActivity held = crashOf("com.example.mail");
        // A long press takes a different path from a click: it opens the keypad for the package,
        // not the home screen.
        held.findViewById(R.id.ok_btn).performLongClick();
        Intent keypad = shadowOf(held).getNextStartedActivity();
        assertEquals(OpenLockActivity.class.getName(), keypad.getComponent().getClassName());
        assertEquals("com.example.mail", keypad.getStringExtra("packageName"));
        assertTrue(held.isFinishing());
        assertTrue(new MySharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean(MySharedPreferences.KEY_HOLD_DOWN));

        // Opened after KEY_HOLD_DOWN was stored, so it shows the screen in its reduced form.
        CrashActivity later = crashOf("com.example.mail");
        assertEquals(View.GONE, later.findViewById(R.id.hold_message).getVisibility());
        assertEquals(View.GONE, later.findViewById(R.id.fake_tv).getVisibility());
        assertFalse(later.getSupportActionBar().isShowing());
    }
}
