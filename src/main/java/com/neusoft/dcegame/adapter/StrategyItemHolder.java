/*
 * Package-private holder for a strategy row's two buttons, two check boxes and two text views.
 */
package com.neusoft.dcegame.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

final class StrategyItemHolder {
	 
	 Button buyButton;
	 Button sellButton;
	 CheckBox buyBox;
	 CheckBox sellBox;
	 TextView contractName;
	 TextView price;
	 
	 StrategyItemHolder() {
	 }
}
