/*
 * Keeps a process-wide stack of live activities that BaseActivity pushes in onCreate and removes
 * in onDestroy, so the top of the stack is the most recently registered activity still alive.
 */
package com.ralsato.transport;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 堆栈中的Activity数量
     */
    public static int getAtyStackCount() {
        return activityStack.size();
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 从堆栈移除Activity（Activity销毁时）
     */
    public void removeActivity(Activity activity) {
        // Removes the first matching entry; removing an activity that is not on the stack does
        // nothing.
        activityStack.remove(activity);
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishActivity() {
        if (!activityStack.isEmpty()) {
            // The activity is popped before finish is called, so the later removeActivity from its
            // onDestroy finds nothing to remove.
            Activity activity = activityStack.remove(activityStack.size() - 1);
            activity.finish();
        }
    }
}
