/*
 * Reads the pixel width or height from the context's display metrics on each call; nothing is
 * cached, so each call returns whatever those metrics report at that moment.
 */
package com.neusoft.dcegame.core;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具类：从显示指标读取屏幕的宽和高，单位为像素。
 */
public final class ScreenUtil {

	/** 屏幕宽度（像素） */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/** 屏幕高度（像素） */
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
}
