/*
 * Checks launch when the privacy agreement is already stored: the privacy activity must start
 * MainActivity, show no dialog and finish itself.
 */
package com.s1.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.branefen.wyhnc.mian.PrivacyActivity;
import com.jalrevex.sdk.js.MainActivity;
import com.zaltaro.nativesdk.utils.AccountUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void agreedLauncherOpensGameShell() {
        TestSupport.server();
        // Storing "1" as agreed is what lets the privacy activity skip its prompt, so the
        // null-dialog check below depends on it.
        AccountUtil.saveIsPrivateProtocolAgree(RuntimeEnvironment.getApplication(), "1");
        Activity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();

        // Polls instead of checking once, so a start that is posted after setup returns is still
        // caught.
        assertTrue(TestSupport.waitFor(() -> shadowOf(privacy).peekNextStartedActivity() != null));
        Intent next = shadowOf(privacy).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(TestSupport.latestDialog());
        assertTrue(privacy.isFinishing());
    }
}
