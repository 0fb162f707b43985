/*
 * Application subclass that, when created, publishes itself as a static singleton and as JniApi's
 * context. It also keeps a static list of open activities that only the synchronized add and
 * remove methods touch.
 */
package com.altatro.recite;

import android.app.Activity;
import android.app.Application;

import com.altatro.dict.util.JniApi;

import java.util.ArrayList;
import java.util.List;

public class ReciteApplication extends Application {
    private static ReciteApplication instance;
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this runs; AppPreferences and BookUtils both reach the
        // files and settings through it.
        instance = this;
        JniApi.appcontext = this;
    }

    public static ReciteApplication getInstance() {
        return instance;
    }

    /** The open screens, in the order they were opened. */
    public static synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Removes the first matching entry; an activity that was never added leaves the list
     * unchanged.
     */
    public static synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
