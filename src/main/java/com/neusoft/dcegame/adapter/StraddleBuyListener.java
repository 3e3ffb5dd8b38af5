/*
 * Buy box handler bound to one row of a StraddleAdapter, created fresh on every bind. It toggles
 * that row's buy tick, then either writes the chosen contracts into
 * GroupStrategyOrderActivity.selectedContracts and rewrites all four adapter arrays, or clears
 * both slots and replaces the arrays, and finally redraws the list.
 */
package com.neusoft.dcegame.adapter;

import android.view.View;

import com.neusoft.dcegame.activities.combinedstrategy.GroupStrategyOrderActivity;
import com.neusoft.dcegame.db.vo.ShareOptionContractVO;

/**
 * A buy box tap that checks it selects this contract and its opposite-type partner at the same
 * price and locks everything else. Unchecking clears the whole selection.
 */
final class StraddleBuyListener implements View.OnClickListener {
	
	final StraddleAdapter owner;
	/**
	 * Row index this listener acts on, fixed when the row was bound.
	 */
	private int row;

	public StraddleBuyListener(StraddleAdapter adapter, int position) {
		owner = adapter;
		row = position;
	}

	public void onClick(View v) {

		 // Toggled before the branch, so a first tap selects and a tap on a ticked box clears.
		 owner.buyChecked[row] = !owner.buyChecked[row];
		 
		 if(owner.buyChecked[row]){
				ShareOptionContractVO sharevo = ((ShareOptionContractVO) owner.items.get(row));
				
				// Both this contract and its partner get buy-or-sale type 1.
				sharevo.setBuyOrSaleType(1);

				// Type 1 goes to slot 0 and every other type goes to slot 1.
				if (sharevo.getCallOrPutType() == 1)
					GroupStrategyOrderActivity.selectedContracts[0] = sharevo;
				else
					GroupStrategyOrderActivity.selectedContracts[1] = sharevo;
				
				// Read again from the list, so this is the same object as sharevo.
				float price = ((ShareOptionContractVO)owner.items.get(row)).getContractPrice();
				int type = ((ShareOptionContractVO)owner.items.get(row)).getCallOrPutType();
				float otherPrice;
				int otherType;
				// pair with the opposite call/put contract at the same price, lock the rest
				for(int i=0,size=owner.items.size();i<size;i++){
					otherPrice = ((ShareOptionContractVO)owner.items.get(i)).getContractPrice();
					otherType = ((ShareOptionContractVO)owner.items.get(i)).getCallOrPutType();
					// Prices are compared exactly as floats. If several rows match, the last one
					// in list order holds the slot. Example: a call at 2500 on row 2 and a put at
					// 2500 on row 5 fill both slots and check sell on row 5.
					if(price==otherPrice&&type!=otherType){
						sharevo = ((ShareOptionContractVO)owner.items.get(i));
						sharevo.setBuyOrSaleType(1);

						if (sharevo.getCallOrPutType() == 1)
							GroupStrategyOrderActivity.selectedContracts[0] = sharevo;
						else
							GroupStrategyOrderActivity.selectedContracts[1] = sharevo;
						
					    // The partner's sell box is ticked and stays a box rather than a button.
					    owner.sellChecked[i] = true;
					    owner.sellLocked[i] = false;
					}else{
					    // Every non-partner sell side is locked, so it shows its button instead of
					    // a box.
					    owner.sellChecked[i] = false;
					    owner.sellLocked[i] = true;
					}
					// Every buy side is locked here, this row included, and this row is restored
					// after the loop.
					owner.buyLocked[i] = true;
					owner.buyChecked[i] = false;
				}
				// The tapped row's buy box ends ticked and visible while every other buy side
				// shows its button. With a 2500 call on row 2 and a 2500 put on row 5, a tap on
				// row 2's buy leaves exactly two boxes: row 2 buy and row 5 sell.
				owner.buyChecked[row] = true;
				owner.buyLocked[row] = false;

			}else{
				// Both slots are cleared and all four arrays are replaced by fresh all-false ones,
				// which unlocks every row.
				GroupStrategyOrderActivity.selectedContracts[0] = null;
				GroupStrategyOrderActivity.selectedContracts[1] = null;
				// New arrays are enough because getView reads the fields on every bind.
				owner.buyLocked = new boolean[owner.items.size()];
				owner.buyChecked = new boolean[owner.items.size()];
				
				owner.sellChecked = new boolean[owner.items.size()];
				owner.sellLocked = new boolean[owner.items.size()];
			}

			// Rebinds the rows so box visibility and ticks follow the arrays.
			owner.notifyDataSetChanged();
	}
}
