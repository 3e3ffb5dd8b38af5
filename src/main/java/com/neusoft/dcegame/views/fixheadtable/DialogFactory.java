/*
 * Builds the close-position/exercise dialog from trade_dialog through
 * ContractDialogFactory.showPanel, in two variants: the quote-screen one is made non-cancelable,
 * and the holdings-screen one gets a cancel listener that only dismisses it.
 */
package com.neusoft.dcegame.views.fixheadtable;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.neusoft.dcegame.R;
import com.neusoft.dcegame.activities.position.HolePositionActivity;
import com.neusoft.dcegame.activities.pricetrend.PriceTrendActivity;

/**
 * 平仓/行权对话框工厂（trade_dialog）。每个方法都建一个无标题的 Theme_Panel 对话框，显示后返回。
 */
public final class DialogFactory {

	/**
	 * 行情页的平仓对话框。Not cancelable: the game timer is stopped while it shows, and only its
	 * own buttons, which the caller wires, restart it.
	 */
	public static Dialog createTradeDialog(PriceTrendActivity activity) {
		Dialog dialog = ContractDialogFactory.showPanel(activity, R.layout.trade_dialog);
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * 持仓页的平仓/行权对话框。The caller wires every button but cancel, so cancel is given a
	 * listener here that only closes the dialog.
	 */
	public static Dialog createTradeDialog(HolePositionActivity activity) {
		Dialog dialog = ContractDialogFactory.showPanel(activity, R.layout.trade_dialog);
		((Button) dialog.findViewById(R.id.cancel)).setOnClickListener(new CancelClickListener(dialog));
		return dialog;
	}

	/**
	 * 取消按钮：只关闭对话框。
	 */
	private static final class CancelClickListener implements View.OnClickListener {
		private final Dialog dialog;

		CancelClickListener(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public final void onClick(View v) {
			dialog.dismiss();
		}
	}
}
