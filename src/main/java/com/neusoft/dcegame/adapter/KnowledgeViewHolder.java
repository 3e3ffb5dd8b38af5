/*
 * Caches a knowledge row's picture, title and content views for reuse.
 */
package com.neusoft.dcegame.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class KnowledgeViewHolder
{
  TextView content;
  ImageView pic;
  TextView title;
}
