/*
 * Click handler that only dismisses the dialog it was built with, leaving the owning activity and
 * the rest of the screen as they are.
 */
package com.neusoft.dcegame.activities.common;

import android.app.Dialog;
import android.view.View;

final class CancelDialogClickListener implements View.OnClickListener {
	   private final Dialog dialog;
	   final MenuCheckActivity activity;
	    
	   CancelDialogClickListener(MenuCheckActivity activity,final Dialog paramDialog) {
	    
		   this.activity =activity;
		   dialog = paramDialog;
	   }
	  
	   @Override
	   public final void onClick(final View paramView) {
	    dialog.dismiss();
	   }
}
