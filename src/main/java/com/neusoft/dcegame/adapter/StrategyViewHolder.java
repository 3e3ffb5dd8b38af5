/*
 * Caches a strategy row's contract and price texts, its buy and sell check boxes, and its buttons
 * for reuse.
 */
package com.neusoft.dcegame.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

final class StrategyViewHolder {
	TextView contractText;
	TextView priceText;
	CheckBox buyBox;
	CheckBox sellBox;
	Button buyButton;
	Button sellButton;
}
