/*
 * Tracks open activities in a process-wide stack of weak references, so the stack never keeps an
 * activity alive by itself. addActivity pushes a new entry, removeActivity drops a given activity,
 * and getTopActivity returns the most recently pushed activity that is still alive. Entries whose
 * referent the garbage collector has cleared are removed during removeDeadActivities,
 * getTopActivity and removeActivity.
 */
package com.qualedex.component.app;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Stack;

/**
 * Activity堆栈管理
 *
 */
public class ActivityStack {

    private final Stack<WeakReference<Activity>> activities = new Stack<>();

    /**
     * Lazy holder: the single instance is created the first time getInstance runs.
     */
    private static final class InstanceHolder {
        private static final ActivityStack INSTANCE = new ActivityStack();

        static ActivityStack get() {
            return INSTANCE;
        }
    }

    public static ActivityStack getInstance() {
        return InstanceHolder.get();
    }

    /**
     * 删除无效activity
     */
    public void removeDeadActivities() {
        if (activities != null) {
            Iterator iterator = activities.iterator();
            while (iterator.hasNext()) {
                WeakReference<Activity> activityRef = (WeakReference) iterator.next();
                Activity activity = activityRef.get();
                if (activity == null) {
                    iterator.remove();
                }
            }
        }
    }

    public Activity getTopActivity() {
        // Pruning first means a cleared newest entry is not returned as null while live activities
        // remain below it.
        this.removeDeadActivities();
        return activities != null && !activities.isEmpty() ? activities.lastElement().get() : null;
    }

    /**
     * Remove the given activity and any cleared references from the stack.
     */
    public void removeActivity(Activity activity) {
        if (activity != null && activities != null) {
            Iterator iterator = activities.iterator();
            while (iterator.hasNext()) {
                Activity act = (Activity) ((WeakReference) iterator.next()).get();
                if (act == null) {
                    iterator.remove();
                } else if (act == activity) {
                    iterator.remove();
                }
            }
        }
    }

    public void addActivity(Activity activity) {
        if (activity != null) {
            // There is no duplicate check, so adding the same activity twice pushes two entries.
            this.activities.push(new WeakReference<>(activity));
        }
    }
}
