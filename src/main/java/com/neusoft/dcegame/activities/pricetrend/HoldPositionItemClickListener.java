/*
 * Handles a tap on a holdings row: it stops the price timer, stores the summary holding at the
 * tapped position as the selected one, and shows the close-position dialog for it.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.view.View;
import android.widget.AdapterView;

/**
 * 行情走势页面持仓列表项点击处理
 */
final class HoldPositionItemClickListener implements AdapterView.OnItemClickListener {
	
	/**
	 * 外部类对象
	 */
	final PriceTrendActivity activity;
	
	/**
	 * 事件源Activity
	 */
	HoldPositionItemClickListener(PriceTrendActivity activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(
	 * 		android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Stopped first so prices cannot move while the close dialog is open.
		activity.stopTimer();
		// arg2 is the row position and indexes summaryHoldings directly, so the list order must
		// match the rows shown.
		activity.selectedPosition = activity.summaryHoldings.get(arg2);
		PriceTrendActivity.showCloseDialog(activity);
	}

}
