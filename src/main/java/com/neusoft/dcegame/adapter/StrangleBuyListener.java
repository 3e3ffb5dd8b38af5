/*
 * Buy box handler bound to one StrangleAdapter row, rebuilt on each bind. A tap that ticks the box
 * records the row as the buy leg, fills the matching selectedContracts slot and sets every other
 * buy flag true; when no sell leg exists, it also sets the sell flags against this price. A tap
 * that unticks clears the leg and its slot, then recomputes buy flags from the sell leg or resets
 * everything. initButtonStates then reapplies the underlying-price flags before the list is
 * redrawn.
 */
package com.neusoft.dcegame.adapter;

import android.view.View;

import com.neusoft.dcegame.activities.combinedstrategy.GroupStrategyOrderActivity;
import com.neusoft.dcegame.db.vo.ShareOptionContractVO;

/**
 * Click handler for a row's buy box in StrangleAdapter. parent.selectedBuyPosition holds the chosen
 * buy row and selectedSellPosition the chosen sell row; -1 means none.
 */
final class StrangleBuyListener implements android.view.View.OnClickListener {

	public StrangleBuyListener(StrangleAdapter adapter, int p) {
		parent = adapter;
		position = p;
	}

	@Override
	public final void onClick(View v) {
		// Toggled first, so the branch below decides whether this click selects or clears the row.
		parent.buyChecked[position] = !parent.buyChecked[position];
		// The tapped row's price and type drive both branches.
		int count = parent.contracts.size();
		float currentPrice = ((ShareOptionContractVO) parent.contracts.get(position)).getContractPrice();
		int currentCallOrPutType = ((ShareOptionContractVO) parent.contracts.get(position)).getCallOrPutType();
		if (parent.buyChecked[position]) {
			ShareOptionContractVO buyContractVO = (ShareOptionContractVO) parent.contracts.get(position);
			buyContractVO.setBuyOrSaleType(1);
			// Call-or-put type 1 fills slot 0 of selectedContracts; any other type fills slot 1.
			if (currentCallOrPutType == 1) {
				GroupStrategyOrderActivity.selectedContracts[0] = buyContractVO;
			} else {
				GroupStrategyOrderActivity.selectedContracts[1] = buyContractVO;
			}
			parent.selectedBuyPosition = position;
			// With no sell leg chosen, sell is hidden on rows that would cross this buy. For a
			// type 1 buy at 2500, a type 2 row at 2400 loses its sell option. For other types,
			// type 1 rows priced above the buy are hidden.
			if (parent.selectedSellPosition == -1) {
				for (int i = 0; i < count; i++) {
					// Every buy flag is set true so each buy side shows its button; the tapped row
					// is reverted after initButtonStates.
					parent.buyVisible[i] = true;
					parent.buyChecked[i] = false;
					float targetPrice = ((ShareOptionContractVO) parent.contracts.get(i)).getContractPrice();
					// The type is held in a float but still compares exactly with 1 and 2.
					float targetCallOrPutType = ((ShareOptionContractVO) parent.contracts.get(i)).getCallOrPutType();
					if (currentCallOrPutType == 1) {
						if (targetPrice < currentPrice && targetCallOrPutType == 2) {
							parent.sellVisible[i] = false;
						} else {
							parent.sellVisible[i] = true;
						}
					} else {
						if (targetPrice > currentPrice && targetCallOrPutType == 1) {
							parent.sellVisible[i] = false;
						} else {
							parent.sellVisible[i] = true;
						}
					}
				}
			} else {
				// With a sell leg already chosen, the sell flags are left as they were and only
				// the buy side is reset.
				for (int i = 0; i < count; i++) {
					parent.buyVisible[i] = true;
					parent.buyChecked[i] = false;
				}
			}
			// This call only sets flags to true, so rows it matches show buttons on both sides
			// whatever the loops decided.
			parent.initButtonStates();
			// Set after initButtonStates, so the chosen row ends hidden and checked whatever that
			// call does.
			parent.buyVisible[position] = false;
			parent.buyChecked[position] = true;
		} else {

			// Only the slot for this row's type is cleared; the other slot keeps its contract.
			if (currentCallOrPutType == 1) {
				GroupStrategyOrderActivity.selectedContracts[0] = null;
			} else {
				GroupStrategyOrderActivity.selectedContracts[1] = null;
			}
			parent.selectedBuyPosition = -1;
			// A sell leg is still chosen, so buy visibility is rebuilt from that leg's price and
			// type.
			if (parent.selectedSellPosition != -1) {
				// Example: a type 1 sell leg at 2500 sets buyVisible false on type 2 rows below
				// 2500 and true on all others.
				float targetPrice = ((ShareOptionContractVO) parent.contracts.get(parent.selectedSellPosition))
						.getContractPrice();
				float targetCallOrPutType = ((ShareOptionContractVO) parent.contracts.get(parent.selectedSellPosition))
						.getCallOrPutType();
				for (int i = 0; i < count; i++) {
					float price = ((ShareOptionContractVO) parent.contracts.get(i)).getContractPrice();
					float callOrPutType = ((ShareOptionContractVO) parent.contracts.get(i)).getCallOrPutType();
					if (targetCallOrPutType == 1) {
						if (targetPrice > price && callOrPutType == 2) {
							parent.buyVisible[i] = false;
						} else {
							parent.buyVisible[i] = true;
						}
					} else {
						if (targetPrice < price && callOrPutType == 1) {
							parent.buyVisible[i] = false;
						} else {
							parent.buyVisible[i] = true;
						}
					}
					// Every buy tick is cleared, because no buy leg remains.
					parent.buyChecked[i] = false;
				}

				parent.initButtonStates();

			} else {
				// Nothing is chosen on either side, so all four arrays are reallocated as all
				// false, sized to the current list.
				parent.buyVisible = new boolean[parent.contracts.size()];
				parent.sellVisible = new boolean[parent.contracts.size()];
				parent.buyChecked = new boolean[parent.contracts.size()];
				parent.sellChecked = new boolean[parent.contracts.size()];
				parent.initButtonStates();
			}

		}
		// Runs after either branch, so the rows always reflect the new arrays.
		parent.notifyDataSetChanged();
	}

	final StrangleAdapter parent;
	private int position;
}
