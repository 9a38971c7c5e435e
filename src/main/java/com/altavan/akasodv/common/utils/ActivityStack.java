/*
 * Keeps a shared static list of activities and finishes either every entry or only those of one
 * exact class; it also starts an activity by class, and nothing here adds to or removes from the
 * list.
 */
package com.altavan.akasodv.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
	
	public static List<Activity> activities = new ArrayList<>();
	
	public static void finishActivities(@NonNull Class<? extends Activity> activityClz, boolean withAnim) {
		// The loop runs over a copy, so changes to the shared list while activities finish do not
		// disturb it. Only an exact class match counts, so subclasses stay open.
		for (Activity activity : new ArrayList<>(activities)) {
			if (activity.getClass().equals(activityClz)) {
				activity.finish();
				if (!withAnim) {
					activity.overridePendingTransition(0, 0);
				}
			}
		}
	}
	
	public static void finishAll() {
		for (Activity activity : activities) {
			activity.finish();
		}
	}
	
	public static void startActivity(Context context, Class<? extends Activity> clazz) {
		Intent intent = new Intent(context, clazz);
		context.startActivity(intent);
	}
}
