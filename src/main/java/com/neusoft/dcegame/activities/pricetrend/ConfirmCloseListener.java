/*
 * Closes the equity dialog of the handler's activity, clears the shared pause flag so price ticks
 * resume, then refreshes the call and put tables.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.view.View;

import com.neusoft.dcegame.DceGameApplication;

/**
 * 价格走势提示框关闭按钮，关闭后恢复行情
 */
final class ConfirmCloseListener implements View.OnClickListener {

	/**
	 * 事件源Handler
	 */
	final PriceTrendHandler owner;
	
	/**
	 * 价格走势处理Handler构造方法
	 */
	ConfirmCloseListener(PriceTrendHandler owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		owner.activity.equityDialog.dismiss();
		// With the flag cleared, the next PriceTrendTickTask run advances prices again.
		DceGameApplication.isPaused = false;
		owner.activity.callTableAdapter.refresh();
		owner.activity.putTableAdapter.refresh();
	}

}
