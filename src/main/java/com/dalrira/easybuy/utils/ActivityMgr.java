package com.dalrira.easybuy.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities in the order they were created (index 0 is the oldest); each
 * activity adds itself when created and removes itself when destroyed.
 */
public class ActivityMgr {

    private static final ActivityMgr sInstance = new ActivityMgr();

    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityMgr getInstance() {
        return sInstance;
    }

    public synchronized void addActivity(Activity activity) {
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public synchronized int getActivityCount() {
        return mActivities.size();
    }

    /** The activity at index, or null when there is none. */
    public synchronized Activity findActivityByIndex(int index) {
        return index >= 0 && index < mActivities.size() ? mActivities.get(index) : null;
    }
}
