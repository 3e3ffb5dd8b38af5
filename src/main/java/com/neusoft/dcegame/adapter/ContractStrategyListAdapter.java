/*
 * Shows option contracts as shaded rows, each with a buy column and a sell column that hold either
 * a button or a check box. ListBuyBoxClickListener and ListSellBoxClickListener change the per-row
 * arrays and chosen positions, then call notifyDataSetChanged; getView renders from that state.
 * The four arrays get their length from the list in the constructor, so the list size must not
 * change while the adapter is in use.
 */
package com.neusoft.dcegame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.neusoft.dcegame.R;
import com.neusoft.dcegame.db.vo.ShareOptionContractVO;

import java.util.List;

public final class ContractStrategyListAdapter extends BaseAdapter {

	/**
	 * Each element is treated as a ShareOptionContractVO, here and in the listeners.
	 */
	List contracts;

	private LayoutInflater inflater;

	private Context context;

	/**
	 * True where the row shows the buy button and hides the buy box; sellButtonVisible holds the
	 * same for selling.
	 */
	boolean[] buyButtonVisible;

	boolean[] sellButtonVisible;

	/**
	 * Index of the row checked for buying, or -1 if none; selectedSellPosition does the same for
	 * selling.
	 */
	int selectedBuyPosition = -1;

	int selectedSellPosition = -1;

	private int grayColor;

	private int whiteColor;

	/**
	 * The marks are kept per position because row views are recycled and would otherwise show
	 * another row's state.
	 */
	boolean[] buyChecked;

	boolean[] sellChecked;

	public ContractStrategyListAdapter(Context context, List gshareoptioncontracts) {
		this.context = context;
		contracts = gshareoptioncontracts;
		inflater = LayoutInflater.from(context);
		whiteColor = context.getResources().getColor(R.color.white);
		grayColor = context.getResources().getColor(
				R.color.s_table_gray_color);
		buyButtonVisible = new boolean[gshareoptioncontracts.size()];
		sellButtonVisible = new boolean[gshareoptioncontracts.size()];
		buyChecked = new boolean[gshareoptioncontracts.size()];
		sellChecked = new boolean[gshareoptioncontracts.size()];
		// At first only row 0 shows a buy button and only the last row shows a sell button. An
		// empty list has no rows to mark.
		if (gshareoptioncontracts.size() > 0) {
			buyButtonVisible[0] = true;
			sellButtonVisible[gshareoptioncontracts.size() - 1] = true;
		}

	}

	@Override
	public final int getCount() {

		return contracts.size();
	}

	@Override
	public final Object getItem(int position) {
		return contracts.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		ContractItemHolder itemHolder = null;
		// A null convertView means no view can be reused, so one is inflated and its child views
		// are cached in a tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.strategy_item, null);
			itemHolder = new ContractItemHolder();
			itemHolder.contractNameView = (TextView) convertView
					.findViewById(R.id.s_contract_txt);
			itemHolder.priceView = (TextView) convertView
					.findViewById(R.id.s_price_txt);
			itemHolder.buyBox = ((CheckBox) convertView
					.findViewById(R.id.s_buy_box));
			itemHolder.sellBox = ((CheckBox) convertView
					.findViewById(R.id.s_sell_box));
			itemHolder.buyButton = ((Button) convertView
					.findViewById(R.id.s_buy_btn));
			itemHolder.sellButton = ((Button) convertView
					.findViewById(R.id.s_sell_btn));
			convertView.setTag(itemHolder);

		} else {
			itemHolder = (ContractItemHolder) convertView.getTag();
		}
		// Rows alternate shading: position 2 is white and position 5 is gray.
		if (position % 2 != 0) {
			convertView.setBackgroundColor(grayColor);
		} else {
			convertView.setBackgroundColor(whiteColor);
		}
		ShareOptionContractVO shareOptionContractVO = (ShareOptionContractVO) contracts
				.get(position);
		itemHolder.contractNameView.setText(String.valueOf(shareOptionContractVO
				.getContractName()));
		// The displayed price is getRoyaltyPirce; the listeners compare getContractPrice.
		itemHolder.priceView.setText(String.valueOf(shareOptionContractVO
				.getRoyaltyPirce()));
		// Fresh listeners are bound on each call so the boxes of a recycled view act on the
		// current position.
		itemHolder.buyBox.setOnClickListener(new ListBuyBoxClickListener(
				ContractStrategyListAdapter.this, position));
		itemHolder.sellBox.setOnClickListener(new ListSellBoxClickListener(
				ContractStrategyListAdapter.this, position));
		// A column shows its button or its box, never both.
		if (this.buyButtonVisible[position]) {
			itemHolder.buyButton.setVisibility(View.VISIBLE);
			itemHolder.buyBox.setVisibility(View.GONE);

		} else {
			itemHolder.buyButton.setVisibility(View.GONE);
			itemHolder.buyBox.setVisibility(View.VISIBLE);

		}
		if (this.sellButtonVisible[position]) {
			itemHolder.sellButton.setVisibility(View.VISIBLE);
			itemHolder.sellBox.setVisibility(View.GONE);

		} else {
			itemHolder.sellButton.setVisibility(View.GONE);
			itemHolder.sellBox.setVisibility(View.VISIBLE);
		}
		// Done on each bind so that a recycled box does not keep the previous row's mark.
		itemHolder.buyBox.setChecked(this.buyChecked[position]);
		itemHolder.sellBox.setChecked(this.sellChecked[position]);

		return convertView;
	}
}
