/*
 * Closes the replay activity's game dialog and starts the replay timer again, the same steps as
 * ReplayDialogRestartListener.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.view.View;

/**
 * 价格走势回放“重开游戏”按钮
 */
final class ReplayRestartListener implements View.OnClickListener {

	/**
	 * 事件源Activity
	 */
	final RePlayActivity activity;

	/** 构造方法 */
	ReplayRestartListener(RePlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.gameDialog.dismiss();
		activity.startTimer();
	}

}
