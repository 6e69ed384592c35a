/*
 * Checks that AppInfor equality and hashing depend only on the package name, so a bare object
 * holding just a package name finds a fully built entry in lists and hash sets.
 */
package com.dp.applocker.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class AppInforTest {

    private static AppInfor app(String packageName, String appName, boolean locked) {
        // The package name is the third constructor argument and the app name the second, with
        // null passed first.
        return new AppInfor(null, appName, packageName, locked);
    }

    @Test
    public void appsAreTheSameByPackageNameAlone() {
        AppInfor mail = app("com.example.mail", "Mail", true);
        AppInfor lookup = new AppInfor();
        lookup.setPackageName("com.example.mail");

        assertEquals(mail, lookup);
        assertEquals(mail.hashCode(), lookup.hashCode());
        assertTrue(Arrays.asList(mail).contains(lookup));
        // The HashSet lookup passes only if hashCode agrees with equals, which the assertion above
        // checks directly.
        assertTrue(new HashSet<AppInfor>(Arrays.asList(mail)).contains(lookup));
        assertFalse(mail.equals(app("com.example.maps", "Mail", true)));
        // Two objects without a package name are not equal, so an unset package name never
        // matches.
        assertFalse(lookup.equals(new AppInfor()));
    }
}
