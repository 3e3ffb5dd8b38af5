/*
 * Sell box handler for one StrangleAdapter row, built on every bind. It follows the buy handler
 * with the roles swapped. Ticking records selectedSellPosition, fills the slot for the row's type
 * and, when no buy leg exists, sets the buy flags against this price. Unticking clears the leg and
 * its slot, then rebuilds the sell flags from the buy leg or resets all four arrays.
 */
package com.neusoft.dcegame.adapter;

import android.view.View;

import com.neusoft.dcegame.activities.combinedstrategy.GroupStrategyOrderActivity;
import com.neusoft.dcegame.db.vo.ShareOptionContractVO;

/**
 * Mirror of StrangleBuyListener for the sell box. selectedSellPosition records the sell row and
 * selectedBuyPosition the buy row.
 */
final class StrangleSellListener implements android.view.View.OnClickListener {

	public StrangleSellListener(StrangleAdapter adapter, int p) {
		parent = adapter;
		position = p;
	}

	@Override
	public final void onClick(View v) {
		// Toggled first, so the new value picks the branch.
		parent.sellChecked[position] = !parent.sellChecked[position];
		int count = parent.contracts.size();
		float currentPrice = ((ShareOptionContractVO) parent.contracts.get(position)).getContractPrice();
		int currentCallOrPutType = ((ShareOptionContractVO) parent.contracts.get(position)).getCallOrPutType();
		if (parent.sellChecked[position]) {
			ShareOptionContractVO sellContractVO = (ShareOptionContractVO) parent.contracts.get(position);
			// The sell leg also stores buy-or-sale type 1.
			sellContractVO.setBuyOrSaleType(1);
			// Same slot rule as the buy side: type 1 goes to slot 0, and other types go to slot 1.
			if (currentCallOrPutType == 1) {
				GroupStrategyOrderActivity.selectedContracts[0] = sellContractVO;
			} else {
				GroupStrategyOrderActivity.selectedContracts[1] = sellContractVO;
			}
			parent.selectedSellPosition = position;
			// With no buy leg chosen, buy is hidden on rows that would cross this sell, using the
			// same price and type test as the buy side.
			if (parent.selectedBuyPosition == -1) {
			for (int i = 0; i < count; i++) {
				// Every sell flag is set true so each sell side shows its button; the tapped row
				// is reverted after initButtonStates.
				parent.sellVisible[i] = true;
				parent.sellChecked[i] = false;
				float targetPrice = ((ShareOptionContractVO) parent.contracts.get(i)).getContractPrice();
				// Type is held in a float but compares exactly with 1 and 2.
				float targetCallOrPutType = ((ShareOptionContractVO) parent.contracts.get(i)).getCallOrPutType();
				if (currentCallOrPutType == 1) {
					if (targetPrice < currentPrice && targetCallOrPutType == 2) {
						parent.buyVisible[i] = false;
					} else {
						parent.buyVisible[i] = true;
					}
				} else {
					if (targetPrice > currentPrice && targetCallOrPutType == 1) {
						parent.buyVisible[i] = false;
					} else {
						parent.buyVisible[i] = true;
					}
				}
			}
			} else {
				// With a buy leg already chosen, the buy flags are left as they were and only the
				// sell side is reset.
				for (int i = 0; i < count; i++) {
					parent.sellVisible[i] = true;
					parent.sellChecked[i] = false;
				}
			}
			// This call can only raise flags, so rows matching the underlying-price rule show
			// buttons on both sides after it.
			parent.initButtonStates();
			// Assigned after initButtonStates, so the chosen row keeps its hidden, checked state.
			parent.sellVisible[position] = false;
			parent.sellChecked[position] = true;
		} else {
			// Only the slot for this row's type is cleared; the other slot is kept.
			if (currentCallOrPutType == 1) {
				GroupStrategyOrderActivity.selectedContracts[0] = null;
			} else {
				GroupStrategyOrderActivity.selectedContracts[1] = null;
			}
			parent.selectedSellPosition = -1;
			// The buy leg is still chosen, so sell visibility is rebuilt from it. For example, a
			// type 1 buy at 2500 hides sell on type 2 rows priced below 2500.
			if (parent.selectedBuyPosition != -1) {
				float targetPrice = ((ShareOptionContractVO) parent.contracts.get(parent.selectedBuyPosition)).getContractPrice();
				float targetCallOrPutType = ((ShareOptionContractVO) parent.contracts.get(parent.selectedBuyPosition)).getCallOrPutType();
				for (int i = 0; i < count; i++) {
					float price = ((ShareOptionContractVO) parent.contracts.get(i)).getContractPrice();
					float callOrPutType = ((ShareOptionContractVO) parent.contracts.get(i)).getCallOrPutType();
					if (targetCallOrPutType == 1) {
						if (targetPrice > price && callOrPutType == 2) {
							parent.sellVisible[i] = false;
						} else {
							parent.sellVisible[i] = true;
						}
					} else {
						if (targetPrice < price && callOrPutType == 1) {
							parent.sellVisible[i] = false;
						} else {
							parent.sellVisible[i] = true;
						}
					}
					// Every sell tick is cleared, because no sell leg remains.
					parent.sellChecked[i] = false;
				}

				parent.initButtonStates();

			} else {
				// Neither side is chosen, so the four arrays start over as all false at the list's
				// current size.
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
