/*
 * Caches the four text cells of a direction-labelled hold-position row for reuse.
 */
package com.neusoft.dcegame.adapter;

import android.widget.TextView;

final class HoldPositionDirectionViewHolder
{
  TextView directionText;
  TextView handsText;
  TextView nameText;
  TextView profitText;
}
