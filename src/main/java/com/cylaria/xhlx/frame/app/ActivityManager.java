/*
 * A process-wide singleton keeps a list of activities, which callers add and remove, so that it
 * can finish some or all of them. finishOthers and exitSystem both walk a copy of the list, so the
 * list may change during the walk without a ConcurrentModificationException.
 */
package com.cylaria.xhlx.frame.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so the app can close them all at once.
 */
public class ActivityManager {

    private static ActivityManager instance;

    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityManager() {
    }

    /**
     * Synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized ActivityManager getActivityManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // The contains check keeps each activity in the list at most once.
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Finishes every open activity of the given class except the one passed.
     */
    public void finishOthers(Activity keep) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            // Only instances of exactly the same class are closed, for example an older
            // MainActivity when a new one starts; activities already finishing are skipped.
            if (activity != keep && activity.getClass() == keep.getClass() && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 退出应用
     */
    public void exitSystem(Context context) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivities.clear();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).finish();
        }
        // After the list is cleared, killing the process ends the app without waiting for the
        // finished activities' callbacks.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
