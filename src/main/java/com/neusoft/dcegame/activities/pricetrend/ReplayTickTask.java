/*
 * Plays one recorded step each time the timer fires: while rowCount is not negative and prices
 * exist, it posts time and account messages, appends the step's price and equity to the shown
 * series, posts a chart redraw, shows events and actions, then moves rowCount down and stepIndex
 * up. Once rowCount goes below zero it stops the timer and posts message 8 for the end dialog.
 */
package com.neusoft.dcegame.activities.pricetrend;

import com.neusoft.dcegame.DceGameApplication;

import java.util.TimerTask;

/**
 * 模拟服务器推送行情的回放定时任务
 */
final class ReplayTickTask extends TimerTask {

	/**
	 * 外部类对象
	 */
	final RePlayActivity activity;
	
	/**
	 * 事件源Activity
	 */
	ReplayTickTask(RePlayActivity activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see java.util.TimerTask#run()
	 */
	@Override
	public void run() {
		if ((DceGameApplication.rowCount >= 0)
				&& (DceGameApplication.priceSeries.size() > 0)) {// 如果还未走到最后一个数据之前
			// Both messages carry the counters before this run moves them.
			activity.handler.obtainMessage(0, DceGameApplication.rowCount, 0).sendToTarget();
			activity.handler.obtainMessage(3, DceGameApplication.stepIndex, 0).sendToTarget();
			// 追加当前行情数据
			DceGameApplication.shownPriceSeries
					.add(DceGameApplication.priceSeries
							.get(DceGameApplication.stepIndex));
			DceGameApplication.replayEquityHistory
					.add(DceGameApplication.assemblyList
							.get(DceGameApplication.stepIndex)
							.getEquity());
			activity.handler.sendEmptyMessage(1);
			// 刷新交易统计
			activity.showEventTips();
			activity.showActions(DceGameApplication.priceSeries
					.get(DceGameApplication.stepIndex));
			if ((DceGameApplication.rowCount - DceGameApplication.endRowCount) == 0) {
				// 回放到达结束位置
				activity.showExpiryMessage();
			}
			if (DceGameApplication.rowCount < 0) {
				DceGameApplication.rowCount = 0;
			}
			// At rowCount 0 the step still plays and rowCount becomes -1, so a start value n gives
			// n + 1 steps.
			DceGameApplication.rowCount--;
			// Keeps stepIndex at or below defaultRowCount - 1.
			if (DceGameApplication.stepIndex <= DceGameApplication.defaultRowCount - 2) {
				DceGameApplication.stepIndex++;
			}
		} else {
			activity.stopTimer();
			activity.handler.sendEmptyMessage(8);
		}
	}

}
