/*
 * Records Contexts in a static list and, in finishAll, calls finish on each recorded Activity,
 * then resets application state through DceGameApplication.resetAll. The list exists only after
 * the constructor runs, so getInstance must be called before add or finishAll.
 */
package com.neusoft.dcegame.core;

import android.app.Activity;
import android.content.Context;

import com.neusoft.dcegame.DceGameApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity堆栈管理器。
 * 
 * 用于追踪已打开的 Activity，并统一结束。
 */
public final class ActivityStack {

	public static ActivityStack instance = null;
	/** 已统计的所有 Activity/Context 列表 */
	public static List activities;

	public ActivityStack() {
		activities = new ArrayList();
	}

	/** 获取全局单例 */
	public static ActivityStack getInstance() {
		if (instance != null) {
			return instance;
		}
		instance = new ActivityStack();
		return instance;
	}

	/** 将一个 Activity（Context）纳入管理 */
	public static void add(Context context) {
		activities.add(context);
	}

	/** 逐个结束所有记录的 Activity */
	public static void finishAll() {
		for (int i = 0; i < activities.size(); i++) {
			// Null entries and Contexts that are not Activities are skipped.
			if (activities.get(i) == null) {
				continue;
			}
			if (activities.get(i) instanceof Activity) {
				((Activity) activities.get(i)).finish();
			}
		}
		DceGameApplication.resetAll();
	}

}
