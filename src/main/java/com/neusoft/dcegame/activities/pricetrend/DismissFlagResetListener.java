/*
 * Runs when its dialog is dismissed and clears the shared trading flag; it leaves the pause flag
 * untouched, so price ticks stay paused or running as before.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.content.DialogInterface;

import com.neusoft.dcegame.DceGameApplication;

/**
 * 对话框关闭后，还原交易标记
 */
final class DismissFlagResetListener implements DialogInterface.OnDismissListener {

	/**
	 * 事件源Handler
	 */
	final PriceTrendHandler owner;
	
	/**
	 * 价格走势处理Handler构造方法
	 */
	DismissFlagResetListener(PriceTrendHandler owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnDismissListener#onDismiss(
	 * 		android.content.DialogInterface)
	 */
	@Override
	public void onDismiss(DialogInterface arg0) {
		// Cleared whichever way the dialog closed, not only through a button.
		DceGameApplication.isTrading = false;
	}

}
