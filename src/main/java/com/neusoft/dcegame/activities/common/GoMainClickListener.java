/*
 * Dialog button handler that dismisses the dialog, then starts MainActivityGroup through an
 * explicit intent with no extras.
 */
package com.neusoft.dcegame.activities.common;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class GoMainClickListener implements View.OnClickListener {
	   private final Dialog dialog;
	   final MenuCheckActivity activity;
	    
	   GoMainClickListener(MenuCheckActivity activity,final Dialog paramDialog) {
		   this.activity= activity;
		    dialog = paramDialog;
	   }
	  
	   @Override
	   public final void onClick(final View paramView) {
	    dialog.dismiss();
	    // The current activity is not finished here, so it stays on the back stack below the new
	    // screen.
	    this.activity.startActivity(new Intent().setClass(activity, MainActivityGroup.class));
	   }
}
