/*
 * Keeps a process-wide stack of live activities, filled and emptied by SuperBaseActivity, so that
 * one activity, every activity of a class, or all of them can be closed from anywhere. The single
 * instance is created lazily under the class lock.
 */
package com.syvavel.ningxia.base;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * 管理所有打开的Activity：SuperBaseActivity创建时加入、销毁时移除
 */
public class FinishActivityManager {

    private static FinishActivityManager sManager;
    private final Stack<Activity> activityStack = new Stack<>();

    private FinishActivityManager() {
    }

    public static synchronized FinishActivityManager getManager() {
        if (sManager == null) {
            sManager = new FinishActivityManager();
        }
        return sManager;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // The entry is removed at once, not at onDestroy; the later removeActivity call then
            // finds nothing and does nothing.
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束指定类名的所有Activity
     */
    public void finishActivity(Class<?> cls) {
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Matches the exact class only, not subclasses. iterator.remove avoids
            // ConcurrentModificationException while removing inside the loop.
            if (activity.getClass().equals(cls)) {
                iterator.remove();
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 结束全部的Activity
     */
    public void finishAllActivity() {
        // finish() only schedules destruction, so removeActivity does not change the stack during
        // this loop; clear empties it afterwards.
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
