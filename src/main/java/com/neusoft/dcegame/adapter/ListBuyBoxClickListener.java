/*
 * Handles a click on a row's buy box in ContractStrategyListAdapter. It flips that row's buy mark,
 * records or clears the chosen buy row and slot 0 of GroupStrategyOrderActivity.selectedContracts,
 * then recomputes which rows show buttons and which show boxes. What the sell column shows depends
 * on whether a sell row is already chosen.
 */
package com.neusoft.dcegame.adapter;

import android.view.View;

import com.neusoft.dcegame.activities.combinedstrategy.GroupStrategyOrderActivity;
import com.neusoft.dcegame.db.vo.ShareOptionContractVO;

final class ListBuyBoxClickListener implements View.OnClickListener {


	final ContractStrategyListAdapter adapter;

	private int position;

	public ListBuyBoxClickListener(ContractStrategyListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		this.adapter.buyChecked[this.position] = !this.adapter.buyChecked[this.position];
		int i = this.adapter.contracts.size();
		if (this.adapter.buyChecked[this.position]) {
			ShareOptionContractVO contract = (ShareOptionContractVO) this.adapter.contracts
					.get(this.position);
			contract.setBuyOrSaleType(1);
			GroupStrategyOrderActivity.selectedContracts[0] = contract;
			this.adapter.selectedBuyPosition = this.position;
			// No sell row is chosen, so only rows priced below the bought contract get a sell box.
			// For example, buying at 3.0 gives a row at 2.0 the box and a row at 3.0 the button.
			if (this.adapter.selectedSellPosition == -1) {
				float f = ((ShareOptionContractVO) this.adapter.contracts
						.get(this.position)).getContractPrice();
				for (int j = 0; j < i; j++) {
					this.adapter.buyButtonVisible[j] = true;
					this.adapter.buyChecked[j] = false;
					if (((ShareOptionContractVO) this.adapter.contracts
							.get(j)).getContractPrice() < f)
						this.adapter.sellButtonVisible[j] = false;
					else
						this.adapter.sellButtonVisible[j] = true;

				}
			} else {
				// A sell row is already chosen, so its layout stays as it is and only the buy
				// marks are reset.
				for (int k = 0; k < i; k++) {
					this.adapter.buyButtonVisible[k] = true;
					this.adapter.buyChecked[k] = false;

				}
			}
			// Runs after the loop, which had cleared this row's mark along with the others.
			this.adapter.buyButtonVisible[this.position] = false;
			this.adapter.buyChecked[this.position] = true;
		} else {
			GroupStrategyOrderActivity.selectedContracts[0] = null;
			this.adapter.selectedBuyPosition = -1;
			// With nothing chosen, the rows return to the constructor's layout: a buy button on
			// row 0 and a sell button on the last row. This needs at least one row.
			if (this.adapter.selectedSellPosition == -1) {
				for (int m = 0; m < i; m++) {
					this.adapter.buyButtonVisible[m] = false;
					this.adapter.sellButtonVisible[m] = false;
					this.adapter.sellChecked[m] = false;
					this.adapter.buyChecked[m] = false;
				}
				this.adapter.sellButtonVisible[(i - 1)] = true;
				this.adapter.buyButtonVisible[0] = true;
			} else {
				// Rows priced above the chosen sell contract get a buy box; the rest show a buy
				// button.
				float f = ((ShareOptionContractVO) this.adapter.contracts
						.get(this.adapter.selectedSellPosition)).getContractPrice();
				for (int k = 0; k < i; k++) {
					if (((ShareOptionContractVO) this.adapter.contracts.get(k))
							.getContractPrice() > f)
						this.adapter.buyButtonVisible[k] = false;
					else
						this.adapter.buyButtonVisible[k] = true;
					this.adapter.buyChecked[k] = false;

				}
			}
		}
		// getView draws from the arrays, so the new layout appears only after this.
		this.adapter.notifyDataSetChanged();
	}
}
