package com.neusoft.dcegame.activities.pricetrend;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入内容改变时刷新金额显示
 */
final class InputChangeWatcher implements TextWatcher {

	/**
	 * 事件源Handler
	 */
	final PriceTrendHandler owner;
	
	/**
	 * 价格走势处理Handler构造方法
	 */
	InputChangeWatcher(PriceTrendHandler owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */
	@Override
	public void afterTextChanged(Editable s) {
	}

	/* (non-Javadoc)
	 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence,
	 * 		int, int, int)
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/* (non-Javadoc)
	 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int,
	 * 		int, int)
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Fires on every text change, including setText from the quantity +/- buttons, so the
		// amount labels always follow the field. The other two callbacks do nothing.
		owner.activity.updateAmountLabels();
	}

}
