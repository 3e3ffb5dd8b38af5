/*
 * Leaves the replay for the menu: it closes the game dialog, resets all shared game state, starts
 * the menu screen through the context given to the constructor, and finishes the replay activity.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.activities.common.MenuCheckActivity;

/**
 * 价格走势回放退出到菜单按钮处理方法
 */
final class ReplayExitListener implements View.OnClickListener {
	
	/**
	 * 外部类对象
	 */
	final RePlayActivity activity;
	
	/**
	 * 上下文对象
	 */
	private final Context context;

	/**
	 * 事件源Activity构造方法
	 */
	ReplayExitListener(RePlayActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		activity.gameDialog.dismiss();
		DceGameApplication.resetAll();
		// The stored context launches the menu; the activity is only used to dismiss the dialog
		// and finish.
		context.startActivity(
				new Intent().setClass(context, MenuCheckActivity.class));
		activity.finish();
	}

}
