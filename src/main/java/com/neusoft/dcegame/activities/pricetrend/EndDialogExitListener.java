/*
 * Click handler that leaves the price trend replay from its end dialog; it holds a ReplayHandler
 * and reaches both the dialog and the screen through that handler's activity field.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.content.Intent;
import android.view.View;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.activities.common.MenuCheckActivity;

/**
 * 价格走势回放“返回主界面”按钮
 */
final class EndDialogExitListener implements View.OnClickListener {
	
	/**
	 * 事件源Handler
	 */
	final ReplayHandler owner;
	
	/**
	 * 价格走势回放Handler构造方法
	 */
	EndDialogExitListener(ReplayHandler owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Closes the end dialog opened by message 7, clears game state, opens the menu, and then
		// finishes the replay screen.
		owner.activity.endDialog.dismiss();
		DceGameApplication.resetAll();
		owner.activity.startActivity(
				new Intent().setClass(owner.activity,
						MenuCheckActivity.class));
		// finish is called last, after the menu screen is started, so the replay activity leaves
		// the back stack and Back does not return to it.
		owner.activity.finish();
	}

}
