/*
 * Keeps a process-wide list of open activities so other code can find the newest live one or
 * finish them all. Callers put an activity when it opens and pop it when it closes. Insertion
 * order is kept, so the last element counts as the top of the stack. The single instance is
 * created lazily, and the list itself has no locking.
 */
package baseframework.tools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Activity栈管理类，用于记录打开的activity
 */
public class AppManager {

    private List<Activity> listActivities = new ArrayList<Activity>();

    private static AppManager instance;

    private AppManager() {
    }

    /**
     * case：防止多线程情况下出现单例问题，双重检查
     * 单例模式
     */
    public static AppManager getInstance() {

        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }

        return instance;
    }

    /**
     *
     * 获取Activity列表中的Activity数量
     */
    public int size(){
        return listActivities.size();
    }

    /**
     * 向Activity列表中添加Activity对象
     */
    public void put(Activity activity) {
        listActivities.add(activity);
    }

    /**
     *
     * Activity关闭时，删除Activity列表中的Activity对象
     */
    public void pop(Activity activity) {
        // remove(Object) drops only the first matching entry, so an activity put twice still
        // leaves one copy behind.
        if (listActivities.contains(activity)) {
            listActivities.remove(activity);
        }
    }

    /**
     * 获取栈顶的Activity对象或者空
     */
    public Activity getTop() {
        // Both branches read the last element, since count - 1 is 0 when count is 1. The result is
        // null when the list is empty or that last activity is finishing or destroyed; entries
        // further down are not tried.
        if (listActivities.size() > 0) {
            int count = listActivities.size();
            if (count > 1) {
                Activity activity = listActivities.get(count - 1);
                if (isAlive(activity)) {
                    return activity;
                }
            } else {
                Activity activity = listActivities.get(0);
                if (isAlive(activity)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * 判断Activity是否存活
     */
    private boolean isAlive(Activity activity) {
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }

    /**
     * 结束程序
     * 结束app所有的activity
     */
    public void termilate() {
        Activity activity ;
        if (listActivities.size() > 0) {
            // Finishes from newest to oldest, skipping dead entries. Nothing is removed here, so
            // the list empties only as each activity calls pop.
            for (int i = listActivities.size() - 1; i >= 0; i--) {
                activity = listActivities.get(i);
                if (isAlive(activity)) {
                    activity.finish();
                }
            }
        }
    }
}
