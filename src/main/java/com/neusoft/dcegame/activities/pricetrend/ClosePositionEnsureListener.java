/*
 * Click handler for the close-position dialog's confirm button: it keeps the activity it was built
 * with and passes every click to PriceTrendActivity.closePosition with that activity.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.view.View;

/**
 * 平仓对话框确认按钮监听器，点击后按输入的手数平仓
 */
final class ClosePositionEnsureListener implements View.OnClickListener {

	/**
	 * 事件源Activity
	 */
	final PriceTrendActivity activity;

	/**
	 * 构造方法
	 */
	ClosePositionEnsureListener(PriceTrendActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		PriceTrendActivity.closePosition(activity);
	}

}
