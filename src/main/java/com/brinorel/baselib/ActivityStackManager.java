package com.brinorel.baselib;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 堆栈管理：按创建顺序记录存活的 Activity，栈顶为当前 Activity
 */
public class ActivityStackManager {

    private static final List<Activity> activityStack = new ArrayList<>();

    /**
     * Activities that are started and not yet stopped.
     */
    public static int activeCount = 0;

    public static void addToStack(Activity activity) {
        activityStack.add(activity);
    }

    public static void removeFromStack(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every activity in the stack.
     */
    public static void clearTask() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }

    public static List<Activity> getActivityStack() {
        return new ArrayList<>(activityStack);
    }

    /**
     * The top activity, or null when none is alive.
     */
    public static Activity getCurrentActivity() {
        return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
    }
}
