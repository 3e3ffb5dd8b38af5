/*
 * Raises the order quantity in the hands input by one; a blank or whitespace-only field becomes 1.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.view.View;

/**
 * 委托数量加监听器
 */
final class QuantityIncrementListener implements View.OnClickListener {

	/**
	 * 外部类对象
	 */
	final PriceTrendActivity activity;
	
	/**
	 * 事件源Activity
	 */
	QuantityIncrementListener(PriceTrendActivity activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if ("".equals(activity.handsInput.getText().toString().trim())) {
			activity.handsInput.setText("1");
		} else {
			// 委托数量
			long nums = Long
					.valueOf(activity.handsInput.getText().toString());
			// 99999999999999999 is the ceiling: at that value the field is left as is, so repeated
			// taps cannot go past it.
			if (nums != 99999999999999999L) {
				activity.handsInput.setText(String.valueOf(nums + 1));
			}
		}
	}

}
