/*
 * Pins raw resource numbers: each number must still resolve to the expected entry name, and one
 * string resource must still hold the same six characters at indices 16 to 21.
 */
package com.symevik.youbeier;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildSmokeTest {
    @Test
    public void pinnedResourcesKeepTheirNumbers() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("dialog_app_permission", c.getResources().getResourceEntryName(2131492936));
        assertEquals("main_cont_container", c.getResources().getResourceEntryName(2131296666));
        assertEquals("《用户协议》", c.getString(2131820590).substring(16, 22));
    }
}
