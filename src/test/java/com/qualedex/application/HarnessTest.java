package com.qualedex.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.qualedex.application.wx.WXPayEntryActivitySupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The harness runs: the app's manifest and resources load, and an activity of the app starts under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class HarnessTest {

    @Test
    public void weChatPayEntryWithoutAPaymentClosesAtOnce() {
        // WeChat starts the pay entry by its alias; with no payment launched there is nothing to dispatch.
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                "com.qualedex.application.wxapi.WXPayEntryActivity"));
        Activity activity = Robolectric.buildActivity(WXPayEntryActivitySupport.class, intent).setup().get();

        assertEquals("K3", activity.getString(R.string.app_name));
        assertTrue(activity.isFinishing());
    }
}
