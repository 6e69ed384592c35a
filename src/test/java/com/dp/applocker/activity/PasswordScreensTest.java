/*
 * Checks CreatePasswordActivity and ChangePasswordActivity through their fields, the confirm
 * button and toasts. Create saves the password when both fields match and opens AppLockActivity.
 * Change needs the current password and a matching new pair, then saves it and finishes. Empty or
 * mismatched fields and a wrong current password each show a toast and leave the stored password
 * and the screen as they were.
 */
package com.dp.applocker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.EditText;

import com.dp.applocker.R;
import com.dp.applocker.TestSupport;
import com.dp.applocker.utils.MySharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    private static MySharedPreferences preferences() {
        return new MySharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Fills the fields in order and presses confirm; returns the toast shown. */
    private static String confirm(Activity activity, int[] fieldIds, String... values) {
        // Values are paired with field ids by index, so at least as many values as fields are
        // needed.
        for (int i = 0; i < fieldIds.length; i++) {
            ((EditText) activity.findViewById(fieldIds[i])).setText(values[i]);
        }
        activity.findViewById(R.id.confirm_btn).performClick();
        // Returns the latest toast of the test, so a confirm that shows no toast would return the
        // previous one.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Field order is the order the values are given in.
     */
    private static final int[] CREATE_FIELDS = {R.id.password_editText, R.id.confirm_password};
    private static final int[] CHANGE_FIELDS =
            {R.id.current_pass_editText, R.id.new_password_editText, R.id.confirm_password};

    @Test
    public void createSavesTheMatchingPasswordAndOpensTheMainScreen() {
        CreatePasswordActivity activity = Robolectric.buildActivity(CreatePasswordActivity.class).setup().get();
        confirm(activity, CREATE_FIELDS, "4321", "4321");
        assertEquals("4321", preferences().getPassword());
        assertEquals(AppLockActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createRefusesEmptyAndMismatchedFields() {
        CreatePasswordActivity activity = Robolectric.buildActivity(CreatePasswordActivity.class).setup().get();
        // An empty confirm field reports "empty" rather than a mismatch, so the empty check comes
        // first.
        assertEquals("Password cannot be empty", confirm(activity, CREATE_FIELDS, "4321", ""));
        assertEquals("Password does not match the confirm password",
                confirm(activity, CREATE_FIELDS, "4321", "4322"));
        // A null raw value shows that nothing was stored at all.
        assertNull(preferences().getString(MySharedPreferences.KEY_PASSWORD));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void changeSavesTheNewPasswordGivenTheCurrentOne() {
        preferences().putPassword("1111");
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        assertEquals("Your password has been changed!", confirm(activity, CHANGE_FIELDS, "1111", "2222", "2222"));
        assertEquals("2222", preferences().getPassword());
        assertTrue(activity.isFinishing());

        ChangePasswordActivity up = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // android.R.id.home is the up button in the action bar, and selecting it finishes the
        // screen.
        MenuItem home = new RoboMenuItem(android.R.id.home);
        up.onOptionsItemSelected(home);
        assertTrue(up.isFinishing());
    }

    @Test
    public void changeRefusesEmptyMismatchedAndWrongCurrentPassword() {
        preferences().putPassword("1111");
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // The current password is right here, yet the empty new field is still refused.
        assertEquals("Password cannot be empty", confirm(activity, CHANGE_FIELDS, "1111", "", "2222"));
        assertEquals("Password does not match the confirm password",
                confirm(activity, CHANGE_FIELDS, "1111", "2222", "3333"));
        // When the new pair is valid and matches, a wrong current password gives its own toast.
        assertEquals("Incorrect password", confirm(activity, CHANGE_FIELDS, "9999", "2222", "2222"));
        assertEquals("1111", preferences().getPassword());
        assertFalse(activity.isFinishing());
    }
}
