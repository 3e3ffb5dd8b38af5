/*
 * Caches the four text cells of a ranking row for reuse.
 */
package com.neusoft.dcegame.adapter;

import android.widget.TextView;

final class ResultRankingViewHolder
{
  TextView date;
  TextView name;
  TextView profit;
  TextView ranking;
}
