/*
 * Feeds a fixed-header table. Row -1 is the header and shows titles. Rows from 0 upward show
 * ShareOptionContractVO data, with column -1 holding the contract name and column 0 holding the
 * royalty price. titles and columnWidths are indexed by column + 1, so entry 0 of each belongs to
 * column -1 and getColumnCount is titles.length - 1. A tap goes through RowClickListener, which
 * sets selectedRow, refreshes, and calls onRowClick. onRowClick sends message 2 carrying the
 * contract to the caller's handler. Widths and heights are dp values scaled by screen density.
 */
package com.neusoft.dcegame.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.R;
import com.neusoft.dcegame.db.vo.ShareOptionContractVO;
import com.neusoft.dcegame.views.fixheadtable.FixHeadTableAdapter;

import java.util.List;

public final class ShareOptionTableAdapter extends FixHeadTableAdapter
{
	private Context context;
	private String[] titles;
	private int[] columnWidths;
	private List items;
	private float density;
	private LayoutInflater inflater;
	private Handler callbackHandler;
	/**
	 * -2 means no row is selected. -1 cannot serve for that because it is the header row.
	 */
	int selectedRow = -2;
	public Handler uiHandler;
	private int whiteColor;
	private int grayColor;

	public ShareOptionTableAdapter(Context context, String[] titles, List items, int[] columnWidths , Handler btnHandler){
			
		// SelectionResetHandler uses Handler's default constructor, so it binds to the looper of
		// the thread that builds this adapter.
		uiHandler = new SelectionResetHandler(this);
		
		this.context = context;
		this.columnWidths = columnWidths;
		this.items = items;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// density converts the dp widths and heights in getColumnWidth and getRowHeight to pixels.
		density = dm.density;
		inflater = LayoutInflater.from(context);
		this.titles = titles;
		callbackHandler = btnHandler;
		this.whiteColor = context.getResources().getColor(R.color.white);
		this.grayColor = context.getResources().getColor(R.color.s_table_gray_color);
	}

	@Override
	public final int getRowCount()
	{
		return this.items.size();
	}

	@Override
	public final View getCellView(int row, int column, View v, ViewGroup parent)
	{
		// getItemViewType gives 0 for the header row -1 and 1 for every data row.
		int type = getItemViewType(row);
		CellViewHolder holder = null;
		
		switch (type)
		{
	    case 0:
	      if (v == null)
	      {
	        holder = new CellViewHolder(this);
	        v = inflater.inflate(R.layout.item_table_simple_bady, parent, false);
	        holder.text = ((TextView)v.findViewById(android.R.id.text1));
	        v.setTag(holder);
	      }
	      else
	      {
	        holder = (CellViewHolder)v.getTag();
	      }
	      holder.text.setBackgroundColor(context.getResources().getColor( R.color.white));
	      // The header shifts by one, so column -1 shows titles[0] and column 0 shows titles[1].
	      holder.text.setText(this.titles[(column + 1)]);
	      break;

	    case 1:
	      if (v == null)
	      {
	        holder = new CellViewHolder(this);
	        v = inflater.inflate(R.layout.item_table_simple_bady, parent, false);
	        holder.text = ((TextView)v.findViewById(android.R.id.text1));
	        v.setTag(holder);
	      }
	      else
	      {
	        holder = (CellViewHolder)v.getTag();
	      }
	      // A selected row gets the click color. Other rows are striped gray on even and white on
	      // odd rows, the reverse of the list adapters.
	      if(selectedRow == row)
	    	  holder.text.setBackgroundColor(context.getResources().getColor( R.color.click_item));
	      else
	    	  holder.text.setBackgroundColor(row % 2 == 0 ? this.grayColor : this.whiteColor);

	      // A row at or past items.size() gets only its background here, and its text is not set.
	      if (row < items.size())
	      {
	        ShareOptionContractVO contract = (ShareOptionContractVO)this.items.get(row);
	        // Only columns -1 and 0 are filled from the contract; any other column is left blank.
	        switch (column)
	        {
	        case -1:
	    	  holder.text.setText(contract.getContractName());
	    	  break;
	        case 0:
	    	  holder.text.setText(contract.getRoyaltyPirce()+"");
	    	  break;
	        default:
	    	  holder.text.setText("");
	    	  break;
	        }
	      }
	      
	      // Each bind attaches a new listener for this row, so a recycled cell reports the row it
	      // now shows.
	      v.setOnClickListener(new RowClickListener(this, row));
	      break;
	    	default:
	     // getItemViewType returns only 0 or 1, so this branch is reached only if that method
	     // changes.
	     throw new RuntimeException("wtf?");
		}
	    return v;
	}

	protected final void onRowClick(int row)
	{
		// A row index past the list returns before any flag is set or message is sent.
		if (row >= this.items.size())
			return;
		
		// The global paused flag is set before the contract is handed to the caller's handler.
		DceGameApplication.isPaused = true;
	    
	    ShareOptionContractVO contract = (ShareOptionContractVO)this.items.get(row);
		Message message = new Message();
		message.what = 2;
		message.obj = contract;
		this.callbackHandler.sendMessage(message);
	}
	
	@Override
	public final int getColumnCount()
	{
		return this.titles.length - 1;
	}

	@Override
	public final int getColumnWidth(int column)
	{
	    // Column -1 uses columnWidths[0]. A width of 80 dp at density 1.5 rounds to 120 px.
	    return Math.round(this.columnWidths[(column + 1)] * this.density);
	}

	@Override
	public final int getRowHeight(int row)
	{
	    // The header is 35 dp and body rows are 45 dp, so at density 2 they come to 70 and 90 px.
	    if (row == -1)
	      return Math.round(35.0F * this.density);
	    return Math.round(45.0F * this.density);
	}

	@Override
	public final int getItemViewType(int row)
	{
		if (row == -1)
			return 0;
		return 1;
	}


}
