package com.neusoft.dcegame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.dcegame.R;
import com.neusoft.dcegame.db.vo.KnowledgeInfoVO;

import java.util.ArrayList;

/**
 * Lists knowledge entries as picture, title and content rows. Items must be KnowledgeInfoVO
 * objects or getView throws ClassCastException.
 */
public final class KnowledgeAdapter
  extends BaseAdapter
{
  private Context context;
  private int[] imageResIds;
  private ArrayList items;
  private LayoutInflater inflater;

  public KnowledgeAdapter(Context paramContext, ArrayList paramArrayList)
  {
    this.context = paramContext;
    this.items = paramArrayList;
    this.inflater = LayoutInflater.from(paramContext);
    // Row pictures cycle through these four drawables by position, whatever the item holds.
    this.imageResIds = new int[] { R.drawable.knowledge_img_01, R.drawable.knowledge_img_02, R.drawable.knowledge_img_03, R.drawable.knowledge_img_04 };
  }

  public final int getCount()
  {
    return this.items.size();
  }

  public final Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    // The id is the position, so ids do not stay with an item if the list changes.
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    KnowledgeViewHolder holder;
    if (paramView == null)
    {
      // Inflated without a parent, so layout params on the layout's root are ignored.
      paramView = this.inflater.inflate(R.layout.knowledge_item, null);
      holder = new KnowledgeViewHolder();
      holder.pic = ((ImageView)paramView.findViewById(R.id.lastNewsPic));
      holder.title = ((TextView)paramView.findViewById(R.id.lastNewsTit));
      holder.content = ((TextView)paramView.findViewById(R.id.lastNewsCon));
      paramView.setTag(holder);
    }
    else
    {
      holder = (KnowledgeViewHolder)paramView.getTag();
    }
    KnowledgeInfoVO item = (KnowledgeInfoVO)this.items.get(paramInt);
    // position % 4 picks the picture, so position 5 shows knowledge_img_02. The modulus must match
    // the array length.
    holder.pic.setBackgroundDrawable(this.context.getResources().getDrawable(this.imageResIds[(paramInt % 4)]));
    holder.title.setText(item.getTitle());
    holder.content.setText(item.getContent());
    return paramView;
  }
}
