/*
 * Click handler for the price trend screen's pause control: it raises the application's shared
 * pause flag and then asks PriceTrendActivity to show its pause dialog for the held activity.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.view.View;

import com.neusoft.dcegame.DceGameApplication;

/**
 * 暂停行情并弹出退出对话框
 */
final class PauseTrendListener implements View.OnClickListener {

	/**
	 * 事件源Activity
	 */
	final PriceTrendActivity activity;

	/** 构造方法 */
	PauseTrendListener(PriceTrendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The pause is set before the dialog appears, so no tick advances while it is open.
		DceGameApplication.isPaused = true;
		PriceTrendActivity.showPauseDialog(activity);
	}

}
