package com.neusoft.dcegame.adapter;

import android.view.View;

import com.neusoft.dcegame.activities.combinedstrategy.GroupStrategyOrderActivity;
import com.neusoft.dcegame.db.vo.ShareOptionContractVO;

/**
 * Toggles the buy mark of one StrategyAdapter row, then recomputes which rows show buttons and
 * which show boxes.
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
			// With no sell row chosen, a row gets a sell box only if it is priced above the bought
			// contract. For example, buying at 2.5 gives the box to a row at 3.0 and the button
			// to a row at 2.5.
			if (adapter.lastSellIndex == -1) {
				float f = ((ShareOptionContractVO) adapter.contracts
						.get(position)).getContractPrice();
				for (int j = 0; j < i; j++) {
					adapter.buyButtonVisible[j] = true;
					adapter.buyChecked[j] = false;
					if (((ShareOptionContractVO) adapter.contracts.get(j))
							.getContractPrice() > f)
						adapter.sellButtonVisible[j] = false;
					else
						adapter.sellButtonVisible[j] = true;
				}
			} else {
				for (int k = 0; k < i; k++) {
					adapter.buyButtonVisible[k] = true;
					adapter.buyChecked[k] = false;
				}
			}
			// This runs after the loops, which cleared every buy mark including this row's.
			adapter.buyButtonVisible[position] = false;
			adapter.buyChecked[position] = true;
		} else {
			GroupStrategyOrderActivity.selectedContracts[0] = null;
			adapter.lastBuyIndex = -1;
			if (adapter.lastSellIndex == -1) {
				for (int m = 0; m < i; m++) {
					adapter.buyButtonVisible[m] = false;
					adapter.sellButtonVisible[m] = false;
					adapter.sellChecked[m] = false;
					adapter.buyChecked[m] = false;
				}
				// With nothing chosen, only the first sell button and the last buy button show;
				// this needs at least one row.
				adapter.sellButtonVisible[0] = true;
				adapter.buyButtonVisible[(i - 1)] = true;
			} else {
				// Rows priced below the chosen sell contract get a buy box; the rest show a buy button.
				float f = ((ShareOptionContractVO) adapter.contracts
						.get(adapter.lastSellIndex)).getContractPrice();
				for (int k = 0; k < i; k++) {
					if (((ShareOptionContractVO) adapter.contracts.get(k))
							.getContractPrice() < f)
						adapter.buyButtonVisible[k] = false;
					else
						adapter.buyButtonVisible[k] = true;
					adapter.buyChecked[k] = false;
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
}
