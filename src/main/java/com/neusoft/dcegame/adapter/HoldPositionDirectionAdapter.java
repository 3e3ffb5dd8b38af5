/*
 * Backs a read-only list of DisplayHoldPositionVO rows, each showing contract name, hands, a
 * profit figure from DceGameApplication.underlyingPrice, and a direction label. Each view's holder
 * is kept in its tag, so recycled views skip the lookups. Rows alternate between white and gray by
 * position, as in the checkable variant.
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

public final class HoldPositionDirectionAdapter
  extends BaseAdapter
{
  private Context context;
  private ArrayList items;
  private LayoutInflater inflater;
  private ArrayList selectionStates;

  public HoldPositionDirectionAdapter(Context context, ArrayList items)
  {
    this.context = context;
    this.items = items;
    this.inflater = LayoutInflater.from(context);
    this.selectionStates = new ArrayList();
    for (int i = 0; i < items.size(); i++)
    {
      this.selectionStates.add(Boolean.valueOf(false));
    }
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
      // Inflation and the findViewById lookups happen only when no recycled view is passed in.
      convertView = this.inflater.inflate(R.layout.shareoption_end_item1, null);
      HoldPositionDirectionViewHolder holder = new HoldPositionDirectionViewHolder();
      
      holder.nameText = ((TextView)convertView.findViewById(R.id.text1));
      holder.handsText = ((TextView)convertView.findViewById(R.id.text2));
      holder.profitText = ((TextView)convertView.findViewById(R.id.text3));
      holder.directionText = ((TextView)convertView.findViewById(R.id.text4));
      convertView.setTag(holder);
    }

    HoldPositionDirectionViewHolder viewHolder = (HoldPositionDirectionViewHolder)convertView.getTag();
    DisplayHoldPositionVO vo = (DisplayHoldPositionVO)this.items.get(position);

    viewHolder.nameText.setText(vo.getContractName());
    viewHolder.handsText.setText(vo.getHands() + "");
    // The profit sign depends on the option type. With underlyingPrice 2500 and strike 2600, type
    // 1 shows -100 and any other type shows 100.
    if (vo.getCallOrPutTpe() == 1)
      viewHolder.profitText.setText(DceGameApplication.underlyingPrice - vo.getStrikePrice() + "");
    else
      viewHolder.profitText.setText(vo .getStrikePrice() - DceGameApplication.underlyingPrice+"");

    // A getType of 1 gets the first label, and every other value, including 0 or negatives, gets
    // the second.
    if (vo.getType() == 1)
      viewHolder.directionText.setText("多");
    else
      viewHolder.directionText.setText("空");
    
    // Even positions get the white color and odd positions get the gray drawable.
    if (position % 2 == 0)
      convertView.setBackgroundColor(this.context.getResources().getColor(R.color.white));
    else
      convertView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.price_trend_gray_bg));
    
    return convertView;
  }
}
