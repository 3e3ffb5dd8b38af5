package com.neusoft.dcegame.adapter;

import android.view.View;

import com.neusoft.dcegame.activities.combinedstrategy.GroupStrategyOrderActivity;
import com.neusoft.dcegame.db.vo.ShareOptionContractVO;

/**
 * Toggles the sell mark of one StrategyAdapter row, then recomputes which rows show buttons and
 * which show boxes.
 */
final class AdapterSellBoxClickListener implements View.OnClickListener {
	final StrategyAdapter adapter;

	private int position;

	public AdapterSellBoxClickListener(StrategyAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		// The toggle comes first because every branch below reads the new state.
		this.adapter.sellChecked[this.position] = !this.adapter.sellChecked[this.position];
		// Unlike the buy listener, this bounds the loops by the list size, so the flag arrays must
		// be at least that long.
		int i = this.adapter.contracts.size();
		if (this.adapter.sellChecked[this.position]) {
			ShareOptionContractVO contract = (ShareOptionContractVO) this.adapter.contracts
					.get(this.position);
			contract.setBuyOrSaleType(2);
			// Slot 1 of selectedContracts holds the sell leg; slot 0 holds the buy leg.
			GroupStrategyOrderActivity.selectedContracts[1] = contract;
			this.adapter.lastSellIndex = this.position;
			// With no buy row chosen, a row gets a buy box only if it is priced below the sold
			// contract. For example, selling at 2.0 gives the box to a row at 1.5.
			if (this.adapter.lastBuyIndex == -1) {
				float f = ((ShareOptionContractVO) this.adapter.contracts
						.get(this.position)).getContractPrice();
				for (int j = 0; j < i; j++) {
					this.adapter.sellButtonVisible[j] = true;
					this.adapter.sellChecked[j] = false;
					if (((ShareOptionContractVO) this.adapter.contracts.get(j))
							.getContractPrice() < f)
						this.adapter.buyButtonVisible[j] = false;
					else
						this.adapter.buyButtonVisible[j] = true;
				}
			} else {
				for (int k = 0; k < i; k++) {
					this.adapter.sellButtonVisible[k] = true;
					this.adapter.sellChecked[k] = false;
				}
			}
			// This runs after the loops, which cleared every sell mark including this row's.
			this.adapter.sellButtonVisible[this.position] = false;
			this.adapter.sellChecked[this.position] = true;
		} else {
			GroupStrategyOrderActivity.selectedContracts[1] = null;
			this.adapter.lastSellIndex = -1;
			if (this.adapter.lastBuyIndex == -1) {
				for (int m = 0; m < i; m++) {
					this.adapter.buyButtonVisible[m] = false;
					this.adapter.buyChecked[m] = false;
					this.adapter.sellButtonVisible[m] = false;
					this.adapter.sellChecked[m] = false;
				}
				// With nothing chosen, only the first sell button and the last buy button show;
				// this needs at least one row.
				this.adapter.sellButtonVisible[0] = true;
				this.adapter.buyButtonVisible[(i - 1)] = true;
			} else {
				// Rows priced above the chosen buy contract get a sell box; the rest show a sell button.
				float f = ((ShareOptionContractVO) this.adapter.contracts
						.get(this.adapter.lastBuyIndex)).getContractPrice();
				for (int k = 0; k < i; k++) {
					if (((ShareOptionContractVO) this.adapter.contracts.get(k))
							.getContractPrice() > f)
						this.adapter.sellButtonVisible[k] = false;
					else
						this.adapter.sellButtonVisible[k] = true;
					this.adapter.sellChecked[k] = false;
				}
			}
		}
		this.adapter.notifyDataSetChanged();
	}
}
