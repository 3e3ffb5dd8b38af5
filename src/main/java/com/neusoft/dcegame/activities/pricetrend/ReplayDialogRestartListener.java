/*
 * Closes the replay activity's game dialog and restarts the replay timer, so ticks resume only
 * once the dialog is gone; no shared state is reset.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.view.View;

/**
 * 价格走势回放“从头再来”按钮
 */
final class ReplayDialogRestartListener implements View.OnClickListener {

	/**
	 * 事件源Activity
	 */
	final RePlayActivity activity;

	/** 构造方法 */
	ReplayDialogRestartListener(RePlayActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		activity.gameDialog.dismiss();
		activity.startTimer();
	}

}
