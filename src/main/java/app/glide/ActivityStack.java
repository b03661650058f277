/*
 * Keeps one shared stack of Activities that are pushed as they start, so they can later be
 * finished one by one or all at once, optionally ending the process afterwards. The stack is
 * created on the first push, and until then every finish method returns without doing anything.
 */
package app.glide;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity Stack Management -- tracks running Activities for lifecycle cleanup.
 */
public class ActivityStack {
    private Stack<Activity> activities;

    /**
     * volatile makes the fully built instance visible to threads that read it outside the lock in
     * getInstance.
     */
    private static volatile ActivityStack instance;

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    private ActivityStack() {
        // No public constructor for singleton
    }

    public void push(Activity activity) {
        if (activities == null) {
            activities = new Stack<>();
        }
        activities.add(activity);
    }

    /**
     * With b false, the process exits after finishAll whether or not it throws. With b true, any
     * exception from finishAll is swallowed and the app keeps running.
     */
    public void finishAllThenExit(Boolean b) {
        try {
            finishAll();
        } catch (Exception e) {
            if (!b) {
                System.exit(0);
            }
        } finally {
            if (!b) {
                System.exit(0);
            }
        }
    }

    public void finishActivity(Activity activity) {
        if (activities == null) {
            return;
        }
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    public void finishAll() {
        if (activities == null) {
            return;
        }
        int size = activities.size();
        for (int i = 0; i < size; i++) {
            if (activities.get(i) != null) {
                activities.get(i).finish();
            }
        }
        activities.clear();
    }
}
