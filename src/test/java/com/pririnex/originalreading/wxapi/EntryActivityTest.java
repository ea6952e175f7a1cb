/*
 * Opens WXEntryActivity and then WXPayEntryActivity, each with an intent carrying two WeChat
 * extras, and checks that each starts MainActivity with those extras and finishes.
 */
package com.pririnex.originalreading.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pririnex.originalreading.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {

    @Test
    public void bothScreensHandTheirAnswerToMainActivityAndFinish() {
        for (Class<? extends Activity> screen : new Class[] {WXEntryActivity.class, WXPayEntryActivity.class}) {
            Intent answer = new Intent().putExtra("_wxapi_command_type", 1).putExtra("_wxapi_baseresp_errcode", 0);
            // setup() runs onCreate, which starts the next activity and finishes before returning.
            Activity activity = Robolectric.buildActivity(screen, answer).setup().get();

            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(1, started.getIntExtra("_wxapi_command_type", -1));
            // The -1 defaults make a missing extra fail, rather than pass as 0.
            assertEquals(0, started.getIntExtra("_wxapi_baseresp_errcode", -1));
            // isFinishing is true because finish was called in onCreate.
            assertTrue(activity.isFinishing());
        }
    }
}
