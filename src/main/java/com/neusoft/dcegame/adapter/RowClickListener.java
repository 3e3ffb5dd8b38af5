/*
 * On a tap, and only while DceGameApplication.isTrading is false, marks its row as selected,
 * refreshes the table, queues a selection reset and reports the row to the adapter.
 */
package com.neusoft.dcegame.adapter;

import android.view.View;

import com.neusoft.dcegame.DceGameApplication;

final class RowClickListener implements View.OnClickListener {
	final ShareOptionTableAdapter owner;
	private final int row;

	RowClickListener(ShareOptionTableAdapter adapter, int row) {
		this.owner = adapter;
		this.row = row;
	}

	public final void onClick(View view) {
		if (!DceGameApplication.isTrading) {
			this.owner.selectedRow = this.row;
			this.owner.refresh();
			// Message 1 makes SelectionResetHandler set selectedRow back to -2 when its looper
			// reaches it, so the selection value lasts only until then.
			this.owner.uiHandler.sendEmptyMessage(1);
			this.owner.onRowClick(this.row);
		}
	}
}
