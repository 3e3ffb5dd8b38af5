/*
 * Back button handler: each click finishes the ResultRankingActivity instance it was constructed
 * with.
 */
package com.neusoft.dcegame.activities.result;

import android.view.View;

// 后退按钮单击
final class BackClickListener implements View.OnClickListener {
	final ResultRankingActivity activity;

	BackClickListener(ResultRankingActivity resultrankingactivity) {
		activity = resultrankingactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
