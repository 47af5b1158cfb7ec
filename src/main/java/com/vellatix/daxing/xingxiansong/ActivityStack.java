package com.vellatix.daxing.xingxiansong;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The open BaseActivity screens, oldest first. Entries are held weakly, so a screen that was
 * never popped does not leak.
 */
public final class ActivityStack {

    private static final List<WeakReference<Activity>> STACK = new ArrayList<>();

    private ActivityStack() {
    }

    /**
     * Puts a newly created screen on top. A screen already on the stack is not added twice.
     */
    public static synchronized void pushActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        Iterator<WeakReference<Activity>> it = STACK.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null) {
                it.remove();
            } else if (a == activity) {
                return;
            }
        }
        STACK.add(new WeakReference<>(activity));
    }

    /**
     * Removes the screen the reference points to (matched by identity, not by reference object),
     * together with any entries whose screen is already gone.
     */
    public static synchronized void popActivity(WeakReference<Activity> activityRef) {
        Activity target = activityRef == null ? null : activityRef.get();
        Iterator<WeakReference<Activity>> it = STACK.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a == target) {
                it.remove();
            }
        }
    }
}
