/*
 * A process-wide registry of open activities. getActivityManager(Context) creates the singleton
 * lazily, callers add and remove activities, and exit finishes each tracked one that is not
 * already finishing. All list access is synchronized on the instance.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开中的 Activity（onCreate 时加入，onDestroy 时移除），退出时一并关闭
 */
public class ActivityManager {

	private static ActivityManager activityManager;

	private final List<Activity> activities = new ArrayList<Activity>();

	private ActivityManager() {
	}

	/**
	 * 尚未由 getActivityManager(Context) 创建时返回 null
	 */
	public static ActivityManager getActivityManager() {
		return activityManager;
	}

	public static synchronized ActivityManager getActivityManager(Context context) {
		if (activityManager == null) {
			activityManager = new ActivityManager();
		}
		return activityManager;
	}

	public synchronized void putActivity(Activity activity) {
		activities.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * finish 所有记录中的 Activity 并清空记录
	 */
	public synchronized void exit() {
		// The loop iterates over a copy, so a finish that calls removeActivity on this list does
		// not disturb it.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
