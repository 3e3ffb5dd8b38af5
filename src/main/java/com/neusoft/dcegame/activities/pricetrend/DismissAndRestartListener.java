package com.neusoft.dcegame.activities.pricetrend;

import android.view.View;

/**
 * 提示类对话框，点击确认按钮后重新启动行情
 */
final class DismissAndRestartListener implements View.OnClickListener {
	
	/**
	 * 事件源Activity
	 */
	final PriceTrendActivity activity;

	/**
	 * 构造方法
	 */
	DismissAndRestartListener(PriceTrendActivity activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		activity.closePositionDialog.dismiss();
		// Ticks resume only after this dialog is dismissed. The timer is restarted, not just
		// unpaused.
		activity.startTimer();
	}

}
