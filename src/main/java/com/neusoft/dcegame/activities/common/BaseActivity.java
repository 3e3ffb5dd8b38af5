/*
 * Base screen for the in-game tabs. Launches of other BaseActivity screens are routed into the
 * hosting BaseActivityGroup and tagged with the caller's class name, so goBackToSource can return
 * there. The public dialog field is shared with the listener classes, which dismiss whatever
 * dialog was stored in it last. The static checks query the holdposition table through
 * DceGameApplication.dbManager.
 */
package com.neusoft.dcegame.activities.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.R;
import com.neusoft.dcegame.db.vo.ShareOptionContractVO;
import com.neusoft.dcegame.views.group.BaseActivityGroup;

public class BaseActivity extends Activity {

	protected Button cancelButton;
	protected Button pauseButton;
	protected Button helpButton;
	public Dialog dialog;
	private BaseActivity parent;
	
	/**
	 * BaseActivity targets are shown inside the parent group, while other targets, or intents
	 * without a component, go to the platform. A BaseActivity target under a parent that is not a
	 * BaseActivityGroup starts nothing.
	 */
	@Override
	public void startActivity(Intent intent) {
		if (resolveActivityClass(intent) != null && BaseActivity.class.isAssignableFrom(resolveActivityClass(intent))) {
			if (getParent() instanceof BaseActivityGroup) {
				intent.putExtra("fromSubActivity", this.getClass()
						.getName());
				((BaseActivityGroup) getParent()).showActivity(intent);
			}
		} else {
			super.startActivity(intent);
		}
	}
	
	/**
	 * Same routing as startActivity, passing this activity and the request code to the group.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if (resolveActivityClass(intent) != null && BaseActivity.class.isAssignableFrom(resolveActivityClass(intent))) {
			if (getParent() instanceof BaseActivityGroup) {
				intent.putExtra("fromSubActivity", this.getClass()
						.getName());
				((BaseActivityGroup) getParent()).startChildActivity(this, intent, requestCode);
			}
		} else {
			super.startActivityForResult(intent, requestCode);
		}
	}
	
	/**
	 * Returns null when no component is named or the class cannot be loaded, which sends both
	 * start methods to the platform.
	 */
	private static Class resolveActivityClass(Intent intent) {
		Class clazz = null;
		try {
			if (intent.getComponent() != null) {
				clazz = Class.forName(intent.getComponent().getClassName());
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return clazz;
	}

	/**
	 * The contract counts as held only when the count is exactly 1: 0 or 2 give true, 1 gives
	 * false. A failed query leaves the count at 0, so it reports not held.
	 */
	protected static boolean isContractNotHeld(ShareOptionContractVO vo,
			String key) {
		int count = 0;
		try {
			String sql = "select * from  holdposition where contractName=? and type=? and contractType =?";
			String[] params = new String[] { vo.getContractName(), key,
					String.valueOf(vo.getContractType()) };
			count = DceGameApplication.dbManager.queryCount(sql, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count != 1;
	}

	/**
	 * Combination positions (contractType 3) count as held only when exactly 2 match the assembly
	 * id: 1 gives true, 2 gives false, and a failed query gives true.
	 */
	protected static boolean isAssemblyNotHeld(ShareOptionContractVO vo) {
		int count = 0;
		try {
			String sql = "select * from  holdposition where contractType = 3 and assemblyId = ?";
			String[] params = new String[] { vo.getAssemblyName() };
			count = DceGameApplication.dbManager.queryCount(sql, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count != 2;
	}

	public final void setParent(BaseActivity parent) {
		this.parent = parent;
	}

	/**
	 * Reads the "fromSubActivity" extra that the start methods put on this activity's intent, then
	 * asks the parent group to replace the current screen with that class.
	 */
	public final void goBackToSource() {
		Intent intent = null;
		Class clazz = null;
		try {
			clazz = Class.forName(getIntent().getStringExtra(
					"fromSubActivity"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		intent = new Intent(this, clazz);
		((BaseActivityGroup) getParent()).replaceActivity(intent);

	}
	
	protected final void bindCancelButton(final Context context) {
		cancelButton.setOnClickListener(new ShowCancelDialogListener(this, context));
	}

	/**
	 * The dialog is not cancelable, so only its buttons close it: cancel dismisses it and clears
	 * isPaused, and ensure resets the game and opens the menu.
	 */
	protected final void showCancelDialog(final Context context) {
		dialog = new Dialog(context, android.R.style.Theme_Panel);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.cancel_game_dialog);
		((Button)dialog.findViewById(R.id.cancel)).setOnClickListener(new DismissCancelDialogListener(this));
		((Button)dialog.findViewById(R.id.ensure)).setOnClickListener(new ExitToMenuListener(this, context));
		dialog.show();
	}
	
	protected final void bindHelpButton(final Context context) {
		helpButton.setOnClickListener(new ShowHelpDialogListener(this, context));
	}
	
	protected final void bindPauseButton(final Context context) {
		pauseButton.setOnClickListener(new ShowPauseDialogListener(this,
				context));
	}
	
	protected final void showPauseDialog(final Context context) {
		this.dialog = new Dialog(context, android.R.style.Theme_Panel);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.pause_game_dialog);
		((Button)dialog.findViewById(R.id.cancel)).setOnClickListener(new DismissPauseDialogListener(this));
		((Button)dialog.findViewById(R.id.ensure)).setOnClickListener(new ReturnToGameMenuListener(this, context));
		dialog.show();
	}
	
	/**
	 * 100500 gives red, 99000 gives priceGreen and exactly 100000 gives black, and both views
	 * always get the same color.
	 */
	public final void setPriceColor(float price, TextView priceText,
			TextView ratioText) {
		if (price > 100000) {
			priceText.setTextColor(getResources().getColor(R.color.red));
			ratioText.setTextColor(getResources().getColor(R.color.red));
		} else if (price < 100000) {
			priceText.setTextColor(getResources().getColor(R.color.priceGreen));
			ratioText
					.setTextColor(getResources().getColor(R.color.priceGreen));
		} else {
			priceText.setTextColor(getResources().getColor(R.color.black));
			ratioText.setTextColor(getResources().getColor(R.color.black));
		}
	}

}
