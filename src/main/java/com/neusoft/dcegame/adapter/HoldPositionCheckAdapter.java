/*
 * Backs a list of DisplayHoldPositionVO rows, each showing contract name, hands, a profit figure
 * worked out from the shared DceGameApplication.underlyingPrice, and a tappable check cell. A
 * parallel list of Booleans, with one entry per item, records which rows are checked.
 * HoldPositionCheckListener flips an entry and redraws the tapped cell. getCheckedStates hands the
 * same list object to callers, so they see every toggle. Rows alternate between a white and a gray
 * background by position.
 */
package com.neusoft.dcegame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.R;
import com.neusoft.dcegame.db.vo.DisplayHoldPositionVO;

import java.util.ArrayList;

public final class HoldPositionCheckAdapter
  extends BaseAdapter
{
  /**
   * context and checkedStates are package-visible because HoldPositionCheckListener reads them
   * directly.
   */
  Context context;
  ArrayList checkedStates;
  private ArrayList items;
  private LayoutInflater inflater;

  public HoldPositionCheckAdapter(Context context, ArrayList items)
  {
    this.context = context;
    this.items = items;
    this.inflater = LayoutInflater.from(context);
    // The state list is built once, with one false per item at construction time, so its positions
    // line up with items only while items keeps that size.
    this.checkedStates = new ArrayList();
    for (int i = 0; i < items.size(); i++)
    {
      this.checkedStates.add(Boolean.valueOf(false));
    }
  }

  public final ArrayList getCheckedStates()
  {
    return this.checkedStates;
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
    if (convertView == null)
    {
      // A view is inflated and its TextViews looked up only when no recycled view is passed in.
      // The holder stored as the tag lets later reuse of the view skip findViewById.
      convertView = this.inflater.inflate(R.layout.shareoption_end_item, null);

      HoldPositionCheckViewHolder holder = new HoldPositionCheckViewHolder();
      holder.nameText = ((TextView)convertView.findViewById(R.id.text1));
      holder.handsText = ((TextView)convertView.findViewById(R.id.text2));
      holder.profitText = ((TextView)convertView.findViewById(R.id.text3));
      holder.checkBox = ((TextView)convertView.findViewById(R.id.text4));
      convertView.setTag(holder);
    }
    
    HoldPositionCheckViewHolder viewHolder = (HoldPositionCheckViewHolder)convertView.getTag();
    DisplayHoldPositionVO vo = (DisplayHoldPositionVO)this.items.get(position);

    viewHolder.nameText.setText(vo.getContractName());
    viewHolder.handsText.setText(vo.getHands() + "");
    // Type 1 shows underlyingPrice minus strike, other types strike minus underlyingPrice. With
    // underlyingPrice 2500 and strike 2400 that is 100 against -100.
    if (vo.getCallOrPutTpe() == 1)
      viewHolder.profitText.setText(DceGameApplication.underlyingPrice - vo.getStrikePrice() + "");
    else
      viewHolder.profitText.setText(vo .getStrikePrice() - DceGameApplication.underlyingPrice+"");

    // The check background is set from checkedStates on every bind, because a recycled view may
    // still show another row's checked look.
    if (((Boolean)this.checkedStates.get(position)).booleanValue())
      viewHolder.checkBox.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.checked_bg));
    else
      viewHolder.checkBox.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.check_bg));


    // A fresh listener bound to this position replaces whatever listener the recycled view
    // carried, so a tap toggles the entry for the row now shown.
    viewHolder.checkBox.setOnClickListener(new HoldPositionCheckListener(this, position));

    // Even positions get the white color and odd positions get the gray drawable, so rows 0, 2, 4
    // are white.
    if (position % 2 == 0)
      convertView.setBackgroundColor(this.context.getResources().getColor(R.color.white));
    else
      convertView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.price_trend_gray_bg));
    
    return convertView;
  }
}
