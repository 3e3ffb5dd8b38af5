/*
 * Opens the content page for a tapped list row, passing the row's title from the activity's titles
 * array and its zero-based position as intent extras.
 */
package com.neusoft.dcegame.activities.knowledge;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class KnowledgeItemClickListener implements AdapterView.OnItemClickListener {
	final KnowledgeTableActivity activity;

	KnowledgeItemClickListener(KnowledgeTableActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent();
		// titles must already be filled when a row is clicked, which onCreate does before any row
		// can be tapped.
		intent.putExtra("title", activity.titles[position]);
		intent.putExtra("position", position);
		intent.setClass(activity, KnowledgeContentActivity.class);
		activity.startActivity(intent);
	}
}
