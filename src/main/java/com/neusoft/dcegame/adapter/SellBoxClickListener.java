/*
 * Handles a click on a row's sell box in ContractStrategyAdapter. It flips that row's sell mark,
 * records or clears the chosen sell row and slot 0 of
 * GroupStrategyOrderActivity.selectedContracts, then rebuilds the adapter's visibility and check
 * arrays. Which rows may show a buy box depends on whether a buy row is already chosen.
 */
package com.neusoft.dcegame.adapter;

import android.view.View;

import com.neusoft.dcegame.activities.combinedstrategy.GroupStrategyOrderActivity;
import com.neusoft.dcegame.db.vo.ShareOptionContractVO;

final class SellBoxClickListener implements View.OnClickListener {

	final ContractStrategyAdapter adapter;

	private int position;

	public SellBoxClickListener(ContractStrategyAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		this.adapter.sellChecked[this.position] = !this.adapter.sellChecked[this.position];
		int i = this.adapter.contracts.size();
		if (this.adapter.sellChecked[this.position]) {
			ShareOptionContractVO contract = (ShareOptionContractVO) this.adapter.contracts
					.get(this.position);
			contract.setBuyOrSaleType(2);
			GroupStrategyOrderActivity.selectedContracts[0] = contract;
			this.adapter.selectedSellPosition = this.position;
			// No buy row is chosen, so only rows priced above the sold contract get a buy box. For
			// example, selling at 2.5 gives a row at 3.0 the box and a row at 2.5 the button.
			if (this.adapter.selectedBuyPosition == -1) {
				float f = ((ShareOptionContractVO) this.adapter.contracts
						.get(this.position)).getContractPrice();
				for (int j = 0; j < i; j++) {
					this.adapter.sellButtonVisible[j] = true;
					this.adapter.sellChecked[j] = false;
					if (((ShareOptionContractVO) this.adapter.contracts.get(j))
							.getContractPrice() > f)
						this.adapter.buyButtonVisible[j] = false;
					else
						this.adapter.buyButtonVisible[j] = true;
				}
			} else {
				// A buy row is already chosen, so the buy column is kept and only the sell marks
				// are reset.
				for (int k = 0; k < i; k++) {
					this.adapter.sellButtonVisible[k] = true;
					this.adapter.sellChecked[k] = false;
				}
			}
			// Set after the loop, because the loop cleared every sell mark, this row's included.
			this.adapter.sellButtonVisible[this.position] = false;
			this.adapter.sellChecked[this.position] = true;
		} else {
			GroupStrategyOrderActivity.selectedContracts[0] = null;
			this.adapter.selectedSellPosition = -1;
			// With nothing chosen, the constructor's layout returns: a buy button on row 0 and a
			// sell button on the last row. This needs at least one row.
			if (this.adapter.selectedBuyPosition == -1) {
				for (int m = 0; m < i; m++) {
					this.adapter.buyButtonVisible[m] = false;
					this.adapter.sellButtonVisible[m] = false;
					this.adapter.sellChecked[m] = false;
					this.adapter.buyChecked[m] = false;
				}
				this.adapter.sellButtonVisible[(i - 1)] = true;
				this.adapter.buyButtonVisible[0] = true;
			} else {
				// Rows priced below the chosen buy contract get a sell box; the rest show a sell
				// button.
				float f = ((ShareOptionContractVO) this.adapter.contracts
						.get(this.adapter.selectedBuyPosition)).getContractPrice();
				for (int k = 0; k < i; k++) {
					if (((ShareOptionContractVO) this.adapter.contracts.get(k))
							.getContractPrice() < f)
						this.adapter.sellButtonVisible[k] = false;
					else
						this.adapter.sellButtonVisible[k] = true;
					this.adapter.sellChecked[k] = false;
				}
			}
		}
		// The list redraws from the arrays, so the changes appear only after this call.
		this.adapter.notifyDataSetChanged();
	}
}
