package com.neusoft.dcegame.activities.pricetrend;

import android.view.View;

/**
 * 交易大厅下单按钮监听器
 */
final class PriceTrendActionListener implements View.OnClickListener {

	/**
	 * 外部类对象
	 */
	final PriceTrendActivity activity;
	
	/**
	 * 事件源Activity
	 */
	PriceTrendActionListener(PriceTrendActivity activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Order placement is handled entirely by the activity's onClick().
		activity.onClick(v);
	}

}
