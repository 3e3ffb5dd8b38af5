/*
 * Binds contracts to strategy rows showing name and price, each with a buy side and a sell side.
 * For every row, four boolean arrays indexed by position hold whether each side shows a button or
 * a check box, and whether each box is checked. getView reapplies all of these on every bind, and
 * it attaches new box listeners that get the adapter and the row position. The package-private
 * fields can be reached by other classes in this package.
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

/**
 * Strategy table adapter. On each side, a row shows either a button or a check box, as set by
 * buyButtonVisible and sellButtonVisible.
 */
public final class StrategyAdapter extends BaseAdapter {

	private LayoutInflater inflater;  
	private Context context;  
	/**
	 * -1 marks no index; the constructor sets both fields to -1.
	 */
	int lastBuyIndex = -1;
	int lastSellIndex = -1;
	boolean buyButtonVisible[];//买
	boolean sellButtonVisible[];//卖
	boolean buyChecked[];//买选择
	boolean sellChecked[];//卖选择
	/**
	 * After the constructor, count equals the list size at that time.
	 */
	int count = 0;
	List contracts;
	private int whiteColor;
	private int grayColor;
	@Override
	public final int getCount() {
		// Reads the live list size, not count or the array lengths, so the row count follows the
		// list while the flag arrays do not.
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
	public final View getView(final int position, View convertView, ViewGroup parent) {
		ContractItemHolder items = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.strategy_item, null);
			items = new ContractItemHolder();
			items.contractNameView = (TextView)convertView.findViewById(R.id.s_contract_txt);
			items.priceView =(TextView)convertView.findViewById(R.id.s_price_txt);
			items.buyBox =(CheckBox)convertView.findViewById(R.id.s_buy_box);
			items.sellBox = (CheckBox) convertView.findViewById(R.id.s_sell_box);
			items.buyButton = (Button) convertView.findViewById(R.id.s_buy_btn);
			items.sellButton = (Button) convertView.findViewById(R.id.s_sell_btn);
			convertView.setTag(items);

		} else {
			items = (ContractItemHolder) convertView.getTag();
		}
		// Even rows are white and odd rows gray, using colors resolved once in the constructor.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(whiteColor);
			} else {
			convertView.setBackgroundColor(grayColor);
			}
		// The cast requires ShareOptionContractVO elements.
		final ShareOptionContractVO item = (ShareOptionContractVO) contracts.get(position);
		items.contractNameView.setText(String.valueOf(item.getContractName()));
		items.priceView.setText(String.valueOf(item.getRoyaltyPirce()));
		// Listeners are replaced on every bind, so a recycled box reports the position of the row
		// it now shows.
		items.buyBox.setOnClickListener(new AdapterBuyBoxClickListener(this, position));
		items.sellBox.setOnClickListener(new AdapterSellBoxClickListener(this, position));
		// A side whose button is visible hides its box. Otherwise the side shows the box
		// instead.
		if(buyButtonVisible[position]){
			items.buyButton.setVisibility(View.VISIBLE);
			items.buyBox.setVisibility(View.GONE);
		}else{
			items.buyButton.setVisibility(View.GONE);
			items.buyBox.setVisibility(View.VISIBLE);
		}
		if(sellButtonVisible[position]){
			items.sellButton.setVisibility(View.VISIBLE);
			items.sellBox.setVisibility(View.GONE);
		}else{
			items.sellButton.setVisibility(View.GONE);
			items.sellBox.setVisibility(View.VISIBLE);
		}
		// Checked state comes from the arrays, not the view, so a recycled box cannot keep another
		// row's tick.
		items.buyBox.setChecked(buyChecked[position]);
		items.sellBox.setChecked(sellChecked[position]);
		return convertView;
	}

	/**
	 * The flag arrays are sized only here, so the list must not grow afterwards.
	 */
	public StrategyAdapter(Context context, List contracts) {
		lastBuyIndex = -1;
		lastSellIndex = -1;
		count = 0;  
		this.context = context;
		this.contracts = contracts;
        inflater = LayoutInflater.from(context);  
        whiteColor = context.getResources().getColor(R.color.white);
        grayColor = context.getResources().getColor(R.color.s_table_gray_color);
        buyButtonVisible = new boolean[contracts.size()];
        sellButtonVisible = new boolean[contracts.size()];
        buyChecked = new boolean[contracts.size()];
        sellChecked = new boolean[contracts.size()];
        // At first only the last row shows a buy button, and only the first row a sell button.
        if (contracts.size() > 0) {
            // For example, with 4 contracts buyButtonVisible[3] and sellButtonVisible[0] are set.
            // With one contract, row 0 shows both buttons. An empty list leaves all four arrays at
            // length 0.
            buyButtonVisible[contracts.size() - 1] = true;
            sellButtonVisible[0] = true;
        }
        count = contracts.size();
    }
}
