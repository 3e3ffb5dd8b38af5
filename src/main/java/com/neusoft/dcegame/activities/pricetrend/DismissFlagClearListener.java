/*
 * Runs when the dialog it is attached to is dismissed, whichever way it closes, and clears the
 * shared pause flag so PriceTrendTickTask resumes advancing prices.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.content.DialogInterface;

import com.neusoft.dcegame.DceGameApplication;

/**
 * 对话框关闭后，还原暂停标记
 */
final class DismissFlagClearListener implements DialogInterface.OnDismissListener {

	/**
	 * 事件源Activity
	 */
	final PriceTrendActivity activity;
	
	/**
	 * 价格走势处理Activity构造方法
	 */
	DismissFlagClearListener(PriceTrendActivity activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnDismissListener#onDismiss(
	 * 		android.content.DialogInterface)
	 */
	@Override
	public void onDismiss(DialogInterface arg0) {
		// The dismissed dialog argument is not read; the flag is global.
		DceGameApplication.isPaused = false;
	}

}
