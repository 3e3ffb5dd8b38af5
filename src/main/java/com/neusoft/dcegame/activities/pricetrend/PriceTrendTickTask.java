/*
 * Advances the live game one price step each time the timer fires, but only while not paused and
 * with price data loaded. It moves stepIndex and rowCount, appends the step's price to the shown
 * series, updates the underlying price, account and equity history, and posts handler messages 0
 * and 1 for the views. Reaching endRowCount pauses the game, exercises expired options and posts
 * message 4; once rowCount reaches zero it stops the timer and opens the finish screen.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.content.Intent;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.activities.common.FinishGameActivity;

import java.util.TimerTask;

/**
 * 价格走势数据更新定时任务
 */
final class PriceTrendTickTask extends TimerTask {
	
	/**
	 * 外部类对象
	 */
	final PriceTrendActivity activity;
	
	/**
	 * 数据更新定时任务构造方法
	 * 
	 * @param activity outer class object
	 */
	PriceTrendTickTask(PriceTrendActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see java.util.TimerTask#run()
	 */
	@Override
	public void run() {
		if ((false == DceGameApplication.isPaused)
				&& (DceGameApplication.priceSeries.size() > 0)) {// 如果还未走到最后一个数据之前
			// 推进行情数据下标
			if (DceGameApplication.stepIndex <= DceGameApplication.defaultRowCount - 2) {
				// The cap holds stepIndex at most defaultRowCount - 1; with defaultRowCount 100 it
				// stops at 99 while rowCount keeps falling.
				DceGameApplication.stepIndex += 1;
			}
			// rowCount drops every run regardless of the cap; when it reaches 0 the else branch
			// ends the game.
			DceGameApplication.rowCount -= 1;
			DceGameApplication.timeToExpiry = activity
					.getTimeToExpiry();
			activity.handler.sendEmptyMessage(0);
			if (DceGameApplication.rowCount > 0) {
				// 追加当前行情数据
				DceGameApplication.shownPriceSeries
						.add(DceGameApplication.priceSeries
								.get(DceGameApplication.stepIndex));
				activity.handler.sendEmptyMessage(1);
				// The old price is kept in previousPrice before underlyingPrice moves to this
				// step's last price.
				DceGameApplication.previousPrice = DceGameApplication.underlyingPrice;
				DceGameApplication.underlyingPrice = (DceGameApplication.priceSeries
						.get(DceGameApplication.stepIndex)).getLastPrice();
				activity.refreshAccount();
				DceGameApplication.equityHistory
						.add(DceGameApplication.assemblyList
								.get(DceGameApplication.stepIndex)
								.getEquity());
				if (DceGameApplication.currentPage == 2
						&& !DceGameApplication.hasLoaded) {
					PriceTrendActivity.showStepEvents(activity);
				}
				// When rowCount reaches endRowCount, the game pauses and hasLoaded stops further
				// color switching on page 2. Message 4 is sent instead of the price range refresh.
				if ((DceGameApplication.rowCount - DceGameApplication.endRowCount) == 0) {
					DceGameApplication.isPaused = true;
					DceGameApplication.hasLoaded = true;
					activity.refreshPriceRange();
					PriceTrendActivity.exerciseExpiredOptions(activity);
					activity.handler
							.sendEmptyMessage(4);
				} else {
					activity.refreshPriceRange();
				}
				// Runs on every played step, including the one that hits endRowCount.
				PriceTrendActivity.autoAssign(activity);
			} else {
				activity.stopTimer();
				Intent intent = new Intent();
				intent.setClass(activity, FinishGameActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
		}
	}

}
