package com.qualedex.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.qualedex.component.app.ActivityStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The harness runs: the app's manifest and resources load, and an activity starts under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class HarnessTest {

    @Test
    public void startsAnActivityWithTheAppResources() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        Activity activity = controller.get();
        ActivityStack.getInstance().addActivity(activity);

        assertEquals("K3", activity.getString(R.string.app_name));
        assertSame(activity, ActivityStack.getInstance().getTopActivity());
    }
}
