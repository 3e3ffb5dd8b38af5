/*
 * List adapter for the straddle pick: each row shows a contract's name and royalty price, with a
 * buy side and a sell side that each show either a check box or a button. getView draws every row
 * from four boolean arrays indexed by position. StraddleBuyListener and StraddleSellListener,
 * attached to the boxes on each bind, rewrite or replace those arrays and call
 * notifyDataSetChanged, so all rows are redrawn. Only the check boxes get click listeners here.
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
 * Lists contracts with buy and sell controls for a two-leg pick. The four per-position flag arrays
 * are changed by the buy and sell listeners and read here.
 */
public final class StraddleAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Shared with the listeners; every element is cast to ShareOptionContractVO, so an element of
	 * any other type throws ClassCastException on bind or click.
	 */
	List items;
	private LayoutInflater inflater;
	/**
	 * Row stripe colours, resolved once from resources in the constructor.
	 */
	private int whiteColor;
	private int grayColor;
	
	/**
	 * A locked side shows its button in place of its check box.
	 */
	boolean[] buyLocked;
	boolean[] sellLocked;

	/**
	 * A true entry ticks that row's box on the next bind; the listeners update these together with
	 * the lock arrays.
	 */
	boolean[] buyChecked;
	boolean[] sellChecked;

	public StraddleAdapter(Context context, List items)
	{
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		whiteColor = context.getResources().getColor(R.color.white);
		grayColor = context.getResources().getColor(R.color.s_table_gray_color);
		
		// All four arrays are sized once, so the list must keep its size or indexing by position
		// throws.
		buyLocked = new boolean[items.size()];
		sellLocked = new boolean[items.size()];
		buyChecked = new boolean[items.size()];
		sellChecked = new boolean[items.size()];
	}

	/**
	 * Counts the live list, while the arrays keep the length they had at construction.
	 */
	public final int getCount()
	{
		return items.size();
	}

	public final Object getItem(int position)
	{
		return items.get(position);
	}

	public final long getItemId(int position)
	{
		return position;
	}

	/**
	 * Builds a row or reuses one, keeping its six views in a StrategyViewHolder stored as the view
	 * tag, then sets stripe, texts, listeners, visibility and ticks for this position.
	 */
	public final View getView(int position, View convertView, ViewGroup parent){
		StrategyViewHolder strategyViewHolder=null;
		if(convertView==null){
			// A null parent means the layout params on the row's root element are not applied.
			convertView=inflater.inflate(R.layout.strategy_item, null);
			strategyViewHolder=new StrategyViewHolder();
			strategyViewHolder.contractText=(TextView) convertView.findViewById(R.id.s_contract_txt);
			strategyViewHolder.priceText=(TextView) convertView.findViewById(R.id.s_price_txt);
			strategyViewHolder.buyBox=(CheckBox) convertView.findViewById(R.id.s_buy_box);
			strategyViewHolder.sellBox=(CheckBox) convertView.findViewById(R.id.s_sell_box);
			strategyViewHolder.buyButton=(Button) convertView.findViewById(R.id.s_buy_btn);
			strategyViewHolder.sellButton=(Button) convertView.findViewById(R.id.s_sell_btn);
			convertView.setTag(strategyViewHolder);
		}else{
			strategyViewHolder=(StrategyViewHolder) convertView.getTag();
		}
		// Set on every bind so a recycled row takes its own stripe.
		convertView.setBackgroundColor(position%2==0?whiteColor:grayColor);
		
	    // The price column comes from getRoyaltyPirce; getContractPrice is used only by the
	    // listeners for pairing.
	    ShareOptionContractVO item =((ShareOptionContractVO)items.get(position));
	    
		// String.valueOf shows a null name as the text "null" instead of throwing.
		strategyViewHolder.contractText.setText(String.valueOf(item.getContractName()));
		strategyViewHolder.priceText.setText(String.valueOf(item.getRoyaltyPirce()));
		
		// Listeners are rebuilt on each bind because a recycled view may show another position.
		strategyViewHolder.buyBox.setOnClickListener(new StraddleBuyListener(this, position));
		strategyViewHolder.sellBox.setOnClickListener(new StraddleSellListener(this, position));
		
		// Exactly one of button and box is visible on each side.
		if(buyLocked[position]){
			// Example: after a buy tap on row 2, every other row has buyLocked true, so its buy
			// box is gone and only its button shows.
			strategyViewHolder.buyButton.setVisibility(View.VISIBLE);
			strategyViewHolder.buyBox.setVisibility(View.GONE);
		}else{
			strategyViewHolder.buyButton.setVisibility(View.GONE);
			strategyViewHolder.buyBox.setVisibility(View.VISIBLE);
		}
		
		if(sellLocked[position]){
			strategyViewHolder.sellButton.setVisibility(View.VISIBLE);
			strategyViewHolder.sellBox.setVisibility(View.GONE);
		}else{
			strategyViewHolder.sellButton.setVisibility(View.GONE);
			strategyViewHolder.sellBox.setVisibility(View.VISIBLE);
		}
		
		// Checked state always comes from the arrays, so listeners must update the arrays and not
		// only the boxes.
		strategyViewHolder.buyBox.setChecked(buyChecked[position]);
		strategyViewHolder.sellBox.setChecked(sellChecked[position]);
		
		return convertView;
	}
}
