/*
 * On a tap, toggles one row's entry in its adapter's checkedStates and swaps the tapped view's
 * background to match. The adapter is not asked to redraw, so only that cell changes at once.
 */
package com.neusoft.dcegame.adapter;

import android.view.View;

import com.neusoft.dcegame.R;

final class HoldPositionCheckListener
  implements View.OnClickListener
{
  final HoldPositionCheckAdapter owner;
  private final int position;

  HoldPositionCheckListener(HoldPositionCheckAdapter adapter, int position)
  {
    this.owner = adapter;
    this.position = position;
  }

  public final void onClick(View view)
  {
    // The new state is written back to the shared list, so a later getView for this position draws
    // the same background.
    if (((Boolean)this.owner.checkedStates.get(this.position)).booleanValue())
    {
      this.owner.checkedStates.set(this.position, false);
      view.setBackgroundDrawable(this.owner.context.getResources()
        .getDrawable(R.drawable.check_bg));
    }
    else
    {
      this.owner.checkedStates.set(this.position, true);
      view.setBackgroundDrawable(this.owner.context.getResources()
        .getDrawable(R.drawable.checked_bg));
    }
  }
}
