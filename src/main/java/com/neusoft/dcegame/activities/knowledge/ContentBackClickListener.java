/*
 * Back button handler for the knowledge content page; finishing the activity returns to the list
 * that opened it.
 */
package com.neusoft.dcegame.activities.knowledge;

import android.view.View;

final class ContentBackClickListener implements View.OnClickListener {
	final KnowledgeContentActivity activity;

	ContentBackClickListener(KnowledgeContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
