package com.neusoft.dcegame.adapter;

import android.view.View;

import com.neusoft.dcegame.activities.combinedstrategy.GroupStrategyOrderActivity;
import com.neusoft.dcegame.db.vo.ShareOptionContractVO;

/**
 * Toggles the buy mark of one StrategyAdapter row, then recomputes which buy and sell boxes are
 * enabled.
 */
final class AdapterBuyBoxClickListener implements View.OnClickListener {

	private int position;
	final StrategyAdapter adapter;

	public AdapterBuyBoxClickListener(StrategyAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		// The toggle comes first because every branch below reads the new state.
		adapter.buyChecked[this.position] = !adapter.buyChecked[this.position];
		// The loops run to adapter.count, so every flag array must hold at least that many
		// entries.
		int i = adapter.count;
		if (adapter.buyChecked[this.position]) {
			ShareOptionContractVO contract = (ShareOptionContractVO) adapter.contracts
					.get(position);
			contract.setBuyOrSaleType(1);
			// Slot 0 of selectedContracts holds the buy leg here; slot 1 holds the sell leg.
			GroupStrategyOrderActivity.selectedContracts[0] = contract;
			adapter.lastBuyIndex = position;
			// With no sell row chosen, a row's sell box is enabled only if it is priced at or
			// below the bought contract. For example, buying at 2.5 disables sell on a row at 3.0
			// and keeps it on 2.5.
			if (adapter.lastSellIndex == -1) {
				float f = ((ShareOptionContractVO) adapter.contracts
						.get(position)).getContractPrice();
				for (int j = 0; j < i; j++) {
					adapter.buyEnabled[j] = true;
					adapter.buyChecked[j] = false;
					if (((ShareOptionContractVO) adapter.contracts.get(j))
							.getContractPrice() > f)
						adapter.sellEnabled[j] = false;
					else
						adapter.sellEnabled[j] = true;
				}
			} else {
				for (int k = 0; k < i; k++) {
					adapter.buyEnabled[k] = true;
					adapter.buyChecked[k] = false;
				}
			}
			// This runs after the loops, which cleared every buy mark including this row's.
			adapter.buyEnabled[position] = false;
			adapter.buyChecked[position] = true;
		} else {
			GroupStrategyOrderActivity.selectedContracts[0] = null;
			adapter.lastBuyIndex = -1;
			if (adapter.lastSellIndex == -1) {
				for (int m = 0; m < i; m++) {
					adapter.buyEnabled[m] = false;
					adapter.sellEnabled[m] = false;
					adapter.sellChecked[m] = false;
					adapter.buyChecked[m] = false;
				}
				// With nothing chosen, only the first sell box and the last buy box are enabled;
				// this needs at least one row.
				adapter.sellEnabled[0] = true;
				adapter.buyEnabled[(i - 1)] = true;
			} else {
				// Buy stays enabled only on rows priced at or above the chosen sell contract.
				float f = ((ShareOptionContractVO) adapter.contracts
						.get(adapter.lastSellIndex)).getContractPrice();
				for (int k = 0; k < i; k++) {
					if (((ShareOptionContractVO) adapter.contracts.get(k))
							.getContractPrice() < f)
						adapter.buyEnabled[k] = false;
					else
						adapter.buyEnabled[k] = true;
					adapter.buyChecked[k] = false;
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
}
