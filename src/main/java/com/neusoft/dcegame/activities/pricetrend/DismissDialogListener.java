/*
 * Closes the activity's equity dialog only; unlike ConfirmCloseListener it leaves the pause flag
 * and the call and put tables as they are.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.view.View;

/**
 * 提示框确认按钮
 */
final class DismissDialogListener implements View.OnClickListener {
	
	/**
	 * 事件源Activity
	 */
	final PriceTrendActivity activity;
	
	/**
	 * 构造方法
	 */
	DismissDialogListener(PriceTrendActivity activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		activity.equityDialog.dismiss();
	}

}
