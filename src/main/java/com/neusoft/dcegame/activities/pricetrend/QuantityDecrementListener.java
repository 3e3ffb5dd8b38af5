/*
 * Lowers the order quantity in the hands input by one and never below 1; a blank field is left
 * unchanged.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.view.View;

/**
 * 委托数量减监听器
 */
final class QuantityDecrementListener implements View.OnClickListener {
	
	/**
	 * 外部类对象
	 */
	final PriceTrendActivity activity;

	/**
	 * 事件源Activity
	 */
	QuantityDecrementListener(PriceTrendActivity activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (!"".equals(activity.handsInput.getText().toString().trim())) {
			// 委托数量
			long nums = Long
					.valueOf(activity.handsInput.getText().toString());
			// For example 2 becomes 1, but 1 stays 1.
			if (nums >= 2) {
				activity.handsInput.setText(nums - 1 + "");
			}
		}
	}

}
