/*
 * Back button handler for the knowledge list; it finishes the list activity and returns to the
 * screen that opened it.
 */
package com.neusoft.dcegame.activities.knowledge;

import android.view.View;

final class TableBackClickListener implements View.OnClickListener {
	final KnowledgeTableActivity activity;

	TableBackClickListener(KnowledgeTableActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
