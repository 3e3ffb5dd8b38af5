/*
 * Loads holdings on a background thread, then posts message 1 so the list is rebuilt on the
 * handler's thread.
 */
package com.neusoft.dcegame.activities.position;

final class HolePositionLoadThread extends Thread {
	
	final HolePositionActivity activity;
	
	HolePositionLoadThread(HolePositionActivity activity){
		this.activity = activity;
	}

	public final void run() {
		super.run();
		//加载持仓数据
		HolePositionActivity.loadHoldings(activity);
		activity.handler.sendEmptyMessage(1);
	}

}
