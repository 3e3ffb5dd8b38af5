/*
 * Lists KnowledgeInfoVO entries as rows with a picture, a title and a content text. Pictures cycle
 * through four fixed drawables by list position, not by item data, so rows 0 and 4 show the same
 * image. A recycled view reuses the holder stored in its tag, and a new view builds and stores
 * one.
 */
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

public final class KnowledgeAdapter
  extends BaseAdapter
{
  private Context context;
  private int[] imageResIds;
  private ArrayList items;
  private LayoutInflater inflater;

  public KnowledgeAdapter(Context context, ArrayList items)
  {
    this.context = context;
    this.items = items;
    this.inflater = LayoutInflater.from(context);
    // The cycle length of four in getView matches this array's size, so adding an image here also
    // means changing that modulus.
    this.imageResIds = new int[] { R.drawable.knowledge_img_01, R.drawable.knowledge_img_02, R.drawable.knowledge_img_03, R.drawable.knowledge_img_04 };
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
    KnowledgeViewHolder holder;
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.knowledge_item, null);
      holder = new KnowledgeViewHolder();
      holder.pic = ((ImageView)convertView.findViewById(R.id.lastNewsPic));
      holder.title = ((TextView)convertView.findViewById(R.id.lastNewsTit));
      holder.content = ((TextView)convertView.findViewById(R.id.lastNewsCon));
      convertView.setTag(holder);
    }
    else
    {
      holder = (KnowledgeViewHolder)convertView.getTag();
    }
    KnowledgeInfoVO item = (KnowledgeInfoVO)this.items.get(position);
    // The image index is position % 4, so position 5 gives index 1, the second image. It is set on
    // every bind because a recycled view still holds the previous row's picture.
    holder.pic.setBackgroundDrawable(this.context.getResources().getDrawable(this.imageResIds[(position % 4)]));
    holder.title.setText(item.getTitle());
    holder.content.setText(item.getContent());
    return convertView;
  }
}
