/*
 * Stand-in for MobSDK (com.mob), which no registry serves: the base of ShareSDK, which has to be
 * started and told whether the user accepted the privacy policy. It only remembers both here.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;
    private static boolean policyGranted;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }
}
