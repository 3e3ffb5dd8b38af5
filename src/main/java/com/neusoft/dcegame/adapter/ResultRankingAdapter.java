/*
 * Shows ResultRankingVO entries as ranked rows with a rank number, a name, a profit shown to two
 * decimals, and a date. The two row colors are resolved once in the constructor. getView
 * alternates them by position and reuses holders stored in recycled views' tags.
 */
package com.neusoft.dcegame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.dcegame.R;
import com.neusoft.dcegame.db.vo.ResultRankingVO;

import java.util.List;

public final class ResultRankingAdapter extends BaseAdapter
{
	private List items;
	private LayoutInflater inflater;
	private int listBgColor;
	private int whiteColor;

	public ResultRankingAdapter(List items, Context context)
	{
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		// Both colors are resolved once here, so getView avoids a resources lookup for every row.
		this.whiteColor = context.getResources().getColor(R.color.result_white);
		this.listBgColor = context.getResources().getColor(R.color.result_list_bg);
	}

	public final int getCount()
	{
		return this.items.size();
	}

	public final Object getItem(int position)
	{
		return this.items.get(position);
	}

	public final long getItemId(int position)
	{
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
	    ResultRankingViewHolder holder=null;
	    if(convertView == null)
	    {
	        convertView = this.inflater.inflate(R.layout.result_list_item, null);
	        holder = new ResultRankingViewHolder();
	        holder.ranking = (TextView)convertView.findViewById(R.id.result_ranking_txt);
	        holder.name = (TextView)convertView.findViewById(R.id.result_name_txt);
	        holder.profit = (TextView)convertView.findViewById(R.id.result_profit_txt);
	        holder.date = (TextView)convertView.findViewById(R.id.result_date_txt);
	        convertView.setTag(holder);
	    }else{
	        holder = (ResultRankingViewHolder)convertView.getTag();
	    }

	    ResultRankingVO item = (ResultRankingVO)this.items.get(position);
	    // The rank comes from list position plus one, so the list's order alone decides ranking:
	    // the first item shows 1.
	    holder.ranking.setText(String.valueOf(position + 1));
	    holder.name.setText(item.getName());
	    // The profit string must parse as a double, or Double.parseDouble throws. String.format
	    // uses the default locale, so "3.5" shows as 3.50, or 3,50 in locales with a comma
	    // separator.
	    double d = Double.parseDouble(item.getProfit());
	    holder.profit.setText(String.format("%.2f", d));
	    holder.date.setText(item.getDate());
	    // Even positions use whiteColor and odd positions use listBgColor.
	    convertView.setBackgroundColor(position % 2 == 0 ? whiteColor : listBgColor);
	    return convertView;
	  }
}
