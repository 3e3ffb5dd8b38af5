/*
 * Builds and shows the game's ranking, order and exit dialogs. Each public create method picks the
 * layout for its activity type and passes it to showPanel, which DialogFactory also uses. The
 * dialog is already showing when it is returned, so callers wire its buttons and set whether it
 * can be cancelled after show.
 */
package com.neusoft.dcegame.views.fixheadtable;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.neusoft.dcegame.R;
import com.neusoft.dcegame.activities.common.FinishGameActivity;
import com.neusoft.dcegame.activities.optiondealing.ShareOptionDealActivity;
import com.neusoft.dcegame.activities.pricetrend.PriceTrendActivity;
import com.neusoft.dcegame.activities.pricetrend.RePlayActivity;

/**
 * 合约相关对话框工厂：排名保存框、下单框和退出确认框。每个方法都建一个无标题的 Theme_Panel
 * 对话框，显示后返回；按钮的监听和是否可取消由调用方设置。
 */
public final class ContractDialogFactory {

	/**
	 * 排名保存对话框：名称输入框 playerNameEdt 和确认按钮 ensure。
	 */
	public static Dialog create(FinishGameActivity activity) {
		return showPanel(activity, R.layout.ranking_dialog);
	}

	/**
	 * 行情页的下单对话框（order_dialog）。
	 */
	public static Dialog create(PriceTrendActivity activity) {
		return showPanel(activity, R.layout.order_dialog);
	}

	/**
	 * 合约买卖页的下单对话框（order_dialog）。
	 */
	public static Dialog create(ShareOptionDealActivity activity) {
		return showPanel(activity, R.layout.order_dialog);
	}

	/**
	 * 回放页的退出确认对话框（cancel_game_dialog）：ensure 退出，cancel 继续。
	 */
	public static Dialog createExitDialog(RePlayActivity activity) {
		return showPanel(activity, R.layout.cancel_game_dialog);
	}

	/**
	 * 建一个无标题的 Theme_Panel 对话框，装入布局，显示后返回。
	 */
	static Dialog showPanel(Activity activity, int layoutId) {
		Dialog dialog = new Dialog(activity, android.R.style.Theme_Panel);
		// The no-title feature must be requested before setContentView, because Android refuses
		// requestWindowFeature once content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layoutId);
		dialog.show();
		return dialog;
	}
}
