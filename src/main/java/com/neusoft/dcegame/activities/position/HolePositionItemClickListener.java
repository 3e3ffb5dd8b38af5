/*
 * Stores the tapped row's entry of displayHoldings as the selected holding before calling
 * showTradeDialog, so the dialog opens for that row.
 */
package com.neusoft.dcegame.activities.position;

import android.view.View;
import android.widget.AdapterView;

final class HolePositionItemClickListener implements AdapterView.OnItemClickListener {
	
	HolePositionItemClickListener(HolePositionActivity activity){
		this.activity = activity;
	}
	
	private final HolePositionActivity activity;

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.selectedHolding = activity.displayHoldings.get(position);
		HolePositionActivity.showTradeDialog(activity);
	}

}
