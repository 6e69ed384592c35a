/*
 * Checks the PIN keypad. Without a stored password it forwards to CreatePasswordActivity, starts
 * LockCheckerService and finishes; with one it shows the keypad. Digits fill the field, backspace
 * deletes one digit and a long press clears it. A wrong four-digit PIN does nothing. The right PIN
 * opens AppLockActivity when no package was passed; for a locked app's package it records the app
 * in LockCheckingManager.passedApp and just finishes.
 */
package com.dp.applocker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp.applocker.R;
import com.dp.applocker.TestSupport;
import com.dp.applocker.services.LockCheckerService;
import com.dp.applocker.services.LockCheckingManager;
import com.dp.applocker.utils.MySharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpenLockActivityTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    private static OpenLockActivity openWithPassword(String password, String packageName) {
        new MySharedPreferences(RuntimeEnvironment.getApplication()).putPassword(password);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenLockActivity.class);
        // Without the extra, the keypad guards this app itself.
        if (packageName != null) {
            intent.putExtra("packageName", packageName);
        }
        return Robolectric.buildActivity(OpenLockActivity.class, intent).setup().get();
    }

    private static void type(OpenLockActivity activity, int... buttonIds) {
        for (int id : buttonIds) {
            activity.findViewById(id).performClick();
        }
    }

    @Test
    public void startsOnCreatePasswordWithoutPasswordAndOnKeypadWithOne() {
        OpenLockActivity first = Robolectric.buildActivity(OpenLockActivity.class).setup().get();
        assertEquals(CreatePasswordActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
        assertEquals(LockCheckerService.class.getName(),
                shadowOf(first).getNextStartedService().getComponent().getClassName());

        OpenLockActivity keypad = openWithPassword("1234", null);
        assertTrue(!keypad.isFinishing());
        // With no package, the title reads "Security".
        assertEquals("Security", ((TextView) keypad.findViewById(R.id.app_name)).getText().toString());
    }

    @Test
    public void keypadTypesDeletesClearsExitsAndUnlocksThisApp() {
        OpenLockActivity activity = openWithPassword("1234", null);
        EditText field = (EditText) activity.findViewById(R.id.edtPassword);

        // Traced through the next steps: 129, then backspace gives 12, then a long press gives an
        // empty field.
        type(activity, R.id.one, R.id.two, R.id.nine);
        assertEquals("129", field.getText().toString());
        type(activity, R.id.backspace_btn);
        assertEquals("12", field.getText().toString());
        activity.findViewById(R.id.backspace_btn).performLongClick();
        assertEquals("", field.getText().toString());

        // 1235 against the stored 1234 neither opens a screen nor finishes.
        type(activity, R.id.one, R.id.two, R.id.three, R.id.five);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(!activity.isFinishing());

        // Clears the field so the next digits start from empty, whatever the wrong attempt left
        // behind.
        activity.findViewById(R.id.backspace_btn).performLongClick();
        type(activity, R.id.one, R.id.two, R.id.three, R.id.four);
        assertEquals(AppLockActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        OpenLockActivity exited = openWithPassword("1234", null);
        exited.findViewById(R.id.exit).performClick();
        assertTrue(shadowOf(exited).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(exited.isFinishing());
    }

    @Test
    public void rightPinPassesTheLockedApp() {
        TestSupport.installApp("com.example.mail", "Mail");
        // With a package passed, the title and icon come from the installed app.
        OpenLockActivity activity = openWithPassword("2580", "com.example.mail");
        assertEquals("Mail", ((TextView) activity.findViewById(R.id.app_name)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.app_ic)).getDrawable());

        type(activity, R.id.two, R.id.five, R.id.eight, R.id.zero);
        assertEquals("com.example.mail", LockCheckingManager.passedApp);
        assertTrue(activity.isFinishing());
        // Nothing new is started; finishing returns the user to the app.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
