package com.example.kj_frameforandroid.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The open KJActivity screens, oldest first. Each screen adds itself when created and leaves
 * when destroyed.
 */
public final class KJActivityStack {

    private static KJActivityStack instance;

    private final LinkedList<Activity> activities = new LinkedList<>();

    private KJActivityStack() {
    }

    /**
     * The one stack of the process.
     */
    public static synchronized KJActivityStack create() {
        if (instance == null) {
            instance = new KJActivityStack();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Takes the screen off the stack without finishing it (it is being destroyed, possibly only
     * to be recreated).
     */
    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every screen on the stack and empties it.
     */
    public void finishAllActivity() {
        List<Activity> all;
        synchronized (this) {
            all = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity activity : all) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
