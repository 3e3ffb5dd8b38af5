/*
 * Caches the four text cells of a checkable hold-position row for reuse.
 */
package com.neusoft.dcegame.adapter;

import android.widget.TextView;

final class HoldPositionCheckViewHolder
{
  TextView checkBox;
  TextView handsText;
  TextView nameText;
  TextView profitText;
}
